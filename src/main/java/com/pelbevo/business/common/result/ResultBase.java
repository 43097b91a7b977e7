/*
 * Holds the numeric code and text message shared by every JSON result; tests read them as $.code
 * and $.message, e.g. code -1 with a not-logged-in message.
 */
package com.pelbevo.business.common.result;

import java.io.Serializable;

/**
 * 返回信息基类
 */
public class ResultBase implements Serializable {

	private int code;

	private String message;

	public ResultBase() {
		super();
	}

	public ResultBase(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
