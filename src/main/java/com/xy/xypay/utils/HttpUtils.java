/*
 * Checks connectivity and sends a blocking POST with a UTF-8 body, returning the whole reply as a
 * string or null on any failure. The POST blocks the calling thread, so it must not run on the
 * main thread; the callers here use their own threads.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * POST 请求，返回应答正文；连不上服务器或应答不是 200 时返回 null
	 *
	 * @param json   true 时 params 是 JSON 正文，否则是表单参数 a=1&amp;b=2
	 */
	public static String doPostRequest(String url, boolean json, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The content type follows the json flag, so the server parses the same body either as
			// JSON or as form fields.
			conn.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8"
					: "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body, and the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so a reply of any length is read
			// whole.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			// Timeouts (10s to connect, 15s to read), malformed URLs and I/O errors all end here
			// as null.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
