/*
 * Setter-only request with the app id and a long timestamp.
 */
package com.xy.xypay.bean;

/**
 * 一键注册时向服务器要一个新用户名
 */
public class UIDBean {
	private String appid;
	private long ts;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
