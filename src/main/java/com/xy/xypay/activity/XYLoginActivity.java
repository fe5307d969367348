/*
 * Builds the whole login and registration screen in code and drives it through mHandler. onCreate
 * calls initData, which loads saved accounts and queues messages 14 and 10. Those handler cases
 * build the form panel and the loading panel, and they queue 20 and 12, which build the other
 * panels and apply their drawables in that order. Every network call runs on a plain Thread and
 * posts its RPCBean back under a message code, so views change only inside handleMessage. Screens
 * are LinearLayouts in one ScrollView whose visibility is swapped. A successful login ends in
 * setLoginfinish, which finishes the activity and runs ResourceIdTask before the result reaches
 * XYPaySDK.loginCallback.
 */
package com.xy.xypay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.xy.xypay.adapter.AccountListSpinnerAdapter;
import com.xy.xypay.bean.AccountBean;
import com.xy.xypay.bean.CheckLoginBean;
import com.xy.xypay.bean.FindPasswordBean;
import com.xy.xypay.bean.LoginBean;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.RPCBean;
import com.xy.xypay.bean.RegBean;
import com.xy.xypay.bean.UIDBean;
import com.xy.xypay.service.FloatingWindow;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DialogUtils;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.HttpUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.MetaPluginUtils;
import com.xy.xypay.utils.MetaUtils;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.RPCService;
import com.xy.xypay.utils.ResourceUtil;
import com.xy.xypay.utils.SerializeUtils;
import com.xy.xypay.utils.StatisticsService;
import com.xy.xypay.utils.StringUtils;
import com.xy.xypay.utils.XYPaySDK;
import com.xy.xypay.utils.XYPayUtiles;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录和注册Activity 主要负责注册或者登录成功后关闭自己并向调用方返回回调结果
 */
@SuppressWarnings("deprecation")
public class XYLoginActivity extends Activity implements OnClickListener {
	/**
	 * Sits under the loading panel. After the images have loaded, clicking it drops any pending
	 * auto-login result and shows the form.
	 */
	private ImageView xylogin_changeaccount_butn;//换个账号按钮
	/**
	 * xylogin_loginmain holds the form panels and is built in case 14. xylogin_logining is the
	 * auto-login loading panel built in case 10, which runs after case 14, so it can still be null
	 * while case 14 runs.
	 */
	private LinearLayout xylogin_loginmain,xylogin_logining;//登陆的唯一父布局
	
	/**
	 * Each panel is a hidden LinearLayout made by its init method and added to layoutAllitem.
	 * Switching screens sets the current panel GONE and the next one VISIBLE and rewrites
	 * xylogin_maintitle, so normally only one panel shows at a time.
	 */
	private LinearLayout xylogin_startlogin_view,xylogin_onekeylogin_view;//开始登陆的view
	private LinearLayout xylogin_phoneregin_view,xylogin_phoneregin_finish_view;//手机注册界面view
	private LinearLayout xylogin_reginfinish_view;//注册完成的view
	private LinearLayout xylogin_getpasswordback_view;//找回密码
	private LinearLayout xylogin_getpassbyphone_view;//手机验证找回密码view
	private LinearLayout xylogin_getpassbyanother_view;//其它方式找回密码的view
	
	
	private AutoCompleteTextView xy_login_personname;//账号输入
	private EditText xylogin_loginpassword;//密码输入
	private TextView xylogin_forgetpass;//忘记密码的按钮
	
	private ImageView xylogin_onekeyreginbutn,xylogin_loginbutn,xylogin_qqlogin,xylogin_phoneloginbutn;
	private LinearLayout xylogin_onkeylogin_reginname,xylogin_onkeylogin_reginpass;//输入账号密码输入的父LinearLayout
	private EditText xylogin_onkeylogin_username,xylogin_onkeylogin_password;//输入账号密码
	private ImageView xylogin_onekeylogin_finishlogin_butn;//注册完毕的按钮
	private TextView xylogin_backlogin;//返回按钮
	private TextView xylogin_final_username,xylogin_final_passwoed;//最后注册的用户名和密码
	private ImageView xylogin_final_getthegame;//完成游戏按钮
	private TextView xylogin_copy_name_password;//复制账号密码
	private EditText xylogin_phonenumber;//输入手机号码
	private ImageView xylogin_testmessage;//根据手机获取验证码
	private TextView xylogin_othermethod;//其它方式获取验证码
	private TextView xylogin_getpassbacklogin;//找回密码的返回登陆按钮
	
	private ImageView xylogin_know;//好的按钮
	private EditText xylogin_securycode;//输入验证码
	private EditText xylogin_newpass;//输入新密码
	private ImageView xylogin_savesetting;//保存设置 提交按钮
	private TextView xylogin_reget_securitycode;//重获验证码
	private Button xylogin_newpassbacklogin;//重新设置密码中的返回登陆按钮
	
	private AutoCompleteTextView xylogin_phoneregin_phonenumber;//输入手机号码进行登陆或者注册的时AutoCompleteTextView
	private ImageView xylogin_sendsecuritycode;//获取验证码按钮
	private TextView xylogin_gotoonekeyregin;//跳转到一键注册的按钮
	private ImageView xylogin_phoneregin_xylogin;//手机登陆中的西游登陆
	private ImageView xylogin_phonerigin_qqlogin;//手机登陆中的qq登陆登陆
	
	private EditText xylogin_phonereginfinish_code;//注册手机完成时的验证码
	
	private TextView xylogin_phonereginfinish_loginmessage;
	private TextView xylogin_phoneregin_loginmessage;//登录按钮中正在向...发送验证码
	private TextView xylogin_phonereginfinish_regetsecuritycode;//重获验证码
	private Button xylogin_phonereginfinish_sendsecuritycode;//获取验证码按钮
	private TextView xylogin_phonereginfinish_goonekeyregin;//跳转到一键注册的按钮
	private ImageView xylogin_phonereginfinish_xylogin;//手机登陆完成中的西游登陆
	private ImageView xylogin_phonereginfinish_qqlogin;//手机登录完成中的qq登陆
	/**
	 * Child of the ScrollView inside xylogin_loginmain. initloginMainView adds the start-login
	 * view first; initAllView appends the other panels later, from message 20.
	 */
	private LinearLayout layoutAllitem;//一键注册中所有的item放在一个父LinearLayout中
	
	/**
	 * Toggles layered at the right of the account and phone fields. showUserHistoryButn and
	 * showPhoneHistoryButn make them visible only when the matching saved-history map is
	 * non-empty.
	 */
	private TextView users;//账号下拉列表
	private TextView phoneselect;//手机号下拉列表
	
	/**
	 * Saved accounts keyed by user name. usernamelist is rebuilt from this map's key set after
	 * every change, and the adapter and item listener index that list, so row i always maps back
	 * through usernamelist.get(i).
	 */
	private Map<String,AccountBean> mapusers;
	private AccountListSpinnerAdapter arrayAdapteruser;//账号的adapter
	private List<String> usernamelist;
	private TextView phone;
	/**
	 * Saved phone logins keyed by phone number. phonenumberlist mirrors its keys the same way
	 * usernamelist mirrors mapusers, and onClick checks it to decide between a stored-session
	 * login and sending a new code.
	 */
	private Map<String,AccountBean> mapphone;
	private List<String> phonenumberlist;
	
	private AccountListSpinnerAdapter arrayAdapterphone;//手机号码的adapter
	
	/**
	 * Read once in initData: appid from preferences, eq from the stored IMEI and macAddr from
	 * preferences. They are passed into every registration request.
	 */
	private String appid,eq,macAddr;
	/**
	 * source stays 3 unless MetaUtils.getSource succeeds. sid comes from the launching intent,
	 * defaults to -1, and goes with password logins and phone logins.
	 */
	private int source=3,sid=-1;
	/**
	 * Seconds left on the code countdown. startTimer resets it to 60, and each message 9 subtracts
	 * one before redrawing the button.
	 */
	private int times=60;//倒数计时器
	/**
	 * Chooses which re-send button the countdown drives: 1 is the phone-login code panel and any
	 * other value is the password-reset panel. It is -1 until the first startTimer call.
	 */
	private int timerFrom=-1;
	/**
	 * A new Timer and task are made on every startTimer call. The previous pair is cancelled
	 * first, so only one countdown runs at a time.
	 */
	private Timer timer;
	/**
	 * When true, results arriving as messages 3 and 4 are ignored. hideLodingShowLogin sets it;
	 * every new login attempt or phone-code request sets it back to false before it starts.
	 */
	private boolean lodingCancle = false;
	private MyTimerTask timerTask;
	/**
	 * Set only by showLoginingAndLogin and showLoginingAndPhoneLogin. Cases 3 and 4 measure how
	 * long the loading screen has shown from it. A password login from the button leaves it at its
	 * old value, 0 if neither method ran, so the wait is already over.
	 */
	private long startTime;
	/**
	 * Each request method replaces this with a fresh dialog before starting its thread. The
	 * handler dismisses whichever dialog is current on every message.
	 */
	private Dialog loadingDialog;
	private boolean isfirstLoding = true;//第一次loding界面
	/**
	 * Set true in case 14 once the form panel and its second-stage images are in place. Cases 3
	 * and 4 and the change-account button wait for it.
	 */
	private boolean imagLodingFinish = false;
	/**
	 * Application context used to build most views and to read preferences. The EditText and
	 * AutoCompleteTextView fields are built with the activity itself.
	 */
	private Context contextApp;

	/*drawble*/
	private Drawable com_xy_xylogin_editback,com_xy_xylogin_onkeytologin_butn,com_xy_xylogin_login_butn,com_xy_xylogin_finishregin_butn
	,com_xy_xylogin_getthegame,com_xy_xylogin_sendmmsbutn,com_xy_xylogin_resetpass_butn,com_xy_xylogin_knowfinish,com_xy_xylogin_sendmms_back,
	com_xy_xylogin_dropdown,com_xy_xylogin_dropdownback,com_xy_xylogin_dropup,com_xy_xylogin_accounticon,com_xy_xylogin_passwordicon,
	com_xy_xylogin_phoneicon,com_xy_xylogin_qqicon,com_xy_xylogin_fregetpass_butn,com_xy_xylogin_copynamepass,com_xy_xylogin_yanzhengma,
	com_xy_xylogin_onkeylogin_butnback,com_xy_xylogin_backlogin_butnback,com_xy_xylogin_xyloginicon,com_xy_xylogin_qqloginicon,com_xy_xylogin_point,
	com_xy_xylogin_getpass_phoneicon,com_xy_xylogin_changaccount,com_xy_xylogin_canclelogin_butn,
	com_xy_xylogin_icon,com_xy_xyloginling_background,com_xy_xylogin_background;
	/**
	 * Images are loaded in three stages, by initFirstImag, initSecondImag and initImag. They are
	 * applied by initFirstDrawble, initSecondDrawble and initDrawble, so decoding can run off the
	 * main thread while setting them on views stays in handler cases.
	 */
	private Drawable com_xy_xylogin_topline,com_xy_xylogin_toplayoutback,com_xy_xysdk_iv_bg,com_xy_xylogin_loding_title;
	
	private ImageView xylogin_main_imag,xylogin_logintitle_icon,xylogin_imagphone,xylogin_lodingimg,xylogin_startlogin_name_imag,xylogin_startlogin_pass_imag,xylogin_getpass_point,xylogin_getpass_point2;
	private LinearLayout mainlayout,xylogin_start_loginpass,xylogin_start_loginname,xylogin_finish_reginpass,xylogin_finish_reginname,xylogin_getpass_linnerlayout;

	private TextView xylogin_maintitle;//登陆的标题
	
	
	/**
	 * true means the next click opens the list. The else branch in onClick only puts the down
	 * arrow back and flips the flag.
	 */
	private boolean showPhoneDropDown = true,showuserDropDown = true;//属性是为了记录用户是否展开了下拉采单，然后点击“下拉”显示或者缩回。
	/**
	 * Created on the main thread during field initialization, so handleMessage always runs on the
	 * UI thread. Worker threads and the countdown Timer post here instead of touching views
	 * themselves.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// An exception in any case is caught here and only printed. Examples are a
			// JSONException from case 15, or a view that an earlier step has not created yet.
			try{
			// Every message, including countdown ticks and the internal setup steps, dismisses the
			// current loading dialog first. A request's dialog therefore closes as soon as any
			// message arrives, not only that request's result.
			if(loadingDialog!=null&&loadingDialog.isShowing()){//如果dialog不为空且正在显示中就消失掉
				
				loadingDialog.dismiss();
			}
			if(isfirstLoding){
				
				isfirstLoding = false;
			}
			RPCBean rpcBean;
			switch(msg.what){
			// Result of onekeyReginByPwd. On ret 0 the response's username and the password still
			// typed in the one-key password field are shown on the finish panel. They are then
			// saved to history with an empty phone, so no phone-history entry is made.
			case 1://注册请求	注册一键登陆
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//注册错误
					
					DialogUtils.showToast(getApplicationContext(), "注册错误");
					return;
				}
				if(rpcBean.getRet()==0){//注冊成功
					DialogUtils.showToast(getApplicationContext(), "注册成功");
					xylogin_maintitle.setText(Html.fromHtml("注册成功"));
					xylogin_onekeylogin_view.setVisibility(View.GONE);//注册界面隐藏
					xylogin_reginfinish_view.setVisibility(View.VISIBLE);//注册完成界面显示
					JSONObject jsonObject = (JSONObject) rpcBean.getData();
					try {
						xylogin_final_username.setText(jsonObject.getString("username"));
						String pass = xylogin_onkeylogin_password.getText().toString();
						xylogin_final_passwoed.setText(pass);
						
						saveLoginData(jsonObject, "", pass);//保存用户数据，加入到历史记录中
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{//注册错误
					DialogUtils.showToast(getApplicationContext(),rpcBean.getMsg());
				}
				
				break;
			// Posted by startLogin on failure, by showLoginingAndLogin when the stored token check
			// fails, and by its own one-second retry below.
			case 3://登陆请求初始化 的loding界面请求失败 就显示 登陆界面
				if(lodingCancle){//如果已经取消了就直接退出
					
					return;
				}
				// Example: startTime is 0 ms and the failure arrives at 800 ms. Rechecks run at
				// about 1800, 2800 and 3800 ms, and the form appears at 3800 ms. The retries are
				// empty messages, so msg.obj is null on them and no error toast follows; only a
				// result that arrives after 3 s with images loaded shows its message.
				long now2 = System.currentTimeMillis();//计时器。如果到了3秒且图片加载完毕 就显示登陆界面
				if(now2-startTime>3000&&imagLodingFinish){
					
				hideLodingShowLogin();
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean != null){
					// A non-null result with ret 1 is shown without a toast; every other ret shows
					// the server's msg.
					if(rpcBean.getRet()!=1){
						DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg().toString());
					}
				}
				}else{
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mHandler.sendEmptyMessage(3);//一秒后再次检查
						}
					}, 1000);
				}
				break;
			// Posted when a password login or a token check succeeds. The loading screen stays at
			// least 2 s and until images are loaded, checking once per second. lodingCancle drops
			// a success that arrives after the user already chose to change account.
			case 4://登陆请求初始化 的loding界面请求成功 就显示 登陆成功界面
				if(lodingCancle){//如果已经取消了就直接退出
					
					return;
				}
				long now = System.currentTimeMillis();//计时器。如果到了2秒且图片加载完毕 就完成登陆
				// Example: success at 500 ms is rechecked at about 1500 and 2500 ms and finishes
				// at 2500 ms. setLoginfinish then closes the activity and starts ResourceIdTask.
				if(now-startTime>2000&&imagLodingFinish){
					
					setLoginfinish(true);//登陆成功
				}else{
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mHandler.sendEmptyMessage(4);//一秒后再次检查
						}
					}, 1000);
				}
				break;
			// Posted by forgetPassSendCode when no code or password was given, or when the
			// response was null. A failure stops the countdown through endTimer so the re-send
			// button works again. Success moves from the phone-number panel to the
			// code-and-new-password panel.
			case 5://找回密码中发送验证码
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//请求失败
					
					DialogUtils.showToast(getApplicationContext(), "获取验证码失败");
					endTimer();
					return;
				}
				if(rpcBean.getRet()==0){//请求成功
					DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg());
					xylogin_getpassbyphone_view.setVisibility(View.VISIBLE);
					xylogin_getpasswordback_view.setVisibility(View.GONE);
					xylogin_maintitle.setText("验证手机&重置密码");
				}else{
					endTimer();
					DialogUtils.showToast(getApplicationContext(),rpcBean.getMsg());
				}
				break;
			// Reset result. On ret 0 the response's token and uid become the stored session and
			// setLoginfinish ends the activity as a successful login. This path writes no
			// account-history entry.
			case 6:	//验证码验证成功后 获取到token 并且重置密码
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//请求失败
					DialogUtils.showToast(getApplicationContext(), "设置密码失败");
					return;
				}
				if(rpcBean.getRet()==0){//请求成功
					JSONObject jsonObject = (JSONObject) rpcBean.getData();
					try {
						PreferenceUtils.setToken(getApplicationContext(), jsonObject.getString("token"));
						PreferenceUtils.setUid(getApplicationContext(), jsonObject.getString("uid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setLoginfinish(true);//登陆成功
					DialogUtils.showToast(getApplicationContext(), "设置密码成功");
				}else{
					DialogUtils.showToast(getApplicationContext(),rpcBean.getMsg());
				}
				break;
			// Result of onekeyReginByPhone with a code, coming from either mobLogin or mobReg. On
			// success the phone from the response goes into both histories with an empty password
			// before the activity finishes.
			case 7://手机注册中登陆请求返回
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//错误
					
					DialogUtils.showToast(getApplicationContext(), " 验证失败");
					return;
				}
				if(rpcBean.getRet()==0){//请求成功
					DialogUtils.showToast(getApplicationContext(), "登录成功");
					JSONObject jsonObject = (JSONObject) rpcBean.getData();
					//登陆成功 转换到登陆完成中
					try {
						saveLoginData(jsonObject, jsonObject.getString("phone"), "");
						hideLogining();
						setLoginfinish(true);//登陆成功
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					DialogUtils.showToast(getApplicationContext(),rpcBean.getMsg());
					// Code 906 keeps the user on the code panel and re-enables its re-send button.
					// Any other failure returns to the phone-number panel and refills the last
					// phone.
					if(rpcBean.getRet()==906){//验证码错误
						xylogin_phonereginfinish_regetsecuritycode.setEnabled(true);
						xylogin_phonereginfinish_regetsecuritycode.setText("重新获取");
						xylogin_phonereginfinish_regetsecuritycode.setTextColor(0xfffc6009);
					}else{//手机注册中登陆请求失败
						xylogin_phoneregin_view.setVisibility(View.VISIBLE);//显示手机登陆的界面
						xylogin_phoneregin_finish_view.setVisibility(View.GONE);
						showPhoneHistoryButn();
					}
				}
				break;
			// Result of onekeyReginByPhone without a code. On ret 0 the code-entry panel replaces
			// the phone-number panel; on failure the countdown started by the click is stopped.
			case 8://手机注册中发送验证码
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//错误
					
					DialogUtils.showToast(getApplicationContext(), "获取验证码失败");
					endTimer();
					return;
				}
				if(rpcBean.getRet()==0){//请求成功
					DialogUtils.showToast(getApplicationContext(), rpcBean.getMsg());
					xylogin_phoneregin_view.setVisibility(View.GONE);
					xylogin_phoneregin_finish_view.setVisibility(View.VISIBLE);//显示输入验证码界面
					xylogin_maintitle.setText("验证手机&重置密码");
				}else{
					endTimer();
					DialogUtils.showToast(getApplicationContext(),rpcBean.getMsg());
				}
				break;
			// Sent by ResourceIdTask when no resource id came back. The callback gets 1003 and the
			// activity closes. ResourceIdTask then returns false, so its onPostExecute reports
			// nothing more.
			case 11://获取资源id失败
				LoginResult loginResult = new LoginResult();
				loginResult.setCode(1003);//参数错误:APP_KEY无效
				loginResult.setMessage("参数错误:APP_KEY无效");
				XYPaySDK.loginCallback.onLogin(loginResult);
				finish();
				break;
			// Countdown tick posted by MyTimerTask from the Timer thread. Example: startTimer sets
			// 60 and schedules with no delay, so the first tick shows 59s at once. The 60th tick,
			// about 59 s later, reaches 0, restores the 重新获取 text and cancels the timer.
			case 9://倒数计时
				times--;
				// timerFrom picks the button: 1 is the phone-login code panel, anything else is
				// the password-reset panel.
				if(timerFrom==1){
				
				xylogin_phonereginfinish_regetsecuritycode.setText(Html.fromHtml(times+"s"));
				xylogin_phonereginfinish_regetsecuritycode.setTextColor(0xff606060);
				if(times<=0){
					xylogin_phonereginfinish_regetsecuritycode.setEnabled(true);
					xylogin_phonereginfinish_regetsecuritycode.setText("重新获取");
					xylogin_phonereginfinish_regetsecuritycode.setTextColor(0xfffc6009);
					endTimer();//倒计时中结束倒计时
				}
				}else{
					xylogin_reget_securitycode.setText(Html.fromHtml(times+"s"));
					xylogin_reget_securitycode.setTextColor(0xff606060);
					if(times<=0){
						xylogin_reget_securitycode.setEnabled(true);
						xylogin_reget_securitycode.setText("重新获取");
						xylogin_reget_securitycode.setTextColor(0xfffc6009);
						endTimer();//倒计时中结束倒计时
					}
				}
				break;
			// Queued by initData right after 14. It therefore runs after case 14 has built the
			// form panel, but before case 20, which case 14 queued behind it.
			case 10:
				initView();//loding界面
				
				initFirstDrawble();//为第一屏界面获取drawble对象
				String userid = PreferenceUtils.getUid(contextApp);//登陆uid
				String token = PreferenceUtils.getToken(contextApp);//登陆token
				// Auto-login starts only when the loding preference is set, a uid is stored, and
				// the intent did not ask for the form through changeAccount.
				if(PreferenceUtils.getLoding(getApplicationContext())&&!"".equals(PreferenceUtils.getUid(contextApp))&&!isShowLogin){
					
					showLoginingAndLogin();
				}
				initFirstlistener();
				// Loads the third-stage images off the main thread, then posts 12 to apply them.
				// 12 is posted only after this work, while 20 is already queued, so initDrawble
				// always finds the views from initAllView.
				new Thread(){
					@Override
					public void run() {
						// initData already ran initSecondImag. This branch therefore runs again
						// only if that load left com_xy_xylogin_onkeytologin_butn null, and only
						// when a uid is stored or changeAccount was requested. It then reloads
						// history and posts 14 again.
						if((!PreferenceUtils.getUid(contextApp).equals("")||isShowLogin)&&com_xy_xylogin_onkeytologin_butn==null){
							
						initSecondImag();
						initLodingHistory();//注册历史
						mHandler.sendEmptyMessage(14);//二级加载完毕
						}
						initImag();
						mHandler.sendEmptyMessage(12);//布局drawble对象装载完成
					}
				}.start();
				break;
			case 12:
				initDrawble();
				break;
			// A saved phone session failed its token check in showLoginingAndPhoneLogin. The flow
			// falls back to requesting a fresh code for the number in the field and starts the
			// phone countdown.
			case 13://手机登录中登陆请求失败
				
				DialogUtils.showToast(contextApp, "手机登录验证失败");
				String phonenumber = xylogin_phoneregin_phonenumber.getText().toString();
				xylogin_phoneregin_loginmessage.setText("正在向"+phonenumber+"发送验证码");
				lodingCancle = false;
				onekeyReginByPhone(eq, source, phonenumber, null, appid, macAddr);
				startTimer(1);
				break;
			// Runs first after onCreate. It builds xylogin_loginmain with the start-login view,
			// applies their images, and shows the form unless auto-login will run.
			case 14://二级加载完毕执行到此
				
				imagLodingFinish = true;//加载图片完成
				initloginMainView();//二级数据视图加载完毕
				initSecondDrawble();//加载数据完毕
				// Mirror of the auto-login condition in case 10: the form is shown whenever
				// auto-login will not start. xylogin_logining is null-checked because case 10 has
				// not created it yet.
				if("".equals(PreferenceUtils.getUid(contextApp))||!PreferenceUtils.getLoding(getApplicationContext())||isShowLogin){
					xylogin_loginmain.setVisibility(View.VISIBLE);//显示登陆界面
					if(xylogin_logining!=null){
					xylogin_logining.setVisibility(View.GONE);
					}
				}
				
				users.setVisibility(View.GONE);//控制下拉按钮(被隐藏) 如果没有数据就隐藏
				// Message 20 lands behind the already queued 10, so the remaining panels are built
				// after the loading panel exists.
				mHandler.sendEmptyMessage(20);
				showUserHistoryButn();//账号密码下拉
				break;
			// Generated user name from getUIDToOnekeyLogin, written into the one-key user name
			// field. A response without the username key throws, and the outer try catches it.
			case 15:
				rpcBean = (RPCBean) msg.obj;
				if(rpcBean==null){//错误
					
					DialogUtils.showToast(getApplicationContext(), " 获取失败");
					return;
				}
				if(rpcBean.getRet()==0){//请求成功
					JSONObject jsonObject = (JSONObject) rpcBean.getData();
					xylogin_onkeylogin_username.setText(jsonObject.getString("username"));
				}else{
					DialogUtils.showToast(getApplicationContext()," 获取失败");
				}
				break;
			// Sent by onekeyReginByPhone when the phone-status request returns null or a non-zero
			// ret.
			case 18:
				DialogUtils.showToast(XYLoginActivity.this, "服务器异常");
				break;
			// Builds every remaining panel, wires the click listeners and attaches the history
			// adapters. initHistoryData needs the AutoCompleteTextViews that initStartLogin and
			// initAllView created.
			case 20:
				initAllView();//一键注册所有view初始化完毕 注册find password
				initListener();
				initHistoryData();//注册弹出框
				break;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};
	private LinearLayout lodingtop;
	private ImageView logingtopline;

	/**
	 * From the changeAccount intent extra. When true the form is shown and auto-login is skipped.
	 */
	private boolean isShowLogin;

	/**
	 * Set by setLoginfinish and read by ResourceIdTask.onPostExecute to choose result code 1001 or
	 * 1002.
	 */
	private boolean isLoginSuccess;

	/**
	 * Created in onCreate, then registered in onStart and unregistered in onStop.
	 */
	private XYSMSReceiver xysmsReceiver;

	/**
	 * Hides the floating window while this screen is up; ResourceIdTask shows it again after a
	 * successful resource id fetch. The root is an empty vertical LinearLayout, and all content is
	 * added later by the handler cases that initData queues.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xysmsReceiver = new XYSMSReceiver();
		
		FloatingWindow.hide(this);
		contextApp = getApplicationContext();
		mainlayout = new LinearLayout(contextApp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainlayout.setLayoutParams(params);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		mainlayout.setGravity(Gravity.CENTER);
		setContentView(mainlayout);
		initData();
	}
	
	
	/**
	 * Creates every hidden panel and appends them after the start-login view already in
	 * layoutAllitem. The addView order sets their vertical order in the ScrollView, though only
	 * one is visible at a time.
	 */
	private void initAllView(){
		initReginFinish();//完成一键注册
		initPhoneReginFinish();
		initPhoneRegin();//手机注册主界面
		initOnekeylogin();//创建一键注册 view
		initGetPassBack();//创建找回密码的界面
		initGetPassByPhone();//通过手机号码找回密码的界面
		initGetPassByAnother();//通过其它方式找回密码的界面
		//开始将所有的view显示到一键注册上去
		layoutAllitem.addView(xylogin_onekeylogin_view);
		layoutAllitem.addView(xylogin_phoneregin_view);
		layoutAllitem.addView(xylogin_phoneregin_finish_view);
		layoutAllitem.addView(xylogin_getpasswordback_view);//创建找回密码的界面
		layoutAllitem.addView(xylogin_getpassbyphone_view);//通过手机号码找回密码的界面
		layoutAllitem.addView(xylogin_getpassbyanother_view);//通过其它方式找回密码的界面
		layoutAllitem.addView(xylogin_reginfinish_view);//完成一键注册
	}
	
	/**
	 * Builds the 356 x 303 dp form container: a title row, a hidden divider, and a weighted
	 * ScrollView holding layoutAllitem. The start-login view is the first visible panel. This also
	 * creates xylogin_maintitle, which every panel switch rewrites.
	 */
	private void initloginMainView() {
		xylogin_loginmain = new LinearLayout(contextApp);
		xylogin_loginmain.setOrientation(LinearLayout.VERTICAL);
		xylogin_loginmain.setPadding(DimensUtils.get10dp(contextApp), DimensUtils.get10dp(contextApp), DimensUtils.get10dp(contextApp), DimensUtils.get10dp(contextApp));
		xylogin_loginmain.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 356),DensityUtil.dip2px(contextApp, 303));
		
		params.gravity = Gravity.CENTER;
		xylogin_loginmain.setLayoutParams(params);
		mainlayout.addView(xylogin_loginmain);

		LinearLayout title = new LinearLayout(contextApp);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(params);
		xylogin_logintitle_icon = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 73), DimensUtils.get25dp(contextApp));
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		xylogin_logintitle_icon.setLayoutParams(params);
		
		xylogin_maintitle = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		params.weight = 1;
		xylogin_maintitle.setLayoutParams(params);
		xylogin_maintitle.setText("登录");
		xylogin_maintitle.setTextColor(0xffbcbcbc);
		xylogin_maintitle.setTextSize(17);
		
		title.addView(xylogin_logintitle_icon);
		title.addView(xylogin_maintitle);
		
		TextView lin = new TextView(contextApp);
		lin.setBackgroundColor(Color.parseColor("#2f2f2f"));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 5), 0, DensityUtil.dip2px(contextApp, 5));
		lin.setLayoutParams(params);
		lin.setVisibility(View.GONE);
		
		// The weighted wrapper takes the height left under the title, so the ScrollView scrolls
		// inside the fixed 303 dp box.
		LinearLayout linearHAsScrollview = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight =1;
		linearHAsScrollview.setLayoutParams(params);
		linearHAsScrollview.setOrientation(LinearLayout.VERTICAL);
		linearHAsScrollview.setGravity(Gravity.CENTER);
		ScrollView scrollView = new ScrollView(contextApp);
		linearHAsScrollview.addView(scrollView);
		
		xylogin_loginmain.addView(title);
		xylogin_loginmain.addView(lin);
		xylogin_loginmain.addView(linearHAsScrollview);
		
		// layoutAllitem gets 13 dp padding on each side; every panel added later fills this padded
		// width.
		layoutAllitem = new LinearLayout(contextApp);
		layoutAllitem.setOrientation(LinearLayout.VERTICAL);
		layoutAllitem.setPadding(DensityUtil.dip2px(contextApp, 13), 0, DensityUtil.dip2px(contextApp, 13), 0);
		scrollView.addView(layoutAllitem);
		
		//初始化开始登陆的view
		initStartLogin();
		layoutAllitem.addView(xylogin_startlogin_view);//默认显示
	}
	
	/**
	 * 设置loding界面
	 */
	private void initView(){
		// Builds the hidden auto-login panel. A top row holds the logo, a 1 dp separator, the
		// spinner and the loading text, with the change-account button beneath. Images come later
		// from initFirstDrawble, and showLoginingAndLogin starts the spinner's rotation.
		LinearLayout.LayoutParams paramsWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  // 设置宽高度
		
		xylogin_logining = new LinearLayout(contextApp);
		xylogin_logining.setOrientation(LinearLayout.VERTICAL);
		xylogin_logining.setVisibility(View.GONE);
		// 278 x 98 dp panel: a 61 dp top row plus the 37 dp change-account button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 278),DensityUtil.dip2px(contextApp, 98));
		xylogin_logining.setLayoutParams(params);
		xylogin_logining.setGravity(Gravity.TOP);
		
		lodingtop = new LinearLayout(contextApp);//loding的顶部布局
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(contextApp, 61));
		params.gravity = Gravity.CENTER;
		lodingtop.setOrientation(LinearLayout.HORIZONTAL);
		lodingtop.setLayoutParams(params);
		lodingtop.setGravity(Gravity.CENTER);
		
		xylogin_main_imag = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 105),DensityUtil.dip2px(contextApp, 25));
		params.weight = 0;
		xylogin_main_imag.setLayoutParams(params);
		
		logingtopline = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 1),DensityUtil.dip2px(contextApp, 27));
		params.weight = 0;
		logingtopline.setLayoutParams(params);
		logingtopline.setBackgroundColor(0xff161b07);
		
		LinearLayout topRight = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		topRight.setLayoutParams(params);
		topRight.setOrientation(LinearLayout.HORIZONTAL);
		topRight.setGravity(Gravity.CENTER);
		
		//加载中的圆圈
		xylogin_lodingimg = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get20dp(contextApp), DimensUtils.get20dp(contextApp));
		params.setMargins(0, 0, DensityUtil.dip2px(contextApp, 8), 0);
		xylogin_lodingimg.setLayoutParams(params);
		
		TextView textView = new TextView(contextApp);
		textView.setLayoutParams(paramsWrap);
		textView.setText("正在加载中...");
		textView.setTextColor(0xffc8c8c8);
		textView.setTextSize(16);
		
		topRight.addView(xylogin_lodingimg);//想布局中添加一个圆圈和文字
		topRight.addView(textView);
		
		lodingtop.addView(xylogin_main_imag);//头部布局无论啥时候都是公司logo
		lodingtop.addView(logingtopline);
		lodingtop.addView(topRight);
		
		// The button is 278 dp wide, matching the panel, and FIT_XY stretches its image over the
		// whole area.
		xylogin_changeaccount_butn = new ImageView(contextApp);
		xylogin_changeaccount_butn.setFocusable(true);//重要。不然会获取不到焦点
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 278),DensityUtil.dip2px(contextApp, 37));
		xylogin_changeaccount_butn.setScaleType(ScaleType.FIT_XY);
		xylogin_changeaccount_butn.setLayoutParams(params);
		xylogin_logining.addView(lodingtop);
		xylogin_logining.addView(xylogin_changeaccount_butn);
		
		mainlayout.addView(xylogin_logining);
	}
	
	/**
	 * 初始化通过其它方式找回的界面
	 */
	private void initGetPassByAnother(){
		// Help panel with two bullet lines of contact text and an acknowledge button. xylogin_know
		// returns from this panel to the start-login view.
		LinearLayout xylogin_getpassbyother = new LinearLayout(contextApp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		xylogin_getpassbyother.setLayoutParams(params);
		xylogin_getpassbyother.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_getpass_point = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get10dp(contextApp),DimensUtils.get10dp(contextApp));
		xylogin_getpass_point.setLayoutParams(params);
		TextView textView = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setText("邮箱联系我们 support@mail.example");
		textView.setSingleLine();
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(18);
		
		layout.addView(xylogin_getpass_point);
		layout.addView(textView);
		//============================
		LinearLayout layout2 = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get15dp(contextApp), 0, 0);
		layout2.setLayoutParams(params);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_getpass_point2 = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get10dp(contextApp),DimensUtils.get10dp(contextApp));
		xylogin_getpass_point2.setLayoutParams(params);
		TextView textView2 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dip2px(contextApp, 10), 0, 0, 0);
		textView2.setLayoutParams(params);
		textView2.setText("致电客服: 400-000-0000");
		textView2.setTextColor(Color.WHITE);
		textView2.setTextSize(18);
		textView2.setSingleLine();
		
		layout2.addView(xylogin_getpass_point2);
		layout2.addView(textView2);
		// The acknowledge button uses the 308 x 45 dp size shared by the other main action buttons
		// in these panels.
		xylogin_know = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 25), 0, 0);
		xylogin_know.setLayoutParams(params);
		
		xylogin_getpassbyother.addView(layout);
		xylogin_getpassbyother.addView(layout2);
		xylogin_getpassbyother.addView(xylogin_know);
		
		xylogin_getpassbyother.setVisibility(View.GONE);
		xylogin_getpassbyanother_view = xylogin_getpassbyother;
	}
	/**
	 * 初始化手机号码找回界面的view
	 */
	private void initGetPassByPhone(){
		// Second reset step: the code field with its re-send button, a new-password field, the
		// submit button and a back button. The submit click reads the number from
		// xylogin_phonenumber on the first-step panel, so that field must still hold it.
		LinearLayout xylogin_getpassbyphone = new LinearLayout(contextApp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		xylogin_getpassbyphone.setLayoutParams(params);
		xylogin_getpassbyphone.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(params);
			
		xylogin_securycode = new EditText(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.weight = 1;
		xylogin_securycode.setLayoutParams(params);
		xylogin_securycode.setHint("输入验证码");
		xylogin_securycode.setHintTextColor(0xffbcbcbc);
		xylogin_securycode.setTextColor(0xff3c3c3c);
		xylogin_securycode.setPadding(DensityUtil.dip2px(contextApp, 11), 0, 0, 0);
		xylogin_securycode.setTextSize(17);
		
		// startTimer(2) disables this button. The countdown in case 9 or endTimer re-enables it.
		xylogin_reget_securitycode = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 94), DimensUtils.get40dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 8), 0, 0, 0);
		params.weight = 0;
		xylogin_reget_securitycode.setLayoutParams(params);
		xylogin_reget_securitycode.setText("重新获取");
		xylogin_reget_securitycode.setGravity(Gravity.CENTER);
		xylogin_reget_securitycode.setMinWidth(DensityUtil.dip2px(contextApp, 107));
		xylogin_reget_securitycode.setIncludeFontPadding(true);
		xylogin_reget_securitycode.setTextColor(0xfffc6009);
		xylogin_reget_securitycode.setTextSize(18);
		
		layout.addView(xylogin_securycode);
		layout.addView(xylogin_reget_securitycode);
		//=====================================
		
		xylogin_newpass = new EditText(this);
		// New password field. The hint asks for 6 to 20 characters, but no length check runs
		// before submitting.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 20), 0, 0);
		xylogin_newpass.setLayoutParams(params);
		xylogin_newpass.setHint("新密码6-20个字符");
		xylogin_newpass.setHintTextColor(0xffbcbcbc);
		xylogin_newpass.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		xylogin_newpass.setPadding(DensityUtil.dip2px(contextApp, 14), 0, 0, 0);
		xylogin_newpass.setTextColor(0xff3c3c3c);
		xylogin_newpass.setTextSize(17);
		xylogin_newpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		xylogin_savesetting = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 18), 0, 0);
		params.gravity = Gravity.CENTER;
		xylogin_savesetting.setLayoutParams(params);
		
		xylogin_newpassbacklogin = new Button(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 87), DimensUtils.get30dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 16), 0, 0);
		params.gravity = Gravity.RIGHT;
		xylogin_newpassbacklogin.setLayoutParams(params);
		xylogin_newpassbacklogin.setIncludeFontPadding(false);
		xylogin_newpassbacklogin.setGravity(Gravity.CENTER);
		xylogin_newpassbacklogin.setIncludeFontPadding(false);
		xylogin_newpassbacklogin.setTextColor(0xffbcbcbc);
		xylogin_newpassbacklogin.setText("返回登陆");
		xylogin_newpassbacklogin.setTextSize(14);
		
		
		xylogin_getpassbyphone.addView(layout);
		xylogin_getpassbyphone.addView(xylogin_newpass);
		xylogin_getpassbyphone.addView(xylogin_savesetting);
		xylogin_getpassbyphone.addView(xylogin_newpassbacklogin);
		
		
		xylogin_getpassbyphone.setVisibility(View.GONE);
		xylogin_getpassbyphone_view = xylogin_getpassbyphone;
	}
	
	/**
	 * 创建找回密码的界面
	 */
	private void initGetPassBack(){
		// First reset step: a numeric phone field with an icon, the send-code button, a link to
		// the other-methods screen, and a back link. initHistoryData replaces the link's plain
		// text with underlined, coloured HTML.
		LinearLayout xylogin_getpassback = new LinearLayout(contextApp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		xylogin_getpassback.setLayoutParams(params);
		xylogin_getpassback.setOrientation(LinearLayout.VERTICAL);
		
		xylogin_getpass_linnerlayout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp), DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 13), 0, 0);
		xylogin_getpass_linnerlayout.setLayoutParams(params);
		xylogin_getpass_linnerlayout.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_getpass_linnerlayout.setOrientation(LinearLayout.HORIZONTAL);
		
		xylogin_imagphone = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get25dp(contextApp),DimensUtils.get25dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 14), 0, 0, 0);
		xylogin_imagphone.setLayoutParams(params);
		
		// This number is reused by both the send-code click and the reset submit on the next
		// panel.
		xylogin_phonenumber = new EditText(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		xylogin_phonenumber.setLayoutParams(params);
		xylogin_phonenumber.setEms(DimensUtils.get10dp(contextApp));
		xylogin_phonenumber.setBackgroundDrawable(null);
		xylogin_phonenumber.setHint("输入帐号绑定的手机号");
		xylogin_phonenumber.setHintTextColor(0xffbcbcbc);
		xylogin_phonenumber.setTextColor(0xff3c3c3c);
		xylogin_phonenumber.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		xylogin_phonenumber.setTextSize(17);
		
		xylogin_getpass_linnerlayout.addView(xylogin_imagphone);
		xylogin_getpass_linnerlayout.addView(xylogin_phonenumber);
		
		// Send-code button. Its click calls forgetPassSendCode with no code and starts the
		// countdown without waiting for the server.
		xylogin_testmessage = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 18), 0, 0);
		xylogin_testmessage.setLayoutParams(params);
		
		LinearLayout layout1 = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 23), 0, 0);
		layout1.setLayoutParams(params);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		
		xylogin_othermethod = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		xylogin_othermethod.setLayoutParams(params);
		xylogin_othermethod.setText("未绑定手机号，通过其他方式找回");
		xylogin_othermethod.setTextColor(0xffbcbcbc);
		xylogin_othermethod.setSingleLine();
		xylogin_othermethod.setTextSize(17);
		
		layout1.addView(xylogin_othermethod);
		
		xylogin_getpassbacklogin = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 87), DimensUtils.get30dp(contextApp));
		params.gravity = Gravity.RIGHT;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 22), 0, 0);
		xylogin_getpassbacklogin.setLayoutParams(params);
		xylogin_getpassbacklogin.setText("返回登录");
		xylogin_getpassbacklogin.setGravity(Gravity.CENTER);
		xylogin_getpassbacklogin.setTextColor(0xffbcbcbc);
		xylogin_getpassbacklogin.setIncludeFontPadding(false);
		xylogin_getpassbacklogin.setTextSize(14);
		
		xylogin_getpassback.addView(xylogin_getpass_linnerlayout);
		xylogin_getpassback.addView(xylogin_testmessage);
		xylogin_getpassback.addView(layout1);
		xylogin_getpassback.addView(xylogin_getpassbacklogin);
		
		xylogin_getpassback.setVisibility(View.GONE);
		xylogin_getpasswordback_view = xylogin_getpassback;//添加到动态的界面
	}

	/**
	 * 手机注册登陆界面
	 */
	private void initPhoneRegin(){
		// Phone entry panel. A FrameLayout layers phoneselect at the right over the phone
		// AutoCompleteTextView. Below are the send button and a row with the back-to-account icon,
		// a hidden second icon and the one-key link.
		LinearLayout xylogin_phoneregin = new LinearLayout(contextApp);
		xylogin_phoneregin.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout phone = new FrameLayout(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 13), 0, 0);
		phone.setLayoutParams(params);
		
		// Built with the activity rather than contextApp. Its drop-down is fed by
		// arrayAdapterphone in initHistoryData.
		xylogin_phoneregin_phonenumber = new AutoCompleteTextView(this);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		xylogin_phoneregin_phonenumber.setLayoutParams(params2);
		xylogin_phoneregin_phonenumber.setEms(DimensUtils.get10dp(contextApp));
		xylogin_phoneregin_phonenumber.setHint("输入手机号");
		xylogin_phoneregin_phonenumber.setHintTextColor(0xffbcbcbc);
		xylogin_phoneregin_phonenumber.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		xylogin_phoneregin_phonenumber.setPadding(DensityUtil.dip2px(contextApp, 12), 0, 0, 0);
		xylogin_phoneregin_phonenumber.setTextColor(0xff3c3c3c);
		xylogin_phoneregin_phonenumber.setSingleLine();
		xylogin_phoneregin_phonenumber.setTextSize(17);
		xylogin_phoneregin_phonenumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
		xylogin_phoneregin_phonenumber.setDropDownHorizontalOffset(0);
		xylogin_phoneregin_phonenumber.setDropDownVerticalOffset(3);
		//============================================================================
		
		phoneselect = new TextView(contextApp);
		// 50 x 40 dp toggle placed 10 dp from the right edge, drawn over the end of the phone
		// field.
		params2 = new FrameLayout.LayoutParams(DimensUtils.get50dp(contextApp),DimensUtils.get40dp(contextApp));
		params2.setMargins(0, 0, DimensUtils.get10dp(contextApp), 0);
		params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		phoneselect.setLayoutParams(params2);
		
		phone.addView(xylogin_phoneregin_phonenumber);
		phone.addView(phoneselect);
		//=====================================
		TextView textView = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 10), 0, 0);
		textView.setLayoutParams(params);
		textView.setText("我们将发送验证号码到该手机");
		textView.setTextColor(0xffbcbcbc);
		textView.setTextSize(15);
		
		
		xylogin_sendsecuritycode = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 17), 0, 0);
		params.gravity = Gravity.CENTER;
		xylogin_sendsecuritycode.setLayoutParams(params);
		
		LinearLayout layout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 34), 0, 0);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		
		xylogin_phoneregin.addView(phone);
		xylogin_phoneregin.addView(textView);
		xylogin_phoneregin.addView(xylogin_sendsecuritycode);
		xylogin_phoneregin.addView(layout);
		
		TextView textView1 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView1.setLayoutParams(params);
		textView1.setText("其他登录方式");
		textView1.setTextColor(0xffbcbcbc);
		textView1.setTextSize(14);
		
		xylogin_phoneregin_xylogin = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp),DimensUtils.get30dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 10), 0, 0, 0);
		xylogin_phoneregin_xylogin.setLayoutParams(params);
		
		xylogin_phonerigin_qqlogin = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp),DimensUtils.get30dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 14), 0, 0, 0);
		xylogin_phonerigin_qqlogin.setLayoutParams(params);
		xylogin_phonerigin_qqlogin.setVisibility(View.GONE);
		
		// An empty weighted view pushes the one-key link to the right edge of the row.
		TextView viewnull = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		viewnull.setLayoutParams(params);
		
		xylogin_gotoonekeyregin = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 87), DimensUtils.get30dp(contextApp));
		params.weight = 0;
		xylogin_gotoonekeyregin.setText("一秒注册");
		xylogin_gotoonekeyregin.setTextColor(0xffbcbcbc);
		xylogin_gotoonekeyregin.setGravity(Gravity.CENTER);
		xylogin_gotoonekeyregin.setTextSize(14);
		xylogin_gotoonekeyregin.setLayoutParams(params);
	
		layout.addView(textView1);
		layout.addView(xylogin_phoneregin_xylogin);
		layout.addView(xylogin_phonerigin_qqlogin);
		layout.addView(viewnull);
		layout.addView(xylogin_gotoonekeyregin);
		
		xylogin_phoneregin.setVisibility(View.GONE);
		xylogin_phoneregin_view = xylogin_phoneregin;
	}
	/**
	 * 创建手机注册完成后的界面
	 */
	private void initPhoneReginFinish(){
		// Code entry panel for phone login. It holds a numeric code field and re-send button, a
		// status line naming the number, the submit Button, and a row of alternatives.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout xylogin_phoneloginfinish = new LinearLayout(contextApp);
		xylogin_phoneloginfinish.setLayoutParams(params);
		xylogin_phoneloginfinish.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 13), 0, 0);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		xylogin_phonereginfinish_code = new EditText(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.weight = 1;
		xylogin_phonereginfinish_code.setLayoutParams(params);
		xylogin_phonereginfinish_code.setHint("输入验证码");
		xylogin_phonereginfinish_code.setHintTextColor(0xffbcbcbc);
		xylogin_phonereginfinish_code.setEms(10);
		xylogin_phonereginfinish_code.setTextColor(0xff3c3c3c);
		xylogin_phonereginfinish_code.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		xylogin_phonereginfinish_code.setPadding(DensityUtil.dip2px(contextApp, 12), 0, 0, 0);
		xylogin_phonereginfinish_code.setSingleLine();
		xylogin_phonereginfinish_code.setTextSize(17);
		
		xylogin_phonereginfinish_regetsecuritycode = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 94), DimensUtils.get40dp(contextApp));
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		xylogin_phonereginfinish_regetsecuritycode.setLayoutParams(params);
		xylogin_phonereginfinish_regetsecuritycode.setText("重新获取");
		xylogin_phonereginfinish_regetsecuritycode.setGravity(Gravity.CENTER);
		xylogin_phonereginfinish_regetsecuritycode.setPadding(DimensUtils.get5dp(contextApp), 0, DimensUtils.get5dp(contextApp), 0);
		xylogin_phonereginfinish_regetsecuritycode.setMinWidth(DensityUtil.dip2px(contextApp, 107));
		xylogin_phonereginfinish_regetsecuritycode.setTextColor(0xfffc6009);
		xylogin_phonereginfinish_regetsecuritycode.setTextSize(18);
		
		layout.addView(xylogin_phonereginfinish_code);
		layout.addView(xylogin_phonereginfinish_regetsecuritycode);
		
		// The onClick send branch and case 13 overwrite this status line with the entered number.
		xylogin_phoneregin_loginmessage = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 10), 0, 0);
		xylogin_phoneregin_loginmessage.setLayoutParams(params);
		xylogin_phoneregin_loginmessage.setText("正在向13800000000发送验证码");
		xylogin_phoneregin_loginmessage.setTextColor(0xffbcbcbc);
		xylogin_phoneregin_loginmessage.setTextSize(17);
		
		
		// Submit button. Its click sends the typed code through onekeyReginByPhone, and the reply
		// comes back as message 7.
		xylogin_phonereginfinish_sendsecuritycode = new Button(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 17), 0, 0);
		xylogin_phonereginfinish_sendsecuritycode.setLayoutParams(params);
		
		LinearLayout layout1 = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 36), 0, 0);
		layout1.setLayoutParams(params);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textView = new TextView(contextApp);
		textView.setText("其他登录方式:");
		textView.setTextColor(0xffbcbcbc);
		textView.setTextSize(14);
		
		xylogin_phonereginfinish_xylogin = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp),DimensUtils.get30dp(contextApp));
		params.setMargins(10, 0, 0, 0);
		xylogin_phonereginfinish_xylogin.setLayoutParams(params);
		
		xylogin_phonereginfinish_qqlogin = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp),DimensUtils.get30dp(contextApp));
		params.setMargins(10, 0, 0, 0);
		xylogin_phonereginfinish_qqlogin.setLayoutParams(params);
		xylogin_phonereginfinish_qqlogin.setVisibility(View.GONE);
		
		TextView textView1 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		textView1.setLayoutParams(params);
		
		xylogin_phonereginfinish_goonekeyregin = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 87), DimensUtils.get30dp(contextApp));
		params.gravity = Gravity.RIGHT;
		xylogin_phonereginfinish_goonekeyregin.setLayoutParams(params);
		xylogin_phonereginfinish_goonekeyregin.setText("一键注册");
		xylogin_phonereginfinish_goonekeyregin.setGravity(Gravity.CENTER);
		xylogin_phonereginfinish_goonekeyregin.setTextColor(0xffbcbcbc);
		xylogin_phonereginfinish_goonekeyregin.setTextSize(14);
	
		layout1.addView(textView);
		layout1.addView(xylogin_phonereginfinish_xylogin);
		layout1.addView(xylogin_phonereginfinish_qqlogin);
		layout1.addView(textView1);
		layout1.addView(xylogin_phonereginfinish_goonekeyregin);
		
		xylogin_phoneloginfinish.addView(layout);
		xylogin_phoneloginfinish.addView(xylogin_phoneregin_loginmessage);
		xylogin_phoneloginfinish.addView(xylogin_phonereginfinish_sendsecuritycode);
		xylogin_phoneloginfinish.addView(layout1);
		
		xylogin_phoneloginfinish.setVisibility(View.GONE);
		xylogin_phoneregin_finish_view = xylogin_phoneloginfinish;
	}
	
	/**
	 * 创建一键注册完成的后的界面
	 */
	private void initReginFinish(){
		// Shown after a one-key registration succeeds. Case 1 fills the name and password labels.
		// The enter-game button calls setLoginfinish, and the copy link puts both values on the
		// clipboard.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout xylogin_reginfinish_layout = new LinearLayout(contextApp);
		xylogin_reginfinish_layout.setLayoutParams(params);
		xylogin_reginfinish_layout.setOrientation(LinearLayout.VERTICAL);
		xylogin_finish_reginname = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 14), 0, 0);
		xylogin_finish_reginname.setLayoutParams(params);
		xylogin_finish_reginname.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_finish_reginname.setGravity(Gravity.CENTER);
		xylogin_finish_reginname.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		TextView textView = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setText("帐号");
		textView.setTextSize(17);
		textView.setTextColor(0xffbcbcbc);
		xylogin_final_username = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(contextApp), 0, 0, 0);
		xylogin_final_username.setLayoutParams(params);
		xylogin_final_username.setTextSize(17);
		xylogin_final_username.setTextColor(0xff3c3c3c);
		xylogin_finish_reginname.addView(textView);
		xylogin_finish_reginname.addView(xylogin_final_username);
		//===========================
		xylogin_finish_reginpass = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 20), 0, 0);
		xylogin_finish_reginpass.setLayoutParams(params);
		xylogin_finish_reginpass.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_finish_reginpass.setGravity(Gravity.CENTER);
		xylogin_finish_reginpass.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		TextView textView2 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		textView2.setLayoutParams(params);
		textView2.setText("密码");
		textView2.setTextSize(17);
		textView2.setTextColor(0xffbcbcbc);
		xylogin_final_passwoed = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(contextApp), 0, 0, 0);
		xylogin_final_passwoed.setLayoutParams(params);
		xylogin_final_passwoed.setTextSize(17);
		xylogin_final_passwoed.setTextColor(0xff3c3c3c);
		xylogin_finish_reginpass.addView(textView2);
		xylogin_finish_reginpass.addView(xylogin_final_passwoed);
//-===================================
		xylogin_final_getthegame = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DimensUtils.get17dp(contextApp), 0, 0);
		xylogin_final_getthegame.setLayoutParams(params);
		
		// 114 dp wide, wider than the other 87 dp links, to fit its longer text.
		xylogin_copy_name_password = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 114), DimensUtils.get30dp(contextApp));
		params.gravity = Gravity.RIGHT;
		params.setMargins(0, DimensUtils.get15dp(contextApp), 0, 0);
		xylogin_copy_name_password.setLayoutParams(params);
		xylogin_copy_name_password.setText("复制帐号、密码");
		xylogin_copy_name_password.setGravity(Gravity.CENTER);
		xylogin_copy_name_password.setTextColor(0xffbcbcbc);
		xylogin_copy_name_password.setTextSize(14);
		
		xylogin_reginfinish_layout.addView(xylogin_finish_reginname);
		xylogin_reginfinish_layout.addView(xylogin_finish_reginpass);
		xylogin_reginfinish_layout.addView(xylogin_final_getthegame);
		xylogin_reginfinish_layout.addView(xylogin_copy_name_password);
		
		xylogin_reginfinish_layout.setVisibility(View.GONE);
		xylogin_reginfinish_view = xylogin_reginfinish_layout;
	}
	
	/**
	 * One-key registration panel: an editable user name (prefilled by case 15), a password, a hint
	 * line, the submit button and a back link. The password field's Done action and the submit
	 * button apply the same checks before calling onekeyReginByPwd.
	 */
	private void initOnekeylogin(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout xylogin_onkeylogin_layout = new LinearLayout(contextApp);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 0), 0, 0);
		xylogin_onkeylogin_layout.setLayoutParams(params);
		xylogin_onkeylogin_layout.setOrientation(LinearLayout.VERTICAL);
		xylogin_onkeylogin_reginname = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 14), 0, 0);
		xylogin_onkeylogin_reginname.setLayoutParams(params);
		xylogin_onkeylogin_reginname.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_onkeylogin_reginname.setGravity(Gravity.CENTER);
		xylogin_onkeylogin_reginname.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		TextView textView = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		textView.setLayoutParams(params);
		textView.setText("帐号");
		textView.setTextSize(17);
		textView.setTextColor(0xffbcbcbc);
		xylogin_onkeylogin_username = new EditText(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		xylogin_onkeylogin_username.setLayoutParams(params);
		xylogin_onkeylogin_username.setHint("请输入帐号");
		xylogin_onkeylogin_username.setHintTextColor(0xffbcbcbc);
		xylogin_onkeylogin_username.setEms(10);
		xylogin_onkeylogin_username.setTextColor(0xff3c3c3c);
		xylogin_onkeylogin_username.setSingleLine();
		xylogin_onkeylogin_username.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		xylogin_onkeylogin_username.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		xylogin_onkeylogin_username.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		xylogin_onkeylogin_username.setTextSize(17);
		xylogin_onkeylogin_username.setBackgroundDrawable(null);
		xylogin_onkeylogin_username.setFocusable(true);
		
		xylogin_onkeylogin_reginname.addView(textView);
		xylogin_onkeylogin_reginname.addView(xylogin_onkeylogin_username);
		//===========================
		xylogin_onkeylogin_reginpass = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 20), 0, 0);
		xylogin_onkeylogin_reginpass.setLayoutParams(params);
		xylogin_onkeylogin_reginpass.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_onkeylogin_reginpass.setGravity(Gravity.CENTER);
		xylogin_onkeylogin_reginpass.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		TextView textView2 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(contextApp), 0, 0, 0);
		textView2.setLayoutParams(params);
		textView2.setText("密码");
		textView2.setTextSize(17);
		textView2.setTextColor(0xffbcbcbc);
		xylogin_onkeylogin_password = new EditText(this);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		xylogin_onkeylogin_password.setLayoutParams(params);
		xylogin_onkeylogin_password.setHint("请输入密码");
		xylogin_onkeylogin_password.setHintTextColor(0xffbcbcbc);
		xylogin_onkeylogin_password.setEms(10);
		xylogin_onkeylogin_password.setTextColor(0xff3c3c3c);
		xylogin_onkeylogin_password.setSingleLine();
		xylogin_onkeylogin_password.setImeOptions(EditorInfo.IME_ACTION_DONE);//输入法显示完成按钮
		xylogin_onkeylogin_password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		xylogin_onkeylogin_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		xylogin_onkeylogin_password.setPadding(DimensUtils.get15dp(contextApp), 0, 0, 0);
		xylogin_onkeylogin_password.setTextSize(17);
		xylogin_onkeylogin_password.setBackgroundDrawable(null);
		xylogin_onkeylogin_password.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The Done key path mirrors the xylogin_onekeylogin_finishlogin_butn branch of
				// onClick and consumes the key in every outcome by returning true.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					
					String userName = xylogin_onkeylogin_username.getText().toString();
					String pass= xylogin_onkeylogin_password.getText().toString();
					// An empty name asks the server for a generated one instead of submitting, so
					// the user submits again after case 15 fills it.
					if("".equals(userName)){//用户名为空 去获取一个new
						getUIDToOnekeyLogin();
						return true;
					}
					
					if(pass.equals("")||"".equals(userName)){
						DialogUtils.showToast(contextApp,"帐号或者密码不能为空");
						return true;
					}
					// Length rule example: "abc12" (5 chars) and any 21-character name are
					// refused, while "abc123" (6) up to 20 characters pass. The password gets only
					// the empty check.
					if(userName.length()<6||userName.length()>20){
						DialogUtils.showToast(contextApp,"帐号为6-20个数字或字符");
						return true;
					}
					onekeyReginByPwd(eq, source, pass, appid, macAddr, userName);
					return true;
				}
				return false;
			}
		});
		xylogin_onkeylogin_reginpass.addView(textView2);
		xylogin_onkeylogin_reginpass.addView(xylogin_onkeylogin_password);
		//===============================
		TextView textView3 = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 6), 0, 0);
		textView3.setLayoutParams(params);
		textView3.setText("仅需一步，即可完成！");
		textView3.setTextColor(0xffbcbcbc);
		textView3.setTextSize(15);
//=====================================================
		xylogin_onekeylogin_finishlogin_butn = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp),DimensUtils.get45dp(contextApp));
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 10), 0, 0);
		xylogin_onekeylogin_finishlogin_butn.setLayoutParams(params);
//===========================
		xylogin_backlogin = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 87), DimensUtils.get30dp(contextApp));
		params.gravity = Gravity.RIGHT;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 10), 0, 0);
		xylogin_backlogin.setLayoutParams(params);
		xylogin_backlogin.setText("返回登录");
		xylogin_backlogin.setGravity(Gravity.CENTER);
		xylogin_backlogin.setTextColor(0xffbcbcbc);
		xylogin_backlogin.setTextSize(14);
		

		
		xylogin_onkeylogin_layout.addView(xylogin_onkeylogin_reginname);
		xylogin_onkeylogin_layout.addView(xylogin_onkeylogin_reginpass);
		xylogin_onkeylogin_layout.addView(textView3);
		xylogin_onkeylogin_layout.addView(xylogin_onekeylogin_finishlogin_butn);
		xylogin_onkeylogin_layout.addView(xylogin_backlogin);

		xylogin_onkeylogin_layout.setVisibility(View.GONE);
		xylogin_onekeylogin_view = xylogin_onkeylogin_layout;
	}
	/**
	 * 创建用户登录界面			第一步
	 */
	private void initStartLogin() {
		// First panel: an account field and a password field, each a FrameLayout that stacks an
		// icon on the left and a control on the right. Below them are the register and login
		// buttons and the phone-login row.
		LinearLayout xylogin_startlogin_layout = new LinearLayout(contextApp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		xylogin_startlogin_layout.setOrientation(LinearLayout.VERTICAL);
		xylogin_startlogin_layout.setLayoutParams(params);
		xylogin_startlogin_layout.setGravity(Gravity.CENTER);
		//===========================
		xylogin_start_loginname = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp), DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 2), 0, 0);
		xylogin_start_loginname.setLayoutParams(params);
		xylogin_start_loginname.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_start_loginname.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_start_loginname.setBackgroundColor(Color.WHITE);
		xylogin_start_loginname.requestFocus();
		
		FrameLayout frameLayout2 = new FrameLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout2.setLayoutParams(params);
		xylogin_start_loginname.addView(frameLayout2);
		
		// The drop-down list comes from arrayAdapteruser in initHistoryData. Picking a row fills
		// both this field and the password.
		xy_login_personname = new AutoCompleteTextView(this);//内部采用listview实现
		xy_login_personname.setBackgroundDrawable(null);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get40dp(contextApp));
		xy_login_personname.setLayoutParams(params2);
		xy_login_personname.setEms(10);
		xy_login_personname.setSingleLine();
		xy_login_personname.setHint("帐号/手机号");
		xy_login_personname.setHintTextColor(0xffbcbcbc);
		xy_login_personname.setTextColor(0xff3c3c3c);
		xy_login_personname.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		xy_login_personname.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		// The 60 dp left padding keeps typed text clear of the 25 dp icon drawn over the field at
		// a 15 dp margin, which ends at 40 dp.
		xy_login_personname.setPadding(DimensUtils.get60dp(contextApp), 0, 0, 0);
		xy_login_personname.setDropDownHorizontalOffset(0);
		xy_login_personname.setDropDownVerticalOffset(3);//改变三个像素
		//=================
		xy_login_personname.setFocusable(true);
		xy_login_personname.setSelected(true);
		// A tap forces the soft keyboard open, because the field sits inside a FrameLayout with
		// overlaid views.
		xy_login_personname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			}
		});
		//=================
		xylogin_startlogin_name_imag = new ImageView(contextApp);
		params2 = new FrameLayout.LayoutParams(DimensUtils.get25dp(contextApp),DimensUtils.get25dp(contextApp));
		params2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		params2.setMargins(DimensUtils.get15dp(contextApp), 0, DimensUtils.get10dp(contextApp), 0);
		xylogin_startlogin_name_imag.setLayoutParams(params2);
		
		// 40 x 40 dp drop-down toggle, hidden until showUserHistoryButn finds saved accounts.
		users = new TextView(getApplicationContext());
		params2 = new FrameLayout.LayoutParams(DimensUtils.get40dp(getApplicationContext()), DimensUtils.get40dp(getApplicationContext()));
		params2.setMargins(0, 0, DimensUtils.get15dp(contextApp), 0);
		params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		users.setLayoutParams(params2);
		
		frameLayout2.addView(xylogin_startlogin_name_imag);
		frameLayout2.addView(xy_login_personname);
		frameLayout2.addView(users);
//==============================================
		xylogin_start_loginpass = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get308dp(contextApp), DimensUtils.get40dp(contextApp));
		params.setMargins(0, DensityUtil.dip2px(contextApp, 20), 0, 0);
		xylogin_start_loginpass.setLayoutParams(params);
		xylogin_start_loginpass.setOrientation(LinearLayout.HORIZONTAL);
		xylogin_start_loginpass.setGravity(Gravity.CENTER_VERTICAL);
		
		FrameLayout frameLayout = new FrameLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(params);
		
		xylogin_startlogin_pass_imag = new ImageView(contextApp);
		params2 = new FrameLayout.LayoutParams(DimensUtils.get25dp(contextApp),DimensUtils.get25dp(contextApp));
		params2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		params2.setMargins(DimensUtils.get15dp(contextApp), 0, DimensUtils.get10dp(contextApp), 0);
		xylogin_startlogin_pass_imag.setLayoutParams(params2);
		
		
		xylogin_start_loginpass.addView(frameLayout);
		
		xylogin_loginpassword = new EditText(this);
		xylogin_loginpassword.setBackgroundDrawable(null);
		params2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_VERTICAL;
		xylogin_loginpassword.setLayoutParams(params2);
		xylogin_loginpassword.setEms(10);
		xylogin_loginpassword.setHint("密码");		
		xylogin_loginpassword.setHintTextColor(0xffbcbcbc);
		xylogin_loginpassword.setTextColor(0xff3c3c3c);
		xylogin_loginpassword.setSingleLine();
		xylogin_loginpassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);//隐藏字符
		xylogin_loginpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		xylogin_loginpassword.setImeOptions(EditorInfo.IME_ACTION_DONE);//输入法显示完成按钮
		xylogin_loginpassword.setPadding(DimensUtils.get60dp(contextApp), 0, 0, 0);
		// Done on the password key validates like the login button, and also calls showLogining to
		// switch to the loading panel while the request runs.
		xylogin_loginpassword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					String name = xy_login_personname.getText().toString();
					String password = xylogin_loginpassword.getText().toString();
					
					// Returning false on a failed check leaves the key event to the default editor
					// handling.
					if(name.equals("")||password.equals("")){
						DialogUtils.showToast(getApplicationContext(), "不能为空");
						return false;
					}

					if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
						DialogUtils.showToast(getApplicationContext(), "请先连接网络");
						return false;
					}
					// Reset so that cases 3 and 4 do not drop this attempt's result after an
					// earlier hideLodingShowLogin.
					lodingCancle = false;
					startLogin(name, password);
					showLogining();
					return true;
				}
				return false;
			}
		});
		
		// The forgot-password link sits at the right inside the password FrameLayout, split from
		// the field by a 1 dp line.
		LinearLayout fergetpass = new LinearLayout(contextApp);
		params2 = new FrameLayout.LayoutParams(DimensUtils.get85dp(contextApp),DimensUtils.get30dp(contextApp));
		params2.setMargins(0, 0, DensityUtil.dip2px(contextApp, 7), 0);
		params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		fergetpass.setLayoutParams(params2);
		fergetpass.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView line = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 1), DimensUtils.get25dp(contextApp));
		params.gravity = Gravity.CENTER;
		params.gravity = Gravity.CENTER_VERTICAL;
		line.setLayoutParams(params);
		line.setBackgroundColor(0xffbcbcbc);
		xylogin_forgetpass = new TextView(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.get30dp(contextApp));
		params.weight = 1;
		xylogin_forgetpass.setLayoutParams(params);
		xylogin_forgetpass.setText("忘记密码");
		xylogin_forgetpass.setIncludeFontPadding(false);
		xylogin_forgetpass.setGravity(Gravity.CENTER);
		xylogin_forgetpass.setTextSize(16);
		xylogin_forgetpass.setTextColor(0xff606060);
		
		fergetpass.addView(line);
		fergetpass.addView(xylogin_forgetpass);
		
		frameLayout.addView(xylogin_loginpassword);
		frameLayout.addView(xylogin_startlogin_pass_imag);
		frameLayout.addView(fergetpass);
		//============================================
		LinearLayout layout = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(0, DensityUtil.dip2px(contextApp, 18), 0, 0);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		
		// The register and login buttons are each 147 dp, with a 13 dp gap, so together they take
		// about the 308 dp of the fields above.
		xylogin_onekeyreginbutn = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 147), DimensUtils.get45dp(contextApp));
		xylogin_onekeyreginbutn.setLayoutParams(params);
		
		xylogin_loginbutn = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(contextApp, 147),DimensUtils.get45dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 13), 0, 0, 0);
		xylogin_loginbutn.setLayoutParams(params);
		
		layout.addView(xylogin_onekeyreginbutn);
		layout.addView(xylogin_loginbutn);
//		==========================================
		LinearLayout layout1 = new LinearLayout(contextApp);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.dip2px(contextApp, 15), 0, 0);
		layout1.setLayoutParams(params);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView textView = new TextView(contextApp);
		textView.setTextColor(0xffbcbcbc);
		textView.setText("手机号注册:");
		textView.setTextSize(14);
		
		xylogin_qqlogin = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp), DimensUtils.get30dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 8), 0, 0, 0);
		xylogin_qqlogin .setVisibility(View.GONE);
		
		xylogin_phoneloginbutn = new ImageView(contextApp);
		params = new LinearLayout.LayoutParams(DimensUtils.get30dp(contextApp),DimensUtils.get30dp(contextApp));
		params.setMargins(DensityUtil.dip2px(contextApp, 12), 0, 0, 0);
		xylogin_phoneloginbutn.setLayoutParams(params);
		xylogin_phoneloginbutn.setVisibility(View.VISIBLE);
		
		layout1.addView(textView);
		layout1.addView(xylogin_qqlogin);
		layout1.addView(xylogin_phoneloginbutn);
//		===============================
		xylogin_startlogin_layout.addView(xylogin_start_loginname);//设置用户名编辑框
		xylogin_startlogin_layout.addView(xylogin_start_loginpass);
		xylogin_startlogin_layout.addView(layout);
		xylogin_startlogin_layout.addView(layout1);
		
		xylogin_startlogin_view = xylogin_startlogin_layout;
	}
	/**
	 * 初始化第一级drawble对象
	 */
	private void initFirstImag(){
		// Decodes the loading panel's images by resource name on the main thread, inside initData.
		// Case 10 applies them in initFirstDrawble.
		com_xy_xyloginling_background = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xyloginling_background"));
		com_xy_xylogin_changaccount = ImageUtils.newSelector(getApplicationContext(),"com_xy_xylogin_changaccount", "com_xy_xylogin_changaccount_pressed", "com_xy_xylogin_changaccount_pressed", "com_xy_xylogin_changaccount_pressed");
		
		com_xy_xylogin_loding_title = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_loding_title");
		com_xy_xysdk_iv_bg = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xysdk_iv_bg");
		com_xy_xylogin_toplayoutback = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_toplayoutback");
		com_xy_xylogin_topline = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_topline");
		
		com_xy_xylogin_topline = null;
	}
	/**
	 * Needs the views from initView, so case 10 calls it straight after initView.
	 */
	private void initFirstDrawble(){
		//loding界面 loding 改变圈圈 改变 加载更多 改变 换个号试试 改变   logo改变 loding界面背景图改变
		xylogin_lodingimg.setImageDrawable(com_xy_xysdk_iv_bg);
		xylogin_logining.setBackgroundDrawable(com_xy_xyloginling_background);
		xylogin_changeaccount_butn.setImageDrawable(com_xy_xylogin_changaccount);
		xylogin_main_imag.setImageDrawable(com_xy_xylogin_loding_title);
		lodingtop.setBackgroundDrawable(com_xy_xylogin_toplayoutback);
		logingtopline.setBackgroundDrawable(com_xy_xylogin_topline);
	}
	/**
	 * Only the change-account button gets a listener at this stage. Every other listener waits for
	 * message 20.
	 */
	private void initFirstlistener(){
		xylogin_changeaccount_butn.setOnClickListener(this);
	}
	
	/**
	 * Second-stage images for the start-login panel. initData calls this on the main thread, and
	 * case 10's background thread may call it again under its condition.
	 */
	private void initSecondImag(){
		//登录界面 背景 改变  登录小按钮 改变 
		com_xy_xylogin_icon = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_loding_title");
		com_xy_xylogin_fregetpass_butn = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_fregetpass_butn"));
		com_xy_xylogin_editback = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_editback");
		//账号图标  密码图标
		com_xy_xylogin_accounticon = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_accounticon");
		com_xy_xylogin_passwordicon = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_passwordicon");
		
		com_xy_xylogin_onkeytologin_butn = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_onkeytologin_butn", "com_xy_xylogin_onkeytologin_butn_pressed", "com_xy_xylogin_onkeytologin_butn_pressed", "com_xy_xylogin_onkeytologin_butn_pressed");//一秒注册按钮背景选择器
		
		com_xy_xylogin_login_butn = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_login_butn", "com_xy_xylogin_login_butn_pressed", "com_xy_xylogin_login_butn_pressed", "com_xy_xylogin_login_butn_pressed");//登陆按钮
		//手机小图标  qq小图标
		com_xy_xylogin_phoneicon = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_phoneicon"));
		com_xy_xylogin_qqicon = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_qqicon"));
		//下拉采单 下箭头 上箭头 下拉框背景图
		com_xy_xylogin_dropdown = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_dropdown");//下拉
		com_xy_xylogin_dropup = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_dropup");//向上
		
		com_xy_xylogin_dropdownback = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_dropdownback");
		//背景图片
		com_xy_xylogin_background = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_background"));
	}
	/**
	 * Puts the second-stage images on views from initloginMainView and initStartLogin, so case 14
	 * calls it after initloginMainView.
	 */
	private void initSecondDrawble(){
		//logintitle 登陆的 小logo
		//登陆界面背景图
		xylogin_logintitle_icon.setImageDrawable(com_xy_xylogin_icon);
		xylogin_loginmain.setBackgroundDrawable(com_xy_xylogin_background);
		//账号 密码背景 账号图标 密码图标
		xylogin_start_loginname.setBackgroundDrawable(com_xy_xylogin_editback);//选择器
		xylogin_start_loginpass.setBackgroundDrawable(com_xy_xylogin_editback);
		xylogin_startlogin_name_imag.setImageDrawable(com_xy_xylogin_accounticon);
		xylogin_startlogin_pass_imag.setImageDrawable(com_xy_xylogin_passwordicon);
		//最下面一排
		xylogin_onekeyreginbutn.setImageDrawable(com_xy_xylogin_onkeytologin_butn);
		xylogin_loginbutn.setImageDrawable(com_xy_xylogin_login_butn);
		xylogin_phoneloginbutn.setImageDrawable(com_xy_xylogin_phoneicon);

		xylogin_qqlogin.setImageDrawable(com_xy_xylogin_qqicon);
		
		//下拉采单
		users.setBackgroundDrawable(com_xy_xylogin_dropdown);//下拉
		xy_login_personname.setDropDownBackgroundDrawable(com_xy_xylogin_dropdownback);//下拉框背景图
	}
	
	
	/**
	 * Third-stage images for the panels that initAllView builds. It runs on the background thread
	 * started in case 10.
	 */
	private void initImag(){
		com_xy_xylogin_getpass_phoneicon = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_getpass_phoneicon");
		//完成 注册按钮 注册完成 赶紧去玩游戏
		com_xy_xylogin_finishregin_butn = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_finishregin_butn", "com_xy_xylogin_finishregin_butn_pressed", "com_xy_xylogin_login_butn_pressed", "com_xy_xylogin_login_butn_pressed");
		com_xy_xylogin_getthegame = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_getthegame", "com_xy_xylogin_getthegame_pressed", "com_xy_xylogin_login_butn_pressed", "com_xy_xylogin_login_butn_pressed");
		//发送短信 按钮 修改密码 按钮 知道了按钮
		com_xy_xylogin_sendmmsbutn = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_sendmmsbutn", "com_xy_xylogin_sendmmsbutn_pressed", "com_xy_xylogin_sendmmsbutn_pressed", "com_xy_xylogin_sendmmsbutn_pressed");//发送密码中的发送验证码
		com_xy_xylogin_resetpass_butn = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_resetpass_butn", "com_xy_xylogin_resetpass_butn_pressed", "com_xy_xylogin_resetpass_butn_pressed", "com_xy_xylogin_resetpass_butn_pressed");//修改设置按钮确定修改密码
		com_xy_xylogin_knowfinish = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_knowfinish", "com_xy_xylogin_knowfinish_pressed", "com_xy_xylogin_knowfinish_pressed", "com_xy_xylogin_knowfinish_pressed");
		com_xy_xylogin_sendmms_back = ImageUtils.newSelector(getApplicationContext(), "com_xy_xylogin_sendmms_back", "com_xy_xylogin_sendmms_back_pressed", "com_xy_xylogin_sendmms_back_pressed", "com_xy_xylogin_sendmms_back_pressed");//发送密码按钮的背景图
		
		//复制等 背景图
		com_xy_xylogin_copynamepass = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_copynamepass"));
		com_xy_xylogin_yanzhengma = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_yanzhengma"));
		com_xy_xylogin_onkeylogin_butnback = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_onkeylogin_butnback"));
		com_xy_xylogin_backlogin_butnback = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_backlogin_butnback"));
		
		com_xy_xylogin_xyloginicon = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_xyloginicon"));
		com_xy_xylogin_qqloginicon = ImageUtils.convertBitmap2Drawable(getApplicationContext(), ResourceUtil.getBitmap(getApplicationContext(), "com_xy_xylogin_qqicon"));
		com_xy_xylogin_point = ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xylogin_point");
	}
	/**
	 * Applied by case 12, after case 20 has created these views. It also reuses
	 * com_xy_xylogin_dropdown, com_xy_xylogin_dropdownback and com_xy_xylogin_editback from the
	 * second stage.
	 */
	private void initDrawble(){
		//手机号栏 背景图
		phoneselect.setBackgroundDrawable(com_xy_xylogin_dropdown);
		xylogin_phoneregin_phonenumber.setDropDownBackgroundDrawable(com_xy_xylogin_dropdownback);//下拉对话框背景
		//找回密码 手机图标
		//获取验证码栏 背景图
		xylogin_imagphone.setImageDrawable(com_xy_xylogin_getpass_phoneicon);
		
		xylogin_getpass_linnerlayout.setBackgroundDrawable(com_xy_xylogin_editback);
		//验证码栏 设置验证码栏
		Drawable drawable2 = com_xy_xylogin_yanzhengma.getConstantState().newDrawable();
		xylogin_securycode.setBackgroundDrawable(drawable2);
		//新密码栏
		xylogin_newpass.setBackgroundDrawable(com_xy_xylogin_editback);
		xylogin_phoneregin_phonenumber.setBackgroundDrawable(com_xy_xylogin_editback);
		
		xylogin_phonereginfinish_code.setBackgroundDrawable(drawable2);
		xylogin_finish_reginname.setBackgroundDrawable(com_xy_xylogin_editback);
		xylogin_finish_reginpass.setBackgroundDrawable(com_xy_xylogin_editback);
		xylogin_onkeylogin_reginpass.setBackgroundDrawable(com_xy_xylogin_editback);
		xylogin_onkeylogin_reginname.setBackgroundDrawable(com_xy_xylogin_editback);
		//一键注册完成按钮
		xylogin_onekeylogin_finishlogin_butn.setImageDrawable(com_xy_xylogin_finishregin_butn);
		//加入游戏
		xylogin_final_getthegame.setImageDrawable(com_xy_xylogin_getthegame);
		//发送短信 按钮 修改密码 按钮 知道了按钮
		xylogin_testmessage.setImageDrawable(com_xy_xylogin_sendmmsbutn);//发送验证码
		
		xylogin_savesetting.setImageDrawable(com_xy_xylogin_resetpass_butn);
		xylogin_know.setImageDrawable(com_xy_xylogin_knowfinish);
		
		
		//手机号注册发送验证码
		xylogin_sendsecuritycode.setImageDrawable(com_xy_xylogin_getthegame);
		
		//复制标志	验证按钮  一键注册登陆标志 一键注册登陆标志 
		xylogin_copy_name_password.setBackgroundDrawable(com_xy_xylogin_copynamepass);
		xylogin_phonereginfinish_regetsecuritycode.setBackgroundDrawable(com_xy_xylogin_yanzhengma);
		xylogin_phonereginfinish_goonekeyregin.setBackgroundDrawable(com_xy_xylogin_onkeylogin_butnback);
		
		xylogin_phonereginfinish_xylogin.setImageDrawable(com_xy_xylogin_xyloginicon);
		xylogin_phonereginfinish_qqlogin.setImageDrawable(com_xy_xylogin_qqloginicon);
		xylogin_phoneregin_xylogin.setImageDrawable(com_xy_xylogin_xyloginicon);
		xylogin_phonerigin_qqlogin.setImageDrawable(com_xy_xylogin_qqloginicon);
		
		xylogin_gotoonekeyregin.setBackgroundDrawable(com_xy_xylogin_onkeylogin_butnback);
		xylogin_backlogin.setBackgroundDrawable(com_xy_xylogin_backlogin_butnback);
		xylogin_getpassbacklogin.setBackgroundDrawable(com_xy_xylogin_backlogin_butnback);
		
		xylogin_newpassbacklogin.setBackgroundDrawable(com_xy_xylogin_onkeylogin_butnback);
		
		// A further copy for the reset re-send button, again apart from the instance set on the
		// phone panel's re-send button.
		Drawable drawable = com_xy_xylogin_yanzhengma.getConstantState().newDrawable();
		xylogin_reget_securitycode.setBackgroundDrawable(drawable);
		xylogin_getpass_point.setImageDrawable(com_xy_xylogin_point);
		xylogin_getpass_point2.setImageDrawable(com_xy_xylogin_point);
		
		xylogin_phonereginfinish_sendsecuritycode.setBackgroundDrawable(com_xy_xylogin_getthegame);
	}
	
	/**
	 * Every remaining control routes to this activity's onClick, which tells them apart by view
	 * identity.
	 */
	private void initListener(){
		//第二级
		//点击忘记密码
		xylogin_forgetpass.setOnClickListener(this);
		xylogin_forgetpass.setFocusable(true);
		
		users.setOnClickListener(this);//用户栏下拉
		
		phoneselect.setOnClickListener(this);//手机栏下拉;
		phoneselect.setFocusable(true);
		//第二级
		//一键注册按钮 用户名密码登陆 qq登陆 手机登陆
		xylogin_onekeyreginbutn.setOnClickListener(this);
		xylogin_onekeyreginbutn.setFocusable(true);
		xylogin_loginbutn.setOnClickListener(this);
		xylogin_loginbutn.setFocusable(true);
		xylogin_qqlogin.setOnClickListener(this);
		xylogin_qqlogin.setFocusable(true);
		xylogin_phoneloginbutn.setOnClickListener(this);
		xylogin_phoneloginbutn.setFocusable(true);
		//第二级
		//一个账号的 一键注册
		xylogin_onekeylogin_finishlogin_butn.setOnClickListener(this);
		xylogin_onekeylogin_finishlogin_butn.setFocusable(true);
		xylogin_backlogin.setOnClickListener(this);
		xylogin_backlogin.setFocusable(true);
		//第二级
		xylogin_final_getthegame.setOnClickListener(this);
		xylogin_final_getthegame.setFocusable(true);
		xylogin_copy_name_password.setOnClickListener(this);
		xylogin_copy_name_password.setFocusable(true);
		
		
		//找回密码的listener
		xylogin_testmessage.setOnClickListener(this);
		xylogin_testmessage.setFocusable(true);
		xylogin_othermethod.setOnClickListener(this);
		xylogin_othermethod.setFocusable(true);
		xylogin_getpassbacklogin.setOnClickListener(this);
		xylogin_getpassbacklogin.setFocusable(true);
		xylogin_know.setOnClickListener(this);
		xylogin_know.setFocusable(true);
		xylogin_savesetting.setOnClickListener(this);
		xylogin_savesetting.setFocusable(true);
		xylogin_reget_securitycode.setOnClickListener(this);
		xylogin_reget_securitycode.setFocusable(true);
		xylogin_newpassbacklogin.setOnClickListener(this);
		xylogin_newpassbacklogin.setFocusable(true);
		
		
		xylogin_sendsecuritycode.setOnClickListener(this);
		xylogin_sendsecuritycode.setFocusable(true);
		xylogin_gotoonekeyregin.setOnClickListener(this);
		xylogin_gotoonekeyregin.setFocusable(true);
		
		xylogin_phoneregin_xylogin.setOnClickListener(this);
		xylogin_phoneregin_xylogin.setFocusable(true);
		xylogin_phonerigin_qqlogin.setOnClickListener(this);
		xylogin_phonerigin_qqlogin.setFocusable(true);
		
		xylogin_phonereginfinish_regetsecuritycode.setOnClickListener(this);
		xylogin_phonereginfinish_regetsecuritycode.setFocusable(true);
		xylogin_phonereginfinish_sendsecuritycode.setOnClickListener(this);
		xylogin_phonereginfinish_sendsecuritycode.setFocusable(true);
		xylogin_phonereginfinish_goonekeyregin.setOnClickListener(this);
		xylogin_phonereginfinish_goonekeyregin.setFocusable(true);
		xylogin_phonereginfinish_xylogin.setOnClickListener(this);
		xylogin_phonereginfinish_xylogin.setFocusable(true);
		xylogin_phonereginfinish_qqlogin.setOnClickListener(this);
		xylogin_phonereginfinish_qqlogin.setFocusable(true);
	}
	
	/**
	 * 初始化界面  输入编辑框和昵称的下拉提示如果保存有数据
	 */
	private void initHistoryData(){
		// Binds the saved-account data to the two drop-downs. The item listeners find the bean
		// through the list at the clicked index, so each list must keep the order last given to
		// its adapter.
		try{
			//加载用户名的adapter
			arrayAdapteruser = new AccountListSpinnerAdapter(this);
			arrayAdapteruser.setData(usernamelist, mapusers,1);
			xy_login_personname.setAdapter(arrayAdapteruser);
			
			xy_login_personname.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// Example: picking row 2 takes usernamelist.get(2), looks it up in mapusers,
					// and fills both the name and its stored password.
					xy_login_personname.setText(mapusers.get(usernamelist.get(i)).getUserName());
					xylogin_loginpassword.setText(mapusers.get(usernamelist.get(i)).getUserPass());//设置密码
				}
			});
			
			
			//创建手机号的adapter
			arrayAdapterphone = new AccountListSpinnerAdapter(this);
			arrayAdapterphone.setData(phonenumberlist, mapphone,2);
			xylogin_phoneregin_phonenumber.setAdapter(arrayAdapterphone);
			xylogin_phoneregin_phonenumber.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// Phone rows fill only the number; the phone field has no password beside it.
					xylogin_phoneregin_phonenumber.setText(mapphone.get(phonenumberlist.get(i)).getUserPhone());
				}
			});
			// Replaces the plain text set in initGetPassBack with underlined, coloured HTML.
			xylogin_othermethod.setText(Html.fromHtml("未绑定手机号，通过<u><font color=\"#ff6000\"> 其他方式 </font></u>找回"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters here. The maps and lists must exist before initLodingHistory fills them, and
	 * 14 is queued before 10 so the form panel exists before the loading panel and before case 20.
	 * The outer try prints any failure and leaves whatever was built.
	 */
	private void initData(){
		try{
		mapusers = new HashMap<String, AccountBean>();
		mapphone = new HashMap<String, AccountBean>();
		usernamelist = new ArrayList<String>();
		phonenumberlist = new ArrayList<String>();
		//录入本地用户信息和历史记录 并填充数据		
		appid = PreferenceUtils.getAppid(this);
		// sid defaults to -1 when the intent carries no extra.
		sid = getIntent().getIntExtra("sid",-1);
		isShowLogin = getIntent().getBooleanExtra("changeAccount", false);//换账号就直接显示登陆界面
		eq = PreferenceUtils.getIMEI(contextApp);
		macAddr = PreferenceUtils.getMacAddr(contextApp);
		try {
			// On NameNotFoundException, source keeps its default of 3.
			source = MetaUtils.getSource(getApplicationContext());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Cleared until case 14 runs, so the change-account button and cases 3 and 4 wait.
		imagLodingFinish = false;
		initSecondImag();
		initLodingHistory();
		mHandler.sendEmptyMessage(14);
		//在子线程联网
		new Thread(){
			@Override
			public void run() {
				//发送激活状态
				StatisticsService.getInstance().sdkActivation(PreferenceUtils.getIMEI(XYLoginActivity.this) , appid, source+"");
				// The activation flag is written after the sdkActivation call returns, whatever it
				// returned.
				PreferenceUtils.setSDKActivation(getApplicationContext(), true);
				StatisticsService.getInstance().activation(PreferenceUtils.getIMEI(XYLoginActivity.this), PreferenceUtils.getAppid(XYLoginActivity.this), PreferenceUtils.getAds(XYLoginActivity.this), MetaPluginUtils.getApkName(XYLoginActivity.this));
			}
		}.start();
		initFirstImag();
		mHandler.sendEmptyMessage(10);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//初始化用户账户和密码存储的数据
	private void initLodingHistory(){
		// Deserializes the two stored account maps; an empty or missing preference gives an empty
		// map. On IOException or ClassNotFoundException the maps keep what they held before. The
		// key lists are appended to, not cleared.
		String usersprefence = PreferenceUtils.getUserList(getApplicationContext());//历史账号密码和用户名
		String phoneuserlist = PreferenceUtils.getPhoneUserList(getApplicationContext());
		try {
			if(usersprefence!=null&&!usersprefence.equals("")){
				mapusers = SerializeUtils.deSerializationAccount(usersprefence);
			}else{
				mapusers = new HashMap<String, AccountBean>();
			}
			if(phoneuserlist!=null&&!"".equals(phoneuserlist)){
				mapphone = SerializeUtils.deSerializationAccount(phoneuserlist);
			}else{
				mapphone = new HashMap<String, AccountBean>();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		//获取到用户的密码和用户名用户手机列表
		usernamelist.addAll(mapusers.keySet());
		phonenumberlist.addAll(mapphone.keySet());
		
	}
	@Override
	public void onClick(View view) {
		try{
		// Clicks that StringUtils.isFastDoubleClick flags are refused with a toast before any
		// branch runs.
		if(StringUtils.isFastDoubleClick()){
			DialogUtils.showToast(getApplicationContext(), "亲你的手速太快了！！！！！");
			return;
		}
		// Branches compare the clicked View by identity with the fields.
		if(view == (xylogin_changeaccount_butn)){
			// Before case 14 the form panel is not built, so the switch is refused and the user is
			// asked to tap again.
			if(imagLodingFinish){
				hideLodingShowLogin();
			}else{
				DialogUtils.showToast(getApplicationContext(), "亲。再点一次。。");
			}
			return;
		}else if(view ==(xylogin_forgetpass)){//找回密码
			xylogin_startlogin_view.setVisibility(View.GONE);
			xylogin_getpasswordback_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText("找回密码");
			return;
		}
		else if(view ==(xylogin_forgetpass)){//找回密码
			xylogin_startlogin_view.setVisibility(View.GONE);
			xylogin_getpasswordback_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText("找回密码");
			return;
		}
		else if(view == (xylogin_onekeyreginbutn)){//一键注册
			// Switches to the one-key panel and right away requests a generated user name, which
			// case 15 writes into the field.
			xylogin_startlogin_view.setVisibility(View.GONE);
			xylogin_onekeylogin_view.setVisibility(View.VISIBLE);
			getUIDToOnekeyLogin();
			xylogin_maintitle.setText("注册账户");
			return;
		}else if(view ==(xylogin_loginbutn)){//点击登陆
			// Unlike the password field's Done action, this path keeps the form visible and does
			// not call showLogining; only the loading dialog shows.
			String name = xy_login_personname.getText().toString();
			String password = xylogin_loginpassword.getText().toString();

			if(name.equals("")||password.equals("")){
				DialogUtils.showToast(getApplicationContext(), "不能为空");
				return;
			}

			if(!HttpUtils.isNetworkAvailable(getApplicationContext())){
				DialogUtils.showToast(getApplicationContext(), "请先连接网络");
				return;
			}
			
			lodingCancle = false;//让等待不再取消
			startLogin(name, password);
			return;
		}else if(view== xylogin_qqlogin){//qq登陆

			return;
		}else if(view ==(xylogin_phoneloginbutn)){//手机登陆
			xylogin_startlogin_view.setVisibility(View.GONE);
			xylogin_phoneregin_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText("手机登录");
			showPhoneHistoryButn();//显示手机号码
			return;
		}else if((view)==(xylogin_onekeylogin_finishlogin_butn)){//一键注册 提交
			
			String userName = xylogin_onkeylogin_username.getText().toString();
			String pass= xylogin_onkeylogin_password.getText().toString();
			if("".equals(userName)){//用户名为空 去获取一个new
				getUIDToOnekeyLogin();
				return;
			}
			
			if(pass.equals("")||"".equals(userName)){
				DialogUtils.showToast(contextApp,"帐号或者密码不能为空");
				return;
			}
			if(userName.length()<6||userName.length()>20){
				DialogUtils.showToast(contextApp,"帐号为6-20个数字或字符");
				return;
			}
			onekeyReginByPwd(eq, source, pass, appid, macAddr, userName);
			return;
		}else if((view)==(xylogin_backlogin)){//返回登陆
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_onekeylogin_view.setVisibility(View.GONE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
			return;
		}else if(view==xylogin_final_getthegame){//完成注册中直接登陆。关闭activity 并且把回调传给调用方
			setLoginfinish(true);//登陆成功
			return;
		}else if(view == xylogin_copy_name_password){//复制账号和密码
			// Builds the text from the two finish-panel labels and copies it with the deprecated
			// android.text.ClipboardManager. The toast repeats the copied text.
			String copytext = "账户：" + xylogin_final_username.getText().toString()
					+"     密码："+xylogin_final_passwoed.getText().toString();
			ClipboardManager  cmb =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 			
			cmb.setText(copytext);
			DialogUtils.showToast(contextApp, "复制成功！"+copytext);
		}
		else if(view== xylogin_testmessage){//向手机发生信息
			// Requests a reset code for the typed number. The null code and password make
			// forgetPassSendCode reply as message 5, and the countdown starts before the server
			// answers.
			String phonenumber = xylogin_phonenumber.getText().toString();
			forgetPassSendCode(phonenumber, null, null);
			startTimer(2);
			return;
		}else if(view==xylogin_othermethod){
			// Opens XYLoginChangePass with the extra com.xy.help.showwhere set to 1.
			Intent intent = new Intent(contextApp,XYLoginChangePass.class);
			intent.putExtra("com.xy.help.showwhere", 1);
			startActivity(intent);
			return;
		}else if(view==xylogin_getpassbacklogin){
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_getpasswordback_view.setVisibility(View.GONE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
			return;
		}else if(view==xylogin_know){
			xylogin_getpassbyanother_view.setVisibility(View.GONE);
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
		}
		else if(view==xylogin_savesetting){
			// Submits the code and new password for the number still in xylogin_phonenumber; the
			// reply comes back as message 6 unless it is null.
			String phonenumber = xylogin_phonenumber.getText().toString();
			String code = xylogin_securycode.getText().toString();
			String pass = xylogin_newpass.getText().toString();
			forgetPassSendCode(phonenumber, code, pass);
			return;
		}
		else if(view ==xylogin_reget_securitycode){
			String phonenumber = xylogin_phonenumber.getText().toString();
			forgetPassSendCode(phonenumber, null, null);
			startTimer(2);
			return;
		}
		else if(view==xylogin_newpassbacklogin){
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_getpassbyphone_view.setVisibility(View.GONE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
			return;
		}
		else if(view==xylogin_sendsecuritycode){//手机号注册中发送验证码
			// A number already in phone history logs in with its stored uid and token. Otherwise a
			// code is requested and the countdown starts. StringUtils.isPhoneNumberValid decides
			// the format.
			String phonenumber = xylogin_phoneregin_phonenumber.getText().toString();
			if(!"".equals(phonenumber)&&StringUtils.isPhoneNumberValid(phonenumber)){
				// If the history bean is missing, the exception inside the inner try ends the
				// click without a message.
				if(phonenumberlist.contains(phonenumber)){//手机号已经登陆过 就手机登陆
					lodingCancle = false;
					try{
					AccountBean bean = mapphone.get(phonenumber);
					showLoginingAndPhoneLogin(phonenumber, bean.getUserUID(),bean.getUserToken());
					}catch(Exception e){
						return;
					}
				}else{
					xylogin_phoneregin_loginmessage.setText("正在向"+phonenumber+"发送验证码");
					onekeyReginByPhone(eq, source, phonenumber, null, appid, macAddr);
					startTimer(1);
				}
			}else{
				DialogUtils.showToast(this,"电话号码为空或者格式不正确");
			}
			return;
		}
		else if(view==xylogin_gotoonekeyregin){//一键注册
			xylogin_onekeylogin_view.setVisibility(View.VISIBLE);
			xylogin_phoneregin_view.setVisibility(View.GONE);
			xylogin_maintitle.setText(Html.fromHtml("注册账户"));
			getUIDToOnekeyLogin();
			return;
		}
		else if(view==xylogin_phoneregin_xylogin){//其他登陆
			xylogin_phoneregin_view.setVisibility(View.GONE);
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
			return;
		}
		else if(view==xylogin_phonerigin_qqlogin){//qq登陆
			return;
		}
		else if(view==xylogin_phonereginfinish_regetsecuritycode){//手机注册中重获验证码
			// Re-sends the phone code with a null code, so the reply is message 8 again, and
			// restarts the 60 s countdown.
			String phonenumber = xylogin_phoneregin_phonenumber.getText().toString();
			onekeyReginByPhone(eq, source, phonenumber, null, appid, macAddr);
			startTimer(1);
			return;
		}
		else if(view==xylogin_phonereginfinish_sendsecuritycode){//手机号注册完成要登陆
			// Sends the typed code for the number in the phone field. onekeyReginByPhone answers
			// as message 7 because the code is non-null; an empty code counts as no code and gives
			// 8.
			String phonenumber = xylogin_phoneregin_phonenumber.getText().toString();
			String code = xylogin_phonereginfinish_code.getText().toString();
			onekeyReginByPhone(eq, source, phonenumber, code, appid, macAddr);
			return;
		}
		else if(view==xylogin_phonereginfinish_goonekeyregin){//一键注册
			xylogin_onekeylogin_view.setVisibility(View.VISIBLE);
			xylogin_phoneregin_finish_view.setVisibility(View.GONE);
			getUIDToOnekeyLogin();//获取uid
			xylogin_maintitle.setText(Html.fromHtml("注册账户"));
			return;
		}
		else if(view==xylogin_phonereginfinish_xylogin){//返回账号登陆
			xylogin_phoneregin_finish_view.setVisibility(View.GONE);
			xylogin_startlogin_view.setVisibility(View.VISIBLE);
			xylogin_maintitle.setText(Html.fromHtml("登录"));
			return;
		}
		else if(view==xylogin_phonereginfinish_qqlogin){
			return;
		}
		else if(view==users){
			// The first click opens the drop-down with the up arrow and refreshes the adapter. The
			// next click only restores the down arrow and the flag, without calling
			// dismissDropDown.
			if(showuserDropDown){
				xy_login_personname.showDropDown();
				users.setBackgroundDrawable(com_xy_xylogin_dropup);
				arrayAdapteruser.setData(usernamelist, mapusers,1);
				showuserDropDown = false;
			}else{
				users.setBackgroundDrawable(com_xy_xylogin_dropdown);
				showuserDropDown = true;
			}
			return;
		}
		else if(view==phoneselect){
			// Same toggle as the account list, for phone history.
			if(showPhoneDropDown){
				xylogin_phoneregin_phonenumber.showDropDown();
				arrayAdapterphone.setData(phonenumberlist, mapphone,2);
				phoneselect.setBackgroundDrawable(com_xy_xylogin_dropup);
				showPhoneDropDown = false;
			}else{
				phoneselect.setBackgroundDrawable(com_xy_xylogin_dropdown);
				showPhoneDropDown = true;
			}
			return;
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	//获取一个新的用户名用于一键注册
	private void getUIDToOnekeyLogin(){
		// Shows the loading dialog, asks RPCService for a generated user name on a worker thread,
		// and posts the reply as message 15.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		new Thread(){
			public void run() {
			UIDBean uidBean = new UIDBean();
			uidBean.setAppid(appid);
			// Timestamps in these beans are whole seconds: for example 12,345,678 ms divided by
			// 1000 becomes 12,345.
			uidBean.setTs(new Date().getTime() / 1000);
			RPCBean rpcBean=RPCService.getInstance().getUid(uidBean);
			Message message = new Message();
			message.what = 15;
			message.obj = rpcBean;
			mHandler.sendMessage(message);
			}
		}.start();
	}
	//一键注册注册
	private void onekeyReginByPwd(final String eq,final int source,final String pass,final String appid,final String macaddr,final String username){
		// The parameters shadow the fields of the same names, and callers pass the activity's eq,
		// source, appid and macAddr. Type "account" marks a name-and-password registration, and
		// the reply comes back as message 1.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		new Thread(){
			public void run() {
			RegBean regBean = new RegBean();
			regBean.setEq(eq);
			regBean.setAppid(appid);
			regBean.setPwd(pass);
			regBean.setSource(source);
			regBean.setType("account");
			regBean.setMacaddr(macaddr);
			regBean.setUsername(username);
			regBean.setTs(new Date().getTime() / 1000);
			RPCBean rpcBean=RPCService.getInstance().pwdReg(regBean);
			Message message = new Message();
			message.what = 1;
			message.obj = rpcBean;
			mHandler.sendMessage(message);
			}
		}.start();
	}
	//手机注册
	private void onekeyReginByPhone(final String eq,final int source,final String phone,final String code,final String appid,final String macaddr){
		// One method serves three actions: sending a code (code null), resending it, and
		// submitting it. It first asks mobHasReg whether the number is registered: state 1 goes to
		// mobLogin and state 0 to mobReg. Either way the reply is message 8 without a code and 7
		// with one, so the handler treats login and registration alike.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		new Thread(){
			public void run() {
			RegBean regBean = new RegBean();
			regBean.setEq(eq);
			regBean.setAppid(appid);
			regBean.setPhone(phone);
			regBean.setCode(code);
			regBean.setSource(source);
			regBean.setType("mob");
			regBean.setMacaddr(macaddr);
			regBean.setTs(new Date().getTime() / 1000);
			RPCBean rpcBean=null;
			//注册中发现是已经注册了 就直接登陆
			RPCBean login = RPCService.getInstance().mobHasReg(phone);
			// A null or non-zero status reply posts 18. A state other than 0 or 1 posts no
			// message.
			if(login!=null&&login.getRet()==0){
				JSONObject jsonObject2 = (JSONObject) login.getData();
				int state = 0;
				try {
					// If the reply has no state key, the JSONException leaves state at 0 and the
					// number is handled as unregistered.
					state = jsonObject2.getInt("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(state==1){//已经注册了 利用手机号登录
					rpcBean = RPCService.getInstance().mobLogin(regBean, sid+"");
					
					Message message = new Message();
					message.obj = rpcBean;
					
					// A null code and an empty string both count as "send a code only".
					if(code==null||"".equals(code)){//验证码为空 只是发送验证码
						message.what = 8;
					}else{
						message.what = 7;//手机登录请求
					}
					mHandler.sendMessage(message);
				}else if(state==0){//没有注册
					rpcBean = RPCService.getInstance().mobReg(regBean);//注册
					
					Message message = new Message();
					message.obj = rpcBean;
					
					if(code==null||"".equals(code)){//验证码为空 只是发送验证码
						message.what = 8;
					}else{
						message.what = 7;//手机登录请求
					}
					mHandler.sendMessage(message);
				}
			}else{//手机状态请求错误
				Message message = new Message();
				message.what = 18;
				mHandler.sendMessage(message);
			}
			}
		}.start();
	}
	
	//通过手机找回密码
	private void forgetPassSendCode(final String phonenumber,final String code,final String pass){
		// Both reset steps use the same findPassword request with type "mob". Without a code and
		// password it sends a code (message 5); with both it resets the password (message 6). A
		// null reply always goes to 5, so a failed reset shows the code-failure toast.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		new Thread(){
			public void run() {
				RPCBean rpcBean = RPCService.getInstance().findPassword(new FindPasswordBean("mob", phonenumber, code, pass));
				Message message = new Message();
				if(code==null||pass==null||code.equals("")||"".equals(pass)||rpcBean==null
						){
					message.what = 5;
				}
				else{
					int ret = rpcBean.getRet();
					message.what = 6;
					if(ret==0){
						JSONObject jsonObject = (JSONObject) rpcBean.getData();
						try {
							// The token is stored here on the worker thread, then again together
							// with the uid in case 6.
							PreferenceUtils.setToken(getApplicationContext(), jsonObject.getString("token"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				message.obj = rpcBean;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 开始登陆
	 */
	private void startLogin(final String name,final String password){
		// A null reply becomes a made-up RPCBean carrying 服务器忙, so case 3 has a message to show.
		// On ret 0 the password is read again from the field on this worker thread.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		new Thread(){
			public void run() {
				RPCBean rb = RPCService.getInstance().login(new LoginBean(name, password, appid, sid));
				Message message = new Message();
				if (rb==null) {
					rb = new RPCBean();
					rb.setMsg("服务器忙");
					message.obj = rb;
					message.what = 3;
				} else if (rb.getRet()==0) {
					if (rb.getRet()==0) {
						message.what = 4;
						final JSONObject jsobj = (JSONObject) rb.getData();
						String phone = xy_login_personname.getText().toString();
						final String pass = xylogin_loginpassword.getText().toString();
						// This Runnable is queued on the main looper before the message to
						// mHandler, so history is saved before case 4 can finish the activity.
						runOnUiThread(new Runnable() {//历史记录和下拉列表只在主线程修改
							public void run() {
								saveLoginData(jsobj, "", pass);
							}
						});
					} else {
						message.what = 3;
					}
					message.obj = rb;
				} else {
					message.obj = rb;
					message.what = 3;
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 保存登录数据到本地
	 * @param jsobj
	 */
	private void saveLoginData(JSONObject jsobj,String phone,String password){
		// Writes uid, token and user name to preferences, then adds the account to history and,
		// when the phone is non-empty, to phone history. A missing JSON key throws and stops at
		// that point: preferences already written stay, and history is unchanged.
		try {
			PreferenceUtils.setUid(getApplicationContext(), jsobj.getString("uid"));
			PreferenceUtils.setToken(getApplicationContext(), jsobj.getString("token"));
			PreferenceUtils.setUserName(getApplicationContext(), jsobj.getString("username"));
			AccountBean bean = new AccountBean(jsobj.getString("uid"), phone, password, jsobj.getString("token"),jsobj.getString("username"));
			Log.e("xylogin", "bean:"+bean.getUserName());
			addHistoryLogin(bean);
			if(!"".equals(phone)){//手机登录 加入手机号历史记录
				addHistoryPhoneLogin(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Leaves the loading panel for the form and sets lodingCancle so late results for 3 and 4 are
	 * ignored. It then refills the last saved account.
	 */
	private void hideLodingShowLogin(){
		xylogin_logining.setVisibility(View.GONE);

		xylogin_loginmain.setVisibility(View.VISIBLE);
		xylogin_maintitle.setText(Html.fromHtml("登录"));
		lodingCancle = true;//让http线程再也不会去结束它
		
		showUserHistoryButn();
	}

	/**
	 * Shows the loading panel in place of the form; only the password Done key path calls it.
	 */
	private void showLogining() {

		xylogin_logining.setVisibility(View.VISIBLE);
		xylogin_loginmain.setVisibility(View.GONE);
	}
	
	//点击登陆后 要点击图标切换回登陆界面
	private void hideLogining(){
		// Used by case 7 before finishing, to bring back the form panel.
		xylogin_logining.setVisibility(View.GONE);
		xylogin_loginmain.setVisibility(View.VISIBLE);
		xylogin_maintitle.setText(Html.fromHtml("登录"));
	}

	//显示自动登陆的lodind界面
	private void showLoginingAndLogin() {
		// Called from case 10 when a stored session exists. It shows the loading panel and spins
		// the spinner 0 to 360 degrees every 1.5 s, repeating without end. xylogin_loginmain was
		// built by case 14 but is still null-checked.
		try{
		xylogin_logining.setVisibility(View.VISIBLE);
		if(xylogin_loginmain!=null){
		xylogin_loginmain.setVisibility(View.GONE);
		}
		//记录开始时间
		startTime = System.currentTimeMillis();
		
		RotateAnimation ratateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); // roate: 0=>360
		ratateAnim.setRepeatCount(Animation.INFINITE); 
		ratateAnim.setDuration(1500);  // 动画持续时间 时间单位milliseconds(毫秒)
		ratateAnim.setInterpolator(new LinearInterpolator());	// 匀速插补器
		xylogin_lodingimg.startAnimation(ratateAnim);  // 开始动画
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		// Checks the stored uid and token. ret 0 posts 4; anything else, including a null reply,
		// posts 3 with that reply.
		new Thread(){
			@Override
			public void run() {
				CheckLoginBean checkLoginBean = new CheckLoginBean();
				checkLoginBean.setUid(PreferenceUtils.getUid(getApplicationContext()));
				checkLoginBean.setToken(PreferenceUtils.getToken(getApplicationContext()));
				RPCBean ben = RPCService.getInstance().checkLogin(checkLoginBean);
				Message message=new Message();
				if(ben!=null&&ben.getRet()==0){//登陆成功
					message.what = 4;
				}else{//登陆失败
					message.what = 3;
				}
				message.obj = ben;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	//手机号已登陆过 去手机号登陆中
	private void showLoginingAndPhoneLogin(final String phone,final String uid,final String token) {
		// Uses the loading dialog, not the loading panel, and restarts the 2 s minimum of case 4
		// through startTime.
		loadingDialog = DialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		//记录开始时间
		startTime = System.currentTimeMillis();
		xylogin_lodingimg.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(), "com_xy_xysdk_iv_bg"));
		new Thread(){
			@Override
			public void run() {
				// The stored uid and token for this number become the current session before the
				// check, so a success in case 4 finishes with them. A failure posts 13, which
				// falls back to requesting a new code.
				CheckLoginBean checkLoginBean = new CheckLoginBean();
				//手机注册登陆 
				PreferenceUtils.setToken(contextApp, token);
				PreferenceUtils.setUid(contextApp, uid);
				
				checkLoginBean.setUid(uid);
				checkLoginBean.setToken(token);
				RPCBean ben = RPCService.getInstance().checkLogin(checkLoginBean);
				Message message=new Message();
				if(ben!=null&&ben.getRet()==0){//登陆成功
					StatisticsService.getInstance().login(PreferenceUtils.getUid(XYLoginActivity.this), PreferenceUtils.getAppid(XYLoginActivity.this));
					message.what = 4;
				}else{//登陆失败
					message.what = 13;
				}
				message.obj = ben;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	
	//尝试登陆 登陆成功
	private void setLoginfinish(boolean success){
		
		// Every caller in this class passes true. The statistics report runs on its own thread and
		// does not delay closing.
		if(success){
		//有登陆信息的地方都传输到统计服务器
		new Thread(){
			public void run() {
				StatisticsService.getInstance().login(PreferenceUtils.getUid(XYLoginActivity.this), PreferenceUtils.getAppid(XYLoginActivity.this));
			};
		}.start();
		}
		isLoginSuccess = success;
		// finish only schedules destruction. ResourceIdTask still runs afterwards, reads
		// preferences through this activity and may post message 11 to mHandler.
		this.finish();
		new ResourceIdTask().execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 开始倒计时
	 * @param timerf 1为手机注册中的倒计时 其它为找回密码中的倒计时
	 */
	private void startTimer(int timerf){
		// Cancels any running countdown first, so pressing send again restarts at 60 instead of
		// running two timers. The matching button is disabled until case 9 reaches zero or
		// endTimer runs.
		timerFrom = timerf;
		if(timer!=null){
			timer.cancel();
		}
		if(timerTask!=null){
			timerTask.cancel();
		}
		timer = new Timer();
		timerTask = new MyTimerTask();
		times = 60;
		// No initial delay and a 1000 ms period, so the first tick fires at once.
		timer.schedule(timerTask, 0, 1000);
		if(timerFrom==1){
			xylogin_phonereginfinish_regetsecuritycode.setEnabled(false);
		}else{
			xylogin_reget_securitycode.setEnabled(false);
		}
	}

	//结束倒计时 恢复重新获取按钮
	private void endTimer(){
		// Called from cases 5 and 8 when sending fails, and from case 9 at zero. It re-enables
		// whichever button timerFrom names.
		if(timer!=null){
			timer.cancel();
		}
		if(timerTask!=null){
			timerTask.cancel();
		}
		if(timerFrom==1){
			xylogin_phonereginfinish_regetsecuritycode.setEnabled(true);
			xylogin_phonereginfinish_regetsecuritycode.setText("重新获取");
			xylogin_phonereginfinish_regetsecuritycode.setTextColor(0xfffc6009);
		}else{
			xylogin_reget_securitycode.setEnabled(true);
			xylogin_reget_securitycode.setText("重新获取");
			xylogin_reget_securitycode.setTextColor(0xfffc6009);
		}
	}

	//每秒通知一次倒计时
	class MyTimerTask extends TimerTask{
		/**
		 * Runs on the Timer's own thread, so it only posts message 9 and leaves the views to the
		 * handler.
		 */
		@Override
		public void run() {
			mHandler.sendEmptyMessage(9);
		}
	}

	/**
	 * 获取资源id的异步任务
	 */
	class ResourceIdTask extends AsyncTask{

		/**
		 * Posts appid-based parameters, pulls a resource id out of the reply, and stores it even
		 * when empty. An empty id posts 11 and returns false; a non-empty id returns true.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			String url = "http://api.example/inapi/gamePayInfo/";

			String result = HttpUtils.doPostRequest(url, false, XYPayUtiles.genResourceidMessageParams(appid));
			String resourceId = XYPayUtiles.retrieveResourceId(result);
			PreferenceUtils.setResourceId(XYLoginActivity.this, resourceId);
			// StringUtils.isEmpty decides success, so a null or empty id both take the failure
			// path.
			if(StringUtils.isEmpty(resourceId)){
				//获取资源id失败
				mHandler.sendEmptyMessage(11);
			}
			return !StringUtils.isEmpty(resourceId);
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Closes a dialog that may still be showing from the request that led here.
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// Reports only when the id was found and a callback is registered: 1001 with the
			// stored uid when isLoginSuccess, otherwise 1002 with the same uid.
			if((Boolean)o){
				if (XYPaySDK.loginCallback!=null) {
					LoginResult loginResult=new LoginResult();
					loginResult.setCode(1001);
					loginResult.setMessage("登录成功");
					loginResult.setOpenUid(PreferenceUtils.getUid(XYLoginActivity.this));
					if(isLoginSuccess){
					XYPaySDK.loginCallback.onLogin(loginResult);
					}else{//返回失败
						loginResult.setMessage("登录失败");
						loginResult.setCode(1002);
						XYPaySDK.loginCallback.onLogin(loginResult);
					}
				}
			// The floating window comes back only on this success path.
			FloatingWindow.show(getApplicationContext());
			}
		}
	}
	
	/**
	 * 保存登陆数据 把用户ID密码 生成bean保存到本地储存中
	 * @param bean			用户数据
	 */
	private void addHistoryLogin(AccountBean bean){
		// Keyed by user name, so logging in again under the same name replaces the older bean. The
		// key list is rebuilt from the HashMap, whose order is unspecified, and the adapter is
		// refreshed.
		mapusers.put(bean.getUserName(), bean);

		usernamelist.clear();
		usernamelist.addAll(mapusers.keySet());
		arrayAdapteruser.setData(usernamelist, mapusers,1);
		try {//修改数据并保存 本次登陆
			PreferenceUtils.setUserList(contextApp, SerializeUtils.serializeAccount(mapusers));//保存到本次登陆
			// The last login is stored as name + "&#&" + password, the format that
			// dellHistoryLogin and showUserHistoryButn split.
			PreferenceUtils.setLastUserLogin(contextApp, bean.getUserName()+"&#&"+bean.getUserPass());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//删除对应的历史账号
	public void dellHistoryLogin(String username){
		// Takes a user-name key. If it matches the last logged-in name, the form fields and the
		// last-login preference are cleared first.
		try{
			String s = PreferenceUtils.getLastUserLogin(contextApp);
			String name = "";
			if(!"".equals(s)&&s.contains("&#&")){
				String[] nameandpass = s.split("&#&");
				name = nameandpass[0];
			}
			if(!"".equals(name)&&username.equals(name)){
				xy_login_personname.setText("");
				xylogin_loginpassword.setText("");
				PreferenceUtils.setLastUserLogin(contextApp, "");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The entry is then removed, the list rebuilt and the map saved. showUserHistoryButn hides
		// the toggle if nothing is left.
		mapusers.remove(username);
		usernamelist.clear();
		usernamelist.addAll(mapusers.keySet());
		arrayAdapteruser.setData(usernamelist, mapusers,1);
		try {
			PreferenceUtils.setUserList(contextApp, SerializeUtils.serializeAccount(mapusers));
			String lise = PreferenceUtils.getUserList(contextApp);
			try {
				Map<String, AccountBean> map = SerializeUtils.deSerializationAccount(lise);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		showUserHistoryButn();
	}
	
	/**
	 * 保存手机登陆数据 把用户ID密码 生成bean保存到本地储存中
	 * @param bean			用户数据
	 */
	private void addHistoryPhoneLogin(AccountBean bean){
		// Keyed by phone number. saveLoginData puts the same bean into mapusers, so one account
		// can sit in both maps.
		mapphone.put(bean.getUserPhone(), bean);

		phonenumberlist.clear();
		phonenumberlist.addAll(mapphone.keySet());
		arrayAdapterphone.setData(phonenumberlist, mapphone,2);
		try {
			PreferenceUtils.setPhoneUserList(contextApp, SerializeUtils.serializeAccount(mapphone));
			PreferenceUtils.setLastPhoneLogin(contextApp, bean.getUserPhone());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//删除对应的历史手机号
	public void dellHistoryPhoneLogin(String number){
		// If the removed number was the last phone used, the field and that preference are cleared
		// before the entry goes.
		String phone = PreferenceUtils.getLastPhoneLogin(contextApp);
		
		if(number.equals(phone)){
			xylogin_phoneregin_phonenumber.setText("");
			PreferenceUtils.setLastPhoneLogin(contextApp, "");
		}
		// The rest mirrors dellHistoryLogin: remove, rebuild the list, refresh the adapter and
		// save.
		mapphone.remove(number);
		
		phonenumberlist.clear();
		phonenumberlist.addAll(mapphone.keySet());
		arrayAdapterphone.setData(phonenumberlist, mapphone,2);
		try {
			PreferenceUtils.setPhoneUserList(contextApp, SerializeUtils.serializeAccount(mapphone));
		} catch (IOException e) {
			e.printStackTrace();
		}
		showPhoneHistoryButn();
	}
	
	
	/**
	 * Refills the phone field with the last phone used and moves focus to the one-key link.
	 * phoneselect shows only when phone history is non-empty.
	 */
	public void showPhoneHistoryButn(){
		String phone = PreferenceUtils.getLastPhoneLogin(contextApp);
		
		xylogin_phoneregin_phonenumber.setText(phone);
		xylogin_gotoonekeyregin.requestFocus();
		
		if(mapphone!=null&&mapphone.size()!=0){
			phoneselect.setVisibility(View.VISIBLE);
		}else{
			phoneselect.setVisibility(View.GONE);
		}
	}
	/**
	 * 控制用户切换登陆的下拉条
	 */
	public synchronized void showUserHistoryButn(){
		// Example: "user01&#&pw123" splits into two parts and fills name and password. "user01&#&"
		// splits into one part, because split drops trailing empty strings, so only the name is
		// filled.
		try{
		String s = PreferenceUtils.getLastUserLogin(contextApp);
		String name = "",pass = "";
		if (!"".equals(s) &&s.contains("&#&")) {
			String[] splitstring = s.split("&#&");
			if (splitstring != null) {
				String[] nameandpass = s.split("&#&");
				if (nameandpass.length == 1) {
					name = nameandpass[0];
				} else if (splitstring.length == 2) {
					name = nameandpass[0];
					pass = nameandpass[1];
				}
			}
		}
		if(!"".equals(name)){
			xy_login_personname.setText(name);//设置为上次登陆的用户名
			xylogin_startlogin_name_imag.requestFocus();
		}

		// The password is always overwritten, so with no saved password the field is cleared.
		xylogin_loginpassword.setText(pass);//设置为上次登陆的密码
		if(mapusers!=null&&mapusers.size()!=0){
			users.setVisibility(View.VISIBLE);
		}else{
			users.setVisibility(View.GONE);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//短信监听注册部分
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so codes are auto-filled only while the
		// activity is started. The filter's priority is set to Integer.MAX_VALUE.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		 filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(xysmsReceiver, filter);
	}
	
	@Override
	protected void onStop() {
		// Unregisters before super.onStop, matching the registration in onStart.
		unregisterReceiver(xysmsReceiver);
		super.onStop();
	}
	/**
	 * Reads every PDU in an SMS_RECEIVED broadcast. When a body contains a fixed marker text, it
	 * writes the code into whichever code fields have been built.
	 */
	public class XYSMSReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without extras is ignored.
			Bundle bundle = intent.getExtras();
			SmsMessage msg = null;
	          if (bundle != null) {
	                 Object[] smsObj = (Object[]) bundle.get("pdus");
	                 for (Object object : smsObj) {
	                     msg = SmsMessage.createFromPdu((byte[]) object);
	                     Date date = new Date(msg.getTimestampMillis());//时间
	                     SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                     String receiveTime = format.format(date);
	                    
	                     System.out.println("number:" + msg.getOriginatingAddress()
	                            +"  time:" + msg.getTimestampMillis());
	                     String body = msg.getDisplayMessageBody();
	                     // For a matching body, StringUtils.parseNumberFromStr(body, 6) takes a
	                     // six-digit code. It is written into both the phone-login field and the
	                     // password-reset field, whichever exist.
	                     if(body.contains("恺英网络")){
	                    	 //截取6位数字
	                    	 String code = StringUtils.parseNumberFromStr(body,6);
	                    	 if(xylogin_phonereginfinish_code!=null){
	                    	 xylogin_phonereginfinish_code.setText(code);
	                    	 }
                    	   if(xylogin_securycode!=null){
						   xylogin_securycode.setText(code);
                    	   }
	                     }
	                 }
	         }
		}
		
	}
}
