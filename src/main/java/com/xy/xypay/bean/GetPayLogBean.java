/*
 * Request filled in the constructor with the uid and token for the recharge history.
 */
package com.xy.xypay.bean;

/**
 * 获取充值记录
 */
public class GetPayLogBean {
	private String uid;
	private String token;

	public GetPayLogBean(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
}
