/*
 * Sends fire-and-forget reports. Each public method builds a small JSON body and posts it to the
 * statistics address plus the method name, then ignores the reply. Errors are printed and
 * swallowed, so a report can be lost without the caller knowing.
 */
package com.xy.xypay.utils;

import org.json.JSONObject;

/**
 * 统计服务器：激活和登录上报，结果不影响调用方
 */
public class StatisticsService {

	private static final String URL = "http://api.example/stat/";
	private static StatisticsService instance;

	private StatisticsService() {
	}

	public static synchronized StatisticsService getInstance() {
		if (instance == null) {
			instance = new StatisticsService();
		}
		return instance;
	}

	private void report(String method, JSONObject params) {
		// The reply, including a null one, is discarded, and nothing retries.
		HttpUtils.doPostRequest(URL + method, true, params.toString());
	}

	/** 应用激活 */
	public void activation(String imei, String appid, String ads, String apkName) {
		try {
			// The JSON key for apkName is the lower-case apkname.
			report("activation", new JSONObject().put("imei", imei).put("appid", appid).put("ads", ads)
					.put("apkname", apkName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** SDK 激活 */
	public void sdkActivation(String imei, String appid, String ads) {
		try {
			report("sdkActivation", new JSONObject().put("imei", imei).put("appid", appid).put("ads", ads));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登录 */
	public void login(String uid, String appid) {
		try {
			report("login", new JSONObject().put("uid", uid).put("appid", appid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
