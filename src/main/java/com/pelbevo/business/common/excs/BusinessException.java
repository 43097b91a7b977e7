/*
 * Unchecked exception for business errors, handled by
 * SpringGlobalExceptionHandler.defaultBusinessException.
 */
package com.pelbevo.business.common.excs;

public class BusinessException extends RuntimeException {

	public BusinessException() {
		super();
	}

	public BusinessException(String message) {
		super(message);
	}

}
