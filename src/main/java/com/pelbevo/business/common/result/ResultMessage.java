/*
 * Builds response objects that carry a numeric code, a message and, on success, an optional
 * payload. Static factories fix the code: 0 for success, -2 for parameter errors, -3 for business
 * errors, or any code through error. Success goes through the (code, content) constructor, which
 * always sets the success message. Failures go through the (code, message) constructor and leave
 * content null.
 */
package com.pelbevo.business.common.result;

import java.io.Serializable;

public class ResultMessage<T> extends ResultBase implements Serializable {
	private static final int RESULT_PARAMETER_CODE = -2;
	private static final String RESULT_PARAMETER_MESSAGE = "参数有误";
	private static final int RESULT_BUSINESS_CODE = -3;
	private static final String RESULT_BUSINESS_MESSAGE = "业务执行异常";
	private static final String RESULT_SUCCESS_MESSAGE = "成功";
	private T content;

	public ResultMessage() {
		super();
	}

	/**
	 * 获取成功的response
	 * @param content
	 */
	public ResultMessage(T content) {
		// Success code is 0; the message is set by the constructor this delegates to.
		this(0, content);
	}

	/**
	 * 获取自定义response
	 * @param code
	 * @param content
	 */
	public ResultMessage(int code, T content) {
		super(code, RESULT_SUCCESS_MESSAGE);
		this.content = content;
	}

	/**
	 * 获取自定义失败response
	 * @param code
	 * @param message
	 */
	public ResultMessage(int code,String message){
		super(code,message);
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	/**
	 * 获取成功的response
	 * @return
	 */
	public static ResultMessage success() {
		return success(null);
	}

	/**
	 * 获取成功的response
	 * @param content
	 * @return
	 */
	public static ResultMessage success(Object content) {
		// Because the parameter is typed Object, a String argument lands in content and is not
		// taken as a message.
		return new ResultMessage(content);
	}

	/**
	 * 参数错误response
	 * @return
	 */
	public static ResultMessage errorParams(){
		return errorParams(RESULT_PARAMETER_MESSAGE);
	}
	/**
	 * 参数错误response
	 */
	public static ResultMessage errorParams(String message){
		// With the raw type, the String argument makes this call pick the (code, message)
		// constructor over (code, content).
		return new ResultMessage(RESULT_PARAMETER_CODE,message);
	}

	/**
	 * 业务错误response
	 */
	public static ResultMessage errorBusiness(){
		return errorBusiness(RESULT_BUSINESS_MESSAGE);
	}
	/**
	 * 业务错误response
	 * @return
	 */
	public static ResultMessage errorBusiness(String message){
		return new ResultMessage(RESULT_BUSINESS_CODE,message);
	}

	/**
	 * 自定义错误response
	 * @param code
	 * @param message
	 * @return
	 */
	public static ResultMessage error(int code, String message){
		return new ResultMessage(code,message);
	}
}
