/*
 * Builds, once per JVM in a static initializer, the whole security stack the tests share. It wires
 * two realms over an in-memory user service, and a Shiro web security manager with a session DAO
 * and an authorization cache. It also sets up a Spring context that exposes the realm and session
 * beans by name, and a Shiro filter in front of a MockMvc controller. Tests log in through MVC to
 * get a JSESSIONID cookie, then use as to run code under that session. All state, including
 * granted permissions and sessions, lives in static fields and persists across tests.
 */
package com.pelbevo.business.common.shiro;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.pelbevo.business.common.annotation.CurrentUser;
import com.pelbevo.business.common.excs.SpringGlobalExceptionHandler;
import com.pelbevo.business.common.result.ResultMessage;
import com.pelbevo.business.common.shiro.filter.AjaxAuthenticationFilter;
import com.pelbevo.business.common.shiro.filter.CurrentUserFilter;
import com.pelbevo.business.common.shiro.filter.ForceKickoutControlFilter;
import com.pelbevo.business.common.shiro.filter.LoginFilter;
import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.realms.BaseRealm;
import com.pelbevo.business.common.shiro.realms.MobileRealm;
import com.pelbevo.business.common.shiro.realms.UsernameRealm;
import com.pelbevo.business.common.shiro.service.IUserService;
import com.pelbevo.business.common.shiro.session.SessionManager;
import com.pelbevo.business.common.shiro.session.ShiroSessionDao;
import com.pelbevo.business.common.shiro.token.MobileToken;
import com.pelbevo.business.common.shiro.token.UsernameToken;
import com.pelbevo.business.common.spring.CurrentUserMethodArgumentResolver;
import com.pelbevo.business.common.spring.SpringContextUtils;
import com.pelbevo.business.common.utils.JsonUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.cache.MemoryConstrainedCacheManager;
import org.apache.shiro.crypto.hash.Sha256Hash;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * 测试装配：如调用方一样连接两个登录域、内存 Session、过滤器链与 Spring 上下文
 */
public final class SecurityFixture {

	/**
	 * Static and mutable: grants made by one test stay visible to later ones.
	 */
	public static final TestUserService USERS = new TestUserService();
	public static final UsernameRealm USERNAME_REALM = new UsernameRealm();
	public static final MobileRealm MOBILE_REALM = new MobileRealm();
	public static final SessionManager SESSIONS = new SessionManager();
	public static final DefaultWebSecurityManager SECURITY_MANAGER;
	public static final MockMvc MVC;

	static {
		// Compares SHA-256 hex hashes, matching how TestUserService stores passwords.
		HashedCredentialsMatcher matcher = new HashedCredentialsMatcher(Sha256Hash.ALGORITHM_NAME);
		for (BaseRealm realm : Arrays.asList(USERNAME_REALM, MOBILE_REALM)) {
			realm.setUserService(USERS);
			realm.setCredentialsMatcher(matcher);
			// Naming the cache turns on authorization caching once the cache manager below reaches
			// the realms; PermissionTest depends on that caching.
			realm.setAuthorizationCacheName("authorizationCache");
		}
		ShiroSessionDao sessionDao = new ShiroSessionDao();
		DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
		sessionManager.setSessionDAO(sessionDao);
		// Both realms go to the authenticator, and supports decides which one handles each token.
		SECURITY_MANAGER = new DefaultWebSecurityManager(Arrays.asList(USERNAME_REALM, MOBILE_REALM));
		SECURITY_MANAGER.setSessionManager(sessionManager);
		// Setting the cache manager after the realms are in place passes it on to them, which the
		// cache name set above needs.
		SECURITY_MANAGER.setCacheManager(new MemoryConstrainedCacheManager());
		// Set globally so SecurityUtils works on threads with no bound subject, such as the test
		// thread calling UserTokenContext.
		SecurityUtils.setSecurityManager(SECURITY_MANAGER);
		// Uses the same DAO as the Shiro session manager, so SESSIONS sees the sessions that
		// logins create.
		SESSIONS.setSimpleShiroSessionDAO(sessionDao);

		GenericApplicationContext context = new GenericApplicationContext();
		// Registered under their BEAN_NAME so that lookups through SpringContextUtils.getBean
		// return these same instances.
		context.registerBean(UsernameRealm.BEAN_NAME, UsernameRealm.class, () -> USERNAME_REALM);
		context.registerBean(SessionManager.BEAN_NAME, SessionManager.class, () -> SESSIONS);
		context.registerBean(SpringContextUtils.class);
		// refresh instantiates SpringContextUtils and hands it the context; this must happen
		// before any request is made.
		context.refresh();

		LoginFilter login = new LoginFilter();
		login.setLoginUrl("/login");
		ForceKickoutControlFilter kickout = new ForceKickoutControlFilter();
		kickout.setLoginUrl("/login");
		DefaultFilterChainManager chains = new DefaultFilterChainManager();
		chains.addFilter("kickout", kickout);
		chains.addFilter("login", login);
		chains.addFilter("ajax", new AjaxAuthenticationFilter());
		chains.addFilter("user", new CurrentUserFilter());
		chains.createChain("/login/**", "anon");
		// API paths use the ajax filter and get JSON when not logged in, as CurrentUserTest
		// expects; other paths use the login filter, which redirects to /login.
		chains.createChain("/api/**", "kickout, ajax, user");
		chains.createChain("/**", "kickout, login, user");
		PathMatchingFilterChainResolver resolver = new PathMatchingFilterChainResolver();
		resolver.setFilterChainManager(chains);
		// AbstractShiroFilter is abstract, so an empty anonymous subclass gives a usable filter.
		AbstractShiroFilter shiroFilter = new AbstractShiroFilter() {
		};
		shiroFilter.setSecurityManager(SECURITY_MANAGER);
		shiroFilter.setFilterChainResolver(resolver);
		try {
			shiroFilter.init(new MockFilterConfig());
		} catch (Exception e) {
			// Rethrown unchecked because a static initializer cannot throw checked exceptions; the
			// class then fails to load.
			throw new IllegalStateException(e);
		}
		MVC = MockMvcBuilders.standaloneSetup(new TestController()).setControllerAdvice(new TestExceptionHandler())
				.setCustomArgumentResolvers(new CurrentUserMethodArgumentResolver()).addFilters(shiroFilter).build();
	}

	/**
	 * 以 /login（用户名）或 /login/mobile（手机）登录，返回 Session Cookie
	 */
	public static Cookie login(String path, String account, String userAgent) throws Exception {
		// The password is always 123456; returns null when the response sets no session cookie,
		// e.g. after a failed login.
		return MVC.perform(post(path).param("account", account).param("password", "123456").header("User-Agent", userAgent))
				.andReturn().getResponse().getCookie("JSESSIONID");
	}

	/**
	 * 以该 Session 的用户在当前线程执行
	 */
	public static <V> V as(Cookie session, Callable<V> work) {
		// Runs work with a subject rebuilt from the cookie's session id, so Shiro reads that
		// session's principal; the callable's result is returned to the caller.
		return new Subject.Builder(SECURITY_MANAGER).sessionId(session.getValue()).buildSubject().execute(work);
	}

	/**
	 * admin (1，权限 user:online) 与 tom (2，手机 13900000000)，密码均为 123456
	 */
	public static class TestUserService implements IUserService {
		/**
		 * Permissions per user; roles are fixed in queryRoleByUserId.
		 */
		private final Map<Long, Set<String>> permissions = new HashMap<>();

		public TestUserService() {
			grant(1L, "user:online");
		}

		public void grant(Long id, String permission) {
			permissions.computeIfAbsent(id, k -> new HashSet<>()).add(permission);
		}

		/**
		 * Builds a new object for every query, so the userAgent set at one login stays with that
		 * login; the fixed uuid and salt give the same hash on every run.
		 */
		private UserPojo user(Long id, String username) {
			UserPojo user = new UserPojo();
			user.setId(id);
			user.setUsername(username);
			user.setUuid("uuid-" + id);
			user.setSalt("salt");
			// The salt is uuid followed by salt, e.g. uuid-1salt for admin.
			user.setPassword(new Sha256Hash("123456", user.getUuid() + user.getSalt()).toHex());
			return user;
		}

		@Override
		public UserPojo queryByMobile(String mobile) {
			return "13900000000".equals(mobile) ? user(2L, "tom") : null;
		}

		@Override
		public UserPojo queryByUsername(String username) {
			return "admin".equals(username) ? user(1L, "admin") : "tom".equals(username) ? user(2L, "tom") : null;
		}

		@Override
		public Set<String> queryRoleByUserId(Long id) {
			return id == 1L ? Collections.singleton("admin") : Collections.<String>emptySet();
		}

		@Override
		public Set<String> queryPermissionByUserId(Long id) {
			// Returns a copy, so later grants do not change a set a realm has already cached,
			// which is why PermissionTest sees no change until the cache is cleared.
			return new HashSet<>(permissions.getOrDefault(id, Collections.<String>emptySet()));
		}
	}

	@Controller
	public static class TestController {
		@PostMapping("/login")
		public void login(String account, String password, HttpServletResponse response) throws IOException {
			SecurityUtils.getSubject().login(new UsernameToken(account, password));
			JsonUtils.write(response, ResultMessage.success(UserTokenContext.getToken()));
		}

		@PostMapping("/login/mobile")
		public void loginByMobile(String account, String password, HttpServletResponse response) throws IOException {
			SecurityUtils.getSubject().login(new MobileToken(account, password));
			JsonUtils.write(response, ResultMessage.success(UserTokenContext.getToken()));
		}

		@GetMapping("/api/me")
		public void me(@CurrentUser UserPojo user, HttpServletResponse response) throws IOException {
			JsonUtils.write(response, ResultMessage.success(user));
		}

		@GetMapping("/page")
		@ResponseBody
		public String page() {
			return "page";
		}

		@GetMapping("/fail")
		public void fail(String type) throws Exception {
			// The type must be an Exception with a public String constructor, and its message is
			// always failed.
			throw (Exception) Class.forName(type).getConstructor(String.class).newInstance("failed");
		}
	}

	/**
	 * 登录错误 -4，其余 -5；message 为收到的异常类名
	 */
	@ControllerAdvice
	public static class TestExceptionHandler extends SpringGlobalExceptionHandler {
		@Override
		public void execute(HttpServletRequest request, HttpServletResponse response, Exception ex) throws IOException {
			// Every AuthenticationException subtype maps to -4 and everything else to -5; the
			// message is the simple class name, which SpringGlobalExceptionHandlerTest asserts.
			JsonUtils.write(response, ResultMessage.error(ex instanceof AuthenticationException ? -4 : -5, ex.getClass().getSimpleName()));
		}
	}
}
