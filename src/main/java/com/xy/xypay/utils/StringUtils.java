/*
 * Small helpers for emptiness checks, debug logging, phone validation and pulling digits out of
 * text. One piece of static state is shared: the last accepted click time used by the double-click
 * guard.
 */
package com.xy.xypay.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Uptime of the last click that was accepted, shared by every caller of isFastDoubleClick in
	 * the process.
	 */
	private static long lastClickTime;

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void printLog(boolean show, String tag, String msg) {
		if (show) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 两次点击间隔不到 500 毫秒算作连点
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// A rejected click does not move lastClickTime. Clicks at 1000, 1300 and 1600 ms give
		// false, true, false, because 1600 is 600 ms after the accepted 1000. An interval of zero
		// does not count as fast.
		if (0 < interval && interval < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 中国大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// The second digit must be 3 to 9, with nine digits after it. 13800138000 passes;
		// 12345678901 fails on its second digit.
		return phoneNumber != null && phoneNumber.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 取出文本中第一段 n 位连续数字，没有时返回空串
	 */
	public static String parseNumberFromStr(String str, int n) {
		// The lookarounds stop a match inside a longer run of digits. For "1234567 or 654321" with
		// n 6, the seven-digit run is skipped and 654321 is returned.
		Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + n + "}(?!\\d)").matcher(str);
		return matcher.find() ? matcher.group() : "";
	}
}
