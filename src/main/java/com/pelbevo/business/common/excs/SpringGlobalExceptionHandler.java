/*
 * Sends Shiro authentication failures, IllegalArgumentException, BusinessException, other runtime
 * exceptions and Spring data-access exceptions to one abstract execute method, which a subclass
 * implements to write the error response. Each handler passes the request, the response and the
 * exception through unchanged, so the handlers differ only in which types they catch. Every
 * declared type is a RuntimeException subclass, so checked exceptions match none of them.
 */
package com.pelbevo.business.common.excs;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.springframework.dao.CleanupFailureDataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.dao.IncorrectUpdateSemanticsDataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.dao.InvalidDataAccessResourceUsageException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.dao.TypeMismatchDataAccessException;
import org.springframework.dao.UncategorizedDataAccessException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * 全局异常
 */
public abstract class SpringGlobalExceptionHandler extends SimpleMappingExceptionResolver {

	/**
	 * The only place a response is produced; each handler below delegates here with the original
	 * exception, so the implementation must branch on the type of ex if different errors need
	 * different output.
	 */
	public abstract void execute(final HttpServletRequest request, final HttpServletResponse response, final Exception ex)
			throws IOException;

	/**
	 * Shiro 验证错误常见错误
	 */
	@ExceptionHandler(AuthenticationException.class)
	public void defaultAuthenticationException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		// When Spring resolves these handlers it picks the one declared for the nearest supertype,
		// so ExcessiveAttemptsException and IncorrectCredentialsException go to their own methods
		// rather than this one; the outcome is the same because all of them call execute.
		this.execute(request, response, ex);
	}

	/**
	 * 重试次数过多异常
	 */
	@ExceptionHandler(ExcessiveAttemptsException.class)
	public void defaultExcessiveAttemptsException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		this.execute(request, response, ex);
	}

	/**
	 * 凭证错误
	 */
	@ExceptionHandler(IncorrectCredentialsException.class)
	public void defaultIncorrectCredentialsException(HttpServletRequest request, HttpServletResponse response,
			Exception ex) throws IOException {
		this.execute(request, response, ex);
	}

	/**
	 * 用户 参数验证
	 */
	@ExceptionHandler(IllegalArgumentException.class)
	public void defaultAppPlatformException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		this.execute(request, response, ex);
	}

	/**
	 * 业务接口异常处理
	 */
	@ExceptionHandler(BusinessException.class)
	public void defaultBusinessException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		this.execute(request, response, ex);
	}

	/**
	 * 运行异常
	 */
	@ExceptionHandler(RuntimeException.class)
	public void defaultRuntimeException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		// Catches any RuntimeException that no more specific handler here matches, such as a
		// NullPointerException.
		this.execute(request, response, ex);
	}

	/**
	 * DB 运行异常
	 */
	@ExceptionHandler({ DataIntegrityViolationException.class, CleanupFailureDataAccessException.class,
			UncategorizedDataAccessException.class, TypeMismatchDataAccessException.class,
			OptimisticLockingFailureException.class, InvalidDataAccessResourceUsageException.class,
			InvalidDataAccessApiUsageException.class, DataAccessResourceFailureException.class,
			DataRetrievalFailureException.class, DeadlockLoserDataAccessException.class,
			IncorrectUpdateSemanticsDataAccessException.class })
	public void defaultDBRuntimeException(HttpServletRequest request, HttpServletResponse response, Exception ex)
			throws IOException {
		// Data-access exceptions not in this list, for example ConcurrencyFailureException, fall
		// through to defaultRuntimeException.
		this.execute(request, response, ex);
	}
}
