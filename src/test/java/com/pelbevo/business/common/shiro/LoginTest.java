/*
 * Checks both login routes against the fixture users. A correct password matches the salted
 * SHA-256 hash, and the response content carries the user and its User-Agent. Each token type is
 * accepted only by its own realm.
 */
package com.pelbevo.business.common.shiro;

import static com.pelbevo.business.common.shiro.SecurityFixture.MOBILE_REALM;
import static com.pelbevo.business.common.shiro.SecurityFixture.MVC;
import static com.pelbevo.business.common.shiro.SecurityFixture.USERNAME_REALM;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.pelbevo.business.common.shiro.token.MobileToken;
import com.pelbevo.business.common.shiro.token.UsernameToken;

import org.apache.shiro.authc.UsernamePasswordToken;
import org.junit.Test;

public class LoginTest {

	@Test
	public void usernameLoginChecksSaltedHashAndRecordsUserAgent() throws Exception {
		// The fixture controller reads the account parameter, not username.
		MVC.perform(post("/login").param("account", "admin").param("password", "123456").header("User-Agent", "UA-admin"))
				.andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.content.id").value(1))
				.andExpect(jsonPath("$.content.userAgent").value("UA-admin"));
	}

	@Test
	public void mobileLoginLoadsUserByMobile() throws Exception {
		MVC.perform(post("/login/mobile").param("account", "13900000000").param("password", "123456"))
				.andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.content.username").value("tom"));
	}

	@Test
	public void wrongPasswordOrUnknownUserFails() throws Exception {
		// Both failures are AuthenticationException subtypes, so TestExceptionHandler gives -4 for
		// each, and the response does not tell a wrong password from an unknown user.
		MVC.perform(post("/login").param("account", "admin").param("password", "654321"))
				.andExpect(jsonPath("$.code").value(-4));
		MVC.perform(post("/login").param("account", "nobody").param("password", "123456"))
				.andExpect(jsonPath("$.code").value(-4));
	}

	@Test
	public void eachTokenReachesOnlyItsOwnRealm() {
		// supports looks up the token's type in BaseToken.TOKEN_TYPE and accepts only the realm
		// class mapped to it.
		assertTrue(USERNAME_REALM.supports(new UsernameToken("admin", "123456")));
		assertFalse(USERNAME_REALM.supports(new MobileToken("13900000000", "123456")));
		assertTrue(MOBILE_REALM.supports(new MobileToken("13900000000", "123456")));
		assertFalse(MOBILE_REALM.supports(new UsernameToken("admin", "123456")));
		// A plain Shiro token is not a BaseToken, so neither realm supports it.
		assertFalse(USERNAME_REALM.supports(new UsernamePasswordToken("admin", "123456")));
	}
}
