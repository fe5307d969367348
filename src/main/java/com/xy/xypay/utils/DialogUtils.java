/*
 * Builds the SDK's toasts and dialogs in code, with no XML layouts, from LinearLayouts, TextViews,
 * ImageViews and Buttons whose images come from named resources through ResourceUtil and
 * ImageUtils. Two static Toast fields let a toast method reuse or cancel an earlier toast across
 * calls. The dialog methods return an unshown Dialog, so the caller decides when to show it.
 * Button clicks hand results back through XYPayCallback or XYLogoutCallback, and the pay dialogs
 * then finish the Activity that was passed in.
 */
package com.xy.xypay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.xypay.activity.XYLoginAccountActivity;
import com.xy.xypay.bean.ADImageBean;
import com.xy.xypay.bean.LogoutResult;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.service.FloatingWindow;
import com.xy.xypay.utils.AsyncBitmapLoader.ImageCallBack;

import java.util.List;

public class DialogUtils {

    /**
     * Holds the custom toast from the most recent showCustomToast call.
     */
    private static Toast toast;
    /**
     * Holds the last plain toast, so the next showToast call can cancel it before showing a new
     * one.
     */
    private static Toast mToast;
    /**
     * 普通吐司
     *
     * @param context 上下文
     * @param info    吐司信息
     */
    public static void showToast(Context context, String info) {
        // Cancelling the earlier toast makes quick repeated calls replace the message rather than
        // queue several toasts one after another.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示吐司
     * @param context 上下文
     * @param info    吐司信息
     */
    public static void showCustomToast(Context context, String info) {
        // textView starts as null on every call, so the check below always passes and a new view
        // and Toast are built and stored in the field on each call.
        TextView textView = null;

        if (toast == null || textView == null) {
            // The layout and the Toast use the application context, while the TextView uses the
            // context that was passed in.
            LinearLayout view = new LinearLayout(context.getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            textView = new TextView(context);
            view.setBackgroundDrawable(ImageUtils.newSelectorOneImag(context.getApplicationContext(), "com_xy_xysdk_dialog_bg"));
            textView.setTextColor(Color.parseColor("#ff0000"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(30);
            view.addView(textView);

            toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
        }

        // The text is set after the view is built, so the same line serves both branches.
        textView.setText(info);
        toast.show();
    }

    /**
     * 加载中对话框
     *
     * @param context 上下文
     * @param msg     加载信息
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Loading dialog: a spinning image over the loading text, inside a vertical, centred layout
        // of at least 60dp by 30dp.
        LinearLayout layout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setMinimumWidth(DimensUtils.get60dp(context));
        layout.setMinimumHeight(DimensUtils.get30dp(context));

        ImageView spaceshipImage = new ImageView(context);
        // The spinning image is fixed at 60dp by 30dp through DensityUtil, with 30dp side margins
        // and 20dp top and bottom margins.
        params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 30));
        params.setMargins(DimensUtils.get30dp(context), DimensUtils.get20dp(context), DimensUtils.get30dp(context), DimensUtils.get20dp(context));
        spaceshipImage.setLayoutParams(params);
        spaceshipImage.setImageBitmap(ResourceUtil.getBitmap(context, "com_xy_xysdk_iv_bg"));

        TextView tipTextView = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DimensUtils.get15dp(context), 0, DimensUtils.get20dp(context));
        params.gravity = Gravity.CENTER;
        tipTextView.setLayoutParams(params);
        tipTextView.setTextColor(Color.parseColor("#616161"));
        tipTextView.setTextSize(15.0F);
        tipTextView.setText("正在加载中。。。");
        tipTextView.setGravity(Gravity.CENTER);
        layout.addView(spaceshipImage);
        layout.addView(tipTextView);

        // Pivots at 0.5 of the view's own width and height turn the image about its centre: one
        // full 0 to 360 turn every 1500 ms, at constant linear speed, repeated without end.
        RotateAnimation ratateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ratateAnim.setRepeatCount(Animation.INFINITE);
        ratateAnim.setDuration(1500);
        ratateAnim.setInterpolator(new LinearInterpolator());

        spaceshipImage.startAnimation(ratateAnim);

        // A null or empty msg keeps the default loading text. Any other msg replaces it.
        if (!StringUtils.isEmpty(msg))
            tipTextView.setText(msg);

        // The translucent fullscreen no-title theme shows only the layout. setCancelable(true)
        // lets the back key dismiss it.
        Dialog loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout);
        return loadingDialog;
    }

    /**
     * 退出
     * @param context 当前界面
     * @param object  支付回调
     * @param status  5000表示成功，其它的就是失败
     */
    public static Dialog createConfirmExitDialog(final Activity context, final Object object, final int status) {

        // Builds a title, a hint, a divider image and a row of two buttons. status decides only
        // the texts, not the buttons or what they do.
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(DimensUtils.get10dp(context), DimensUtils.get10dp(context), DimensUtils.get10dp(context), DimensUtils.get10dp(context));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(context);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText("确定退出");
        // When status equals the SDK success code, the "confirm exit" title becomes "payment
        // succeeded". Any other code keeps the exit wording.
        if (status == XYPaySDK.XYPay_RESULT_CODE_SUCCESS) {
            title.setText("支付成功");
        }
        title.setTextColor(0xFF5D5D5D);
        title.setTextSize(18.0F);

        main.addView(title);

        TextView hint = new TextView(context);
        hint.setPadding(0, DimensUtils.get15dp(context), 0, DimensUtils.get15dp(context));
        hint.setText("支付尚未完成,您确定放弃此次支付吗?");
        if (status == XYPaySDK.XYPay_RESULT_CODE_SUCCESS) {
            hint.setText("已经成功支付元,订单编号");
        }
        hint.setTextColor(0xFF5D5D5D);
        hint.setTextSize(15.0F);
        main.addView(hint);

        ImageView imageView = new ImageView(context);
        // params is the same object already given to title, so this margin, and the later 10dp
        // one, change it for every view holding it. The last value set applies to all of them.
        params.setMargins(0, DimensUtils.get25dp(context), 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "com_xy_xypay_line"));
        imageView.setScaleType(ScaleType.FIT_XY);
        main.addView(imageView);

        LinearLayout btnContainer = new LinearLayout(context);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, DimensUtils.get10dp(context), 0, 0);
        btnContainer.setLayoutParams(params);
        main.addView(btnContainer);

        // A width of 0 with weight 1 splits the row in equal halves between the two buttons. Each
        // button gets its own params object.
        params = new LayoutParams(0, DimensUtils.get45dp(context), 1);
        final Button exitCancelBtn = new Button(context);
        exitCancelBtn.setLayoutParams(params);
        exitCancelBtn.setText("取消支付");
        exitCancelBtn.setTextColor(0xFF5D5D5D);
        btnContainer.addView(exitCancelBtn);

        params = new LayoutParams(0, DimensUtils.get45dp(context), 1);
        final Button exitCertainBtn = new Button(context);
        exitCertainBtn.setLayoutParams(params);
        exitCertainBtn.setText("继续支付");
        exitCertainBtn.setTextColor(Color.WHITE);
        btnContainer.addView(exitCertainBtn);

        // Dialog is built on the Activity passed in, which the cancel handler later finishes.
        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        alertDialog.setContentView(main);
        // "Continue paying" only closes the dialog. The Activity stays open and no callback runs.
        exitCertainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        exitCancelBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_exit_btn", "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed"));
        exitCertainBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg"));

        // Cancel closes the dialog, reports status to the callback only when object is an
        // XYPayCallback, and then finishes the Activity. Because the callback runs first, the
        // caller hears the result before the screen closes.
        exitCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 只有存在时才回调
                if (object instanceof XYPayCallback) {
                    ((XYPayCallback) object).onPayFinished(status);
                }
                context.finish();
            }
        });

        return alertDialog;
    }

    /**
     * 退出
     * @param context 当前界面
     * @param object  支付回调
     * @param status  5000表示成功，其它的就是失败
     * @param orderID 订单编号
     * @param rmb     支付金额
     */
    public static Dialog createConfirmExitDialog(final Activity context, final Object object, final int status, final String orderID, final String rmb) {

        // With the success code, the title depends on orderID. An empty orderID gives "notice", a
        // non-empty one gives "payment succeeded". Any other status keeps "confirm exit".
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(DimensUtils.get10dp(context), DimensUtils.get10dp(context), DimensUtils.get10dp(context), DimensUtils.get10dp(context));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(context);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText("确定退出");
        if (status == XYPaySDK.XYPay_RESULT_CODE_SUCCESS) {
            if(StringUtils.isEmpty(orderID)){
                title.setText("提示");
            }else{
                title.setText("支付成功");
            }
        }
        title.setTextColor(0xFF5D5D5D);
        title.setTextSize(18.0F);

        main.addView(title);

        TextView hint = new TextView(context);
        hint.setPadding(0, DimensUtils.get15dp(context), 0, DimensUtils.get15dp(context));
        hint.setText("支付尚未完成,您确定放弃此次支付吗?");
        if (status == XYPaySDK.XYPay_RESULT_CODE_SUCCESS) {
            // The success text goes through Html.fromHtml to insert the break between amount and
            // order number. For example, rmb "6" and orderID "A1" give "paid 6 yuan", then "order
            // number:A1".
            String tip = "已经成功支付"+rmb+"元,<div></div>订单编号:"+orderID;
            hint.setText(Html.fromHtml(tip));
            // An empty orderID overwrites the HTML text with a message that the top-up is still
            // processing, so with the success code the amount is never shown without an order
            // number.
            if(StringUtils.isEmpty(orderID)){
                hint.setText("系统正在处理您的充值请求，充值到账可能有延迟，建议您1-3分钟查看到账信息！");
            }
        }
        hint.setTextColor(0xFF5D5D5D);
        hint.setTextSize(15.0F);
        main.addView(hint);

        ImageView imageView = new ImageView(context);
        params.setMargins(0, DimensUtils.get25dp(context), 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "com_xy_xypay_line"));
        imageView.setScaleType(ScaleType.FIT_XY);
        main.addView(imageView);

        LinearLayout btnContainer = new LinearLayout(context);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, DimensUtils.get10dp(context), 0, 0);
        btnContainer.setLayoutParams(params);
        main.addView(btnContainer);


        params = new LayoutParams(0, DimensUtils.get45dp(context), 1);
        final Button exitCancelBtn = new Button(context);

        params = new LayoutParams(0, DimensUtils.get45dp(context), 1);
        // Only this "return to game" button is added to btnContainer. With weight 1 it fills the
        // whole row.
        final Button exitCertainBtn = new Button(context);
        exitCertainBtn.setLayoutParams(params);
        exitCertainBtn.setText("返回游戏");
        exitCertainBtn.setTextColor(Color.WHITE);
        btnContainer.addView(exitCertainBtn);

        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        alertDialog.setContentView(main);
        exitCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        exitCancelBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_exit_btn", "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed"));
        exitCertainBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg"));

        // This button closes the dialog, passes status to an XYPayCallback if one was given, and
        // finishes the Activity.
        exitCertainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 只有存在时才回调
                if (object instanceof XYPayCallback) {
                    ((XYPayCallback) object).onPayFinished(status);
                }
                context.finish();
            }
        });

        // With cancelable off, the back key does not close the dialog, so the button is the only
        // way to reach the callback and finish().
        alertDialog.setCancelable(false);
        return alertDialog;
    }


    /**
     * 关闭窗口
     * */
    public static Dialog doLogout(final Context context, final XYLogoutCallback xyLogoutCallback) {
        // Builds the exit dialog: an ad image above a row of two buttons. Each button closes the
        // dialog and reports a LogoutResult to xyLogoutCallback.
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        LayoutParams mainLayout = new LayoutParams(DimensUtils.get308dp(context), DimensUtils.get60dp(context));
        main.setLayoutParams(mainLayout);

        // A height of 0 with weight 1 gives the ad image all the vertical space the button row
        // does not use.
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT,0, 1);
        ImageView	adImageView = new ImageView(context);
        adImageView.setLayoutParams(imgParams);
        adImageView.setScaleType(ScaleType.FIT_XY);

        main.addView(adImageView);

        final Dialog alertDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        alertDialog.setContentView(main);
        // Touching outside closes the dialog without calling xyLogoutCallback.
        alertDialog.setCanceledOnTouchOutside(true);

        //加载ad图片失败时的默认图片
        adImageView.setImageBitmap(ResourceUtil.getBitmap(context, "exit_ad_img"));
        // 异步加载网络ad图片
        AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
        // A non-null return from loadBitmap is shown at once. The ImageCallBack sets the image on
        // the view it is handed when it runs.
        Bitmap bitmap = null;
        try {
            // The ad list is parsed from JSON stored in preferences, and only the first entry is
            // used. A parse error or an empty list leaves the default image and no click handler.
            List<ADImageBean>	ads = (List<ADImageBean>) JSONHelper.parseCollection(PreferenceUtils.getAd(context), List.class, ADImageBean.class);
            if (ads != null && ads.size() > 0) {
                final ADImageBean ad = ads.get(0);
                String url2 = ad.getImgUrl();
                bitmap = asyncBitmapLoader.loadBitmap(adImageView,url2, new ImageCallBack() {
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }});
                if(bitmap != null){
                    adImageView.setImageBitmap(bitmap);
                }

                // The click opens the ad link with ACTION_VIEW, in a new task as context may not be
                // an Activity.
                adImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(ad.getLink());
                        intent.setData(content_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button row is added after the image, so it sits under the image in the vertical
        // layout.
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(buttonContainer);

        LayoutParams params = new LayoutParams(0, DimensUtils.get45dp(context), 1);
        Button exitCancelBtn = new Button(context);
        exitCancelBtn.setLayoutParams(params);
        exitCancelBtn.setText("退出游戏");
        buttonContainer.addView(exitCancelBtn);

        exitCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Exit game" reports code 1001 with the stored user id as openUid. The exit
                // itself is left to the callback.
                alertDialog.dismiss();
                LogoutResult logoutResult = new LogoutResult();
                logoutResult.setCode(1001);
                logoutResult.setMessage("退出游戏");
                logoutResult.setOpenUid(PreferenceUtils.getUid(context));
                xyLogoutCallback.onLogout(logoutResult);
            }
        });
        exitCancelBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_exit_btn", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg"));

        Button bbsCertainBtn = new Button(context);
        bbsCertainBtn.setText("进入论坛");
        buttonContainer.addView(bbsCertainBtn);
        // Both buttons share one params object, width 0 and weight 1, so each takes half the row.
        bbsCertainBtn.setLayoutParams(params);
        bbsCertainBtn.setBackgroundDrawable(ImageUtils.newSelector(context, "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg", "com_xy_xypay_pay_btn_bg"));

        bbsCertainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Enter forum" reports code 1002 without an openUid. It then starts
                // XYLoginAccountActivity on its forum tab in a new task, needed when context is
                // not an Activity, and hides the floating window.
                alertDialog.dismiss();
                LogoutResult logoutResult = new LogoutResult();
                logoutResult.setCode(1002);
                logoutResult.setMessage("进入论坛");
                xyLogoutCallback.onLogout(logoutResult);
                Intent intent = new Intent(context, XYLoginAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(XYLoginAccountActivity.Extra_Selected, XYLoginAccountActivity.Extra_BBS);
                context.startActivity(intent);
                FloatingWindow.hide(context.getApplicationContext());
            }
        });
        // Width and height are written into the attributes object that getAttributes returns:
        // 308dp by 200dp.
        WindowManager.LayoutParams params1 = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params1.width = DimensUtils.get308dp(context);
        params1.height = DimensUtils.get200dp(context);
        return alertDialog;
    }

}
