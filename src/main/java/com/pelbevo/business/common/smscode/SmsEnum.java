/*
 * Lists the SMS verification business types, each with a display label and a boolean flag. Each
 * constant's name() becomes part of the cache keys in CodeValidator, so renaming a constant
 * orphans any codes already stored.
 */
package com.pelbevo.business.common.smscode;

/**
 * 业务类型
 */
public enum SmsEnum {
    REG(false, "注册"),
    OLD(true, "验证原手机号"),
    NEW(false, "验证新手机号"),
    NEW2(true, "验证新手机号(补全后验证)"),
    BANK(true, "添加提现银行卡"),
    AUTHNAME(true, "实名认证"),
    RESET(true, "重置密码"),
    RESETPAY(true, "重置支付密码"),
    CODELOGIN(true, "验证码登录");

    private boolean validatorMobileIsExist;
    private String value;

    SmsEnum(boolean validatorMobileIsExist, String value) {
        this.validatorMobileIsExist = validatorMobileIsExist;
        this.value = value;
    }

    public boolean isValidatorMobileIsExist() {
        return validatorMobileIsExist;
    }

    public String getValue() {
        return value;
    }
}
