/*
 * Serializable account-and-password pair, filled by AppTestBase.loginAs and handed to
 * AppContext.setLoginInfo.
 */
package com.elbevia.teacher.util;

import java.io.Serializable;

/**
 * 本地保存的登录账号
 */
public class LoginUserInfo implements Serializable {

	private static final long serialVersionUID = -4429592683987391381L;

	private String account;	// 账号(手机号)
	private String password;	// 密码

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
