/*
 * Runs one screen for several account tasks, picked by the integer intent extra
 * "com.xy.help.showwhere": 0 shows a change-password form, 1 a help page in a WebView, 2 phone
 * binding (or the already-bound details), and 3 a recharge-record page whose URL is fetched first.
 * onCreate must call initView, then setContentView, then initListener, then initData, because the
 * later steps use the views that initView creates. Each server call runs on its own background
 * thread and posts a Message to mHandler. There the `what` code picks the UI update: 1 password, 2
 * code sent, 3 phone bound, 4 history list, 5 history URL, 9 countdown tick. The loadingDialog,
 * the countdown state and phonenumber are shared between the click handlers, those threads and
 * mHandler.
 */
package com.xy.xypay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.xypay.bean.BoundMobileBean;
import com.xy.xypay.bean.ChangePasswordBean;
import com.xy.xypay.bean.ForumBean;
import com.xy.xypay.bean.GetPayLogBean;
import com.xy.xypay.bean.PayHistoryItemBean;
import com.xy.xypay.bean.RPCBean;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DialogUtils;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.RPCService;
import com.xy.xypay.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its whole view tree in code instead of from XML layouts, and routes every button through
 * the one onClick below.
 */
public class XYLoginChangePass extends Activity implements View.OnClickListener {

	private ImageView xylogin_resetpass;//修改密码按钮

	private EditText xylogin_oldpassword;//当前密码
	private EditText xylogin_newpassword;//新密码
	private EditText xylogin_newpassword_to;//确认新密码
	
	private ImageView login_checkback;//返回
	
	/**
	 * Shared by the help page (case 1) and the recharge-record page (case 3); it is configured in
	 * initData, after initView has already added it.
	 */
	private WebView mWebView;
	private EditText xylogin_phone_number;
	private EditText xylogin_phonecode;
	private TextView xylogin_get_newcode;
	private ImageView xylogin_setphonenumber;
	/**
	 * timer, times and timerTask drive the verification-code countdown; startTimer sets them up,
	 * each tick posts message 9, and endTimer stops them.
	 */
	private Timer timer;
	/**
	 * Seconds left on the code button; startTimer resets it to 60 and every message 9 takes one
	 * off.
	 */
	private int times = 60;
	private MyTimerTask timerTask;
	
	private ListView xylogin_history;
	private PayHistoryListAdapter adapter;
	/**
	 * Backing list for PayHistoryListAdapter; the adapter reads this field on each call, so
	 * replacing the list in handleMessage is picked up by notifyDataSetChanged.
	 */
	private ArrayList<PayHistoryItemBean> arrayList;
	
	private TextView xylogin_username;
	private TextView xylogin_show_nohistory;
	
	/**
	 * Holds only the most recently created loading dialog; mHandler dismisses whichever one this
	 * field points to when any result arrives.
	 */
	private Dialog loadingDialog;
	
	private LinearLayout mainlayout;
	
	//绑定主布局
	private LinearLayout bundPhoneLayout;
	//已绑定手机布局
	private LinearLayout isBundle;
	
	//标题类
	private TextView title_text;
	//设置显示当前绑定手机号码
	private TextView userPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: setContentView needs mainlayout from initView, initListener
		// needs the buttons to exist, and initData configures mWebView and attaches the adapter to
		// xylogin_history.
		super.onCreate(savedInstanceState);
		
		initView();
		
		setContentView(mainlayout);
		
		initListener();
		
		initData();
		
	}
	
	/**
	 * Creates every sub-layout for all four modes, then attaches to mainlayout only the title bar
	 * and the part the "showwhere" extra selects; the pieces that are not chosen are still built,
	 * so the later code can use their fields without null checks.
	 */
	private void initView() {
		
		mainlayout = new LinearLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainlayout.setLayoutParams(params);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		
		//标题布局
		FrameLayout frameLayout = new FrameLayout(this);
		// Title bar of fixed height, with the back button at the left edge and the title text
		// filling it.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get53dp(getApplicationContext()));
		frameLayout.setLayoutParams(params);
		frameLayout.setBackgroundColor(0xffff9320);
		
		//放置返回键
		login_checkback = new ImageView(this);
		FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(DimensUtils.get30dp(getApplicationContext()),DimensUtils.get30dp(getApplicationContext()));
		paramsF.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		paramsF.setMargins(DimensUtils.get10dp(getApplicationContext()), 0, 0, 0);
		login_checkback.setScaleType(ImageView.ScaleType.FIT_CENTER);
		login_checkback.setLayoutParams(paramsF);
		
		//放置标题
		title_text = new TextView(this);
		paramsF = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		title_text.setText("修改密码");
		title_text.setTextColor(Color.WHITE);
		title_text.setTextSize(18);
		title_text.setGravity(Gravity.CENTER);
		title_text.setLayoutParams(paramsF);
		
		
		
		// The title is added first so that the back button, added second, is drawn over the
		// full-size title and gets touches there first.
		frameLayout.addView(title_text);
		frameLayout.addView(login_checkback);
		
		
		//主布局
		LinearLayout linearLayout = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		
		//uid
		TextView uidtext = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		uidtext.setLayoutParams(params);
		// The account name is read once at build time from PreferenceUtils and does not refresh
		// later.
		uidtext.setText("您的帐号为："+PreferenceUtils.getUserName(getApplicationContext()));
		uidtext.setTextColor(0x99000000);
		uidtext.setTextSize(18);
		uidtext.setPadding(0, DimensUtils.get15dp(getApplicationContext()), 0, DimensUtils.get15dp(getApplicationContext()));
		
		//当前密码text
		TextView nowpasstext = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nowpasstext.setLayoutParams(params);
		nowpasstext.setText("当前密码");
		nowpasstext.setGravity(Gravity.BOTTOM);
		nowpasstext.setTextColor(0x99000000);
		nowpasstext.setTextSize(18);
		
		//当前密码
		xylogin_oldpassword = new EditText(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, 0, 0, DimensUtils.get10dp(getApplicationContext()));
		xylogin_oldpassword.setLayoutParams(params);
		xylogin_oldpassword.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_oldpassword.setEms(10);
		xylogin_oldpassword.setHint("请输入6-20位字母或数字");
		xylogin_oldpassword.setTextColor(0x99000000);
		xylogin_oldpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		xylogin_oldpassword.setHintTextColor(0x7f000000);
		xylogin_oldpassword.setTextSize(15);
		// The transformation method masks what is typed even if the input type alone would not.
		xylogin_oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		//新密码 text
		TextView newpasstext = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newpasstext.setLayoutParams(params);
		newpasstext.setText("新密码");
		newpasstext.setGravity(Gravity.BOTTOM);
		newpasstext.setTextColor(0x99000000);
		newpasstext.setTextSize(18);

		//新密码
		xylogin_newpassword = new EditText(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, 0, 0, DimensUtils.get10dp(getApplicationContext()));
		xylogin_newpassword.setLayoutParams(params);
		xylogin_newpassword.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_newpassword.setEms(10);
		xylogin_newpassword.setTextColor(0x99000000);
		xylogin_newpassword.setHintTextColor(0x7f000000);
		xylogin_newpassword.setTextSize(15);
		xylogin_newpassword.setHint("请输入6-20位字母或数字");

		xylogin_newpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		xylogin_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		//新密码确认 text
		TextView newpasstext2 = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		newpasstext2.setLayoutParams(params);
		newpasstext2.setText("确认新密码");
		newpasstext2.setGravity(Gravity.BOTTOM);
		newpasstext2.setTextColor(0x99000000);
		newpasstext2.setTextSize(18);
		
		//新密码确认
		xylogin_newpassword_to = new EditText(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, 0, 0,DimensUtils.get10dp(getApplicationContext()));
		xylogin_newpassword_to.setLayoutParams(params);
		xylogin_newpassword_to.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_newpassword_to.setEms(10);
		xylogin_newpassword_to.setTextColor(0x99000000);
		xylogin_newpassword_to.setHintTextColor(0x7f000000);
		xylogin_newpassword_to.setTextSize(15);
		xylogin_newpassword_to.setHint("请输入6-20位字母或数字");
		xylogin_newpassword_to.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		xylogin_newpassword_to.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		
		//修改密码button
		xylogin_resetpass = new ImageView(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get45dp(getApplicationContext()));
		// Top and bottom margins put space between the last password field and the button, and
		// below the button.
		params.setMargins(0,DimensUtils.get20dp(getApplicationContext()), 0,DensityUtil.dip2px(getApplicationContext(), 35));
		xylogin_resetpass.setLayoutParams(params);
		
		
		linearLayout.addView(uidtext);
		linearLayout.addView(nowpasstext);
		linearLayout.addView(xylogin_oldpassword);
		linearLayout.addView(newpasstext);
		linearLayout.addView(xylogin_newpassword);
		linearLayout.addView(newpasstext2);
		linearLayout.addView(xylogin_newpassword_to);
		linearLayout.addView(xylogin_resetpass);
		

		
		//绑定手机界面
		//整体布局
		bundPhoneLayout = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(0, DimensUtils.get30dp(getApplicationContext()), 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		bundPhoneLayout.setLayoutParams(params);
		bundPhoneLayout.setOrientation(LinearLayout.VERTICAL);
		bundPhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//未绑定布局
		LinearLayout noBundle = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		noBundle.setLayoutParams(params);
		noBundle.setOrientation(LinearLayout.VERTICAL);
		noBundle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//输入手机号码
		xylogin_phone_number = new EditText(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, 0);
		xylogin_phone_number.setLayoutParams(params);
		xylogin_phone_number.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_phone_number.setEms(10);
		xylogin_phone_number.setTextColor(0x99000000);
		xylogin_phone_number.setHint("输入手机号");
		xylogin_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
		
		//输入验证码 + 获取验证码
		LinearLayout layoutcode = new LinearLayout(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, 0);
		layoutcode.setGravity(Gravity.CENTER_VERTICAL);
		layoutcode.setOrientation(LinearLayout.HORIZONTAL);
		layoutcode.setLayoutParams(params);
		
		//输入验证码
		xylogin_phonecode = new EditText(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With weight 1 the code field takes whatever width the fixed-width "get code" button
		// leaves in the 264dp row.
		params.weight = 1.0f;
		params.gravity = Gravity.CENTER;
		xylogin_phonecode.setLayoutParams(params);
		xylogin_phonecode.setTextColor(0x99000000);
		xylogin_phonecode.setPadding(DimensUtils.get10dp(getApplicationContext()), 0, 0, 0);
		xylogin_phonecode.setHint("输入验证码");
		xylogin_phonecode.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		
		xylogin_get_newcode = new TextView(this);
		params = new LayoutParams(DensityUtil.dip2px(getApplicationContext(), 106), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(DimensUtils.get5dp(getApplicationContext()), 0, 0, 0);
		// A weight of 0 keeps the button at its fixed width.
		params.weight = 0.0f;
		xylogin_get_newcode.setText("获取验证码");
		xylogin_get_newcode.setTextColor(Color.parseColor("#787878"));
		xylogin_get_newcode.setLayoutParams(params);
		xylogin_get_newcode.setGravity(Gravity.CENTER);
		
		layoutcode.addView(xylogin_phonecode);//输入验证码
		layoutcode.addView(xylogin_get_newcode);//获取验证码
		
		
		//设置电话号码button
		xylogin_setphonenumber = new ImageView(this);
		params = new LayoutParams(DimensUtils.get264dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params.setMargins(0, DimensUtils.get15dp(getApplicationContext()), 0, 0);
		xylogin_setphonenumber.setLayoutParams(params);
		
		//组装
		noBundle.addView(xylogin_phone_number);//输入手机号码
		noBundle.addView(layoutcode);//输入验证码  获取验证码
		noBundle.addView(xylogin_setphonenumber);//确认绑定
		
		
		
		//已绑定布局
		isBundle = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(DimensUtils.get15dp(getApplicationContext()), 0, DimensUtils.get15dp(getApplicationContext()), 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		isBundle.setLayoutParams(params);
		isBundle.setOrientation(LinearLayout.VERTICAL);
		isBundle.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//设置 账号
		TextView userid = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, DimensUtils.get10dp(getApplicationContext()));
		userid.setLayoutParams(params);
		userid.setText("帐号："+PreferenceUtils.getUserName(getApplicationContext()));
		userid.setTextSize(18);
		userid.setTextColor(0x99000000);
		userPhone = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, DimensUtils.get10dp(getApplicationContext()));
		userPhone.setLayoutParams(params);
		userPhone.setText("手机号码:");
		userPhone.setTextSize(18);
		userPhone.setTextColor(0x99000000);
		
		//横线
		TextView userLine = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, DimensUtils.get10dp(getApplicationContext()));
		userLine.setLayoutParams(params);
		userLine.setBackgroundColor(Color.GRAY);
		
		//提示信息
		TextView showtext1 = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, DimensUtils.get10dp(getApplicationContext()));
		showtext1.setLayoutParams(params);
		showtext1.setText("您已绑定手机，可通过手机号找回帐号、密码，还可直接使用手机号登录游戏。");
		showtext1.setTextSize(15);
		showtext1.setTextColor(Color.GRAY);
		TextView showtext2 = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, DimensUtils.get10dp(getApplicationContext()));
		showtext2.setLayoutParams(params);
		showtext2.setText("如需修改手机号，请前往账户中心设置。");
		showtext2.setTextSize(15);
		showtext2.setTextColor(Color.GRAY);
		
		isBundle.addView(userid);
		isBundle.addView(userPhone);
		isBundle.addView(userLine);
		isBundle.addView(showtext1);
		isBundle.addView(showtext2);
		
		
		//交易历史记录
		LinearLayout historyLayout = new LinearLayout(this);
		//整体布局
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		historyLayout.setOrientation(LinearLayout.VERTICAL);
		historyLayout.setLayoutParams(params);
		
		//头布局
		LinearLayout layouttop = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get100dp(getApplicationContext()));
		layouttop.setLayoutParams(params);
		layouttop.setOrientation(LinearLayout.HORIZONTAL);
		layouttop.setBackgroundColor(Color.parseColor("#f5f5f5"));
		layouttop.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView imageIcon = new ImageView(this);
		params = new LayoutParams(DimensUtils.get50dp(getApplicationContext()), DimensUtils.get50dp(getApplicationContext()));
		params.setMargins(DimensUtils.get15dp(getApplicationContext()), 0, DimensUtils.get15dp(getApplicationContext()), 0);
		imageIcon.setLayoutParams(params);
		
		LinearLayout layoutcount = new LinearLayout(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutcount.setLayoutParams(params);
		layoutcount.setOrientation(LinearLayout.VERTICAL);
		layoutcount.setGravity(Gravity.CENTER_VERTICAL);
		
		xylogin_username = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		xylogin_username.setLayoutParams(params);
		xylogin_username.setTextColor(0xff535353);
		xylogin_username.setTextSize(15);
		
		TextView xylogin_username_top = new TextView(this);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, DimensUtils.get17dp(getApplicationContext()));
		params.setMargins(0, DimensUtils.get10dp(getApplicationContext()), 0, 0);
		xylogin_username_top.setLayoutParams(params);
		xylogin_username_top.setGravity(Gravity.CENTER);
		xylogin_username_top.setText("账户:"+PreferenceUtils.getUid(this));
		xylogin_username_top.setTextSize(13);
		xylogin_username_top.setTextColor(0xff979797);
		
		layoutcount.addView(xylogin_username);
		layoutcount.addView(xylogin_username_top);
		
		layouttop.addView(imageIcon);
		layouttop.addView(layoutcount);
		
		xylogin_history = new ListView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		xylogin_history.setLayoutParams(params);
		xylogin_history.setBackgroundColor(Color.WHITE);
		xylogin_history.setDivider(new ColorDrawable(Color.parseColor("#f5f5f5")));
		xylogin_history.setDividerHeight(1);
		
		
		xylogin_show_nohistory = new TextView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, DimensUtils.get60dp(XYLoginChangePass.this));
		params.gravity = Gravity.CENTER;
		xylogin_show_nohistory.setLayoutParams(params);
		xylogin_show_nohistory.setGravity(Gravity.CENTER);
		xylogin_show_nohistory.setText("暂无充记录");
		xylogin_show_nohistory.setTextColor(Color.parseColor("#808080"));
		xylogin_show_nohistory.setTextSize(18);
		// Hidden until message 4 reports a failed request or a missing data array.
		xylogin_show_nohistory.setVisibility(View.GONE);
		
		
		historyLayout.addView(layouttop);
		historyLayout.addView(xylogin_history);
		historyLayout.addView(xylogin_show_nohistory);
		
		
		//webview
		mWebView = new WebView(this);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(params);
		

		
		
		mainlayout.addView(frameLayout);
		
		//这个activity用在多处，所以现在判断它所显示区域，进行展示
		int show = getIntent().getIntExtra("com.xy.help.showwhere", 0);
		login_checkback.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),"com_xy_login_checkback"));
		
		// Any value other than 0 to 3 leaves only the title bar on screen.
		switch(show){
		case 0:
			xylogin_resetpass.setImageDrawable(ImageUtils.newSelector(getApplicationContext(),
					"com_xy_xylogin_account_setnewpassbutn", 
					"com_xy_xylogin_account_setnewpassbutn_pressed", 
					"com_xy_xylogin_account_setnewpassbutn_pressed",
					"com_xy_xylogin_account_setnewpassbutn_pressed"));
			
			xylogin_oldpassword.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_account_editback"));
			xylogin_newpassword.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_account_editback"));
			xylogin_newpassword_to.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_account_editback"));
			
			title_text.setText("修改密码");
			mainlayout.addView(linearLayout);
			break;
		case 1:
			mainlayout.addView(mWebView);
			title_text.setText("帮助");
			String fid = PreferenceUtils.getAppid(this);
			// The app id from preferences picks the help page: "6" uses the base path and any
			// other id is added as the last path segment; a null id would throw here.
			if(fid.equals("6")){
				mWebView.loadUrl("http://help.example/cdk/help");
			}else{
				mWebView.loadUrl("http://help.example/cdk/help/"+fid);
			}
			break;
		case 2:
			this.mainlayout.addView(bundPhoneLayout);
			xylogin_setphonenumber.setImageDrawable(ImageUtils.newSelector(getApplicationContext(),
					"com_xy_xylogin_account_bind", 
					"com_xy_xylogin_account_bind_pressed", 
					"com_xy_xylogin_account_bind_pressed",
					"com_xy_xylogin_account_bind_pressed"));
			xylogin_phone_number.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_account_editback"));
			xylogin_phonecode.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_account_editback"));
			xylogin_get_newcode.setBackgroundDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_yanzhengma"));
			//进行判断是否绑定手机
			String phonenumber = getIntent().getStringExtra("bundle_phonenumber");
			if(phonenumber == null || "".equals(phonenumber)){
				this.bundPhoneLayout.addView(noBundle);
				this.title_text.setText("绑定手机");
			}else{
				this.bundPhoneLayout.addView(isBundle);
				this.title_text.setText("帐号安全");
				this.userPhone.setText("手机号码："+phonenumber);
			}
			break;
		case 3:
			mainlayout.addView(mWebView);
			title_text.setText("充值记录");
			// The page URL itself comes from the server; the WebView loads it when message 5
			// arrives.
			getHistoryurl();
			break;
		default:
			break;
		}
	}

	/**
	 * Listeners are set on all four buttons whatever the mode, even on buttons that are not
	 * attached to the screen.
	 */
	private void initListener() {
		xylogin_resetpass.setOnClickListener(this);
		login_checkback.setOnClickListener(this);
		xylogin_get_newcode.setOnClickListener(this);
		xylogin_setphonenumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == xylogin_resetpass) {
			String oldpass = xylogin_oldpassword.getText().toString();
			String newpass = xylogin_newpassword.getText().toString();
			String newpassto = xylogin_newpassword_to.getText().toString();
			
			// Only checks that the two new entries match and are not empty; the old password and
			// the 6-20 character hint are not checked here.
			if(!newpass.equals(newpassto) || "".equals(newpass)){
				DialogUtils.showToast(getApplicationContext(), "新密码不同或者为空");
			}else{
				//修改密码
				changePass(oldpass, newpass, newpassto);
			}
		} else if(v == login_checkback){
			finish();
		} else if (v == xylogin_get_newcode){
			
			String phone = xylogin_phone_number.getText().toString();
			// getText().toString() on an EditText does not return null, so only the empty-string
			// test can catch a blank number here.
			if(phone == null || "".equals(phone)){
				DialogUtils.showToast(getApplicationContext(), "电话号码不能为空");
				return ;
			}
			
			// Calling with a null code makes changePhone ask for a code (message 2); the countdown
			// starts at once, before the server answers, and message 2 stops it again if the
			// request fails.
			changePhone(phone,null);
			//验证码按钮倒计时
			startTimer();
			
		}else if(v == xylogin_setphonenumber){//绑定按钮
			String phone = xylogin_phone_number.getText().toString();
			String code = xylogin_phonecode.getText().toString();
			
			// Binding needs both fields; with a code present changePhone reports through message 3
			// instead of 2.
			if("".equals(phone) || "".equals(code)){
				DialogUtils.showToast(getApplicationContext(), "电话号码和验证码不能为空");
				return ;
			}
			changePhone(phone,code);
		}
	}
	
	//修改密码
	private void changePass(final String oldpass,final String newpass,final String newpassto) {
		
		// Shows a blocking loading dialog until mHandler gets message 1; the RPC runs off the main
		// thread because it is a blocking network call.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		
		new Thread(){
			public void run() {
				String uid = PreferenceUtils.getUid(getApplicationContext());
				String token = PreferenceUtils.getToken(getApplicationContext());
				// The confirmation value is sent along with the new password, so the server
				// receives both entries.
				RPCBean json = RPCService.getInstance().changePassword(new ChangePasswordBean(uid, oldpass, newpass, newpassto, token));
				Message message = new Message();
				message.what = 1;
				message.obj = json;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	//绑定手机
	private void changePhone(final String phone,final String code) {
		
		// One method serves both steps: boundMobile gets the code, or null when only a code is
		// being requested.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		
		new Thread(){
			public void run() {
				String uid = PreferenceUtils.getUid(getApplicationContext());
				String token = PreferenceUtils.getToken(getApplicationContext());
				BoundMobileBean boundMobileBean = new BoundMobileBean(uid, phone, token, code);
				RPCBean json = RPCService.getInstance().boundMobile(boundMobileBean);
				Message message = new Message();
				// The code decides the message: no code gives 2 (code sent), a code gives 3 (bind
				// result).
				if(code == null || "".equals(code)){//判断哪种状态需要显示
					message.what = 2;
				}else{
					// Stored before the message is sent, so the message 3 branch can show the
					// number just bound.
					XYLoginChangePass.this.phonenumber = phone;
					message.what = 3;
				}
				
				message.obj = json;
				mHandler.sendMessage(message);
			};
		}.start();
	}
	
	
	//得到充值记录url
	private void getHistoryurl() {
		// Fetches a recharge-record URL and passes it back as message 5 to be loaded into
		// mWebView.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		
		new Thread(){
			public void run() {
				ForumBean bean = new ForumBean();
				bean.setUid(PreferenceUtils.getUid(getApplicationContext()));
				bean.setToken(PreferenceUtils.getToken(getApplicationContext()));
				String url = RPCService.getInstance().history(bean);
				Message message = new Message();
				message.what = 5;
				message.obj = url;
				mHandler.sendMessage(message);
				
			};
		}.start();
		
	}

	//得到充值记录列表
	private void getHistoryList() {
		// Requests the pay log as JSON for the native list; the result comes back as message 4.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		
		new Thread(){
			public void run() {
				String uid = PreferenceUtils.getUid(getApplicationContext());
				String token = PreferenceUtils.getToken(getApplicationContext());
				RPCBean json = RPCService.getInstance().getPayLog(new GetPayLogBean(uid, token));
				Message message = new Message();
				message.what = 4;
				message.obj = json;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views, even for messages posted from worker threads or the Timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every result closes the current loading dialog first; tick messages (9) also pass
			// through this check, which does nothing once the dialog has closed.
			if(loadingDialog != null){
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			RPCBean rpcBean;
			switch (msg.what) {
			case 1:
				rpcBean = (RPCBean)msg.obj;
				// ret 0 means success; a non-zero ret shows the server's message, and a null bean,
				// meaning no response, shows a generic failure.
				if(rpcBean!= null && rpcBean.getRet() == 0){
					DialogUtils.showToast(getApplicationContext(), " 修改密码成功");
					JSONObject jsonObject = (JSONObject)rpcBean.getData();
					String token;
					try {
						// On success the server sends a new token, which is saved so that later
						// calls from PreferenceUtils.getToken use it.
						token = jsonObject.getString("token");
						PreferenceUtils.setToken(getApplicationContext(),token);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Finishes even when reading the token fails, because the password change has
					// already succeeded.
					XYLoginChangePass.this.finish();
				}else if( rpcBean != null){
					DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg());
				}else{
					DialogUtils.showToast(getApplicationContext(), "修改密码失败");
				}
				break;
			case 2:
				rpcBean = (RPCBean)msg.obj;
				// On success the countdown keeps running so the user cannot ask again right away;
				// on any failure endTimer re-enables the button at once.
				if(rpcBean!= null && rpcBean.getRet() == 0){
					DialogUtils.showToast(getApplicationContext(), "发送验证码成功");
				}else if(rpcBean != null){
					DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg());
					endTimer();
				}else{
					DialogUtils.showToast(getApplicationContext(), "发送验证码失败失败");
					endTimer();
				}
				break;
			case 3:
				rpcBean = (RPCBean)msg.obj;
				//绑定手机需要将计时停止
				XYLoginChangePass.this.endTimer();
				if(rpcBean != null && rpcBean.getRet() == 0){
					DialogUtils.showToast(getApplicationContext(), "绑定手机号成功");
					//修改界面
					bundPhoneLayout.removeAllViews();
					bundPhoneLayout.addView(isBundle);
					title_text.setText("帐号安全");
					if("".equals(phonenumber)){
						userPhone.setText("手机号码未知");
					}else{
						userPhone.setText("手机号码："+phonenumber);
					}
				}else if(rpcBean != null){
					DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg());
				}else{
					
					DialogUtils.showToast(getApplicationContext(), "修改绑定手机号失败");
				}
				break;
				
			case 4:
				// A failed request or a missing array shows the empty-state text in place of the
				// list and returns without using the break.
				RPCBean bean = (RPCBean)msg.obj;
				if(bean == null || bean.getRet() != 0){
					xylogin_show_nohistory.setVisibility(View.VISIBLE);
					xylogin_history.setVisibility(View.GONE);
					return ;
				}
				JSONArray jsonArray = (JSONArray)bean.getData();
				//判断是否空
				if(jsonArray == null){
					xylogin_show_nohistory.setVisibility(View.VISIBLE);
					xylogin_history.setVisibility(View.GONE);
					return ;
				}
				try {
					PayHistoryItemBean payHistoryItemBean;
					// Builds a new list each time, so repeated results replace the rows instead of
					// adding to them; the adapter reads the field again after
					// notifyDataSetChanged.
					arrayList = new ArrayList<PayHistoryItemBean>();
					for(int i = 0;i < jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Every field is read with getString, so an item missing any key throws
						// JSONException and the rows parsed so far are not shown, because
						// notifyDataSetChanged is skipped.
						payHistoryItemBean = new PayHistoryItemBean(
								jsonObject.getString("gid"), 
								jsonObject.getString("sid"), 
								jsonObject.getString("orderid"), 
								jsonObject.getString("money"), 
								jsonObject.getString("gold"), 
								Long.parseLong(jsonObject.getString("paytime"))
								);
						arrayList.add(payHistoryItemBean);
					}
					adapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 5:
				// The URL from getHistoryurl is loaded here; the WebViewClient set up in initData
				// then shows the spinner while it loads.
				String url = (String)msg.obj;
				mWebView.loadUrl(url);
				break;
			case 9:
				// Ticks run 1 second apart with the first at once, so the label shows 59s right
				// away and, after 59 more ticks, hits 0, where the button is reset and the timer
				// stopped.
				times--;
				xylogin_get_newcode.setText(Html.fromHtml(times+"s"));
				if(times <= 0){
					xylogin_get_newcode.setEnabled(true);
					xylogin_get_newcode.setText("获取验证码");
					endTimer();
				}
				break;
			}
		};
	};
	/**
	 * Starts empty; message 3 shows "unknown number" if it is still empty after a bind.
	 */
	private String phonenumber = "";
	
	/**
	 * Created and set by WebViewClientXY's constructor and reused by onPageStarted to restart the
	 * spin.
	 */
	RotateAnimation ratateAnim;
	ImageView spaceshipImage;
	/**
	 * Runs after setContentView, so the WebView is already in the window when it gets its
	 * settings, clients and adapter.
	 */
	private void initData() {
		WebSettings ws = mWebView.getSettings();
		// JavaScript is on for the help and record pages, and the activity itself is exposed to
		// page script as "java2js" on API 17 and higher only.
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "java2js");
		}
		mWebView.setWebViewClient(new WebViewClientXY());
		mWebView.setWebChromeClient(new WebViewChromeClientXY());
		
		// A fresh empty list and its adapter, so getCount returns 0 until message 4 fills the
		// list.
		arrayList = new ArrayList<PayHistoryItemBean>();
		adapter = new PayHistoryListAdapter();
		xylogin_history.setAdapter(adapter);
		
		// Falls back to a placeholder when no nickname is saved, whether it is null or empty.
		String nick = PreferenceUtils.getNick(getApplicationContext());
		if( nick == null || "".equals(nick)){
			xylogin_username.setText("未设置昵称");
		}else{
			xylogin_username.setText(PreferenceUtils.getNick(getApplicationContext()));
		}
	}

	/**
	 * Keeps every navigation inside mWebView and covers each page load with a small spinning-image
	 * dialog.
	 */
	private class WebViewClientXY extends WebViewClient {

		private Dialog progressDialog;
		
		public WebViewClientXY() {
			// A translucent, title-less dialog so that only the spinning image shows over the
			// page.
			progressDialog = new Dialog(XYLoginChangePass.this, android.R.style.Theme_Translucent_NoTitleBar);
			
			spaceshipImage = new ImageView(getApplicationContext());
			spaceshipImage.setImageBitmap(ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xysdk_iv_bg"));
			spaceshipImage.setBackgroundDrawable(null);
			
			//加载中旋转动画
			 ratateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, 
			  Animation.RELATIVE_TO_SELF, 0.5f);
			 ratateAnim.setRepeatCount(Animation.INFINITE);
			 ratateAnim.setDuration(1500);
			 ratateAnim.setInterpolator(new LinearInterpolator());
			 spaceshipImage.startAnimation(ratateAnim);
			 progressDialog.setContentView(spaceshipImage);
		}

		/**
		 * Loading the URL in the same view and returning true stops links from opening an outside
		 * browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			try {
				// The animation is restarted each time the dialog is shown; the window is then set
				// to 40 by 40 pixels, so only the spinner is covered. Errors are caught, so a
				// failed show does not interrupt the page load.
				progressDialog.show();
				spaceshipImage.startAnimation(ratateAnim);
				WindowManager.LayoutParams params = progressDialog
						.getWindow().getAttributes();
				params.width = 40;
				params.height = 40;
				progressDialog.getWindow().setAttributes(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				// Errors from cancel are ignored, because closing the spinner must never interrupt
				// the page.
				progressDialog.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Title and progress callbacks do nothing, and the JavaScript dialog callbacks just pass
	 * through to the default WebChromeClient behavior.
	 */
	private class WebViewChromeClientXY extends WebChromeClient {

		public void onReceivedTitle(WebView view, String title) {
		}

		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	}
	
	//验证码计时
	private void startTimer() {
		// Cancels any running countdown before starting a new one, so repeated taps never leave
		// two timers posting message 9.
		if(timer != null){
			timer.cancel();
		}
		if(timerTask != null){
			timerTask.cancel();
		}
		timer = new Timer();
		timerTask = new MyTimerTask();
		times = 60;
		// No delay and a 1000 ms period, so the first tick arrives right away.
		timer.schedule(timerTask, 0, 1000);
		// The button is disabled until the count reaches 0 or endTimer runs.
		xylogin_get_newcode.setEnabled(false);
	}
	/**
	 * Safe to call when no timer has started; it also resets the button label and enables the
	 * button, which message 9 likewise does at 0.
	 */
	private void endTimer() {
		if(timer != null){
			timer.cancel();
		}
		if(timerTask != null){
			timerTask.cancel();
		}
		xylogin_get_newcode.setEnabled(true);
		xylogin_get_newcode.setText("获取验证码");
	}

	
	/**
	 * Runs on the Timer's thread and only posts message 9, leaving all view changes to mHandler on
	 * the main thread.
	 */
	class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			mHandler.sendEmptyMessage(9);
		};
	}
	
	/**
	 * One row per arrayList entry: a fixed "recharge success" label, the amount with a yuan
	 * suffix, and the pay date.
	 */
	class PayHistoryListAdapter extends BaseAdapter{
		
		public int getCount() {
			return arrayList.size();
		}

		/**
		 * Returns null and 0, so the row contents come only from getView reading arrayList by
		 * position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are built in code once and reused; the ViewHolder stored as the tag saves
			// finding the three TextViews again.
			if(convertView == null){
				holder = new ViewHolder();
				LinearLayout mainLayout = new LinearLayout(XYLoginChangePass.this);
				AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get50dp(getApplicationContext()));
				mainLayout.setLayoutParams(params2);
				mainLayout.setGravity(Gravity.CENTER);
				
				TextView success = new TextView(XYLoginChangePass.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				success.setLayoutParams(params);
				success.setText("充值成功");
				success.setTextColor(Color.parseColor("#808080"));
				success.setTextSize(17);
				
				TextView money = new TextView(XYLoginChangePass.this);
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(DimensUtils.get40dp(getApplicationContext()), 0, DimensUtils.get20dp(getApplicationContext()), 0);
				params.gravity = Gravity.CENTER;
				money.setLayoutParams(params);
				money.setTextColor(Color.parseColor("#808080"));
				money.setTextSize(17);
				
				TextView date = new TextView(XYLoginChangePass.this);
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(DimensUtils.get20dp(getApplicationContext()), 0, 0, 0);
				params.gravity = Gravity.CENTER;
				date.setLayoutParams(params);
				date.setTextColor(Color.parseColor("#aaaaaa"));
				date.setTextSize(17);
				
				mainLayout.addView(success);
				mainLayout.addView(money);
				mainLayout.addView(date);
				
				convertView = mainLayout;
				
				holder.success = success;
				holder.money = money;
				holder.date = date;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			PayHistoryItemBean bean = arrayList.get(position);
			holder.money.setText(bean.getMoney()+"元");
			
			// Passing a Long to SimpleDateFormat.format reads it as milliseconds since the epoch
			// and prints only the day, such as "2020-01-02".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
			String dateString = formatter.format(bean.getPaytime());
			holder.date.setText(dateString);
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's three text views, stored as the row's tag.
	 */
	class ViewHolder{
		TextView success;
		TextView money;
		TextView date;
	}

}
