/*
 * Checks permission handling in templates and in the authorization cache. FreeMarker tags choose
 * their body by the subject's permission. A newly granted permission shows only after the cached
 * authorization is cleared, either for a user id or for the current subject.
 */
package com.pelbevo.business.common.shiro;

import static com.pelbevo.business.common.shiro.SecurityFixture.USERS;
import static com.pelbevo.business.common.shiro.SecurityFixture.as;
import static com.pelbevo.business.common.shiro.SecurityFixture.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbevo.business.common.freemarker.shiro.HasPermissionTag;
import com.pelbevo.business.common.freemarker.shiro.LacksPermissionTag;

import java.io.StringWriter;

import javax.servlet.http.Cookie;

import org.apache.shiro.SecurityUtils;
import org.junit.Test;

import freemarker.template.Configuration;
import freemarker.template.Template;

public class PermissionTest {

	private static boolean permitted(Cookie session, String permission) {
		// Evaluates the permission as the session's user, outside any HTTP request.
		return as(session, () -> SecurityUtils.getSubject().isPermitted(permission));
	}

	@Test
	public void tagsShowOrHideByPermission() throws Exception {
		Configuration configuration = new Configuration(Configuration.VERSION_2_3_33);
		configuration.setSharedVariable("hasPermission", new HasPermissionTag());
		configuration.setSharedVariable("lacksPermission", new LacksPermissionTag());
		Template template = new Template("page", "<@hasPermission name=\"user:online\">has</@hasPermission>"
				+ "<@lacksPermission name=\"user:online\">lacks</@lacksPermission>", configuration);
		for (String[] userAndPart : new String[][] { { "admin", "has" }, { "tom", "lacks" } }) {
			// admin holds user:online and tom does not, so each login renders exactly one of the
			// two bodies.
			assertEquals(userAndPart[1], as(login("/login", userAndPart[0], "UA"), () -> {
				StringWriter out = new StringWriter();
				template.process(null, out);
				return out.toString();
			}));
		}
	}

	@Test
	public void clearingCachedPermissionsAppliesAChangeWithoutNewLogin() throws Exception {
		Cookie tom = login("/login/mobile", "13900000000", "UA");
		assertFalse(permitted(tom, "report:view"));
		// USERS is shared static state, so tom keeps these grants for the rest of the test run.
		USERS.grant(2L, "report:view");
		// Still false, because the realm answers from its cached authorization until that cache is
		// cleared.
		assertFalse(permitted(tom, "report:view"));
		UserTokenContext.clearUserAuthByUserId(2L);
		assertTrue(permitted(tom, "report:view"));

		USERS.grant(2L, "report:edit");
		assertFalse(permitted(tom, "report:edit"));
		as(tom, () -> {
			// Must run as tom, because it clears the current subject's cache.
			UserTokenContext.clearNowUserAuth();
			return null;
		});
		assertTrue(permitted(tom, "report:edit"));
	}
}
