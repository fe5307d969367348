/*
 * Setter-only request whose appid, uid and token are filled one by one before it is serialized.
 */
package com.xy.xypay.bean;

/**
 * 论坛、礼包、充值记录页面地址请求
 */
public class ForumBean {
	private String appid;
	private String uid;
	private String token;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
