/*
 * Drives the web app through the shared MockMvc fixture to check how logged-in sessions are
 * tracked and how later requests answer once a session or its user is blocked. Logins return the
 * session cookie, whose value is the session id that the session manager in SESSIONS lists and
 * acts on. SESSIONS and MVC are static and shared, so sessions from other tests can show up in the
 * online list.
 */
package com.pelbevo.business.common.shiro;

import static com.pelbevo.business.common.shiro.SecurityFixture.MVC;
import static com.pelbevo.business.common.shiro.SecurityFixture.SESSIONS;
import static com.pelbevo.business.common.shiro.SecurityFixture.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.pelbevo.business.common.shiro.pojo.UserOnline;
import com.pelbevo.business.common.shiro.session.SessionStatus;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.test.web.servlet.ResultActions;

public class SessionTest {

	/**
	 * The X-Requested-With header makes the app answer with a JSON code, while a plain page
	 * request is redirected instead.
	 */
	private static ResultActions ajax(Cookie session) throws Exception {
		return MVC.perform(get("/api/me").cookie(session).header("X-Requested-With", "XMLHttpRequest"));
	}

	@Test
	public void onlineUsersListLoggedInSessions() throws Exception {
		Cookie admin = login("/login", "admin", "UA-a");
		Cookie tom = login("/login/mobile", "13900000000", "UA-t");
		int found = 0;
		// Only the two sessions made here are counted, since the shared fixture may hold other
		// sessions.
		for (UserOnline online : SESSIONS.getOnlineUser()) {
			if (online.getSessionId().equals(admin.getValue()) || online.getSessionId().equals(tom.getValue())) {
				found++;
				// The session whose user id is 1 must carry the agent from the first login, and
				// any other matched session the agent from the mobile login.
				assertEquals(online.getId() == 1L ? "UA-a" : "UA-t", online.getUserAgent());
				assertNotNull(online.getHost());
				assertNotNull(online.getStartTime());
				assertEquals(1, online.getSessionStatus());
			}
		}
		assertEquals(2, found);
		// A login by mobile number resolves to the username tom.
		assertEquals("tom", SESSIONS.getSession(tom.getValue()).getUsername());
	}

	@Test
	public void kickedOutUserIsLoggedOutAndLockedUserStopped() throws Exception {
		Cookie tom = login("/login/mobile", "13900000000", "UA");
		SESSIONS.changeSessionStatus(SessionStatus.SESSION_STATUS_LOGOUT, tom.getValue());
		// The first request after the status change gets -9, and the one after it gets -1, the
		// not-logged-in code, so the session no longer counts as logged in.
		ajax(tom).andExpect(jsonPath("$.code").value(-9));
		ajax(tom).andExpect(jsonPath("$.code").value(-1));

		tom = login("/login", "tom", "UA");
		// The lock is set by user id rather than session id, yet it still reaches the open
		// session.
		SESSIONS.forbidUserById(2L, SessionStatus.SESSION_STATUS_LOCK);
		ajax(tom).andExpect(jsonPath("$.code").value(-7));
		// Unlike the logout case, the lock stays: a page request is redirected to /login and the
		// next ajax call again gets -7.
		MVC.perform(get("/page").cookie(tom)).andExpect(redirectedUrl("/login"));
		ajax(tom).andExpect(jsonPath("$.code").value(-7));
	}
}
