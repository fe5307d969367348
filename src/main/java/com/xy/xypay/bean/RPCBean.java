/*
 * Mutable holder of one server reply; data is typed Object, so callers must check or cast it to
 * the JSON type they expect.
 */
package com.xy.xypay.bean;

/**
 * 服务器应答 {ret, msg, data}，data 为 JSONObject 或 JSONArray
 */
public class RPCBean {
	private int ret;
	private String msg;
	private Object data;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
