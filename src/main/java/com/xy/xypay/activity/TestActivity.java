/*
 * Drives the payment SDK from a test screen. onCreate binds the layout's views and wires buttons
 * for login, account switching and two activation reports, then initialises XYPaySDK. Login and
 * account switching print the returned code, message and openUid into txt, and reveal payBtn on
 * code 1001. pay and logout forward to the SDK and write their callbacks' results into the same
 * TextView, while userinfo only calls the SDK.
 */
package com.xy.xypay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xy.xycompaymiddleware.R;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.LogoutResult;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.MetaPluginUtils;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.StatisticsService;
import com.xy.xypay.utils.StringUtils;
import com.xy.xypay.utils.XYPaySDK;

public class TestActivity extends Activity{
	TextView txt;
	Button payBtn,appActive,sdkActive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_testactivity);
		txt=(TextView) this.findViewById(R.id.txt);
		payBtn=(Button) this.findViewById(R.id.payBtn);
		appActive=(Button) this.findViewById(R.id.appActive);
		sdkActive=(Button) this.findViewById(R.id.sdkActive);
		Button button = (Button)this.findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		Button changAccountbutn = (Button)this.findViewById(R.id.changAccountbutn);

		appActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the activation report on its own thread, off the UI thread. The activation
				// flag is stored only after the activation call returns, so an exception from that
				// call leaves the flag unset.
				new Thread(){
					public void run() {
						super.run();
						StatisticsService.getInstance().activation(PreferenceUtils.getIMEI(TestActivity.this), 
								PreferenceUtils.getAppid(TestActivity.this), PreferenceUtils.getAds(TestActivity.this),
								MetaPluginUtils.getApkName(TestActivity.this));
						PreferenceUtils.setActivation(TestActivity.this, true);
					};
				}.start();
				
			}
		});
		
		sdkActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same background pattern as appActive, but stores no flag afterwards, so
				// every tap calls sdkActivation again.
				new Thread(){
					public void run() {
						super.run();
						StatisticsService.getInstance().sdkActivation(PreferenceUtils.getIMEI(TestActivity.this), 
								PreferenceUtils.getAppid(TestActivity.this), PreferenceUtils.getAds(TestActivity.this));
					};
				}.start();
			}
		});
		
		changAccountbutn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeAccount();
			}
		});
		
		// init is also called at the start of login(), so the SDK is initialised again before each
		// login.
		XYPaySDK.init(this);
	}

	public void pay(View view){
		XPayArg arg = new XPayArg();
		arg.APP_USER_ID="2";//游戏用户id
		arg.NOTIFY_URI="http://adapi.paygate.example/api/payCallback";//回调地址
		arg.AMOUNT="0.01";//支付金额
		arg.APP_EXT1="ex1";//扩展参数
		arg.APP_EXT2="ex2";//扩展参数2
		arg.APP_NAME="示例游戏";//游戏名字
		arg.APP_ORDER_ID="1000000001";//游戏订单号
		arg.APP_USER_NAME="测试玩家";//游戏用户用户名
		// OPEN_UID is read from preferences rather than from the login callback; every other field
		// is a fixed sample value.
		arg.OPEN_UID=PreferenceUtils.getUid(this);//SDK用户ID
		arg.PRODUCT_ID="1";//商品ID
		arg.SID="999";//游戏SID
		arg.PRODUCT_NAME="紫宝石";//游戏商品名字
		XYPaySDK.pay(this, arg, new XYPayCallback() {
			@Override
			public void onStart(PayArgsCheckResult cheackResult) {
				// Shows the SDK's argument check result before the payment outcome arrives in
				// onPayFinished.
				txt.setText("检测参数:\t\t"+cheackResult.getCode()+
						"\t\t\t"+cheackResult.getMessage());
			}
			@Override
			public void onPayFinished(int resultCode) {
				// Result codes other than the three SDK constants fall to default and leave txt
				// unchanged.
				switch (resultCode) {
				case XYPaySDK.XYPay_RESULT_CODE_CANCEL:
					StringUtils.printLog(true,"getPayStatus"+resultCode,"支付取消");
					txt.setText("支付操作\t"+resultCode+"\t\t\t支付取消");
					break;
				case XYPaySDK.XYPay_RESULT_CODE_FAILURE:
					StringUtils.printLog(true,"getPayStatus"+resultCode,"支付失败");
					txt.setText("支付操作\t\t"+resultCode+"\t\t\t支付失败");
					break;
				case XYPaySDK.XYPay_RESULT_CODE_SUCCESS:
					StringUtils.printLog(true,"getPayStatus"+resultCode,"支付成功");
					txt.setText("支付操作\t\t"+resultCode+"\t\t\t支付成功");
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	/**
	 * The result is only displayed; logging out does not hide payBtn again.
	 */
	public void logout(View view){
		//退出帐号
		XYPaySDK.logout(this, new XYLogoutCallback() {
			@Override
			public void onLogout(LogoutResult logoutResult) {
				txt.setText("退出操作 "+logoutResult.getCode()+
						";"+logoutResult.getMessage()+
						";openUid:"+logoutResult.getOpenUid());
			}
		});
	}
	
	public void login(){
		//初始化
		XYPaySDK.init(this);
		XYPaySDK.login(this, new XYLoginCallback() {
			@Override
			public void onLogin(LoginResult loginResult) {
				txt.setText("登录操作 "+loginResult.getCode()+
						";"+loginResult.getMessage()+
						";openUid:"+loginResult.getOpenUid());
				// Only code 1001 makes payBtn visible; any other code just shows the message and
				// leaves the button as it was.
				if(loginResult.getCode()==1001){
					payBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void changeAccount(){
		// Handles the result the same way as login(), but does not call init first.
		XYPaySDK.changAccount(this, new XYLoginCallback() {
			@Override
			public void onLogin(LoginResult loginResult) {
				txt.setText("切换登录操作 "+loginResult.getCode()+
						";"+loginResult.getMessage()+
						";openUid:"+loginResult.getOpenUid());
				if(loginResult.getCode()==1001){
					payBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * The SDK call here takes no callback, so nothing is written to txt.
	 */
	public void userinfo(View view){
		//获取用户信息
		XYPaySDK.userInfo(this);
	}
}
