/*
 * Nickname change request filled in the constructor; its field names are the JSON keys written.
 */
package com.xy.xypay.bean;

/**
 * 修改昵称
 */
public class ChangeNickBean {
	private String uid;
	private String nick;
	private String token;

	public ChangeNickBean(String uid, String nick, String token) {
		this.uid = uid;
		this.nick = nick;
		this.token = token;
	}
}
