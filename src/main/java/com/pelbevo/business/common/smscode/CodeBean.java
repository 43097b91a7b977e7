/*
 * Immutable pair of a verification code and its creation time; there are no setters.
 */
package com.pelbevo.business.common.smscode;

import java.io.Serializable;

/**
 * 验证码及其生成时间
 */
public class CodeBean implements Serializable {

	private String code;

	private long createTime;

	public CodeBean(String code, long createTime) {
		this.code = code;
		this.createTime = createTime;
	}

	public String getCode() {
		return code;
	}

	public long getCreateTime() {
		return createTime;
	}

}
