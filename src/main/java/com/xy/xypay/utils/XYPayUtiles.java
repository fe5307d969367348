/*
 * Builds the form body for a resource-id request and reads the id back from its JSON reply,
 * turning every failure into an empty string.
 */
package com.xy.xypay.utils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class XYPayUtiles {

	/**
	 * gamePayInfo 请求的表单参数
	 */
	public static String genResourceidMessageParams(String appid) {
		try {
			return "appid=" + URLEncoder.encode(appid, "UTF-8");
		} catch (Exception e) {
			// If UTF-8 encoding throws, the appid is sent unencoded.
			return "appid=" + appid;
		}
	}

	/**
	 * 从 gamePayInfo 的应答 {ret, msg, data: {resourceid}} 中取出资源id，失败时返回空串
	 */
	public static String retrieveResourceId(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// {"ret":0,"data":{"resourceid":"r1"}} gives "r1"; a nonzero ret, missing data or a
			// missing resourceid all give "".
			if (json.getInt("ret") != 0) {
				return "";
			}
			return json.getJSONObject("data").getString("resourceid");
		} catch (Exception e) {
			return "";
		}
	}
}
