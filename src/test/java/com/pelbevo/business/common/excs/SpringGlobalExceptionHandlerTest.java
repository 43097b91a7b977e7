/*
 * Checks that every listed exception reaches the handler's execute method. The list covers Shiro
 * login failures, argument and business errors, and general runtime and Spring data exceptions.
 */
package com.pelbevo.business.common.excs;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.pelbevo.business.common.shiro.SecurityFixture;

import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UnknownAccountException;
import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

public class SpringGlobalExceptionHandlerTest {

	@Test
	public void everyHandledExceptionReachesExecute() throws Exception {
		// Standalone setup without the Shiro filter, so only the controller advice stands between
		// /fail and the response.
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new SecurityFixture.TestController())
				.setControllerAdvice(new SecurityFixture.TestExceptionHandler()).build();
		for (Class<?> type : new Class<?>[] { UnknownAccountException.class, IncorrectCredentialsException.class,
				ExcessiveAttemptsException.class, IllegalArgumentException.class, BusinessException.class,
				IllegalStateException.class, DataIntegrityViolationException.class }) {
			// TestController builds and throws the named class, and TestExceptionHandler echoes
			// its simple name as the message, so a match proves execute saw that exact type.
			mvc.perform(get("/fail").param("type", type.getName()))
					.andExpect(jsonPath("$.message").value(type.getSimpleName()));
		}
	}
}
