/*
 * One recharge record fixed at construction. Only money and paytime have getters, so the other
 * fields can be reached only by reflection; paytime is a long, while money is kept as a string.
 */
package com.xy.xypay.bean;

/**
 * 一条充值记录
 */
public class PayHistoryItemBean {
	private String gid;
	private String sid;
	private String orderid;
	private String money;
	private String gold;
	private long paytime;

	public PayHistoryItemBean(String gid, String sid, String orderid, String money, String gold, long paytime) {
		this.gid = gid;
		this.sid = sid;
		this.orderid = orderid;
		this.money = money;
		this.gold = gold;
		this.paytime = paytime;
	}

	public String getMoney() {
		return money;
	}

	public long getPaytime() {
		return paytime;
	}
}
