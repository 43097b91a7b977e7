/*
 * Covers the logged-in user path end to end. After login, the @CurrentUser argument and
 * UserTokenContext see the same user, and logout ends the session. Requests without a session get
 * JSON or a redirect, depending on the filter chain and the request header.
 */
package com.pelbevo.business.common.shiro;

import static com.pelbevo.business.common.shiro.SecurityFixture.MVC;
import static com.pelbevo.business.common.shiro.SecurityFixture.as;
import static com.pelbevo.business.common.shiro.SecurityFixture.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.servlet.http.Cookie;

import org.junit.Test;

public class CurrentUserTest {

	/**
	 * The exact JSON written for an unauthenticated request, with code -1.
	 */
	private static final String NOT_LOGIN = "{\"code\":-1,\"message\":\"没有登录\"}";

	@Test
	public void currentUserReachesControllerAndContext() throws Exception {
		Cookie admin = login("/login", "admin", "UA-me");
		MVC.perform(get("/api/me").cookie(admin)).andExpect(jsonPath("$.content.username").value("admin"))
				.andExpect(jsonPath("$.content.userAgent").value("UA-me"));
		// Runs under the admin session on the test thread, so UserTokenContext reads that session.
		as(admin, () -> {
			assertTrue(UserTokenContext.isLogin());
			assertEquals(Long.valueOf(1L), UserTokenContext.getUserId());
			assertEquals("admin", UserTokenContext.getusername());
			UserTokenContext.setVal2Session("k", "v");
			assertEquals("v", UserTokenContext.getVal2Session("k"));
			UserTokenContext.logout();
			assertFalse(UserTokenContext.isLogin());
			return null;
		});
		// Same cookie after logout: the session is gone, so the API answers not logged in.
		MVC.perform(get("/api/me").cookie(admin)).andExpect(content().string(NOT_LOGIN));
	}

	@Test
	public void notLoggedInPagesRedirectAndAjaxGetsJson() throws Exception {
		MVC.perform(get("/api/me")).andExpect(content().string(NOT_LOGIN));
		// /page falls under the catch-all chain, whose login filter redirects plain requests but
		// answers JSON to XMLHttpRequest.
		MVC.perform(get("/page")).andExpect(status().isFound()).andExpect(redirectedUrl("/login"));
		MVC.perform(get("/page").header("X-Requested-With", "XMLHttpRequest")).andExpect(status().isOk())
				.andExpect(content().string(NOT_LOGIN));
	}
}
