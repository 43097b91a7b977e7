/*
 * Token for mobile-number login. Every constructor passes the number as the account and then sets
 * type TOKEN_LOGIN_BY_MOBILE, so TOKEN_TYPE maps the token to MobileRealm and MobileRealm's cast
 * succeeds.
 */
package com.pelbevo.business.common.shiro.token;

import java.io.Serializable;

/**
 * @className: MobileToken
 * @description: 手机登录认证信息
 */
public class MobileToken extends BaseToken implements Serializable {

    public MobileToken(String mobile, String password) {
        super(mobile, password);
        // setType must follow super because the parent constructors leave type at 0.
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

    public MobileToken(String mobile, String password, boolean rememberMe) {
        super(mobile, password, rememberMe);
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

    public MobileToken(String mobile, String password, String captcha) {
        super(mobile, password, captcha);
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

    public MobileToken(String mobile, String password, String captcha, boolean rememberMe) {
        super(mobile, password, captcha, rememberMe);
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

    public MobileToken(String mobile, String password, Long smsCode) {
        // With a bare null literal in the third argument, the call matches both the String and the
        // Long forms, so the caller must cast it.
        super(mobile, password, smsCode);
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

    public MobileToken(String mobile, String password, Long smsCode, boolean rememberMe) {
        super(mobile, password, smsCode, rememberMe);
        setType(TOKEN_LOGIN_BY_MOBILE);
    }

}
