/*
 * Password change request where the new password is passed twice, in newpass and newpassto, each
 * written under its own field name.
 */
package com.xy.xypay.bean;

/**
 * 修改密码
 */
public class ChangePasswordBean {
	private String uid;
	private String oldpass;
	private String newpass;
	private String newpassto;
	private String token;

	public ChangePasswordBean(String uid, String oldpass, String newpass, String newpassto, String token) {
		this.uid = uid;
		this.oldpass = oldpass;
		this.newpass = newpass;
		this.newpassto = newpassto;
		this.token = token;
	}
}
