/*
 * Serializable, so it can travel as an Intent extra, which XYPayCenterActivity reads under
 * "pay_args"; every field is a public string.
 */
package com.xy.xypay.bean;

import java.io.Serializable;

/**
 * 游戏传入的付款参数
 */
public class XPayArg implements Serializable {
	private static final long serialVersionUID = 1L;
	public String APP_KEY;
	public String PRODUCT_ID;
	public String PRODUCT_NAME;
	public String AMOUNT;
	public String NOTIFY_URI;
	public String APP_NAME;
	public String APP_USER_NAME;
	public String OPEN_UID;
	public String APP_USER_ID;
	public String APP_ORDER_ID;
	public String SID;
	public String APP_EXT1;
	public String APP_EXT2;
}
