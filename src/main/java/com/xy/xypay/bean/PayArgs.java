/*
 * Public fields written out by JSONHelper. APP_CALLBACK_URL is static, so it is shared by all
 * instances and left out of the JSON.
 */
package com.xy.xypay.bean;

/**
 * 提交到支付服务器的付款参数
 */
public class PayArgs {
	public static String APP_CALLBACK_URL;
	public String APP_KEY;
	public String PRODUCT_ID;
	public String PRODUCT_NAME;
	public String AMOUNT;
	public String APP_NAME;
	public String APP_USER_NAME;
	public String OPEN_UID;
	public String APP_ORDER_ID;
	public String SID;
	public String APP_EXT1;
	public String APP_EXT2;
	public String APP_USER_ID;
}
