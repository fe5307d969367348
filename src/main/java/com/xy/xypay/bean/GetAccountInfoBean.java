/*
 * Setter-only request holding the uid and token of the account to look up.
 */
package com.xy.xypay.bean;

/**
 * 获取帐号信息（昵称、绑定手机）
 */
public class GetAccountInfoBean {
	private String uid;
	private String token;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
