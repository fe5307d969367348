/*
 * Mutable pair of a code and a message, passed to XYPayCallback.onStart and read through plain
 * accessors.
 */
package com.xy.xypay.bean;

/**
 * 支付参数检测结果，code 为 0 表示通过
 */
public class PayArgsCheckResult {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
