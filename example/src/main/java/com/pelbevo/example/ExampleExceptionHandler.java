/*
 * Maps every exception that reaches the global handler to a JSON result. Business and argument
 * errors keep their message, Shiro authorization and authentication failures get fixed results,
 * and anything else is logged and answered as a system error.
 */
package com.pelbevo.example;

import com.pelbevo.business.common.excs.BusinessException;
import com.pelbevo.business.common.excs.SpringGlobalExceptionHandler;
import com.pelbevo.business.common.result.ResultBase;
import com.pelbevo.business.common.result.ResultMessage;
import com.pelbevo.business.common.result.error.ResultFailMessage;
import com.pelbevo.business.common.result.error.ResultSystemErrorMessage;
import com.pelbevo.business.common.result.error.ResultUnauthorizedMessage;
import com.pelbevo.business.common.utils.JsonUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authz.AuthorizationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;

/**
 * 全局异常：以 JSON 回答
 */
@ControllerAdvice
public class ExampleExceptionHandler extends SpringGlobalExceptionHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(ExampleExceptionHandler.class);

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response, Exception ex) throws IOException {
		ResultBase result;
		// The checks run in order and the first matching type wins, so a subclass must be tested
		// before any parent type that would also match it.
		if (ex instanceof BusinessException) {
			result = ResultMessage.errorBusiness(ex.getMessage());
		} else if (ex instanceof IllegalArgumentException) {
			result = ResultMessage.errorParams(ex.getMessage());
		} else if (ex instanceof AuthorizationException) {
			result = ResultUnauthorizedMessage.me();
		} else if (ex instanceof AuthenticationException) {
			result = ResultFailMessage.me();
		} else {
			// Only this branch logs, with the stack trace; the other branches answer client-side
			// failures.
			LOGGER.error("系统内部错误", ex);
			result = ResultSystemErrorMessage.me();
		}
		// Every branch sets result, so exactly one JSON body is written for each exception.
		JsonUtils.write(response, result);
	}
}
