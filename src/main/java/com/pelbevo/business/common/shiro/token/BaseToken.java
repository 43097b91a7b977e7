/*
 * Login token shared by the username and mobile logins. It extends Shiro's username and password
 * token with a login type, a copy of the password as a String, and an optional captcha or SMS
 * code. Subclasses set the type in their constructors, and TOKEN_TYPE maps that type to the realm
 * class meant to handle it.
 */
package com.pelbevo.business.common.shiro.token;

import com.pelbevo.business.common.shiro.realms.BaseRealm;
import com.pelbevo.business.common.shiro.realms.MobileRealm;
import com.pelbevo.business.common.shiro.realms.UsernameRealm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * @className: BaseToken
 * @description: 用户认证Toke基类
 */
public class BaseToken extends UsernamePasswordToken implements Serializable {

    private static final long serialVersionUID = 4042698420049618404L;

    /**
     * 根据用户名登录
     */
    public final static byte TOKEN_LOGIN_BY_USERNAME = 1;
    /**
     * 根据手机登录
     */
    public final static byte TOKEN_LOGIN_BY_MOBILE = 2;
    /**
     * 根据微信登录
     */
    public final static byte TOKEN_LOGIN_BY_WECHAT = 3;

    /**
     * 认证Token
     */
    public static Map<Byte, Class<? extends BaseRealm>> TOKEN_TYPE = new HashMap<>();

    static {
        // Only types 1 and 2 have entries; TOKEN_LOGIN_BY_WECHAT has none, so looking it up
        // returns null.
        TOKEN_TYPE.put(TOKEN_LOGIN_BY_USERNAME, UsernameRealm.class);
        TOKEN_TYPE.put(TOKEN_LOGIN_BY_MOBILE, MobileRealm.class);
    }

    /**
     * 认证类型
     */
    private byte type;

    /**
     * 密码
     */
    private String pwd;

    /**
     * 验证码
     */
    private String captcha;

    /**
     * 短信验证码
     */
    private Long smsCode;

    /**
     * The no-argument form leaves type at 0, which has no TOKEN_TYPE entry, until setType is
     * called.
     */
    public BaseToken() {
        super();
    }

    public BaseToken(String account, String password) {
        super(account, password);
        // The password is kept twice: the parent holds it as a char array, and pwd holds the
        // original String, which getPwd returns.
        this.pwd = password;
    }

    public BaseToken(String account, String password, boolean rememberMe) {
        super(account, password, rememberMe);
        this.pwd = password;
    }

    public BaseToken(String account, String password, String captcha) {
        super(account, password);
        this.pwd = password;
        this.captcha = captcha;
    }

    public BaseToken(String account, String password, String captcha, boolean rememberMe) {
        super(account, password, rememberMe);
        this.pwd = password;
        this.captcha = captcha;
    }

    /**
     * The captcha and SMS code forms differ only by argument type, String or Long, and that type
     * picks the constructor at compile time.
     */
    public BaseToken(String account, String password, Long smsCode) {
        super(account, password);
        this.pwd = password;
        this.smsCode = smsCode;
    }

    public BaseToken(String account, String password, Long smsCode, boolean rememberMe) {
        super(account, password, rememberMe);
        this.pwd = password;
        this.smsCode = smsCode;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public Long getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(Long smsCode) {
        this.smsCode = smsCode;
    }

}
