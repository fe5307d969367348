/*
 * Shows a forum web page inside the host activity under a title bar with a back arrow and a
 * back-to-game button. onCreateView makes the empty root layout and records the activity, and
 * onActivityCreated then builds the views, wires the clicks and configures the WebView. A worker
 * thread asks RPCService for the page URL using the appid, uid and token from PreferenceUtils, and
 * mHandler loads that URL on the main thread and records its host. Links on that host stay in the
 * WebView, and any other link is passed to the system. File picks go through the host activity,
 * which must forward its onActivityResult here.
 */
package com.xy.xypay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.xypay.bean.ForumBean;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DialogUtils;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.RPCService;
import com.xy.xypay.utils.ResourceUtil;

/**
 * 类功能描述:论坛
 */
public class XYLoginForumFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onCreateView. Dialogs, outside intents, the file chooser and finish()
     * all run through it.
     */
    private Activity context;
    /**
     * Root vertical layout. It is created empty in onCreateView and filled by initView, so
     * initView must run after onCreateView.
     */
    private LinearLayout view;
    private WebView mWebView;
    private ImageView xylogin_back;
    private TextView login_backgame;
    private Dialog loadingDialog;
    private int xylogin_back_id, xylogin_forum_webview_id, login_backgame_id;
    /**
     * Host of the URL the server returned. It stays null until a non-empty URL arrives, and while
     * it is null every link is sent out of the WebView.
     */
    private String homeHost;
    /**
     * Created with the fragment, so it runs on that thread's looper (normally the main thread).
     * The worker thread in initData posts its result here, so the WebView is only touched on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The loading dialog is closed before the switch, so it goes away whether the fetch
            // worked or failed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // A null or empty reply counts as failure: a toast is shown, nothing is loaded
                    // and homeHost stays null.
                    if (data != null && !"".equals(data)) {
                        // Only the host is kept, so shouldOverrideUrlLoading later compares links
                        // by host alone and ignores path and query.
                        homeHost = Uri.parse(data).getHost();
                        mWebView.loadUrl(data);
                    } else {
                        DialogUtils.showToast(context.getApplicationContext(), "连接失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Pending file-chooser callback. openFileChooser sets it, and onActivityResult delivers a
     * result once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int FILECHOOSER_RESULTCODE = 101;

    /**
     * Only the empty root is built here. The child views need onActivityCreated, which runs later.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new LinearLayout(getActivity().getApplicationContext());
        view.setOrientation(LinearLayout.VERTICAL);
        context = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(true);

        // CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
        // the app, not just this one.
        CookieManager.getInstance().setAcceptCookie(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Before 4.2 page script could reach every public method of this object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes the fragment to page script under the name java2js.
            mWebView.addJavascriptInterface(this, "java2js");
        }
        // Constructing WebViewClientXY also creates progressDialog, spaceshipImage and ratateAnim.
        // They are null before this line runs.
        mWebView.setWebViewClient(new WebViewClientXY());
        mWebView.setWebChromeClient(new WebViewChromeClientXY());

        // Shown until mHandler receives the worker's message.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "");
        loadingDialog.show();

        // The network call runs off the main thread. Its only way back is the message sent to
        // mHandler.
        new Thread() {
            public void run() {
                ForumBean forumBean = new ForumBean();
                forumBean.setAppid(PreferenceUtils.getAppid(context.getApplicationContext()));
                forumBean.setUid(PreferenceUtils.getUid(context.getApplicationContext()));
                forumBean.setToken(PreferenceUtils.getToken(context.getApplicationContext()));
                // The handler treats a null or empty return as a failed connection.
                String data = RPCService.getInstance().forum(forumBean);
                Message msg = new Message();
                // what = 1 is the only case handleMessage acts on.
                msg.what = 1;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Shared by WebViewClientXY and onDestroy. They are assigned in the client's constructor,
     * which is why onDestroy null-checks progressDialog.
     */
    ImageView spaceshipImage;
    RotateAnimation ratateAnim;
    Dialog progressDialog;

    /**
     * Keeps same-host pages inside the WebView and shows a small spinning dialog while each page
     * loads.
     */
    private class WebViewClientXY extends WebViewClient {
        public WebViewClientXY() {
            // Full-screen translucent dialog with no title, whose only content is the spinning
            // image.
            progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            spaceshipImage = new ImageView(context);
            spaceshipImage.setImageBitmap(ResourceUtil.getBitmap(context, "com_xy_xysdk_iv_bg"));
            spaceshipImage.setBackgroundDrawable(null);
            // Pivots at 0.5 of the view's own width and height, so the image turns about its
            // centre. It makes one full turn every 1500 ms at constant speed and repeats forever.
            ratateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ratateAnim.setRepeatCount(RotateAnimation.INFINITE);
            ratateAnim.setDuration(1500);
            ratateAnim.setInterpolator(new LinearInterpolator());
            spaceshipImage.startAnimation(ratateAnim);
            progressDialog.setContentView(spaceshipImage);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && homeHost != null && homeHost.equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }

        /**
         * Runs for every navigation. It shows the spinner again and restarts the animation, which
         * stops once the view leaves the screen.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.show();
            spaceshipImage.startAnimation(ratateAnim);
            // The window size is set after show(). The dialog window is then 40 by 40 pixels.
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = 40;
            params.height = 40;
            progressDialog.getWindow().setAttributes(params);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.cancel();
        }
    }

    /**
     * Title and progress events are ignored. JavaScript alert, prompt and confirm fall through to
     * the default WebChromeClient handling.
     */
    private class WebViewChromeClientXY extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
        }

        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            context.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Overload without an accept type; it opens the same image chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * Overload with a capture hint, which is ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

    }

    /**
     * Builds a 53dp orange title bar above the WebView. The bar holds a 30dp back image on the
     * left with a 10dp margin, a centred white title that fills the bar, and an 88dp by 30dp
     * back-to-game button on the right with a 10dp margin.
     */
    private void initView() {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DimensUtils.get53dp(getActivity()));
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(0xFFFF9320);

        xylogin_back = new ImageView(getActivity());
        FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(
                DimensUtils.get30dp(getActivity()), DimensUtils.get30dp(getActivity()));
        paramsF.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        paramsF.setMargins(DimensUtils.get10dp(getActivity()), 0, 0, 0);
        xylogin_back.setScaleType(ScaleType.FIT_CENTER);
        xylogin_back.setLayoutParams(paramsF);

        TextView title_text = new TextView(getActivity());
        paramsF = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        title_text.setText("论坛");
        title_text.setTextColor(Color.WHITE);
        title_text.setTextSize(17);
        title_text.setGravity(Gravity.CENTER);
        title_text.setLayoutParams(paramsF);

        login_backgame = new TextView(getActivity());
        paramsF = new FrameLayout.LayoutParams(DensityUtil.dip2px(context,88),
                DimensUtils.get30dp(getActivity()));
        paramsF.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        paramsF.setMargins(0, 0, DimensUtils.get10dp(getActivity()), 0);
        login_backgame.setLayoutParams(paramsF);

        // Children are stacked in the order they are added. The full-size title goes first so the
        // two buttons are drawn over it and get the touches.
        frameLayout.addView(title_text);
        frameLayout.addView(xylogin_back);
        frameLayout.addView(login_backgame);

        // Fills the rest of the root under the title bar.
        mWebView = new WebView(getActivity());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);

        view.addView(frameLayout);
        view.addView(mWebView);

        // Both drawables are built from named resources. The button has separate images for its
        // normal and pressed states.
        xylogin_back.setBackgroundDrawable(ImageUtils.newSelectorOneImag(context.getApplicationContext(),
                "com_xy_login_checkback"));
        login_backgame.setBackgroundDrawable(ImageUtils.newSelector(context.getApplicationContext(),
                "com_xy_xylogin_backbutn", "com_xy_xylogin_backbutn_pressed", "com_xy_xylogin_backbutn_pressed",
                "com_xy_xylogin_backbutn_pressed"));
    }

    private void initListener() {
        xylogin_back.setOnClickListener(this);
        login_backgame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow steps back in the WebView history and does nothing if there is none. The
        // back-to-game button closes the whole host activity.
        if (v == xylogin_back) {
            mWebView.goBack();
        } else if (v == login_backgame) {
            context.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing when the screen closes go with it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Intended for the host's back key. It returns true when it stepped back in the page history
     * and false when there was no history, leaving the key to the caller.
     */
    public boolean backWebview() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes are ignored.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent delivers null, so the page's pending upload
            // still completes instead of waiting.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so a repeated result cannot reach a callback that has already been answered.
            mUploadMessage = null;
        }
    }

}
