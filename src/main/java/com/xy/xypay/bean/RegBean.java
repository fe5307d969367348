/*
 * Setter-only registration request filled field by field. source is an int and ts is a long, so
 * they serialize as JSON numbers. Fields never set stay null and JSONHelper leaves them out, so
 * one bean serves both registration types.
 */
package com.xy.xypay.bean;

/**
 * 注册请求：type 为 account（一键注册）或 mob（手机注册/登录）
 */
public class RegBean {
	private String eq;
	private String appid;
	private String pwd;
	private int source;
	private String type;
	private String macaddr;
	private String username;
	private long ts;
	private String phone;
	private String code;

	public void setEq(String eq) {
		this.eq = eq;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMacaddr(String macaddr) {
		this.macaddr = macaddr;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
