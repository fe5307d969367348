/*
 * Has no getters; its field names become the JSON keys when JSONHelper serializes it by
 * reflection.
 */
package com.xy.xypay.bean;

/**
 * 绑定手机：code 为空时只发送验证码
 */
public class BoundMobileBean {
	private String uid;
	private String phone;
	private String token;
	private String code;

	public BoundMobileBean(String uid, String phone, String token, String code) {
		this.uid = uid;
		this.phone = phone;
		this.token = token;
		this.code = code;
	}
}
