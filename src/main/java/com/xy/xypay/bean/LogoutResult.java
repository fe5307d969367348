/*
 * Mutable result passed to XYLogoutCallback.onLogout, with the same code, message and openUid
 * fields as LoginResult and plain accessors.
 */
package com.xy.xypay.bean;

/**
 * 退出结果
 */
public class LogoutResult {
	private int code;
	private String message;
	private String openUid;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOpenUid() {
		return openUid;
	}

	public void setOpenUid(String openUid) {
		this.openUid = openUid;
	}
}
