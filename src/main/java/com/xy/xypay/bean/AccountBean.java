/*
 * Record of one saved account whose five values are fixed in the constructor and only read back
 * through getters. It is Serializable so it can sit in the stored account maps, and the fixed
 * serialVersionUID keeps stored copies readable while the fields stay the same.
 */
package com.xy.xypay.bean;

import java.io.Serializable;

/**
 * 保存在本地历史记录中的帐号
 */
public class AccountBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String phone;
	private String pass;
	private String token;
	private String username;

	public AccountBean(String uid, String phone, String pass, String token, String username) {
		this.uid = uid;
		this.phone = phone;
		this.pass = pass;
		this.token = token;
		this.username = username;
	}

	public String getUserUID() {
		return uid;
	}

	public String getUserPhone() {
		return phone;
	}

	public String getUserPass() {
		return pass;
	}

	public String getUserToken() {
		return token;
	}

	public String getUserName() {
		return username;
	}
}
