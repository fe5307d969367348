/*
 * Wraps one private SharedPreferences file opened through the application context. Absent string
 * values read as an empty string, each boolean has its own default, and every write is committed
 * synchronously. Device identifiers and meta-data values come from system services or MetaUtils,
 * and any exception there becomes an empty string. Login state, saved account lists, last logins
 * and switches all share this one file, so every key must stay unique.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * SDK 的本地存储，全部放在一个 SharedPreferences 文件中
 */
public class PreferenceUtils {

	private static final String NAME = "xypay_sdk";

	private static SharedPreferences sp(Context context) {
		// Going through the application context means activities and services read the same file
		// without holding on to an activity.
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// A missing key gives "" and never null, which is why getAppid tests with equals("").
		return sp(context).getString(key, "");
	}

	private static void set(Context context, String key, String value) {
		// commit writes synchronously and returns only when done, so calls made on the main thread
		// wait for the disk.
		sp(context).edit().putString(key, value).commit();
	}

	private static void setBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 设备IMEI，系统不允许读取时为空串
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null id and any exception both map to "", so callers never see null.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * WIFI MAC地址，系统不允许读取时为空串
	 */
	public static String getMacAddr(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			// A null address and any exception, such as a missing WifiManager, both map to "".
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 渠道号，与 XYLoginActivity 发送的 source 相同，取自 meta-data qd_code
	 */
	public static String getAds(Context context) {
		try {
			// Appending "" turns the source value into a string, whatever its type.
			return MetaUtils.getSource(context) + "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAccountTip(Context context) {
		try {
			return MetaUtils.getAccountTip(context);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 登录时保存的 appid；还未登录过时取 meta-data 中的 XOPENSDK_APPKEY
	 */
	public static String getAppid(Context context) {
		// A saved value takes priority; the meta-data lookup runs only while the stored appid is
		// empty, so storing "" brings the fallback back.
		String appid = get(context, "appid");
		if (!"".equals(appid)) {
			return appid;
		}
		try {
			return MetaUtils.getAppID(context);
		} catch (Exception e) {
			return "";
		}
	}

	public static void setAppid(Context context, String appid) {
		set(context, "appid", appid);
	}

	public static String getUid(Context context) {
		return get(context, "uid");
	}

	public static void setUid(Context context, String uid) {
		set(context, "uid", uid);
	}

	public static String getToken(Context context) {
		return get(context, "token");
	}

	public static void setToken(Context context, String token) {
		set(context, "token", token);
	}

	public static String getUserName(Context context) {
		return get(context, "username");
	}

	public static void setUserName(Context context, String username) {
		set(context, "username", username);
	}

	public static String getNick(Context context) {
		return get(context, "nick");
	}

	public static void setNick(Context context, String nick) {
		set(context, "nick", nick);
	}

	public static String getResourceId(Context context) {
		return get(context, "resourceid");
	}

	public static void setResourceId(Context context, String resourceId) {
		set(context, "resourceid", resourceId);
	}

	/**
	 * 历史帐号（序列化后的 Map）
	 */
	public static String getUserList(Context context) {
		// Holds the serialized text as given; the caller encodes and decodes it.
		return get(context, "userlist");
	}

	public static void setUserList(Context context, String userList) {
		set(context, "userlist", userList);
	}

	/**
	 * 历史手机号（序列化后的 Map）
	 */
	public static String getPhoneUserList(Context context) {
		return get(context, "phoneuserlist");
	}

	public static void setPhoneUserList(Context context, String phoneUserList) {
		set(context, "phoneuserlist", phoneUserList);
	}

	/**
	 * 上次登录的 "用户名&#&密码"
	 */
	public static String getLastUserLogin(Context context) {
		// Kept as one string, with the caller joining and splitting the two parts at the
		// separator.
		return get(context, "lastuserlogin");
	}

	public static void setLastUserLogin(Context context, String last) {
		set(context, "lastuserlogin", last);
	}

	public static String getLastPhoneLogin(Context context) {
		return get(context, "lastphonelogin");
	}

	public static void setLastPhoneLogin(Context context, String phone) {
		set(context, "lastphonelogin", phone);
	}

	/**
	 * 广告缓存（ADImageBean 列表的 JSON）
	 */
	public static String getAd(Context context) {
		return get(context, "ad");
	}

	public static void setAd(Context context, String ad) {
		set(context, "ad", ad);
	}

	/**
	 * 自动登录开关，默认打开
	 */
	public static boolean getLoding(Context context) {
		return sp(context).getBoolean("loding", true);
	}

	public static void setLoding(Context context, boolean loding) {
		setBoolean(context, "loding", loding);
	}

	/**
	 * 悬浮球开关，默认打开
	 */
	public static boolean isFloatWindowShowing(Context context) {
		return sp(context).getBoolean("floatwindow", true);
	}

	public static void setFloatWindowShowing(Context context, boolean showing) {
		setBoolean(context, "floatwindow", showing);
	}

	/**
	 * Stored under a different key from setSDKActivation, so the two flags change independently.
	 */
	public static void setActivation(Context context, boolean activation) {
		setBoolean(context, "activation", activation);
	}

	public static void setSDKActivation(Context context, boolean activation) {
		setBoolean(context, "sdkactivation", activation);
	}
}
