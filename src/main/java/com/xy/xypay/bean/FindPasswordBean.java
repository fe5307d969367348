/*
 * Recovery request set once in the constructor; type, phone, code and pass are written under these
 * field names.
 */
package com.xy.xypay.bean;

/**
 * 找回密码：code 和 pass 为空时只发送验证码
 */
public class FindPasswordBean {
	private String type;
	private String phone;
	private String code;
	private String pass;

	public FindPasswordBean(String type, String phone, String code, String pass) {
		this.type = type;
		this.phone = phone;
		this.code = code;
		this.pass = pass;
	}
}
