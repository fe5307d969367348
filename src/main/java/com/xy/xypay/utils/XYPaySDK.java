/*
 * Static entry point for login and payment: init marks the SDK ready and reports activation on a
 * background thread, and until it runs, login, changAccount and pay answer with code 8888 and
 * stop. login and changAccount store their callback in a shared static field and open the login
 * activity. pay keeps the context, arguments and callback in static state, validates them with
 * check, reports the outcome through onStart and opens the pay activity only on success.
 * getRealPayAgs reads the arguments kept by pay, so it needs a prior pay call.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.xy.xypay.activity.XYLoginAccountActivity;
import com.xy.xypay.activity.XYLoginActivity;
import com.xy.xypay.activity.XYPayCenterActivity;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.PayArgs;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.inters.XYPayCallback;

/**
 * SDK入口
 * 
 */
public class XYPaySDK {

	
	/**
	 * 支付成功
	 */
	public static final int XYPay_RESULT_CODE_SUCCESS = 5000;
	/**
	 * 支付失败
	 */
	public static final int XYPay_RESULT_CODE_FAILURE = 5001;
	/**
	 * 支付取消
	 */
	public static final int XYPay_RESULT_CODE_CANCEL = 5002;
	/**
	 * SDK版本号
	 */
	public final static String VERSION_NAME = "1.2.8";
	/**
	 * Null until the first pay call sets it; getUid and check read it.
	 */
	private static Context mContext;
	/**
	 * The caller's own XPayArg object, not a copy, so the APP_KEY written in pay also changes the
	 * caller's object.
	 */
	private static XPayArg payArgs;
	/**
	 * Set only by init and never reset, so a single init call serves every later login or pay.
	 */
	private static boolean hasInit = false;
	/**
	 * 登录回调函数
	 */
	public static XYLoginCallback loginCallback;

	private XYPaySDK() {
	}

	/**
	 * 将当前付款参数转换为提交用的参数
	 */
	public static  PayArgs getRealPayAgs() {
		// Most fields are copied one to one, but APP_CALLBACK_URL is set through the class rather
		// than realArgs, so every PayArgs instance shares it.
		PayArgs realArgs = new PayArgs();
		realArgs.APP_KEY = payArgs.APP_KEY;
		realArgs.PRODUCT_ID = payArgs.PRODUCT_ID;
		realArgs.PRODUCT_NAME = payArgs.PRODUCT_NAME;
		realArgs.AMOUNT = payArgs.AMOUNT;
		PayArgs.APP_CALLBACK_URL = payArgs.NOTIFY_URI;
		realArgs.APP_NAME = payArgs.APP_NAME;
		realArgs.APP_USER_NAME = payArgs.APP_USER_NAME;
		// Joins the two ids with a pipe: OPEN_UID "u1" and APP_USER_ID "42" give "u1|42".
		realArgs.OPEN_UID = payArgs.OPEN_UID + "|" + payArgs.APP_USER_ID;
		realArgs.APP_ORDER_ID = payArgs.APP_ORDER_ID;
		realArgs.SID = payArgs.SID;
		realArgs.APP_EXT1 = payArgs.APP_EXT1;
		realArgs.APP_EXT2 = payArgs.APP_EXT2;
		realArgs.APP_USER_ID = payArgs.APP_USER_ID;
		return realArgs;
	}

	/**
	 * 获取当前登录用户ID
	 * 
	 */
	public static String getUid() {
		return PreferenceUtils.getUid(mContext);
	}

	/**
	 * 付款方法
	 * 
	 * @param context
	 *            上下文
	 * @param _payArgs
	 *            付款参数
	 * @param _callback
	 *            回调函数
	 */
	public static void pay(Context context, XPayArg _payArgs, XYPayCallback _callback) {
		System.out.println("==========pay========= start ::"
				+ System.currentTimeMillis());
		// With no init, the callback receives code 8888 and no state is stored.
		if (!hasInit) {
			PayArgsCheckResult result = new PayArgsCheckResult();
			result.setCode(8888);
			result.setMessage("未调用XYPaySDK.init()方法.");
			_callback.onStart(result);
			return;
		}
		mContext = context;
		// The callback is stored before check(), which answers 1001 when it is null; then there is
		// no one to tell and pay stops there.
		XYPayCenterActivity.mPayCallback = _callback;
		payArgs = _payArgs;
		// The stored app id replaces any APP_KEY the caller set, so check and the pay activity see
		// that value.
		payArgs.APP_KEY = PreferenceUtils.getAppid(context);
		PayArgsCheckResult result = check();
		// onStart receives the check result, failures included. The pay activity starts
		// only on code 0.
		if (_callback != null)
			_callback.onStart(result);
		if (result.getCode() != 0)
			return;
		Intent intent = new Intent(mContext, XYPayCenterActivity.class);
		intent.putExtra("pay_args", payArgs);
		// Needed because context may not be an activity, and starting one from a non-activity
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		System.out.println("==========pay========= end ::"+ System.currentTimeMillis());
	}

	
	/**
	 * 登陆方法
	 * 
	 * @param context
	 *            上下文
	 * @param _callback
	 *            回调函数
	 */
	public static void login(Context context, XYLoginCallback _callback) {
		// The callback is stored before the init check, replacing any earlier one, even when the
		// call is refused.
		loginCallback = _callback;
		if (!hasInit) {
			LoginResult result = new LoginResult();
			result.setCode(8888);
			result.setMessage("未调用XYPaySDK.init()方法.");
			_callback.onLogin(result);
			return;
		}
		LoginResult result = new LoginResult();
		Intent intent = new Intent(context, XYLoginActivity.class);
		String appkey = PreferenceUtils.getAppid(context);
		// The app id read from the manifest meta-data overrides the stored one and is saved. When
		// it is missing, the callback gets code 1000, but execution continues past the catch and
		// the login activity still starts.
		try {
			appkey = MetaUtils.getAppID(context);
			PreferenceUtils.setAppid(context, appkey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result.setCode(1000);
			result.setMessage("Meta中未配置XOPENSDK_APPKEY(app_key)");
			loginCallback.onLogin(result);
		}
		intent.putExtra("changeAccount", false);
		context.startActivity(intent);
	}

	
	/**
	 * 切换账户方法
	 * 
	 * @param context
	 *            上下文
	 * @param _callback
	 *            回调函数
	 */
	public static void changAccount(Context context, XYLoginCallback _callback) {
		// Same flow as login; only the changeAccount extra differs, set to true below.
		loginCallback = _callback;
		if (!hasInit) {
			LoginResult result = new LoginResult();
			result.setCode(8888);
			result.setMessage("未调用XYPaySDK.init()方法.");
			_callback.onLogin(result);
			return;
		}
		LoginResult result = new LoginResult();
		Intent intent = new Intent(context, XYLoginActivity.class);
		String appkey = PreferenceUtils.getAppid(context);
		try {
			appkey = MetaUtils.getAppID(context);
			PreferenceUtils.setAppid(context, appkey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result.setCode(1000);
			result.setMessage("Meta中未配置XOPENSDK_APPKEY(app_key)");
			loginCallback.onLogin(result);
		}
		intent.putExtra("changeAccount", true);
		context.startActivity(intent);
	}

	/**
	 * 注销方法
	 * 
	 * @param context
	 *            上下文
	 * @param xyLogoutCallback
	 *            回调函数
	 */
	public static void logout(Context context, XYLogoutCallback xyLogoutCallback) {
		// The logout dialog is built and shown at once; the callback is handed to DialogUtils.
		DialogUtils.doLogout(context, xyLogoutCallback).show();
	}

	/**
	 * SDK初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public static void init(Context context) {
		/***** 汇报SDK激活信息 *****/
		new Thread (){
			@Override
			public void run() {
				super.run();
				// Runs on its own thread, so init returns and sets hasInit without waiting. It
				// reports the IMEI, app id, ads value and apk name, then records that activation
				// was sent.
				StatisticsService mStatisticsService = StatisticsService.getInstance();
				mStatisticsService.activation(
						PreferenceUtils.getIMEI(context),
						PreferenceUtils.getAppid(context),
						PreferenceUtils.getAds(context),
						MetaPluginUtils.getApkName(context));
				PreferenceUtils.setActivation(context, true);
			}
		}.start();
		try {
			// Any failure while copying asset images is swallowed, so init always reaches hasInit
			// = true.
			ResourceUtil.loadImageFromAssetsToData(context);
		} catch (Exception e) {
		}
		hasInit = true;
	}

	/**
	 * The rules run in a fixed order and the first one that fails decides the code. For example,
	 * empty APP_NAME and empty PRODUCT_ID together give 1004, not 1010. Code 0 with "正常" remains
	 * only when every rule passes.
	 */
	private static PayArgsCheckResult check() {
		PayArgsCheckResult result = new PayArgsCheckResult();
		result.setCode(0);
		result.setMessage("正常");
		if (XYPayCenterActivity.mPayCallback == null) {
			result.setCode(1001);
			result.setMessage("参数错误:回调函数未配置");
		} else if (StringUtils.isEmpty(payArgs.AMOUNT)
				|| payArgs.AMOUNT.equals(0)) {
			result.setCode(1002);
			result.setMessage("参数错误:金额无效");
		} else if (StringUtils.isEmpty(payArgs.APP_NAME)) {
			result.setCode(1004);
			result.setMessage("参数错误:APP_NAME无效");
		} else if (StringUtils.isEmpty(payArgs.APP_ORDER_ID)) {
			result.setCode(1005);
			result.setMessage("参数错误:APP_APP_ORDER_ID无效");
		} else if (StringUtils.isEmpty(payArgs.APP_USER_ID)) {
			result.setCode(1006);
			result.setMessage("参数错误:APP_USER_ID无效");
		} else if (StringUtils.isEmpty(payArgs.APP_USER_NAME)) {
			result.setCode(1007);
			result.setMessage("参数错误:APP_USER_NAME无效");
		} else if (StringUtils.isEmpty(payArgs.NOTIFY_URI)) {
			result.setCode(1008);
			result.setMessage("参数错误:NOTIFY_URI无效");
		} else if (StringUtils.isEmpty(payArgs.OPEN_UID)) {
			result.setCode(1009);
			result.setMessage("参数错误:OPEN_UID无效");
		} else if (StringUtils.isEmpty(payArgs.PRODUCT_ID)) {
			result.setCode(1010);
			result.setMessage("参数错误:PRODUCT_ID无效");
		} else if (StringUtils.isEmpty(payArgs.PRODUCT_NAME)) {
			result.setCode(1011);
			result.setMessage("参数错误:PRODUCT_NAME无效");
		} else if (StringUtils.isEmpty(PreferenceUtils.getResourceId(mContext))
				|| PreferenceUtils.getResourceId(mContext).equals("-1")) {
			result.setCode(1012);
			result.setMessage("参数错误:未登录或APP_KEY无效");
		}
		return result;
	}

	/**
	 * 用户信息中心
	 * 
	 * @param context
	 *            上下文
	 */
	public static void userInfo(Context context) {
		// Unlike login and pay, this call does not check hasInit.
		Intent intent = new Intent(context, XYLoginAccountActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
