/*
 * Setter-only request carrying the stored uid and token for a login check.
 */
package com.xy.xypay.bean;

/**
 * 校验已保存的 uid/token
 */
public class CheckLoginBean {
	private String uid;
	private String token;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
