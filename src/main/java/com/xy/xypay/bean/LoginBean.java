/*
 * Login request; sid is an int, so it serializes as a JSON number, unlike the string fields.
 */
package com.xy.xypay.bean;

/**
 * 帐号密码登录请求
 */
public class LoginBean {
	private String name;
	private String pass;
	private String appid;
	private int sid;

	public LoginBean(String name, String pass, String appid, int sid) {
		this.name = name;
		this.pass = pass;
		this.appid = appid;
		this.sid = sid;
	}
}
