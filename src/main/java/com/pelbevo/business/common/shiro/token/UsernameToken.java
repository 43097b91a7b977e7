/*
 * Token for username login. Each constructor hands the username to BaseToken as the account and
 * sets type TOKEN_LOGIN_BY_USERNAME, which TOKEN_TYPE maps to UsernameRealm, whose cast to this
 * class depends on it.
 */
package com.pelbevo.business.common.shiro.token;

import java.io.Serializable;

/**
 * @className: UsernameToken
 * @description: 用户名登录Token
 * @remark: 根据用户名登录
 */
public class UsernameToken extends BaseToken implements Serializable {

	public UsernameToken(String username, String password) {
		super(username, password);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

	public UsernameToken(String username, String password, boolean rememberMe) {
		// The rememberMe forms pass the flag to Shiro's token; the other forms leave it false.
		super(username, password, rememberMe);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

	public UsernameToken(String username, String password, String captcha) {
		super(username, password, captcha);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

	public UsernameToken(String username, String password, String captcha, boolean rememberMe) {
		super(username, password, captcha, rememberMe);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

	public UsernameToken(String username, String password, Long smsCode) {
		super(username, password, smsCode);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

	public UsernameToken(String username, String password, Long smsCode, boolean rememberMe) {
		super(username, password, smsCode, rememberMe);
		setType(TOKEN_LOGIN_BY_USERNAME);
	}

}
