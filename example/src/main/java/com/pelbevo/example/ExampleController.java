/*
 * Serves a demo web app built on Shiro. It offers login by username or by mobile, the current
 * user, online sessions, per-user permission grants, logout and a six-digit SMS code flow. Every
 * endpoint except the two page views answers JSON through JsonUtils.write. Login and user answers
 * pass HIDDEN, so password, salt and uuid are filtered out of them. Failed logins and failed
 * permission checks surface as Shiro exceptions, and the @ControllerAdvice handler turns those
 * into JSON results.
 */
package com.pelbevo.example;

import com.pelbevo.business.common.annotation.CurrentUser;
import com.pelbevo.business.common.fastjson.AbsProperty;
import com.pelbevo.business.common.result.ResultMessage;
import com.pelbevo.business.common.shiro.UserTokenContext;
import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.session.SessionManager;
import com.pelbevo.business.common.shiro.token.MobileToken;
import com.pelbevo.business.common.shiro.token.UsernameToken;
import com.pelbevo.business.common.smscode.CodeValidator;
import com.pelbevo.business.common.smscode.SmsEnum;
import com.pelbevo.business.common.utils.JsonUtils;

import java.io.IOException;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class ExampleController {

	private static final Logger LOGGER = LoggerFactory.getLogger(ExampleController.class);
	/**
	 * One shared instance serves every sendSms call; SecureRandom can be used from many request
	 * threads at once.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 回答用户时隐藏的字段
	 */
	private static final AbsProperty HIDDEN = new AbsProperty() {
		@Override
		public String[] setFilterField() {
			// These fields are removed from JSON when HIDDEN is passed to JsonUtils.write;
			// together they hold the password hash and both parts of its salt.
			return new String[] { "password", "salt", "uuid" };
		}
	};

	@Autowired
	private MemoryUserService userService;

	@Autowired
	private SessionManager simpleSessionManager;

	@Autowired
	private CodeValidator codeValidator;

	@GetMapping("/login")
	public String loginPage() {
		return "login";
	}

	@PostMapping("/login")
	public void login(String username, String password, HttpServletResponse response) throws IOException {
		// login throws an AuthenticationException subtype for an unknown name or a wrong password,
		// so the success write below runs only after a valid login.
		SecurityUtils.getSubject().login(new UsernameToken(username, password));
		// getToken is read after login so that it reflects the subject just authenticated.
		JsonUtils.write(response, ResultMessage.success(UserTokenContext.getToken()), HIDDEN);
	}

	@PostMapping("/login/mobile")
	public void loginByMobile(String mobile, String password, HttpServletResponse response) throws IOException {
		// Same flow as login, but the MobileToken type makes only the realm mapped to it in
		// BaseToken.TOKEN_TYPE handle the attempt.
		SecurityUtils.getSubject().login(new MobileToken(mobile, password));
		JsonUtils.write(response, ResultMessage.success(UserTokenContext.getToken()), HIDDEN);
	}

	@GetMapping("/")
	public String index(Model model) {
		// Passes the logged-in user's name to the index template.
		model.addAttribute("username", UserTokenContext.getusername());
		return "index";
	}

	@GetMapping("/api/me")
	public void me(@CurrentUser UserPojo user, HttpServletResponse response) throws IOException {
		JsonUtils.write(response, ResultMessage.success(user), HIDDEN);
	}

	@GetMapping("/api/online")
	public void online(HttpServletResponse response) throws IOException {
		// Without user:online this throws AuthorizationException, which the handler answers as
		// unauthorized before any session data is read.
		SecurityUtils.getSubject().checkPermission("user:online");
		JsonUtils.write(response, ResultMessage.success(simpleSessionManager.getOnlineUser()));
	}

	@PostMapping("/api/online/status")
	public void changeSessionStatus(String sessionIds, Byte status, HttpServletResponse response) throws IOException {
		// sessionIds arrives as one string; how SessionManager splits it and what each status
		// value means are up to that class.
		simpleSessionManager.changeSessionStatus(status, sessionIds);
		JsonUtils.write(response, ResultMessage.success());
	}

	@PostMapping("/api/forbid")
	public void forbid(Long userId, Byte status, HttpServletResponse response) throws IOException {
		simpleSessionManager.forbidUserById(userId, status);
		JsonUtils.write(response, ResultMessage.success());
	}

	@PostMapping("/api/grant")
	public void grant(Long userId, String permission, HttpServletResponse response) throws IOException {
		// Grants are guarded by the same permission as the online listing.
		SecurityUtils.getSubject().checkPermission("user:online");
		userService.grant(userId, permission);
		// Evicts the cached authorization of that user so the new permission counts on the next
		// check without a new login; without this the realm keeps answering from its old cached
		// set.
		UserTokenContext.clearUserAuthByUserId(userId);
		JsonUtils.write(response, ResultMessage.success());
	}

	@GetMapping("/logout")
	public void logout(HttpServletResponse response) throws IOException {
		UserTokenContext.logout();
		JsonUtils.write(response, ResultMessage.success());
	}

	/**
	 * 不接短信网关：验证码写入日志
	 */
	@PostMapping("/sms/send")
	public void sendSms(String mobile, SmsEnum type, HttpServletResponse response) throws IOException {
		// Runs before a code is generated, so any exception it raises stops the request before a
		// new code is stored.
		codeValidator.startBySendBofore(mobile, type);
		// nextInt(1000000) gives 0 to 999999, and %06d pads the result to six digits, e.g. 42
		// becomes 000042.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codeValidator.put(mobile, type, code);
		LOGGER.info("短信验证码 {} {}：{}", mobile, type, code);
		JsonUtils.write(response, ResultMessage.success());
	}

	@PostMapping("/sms/check")
	public void checkSms(String mobile, SmsEnum type, String code, HttpServletResponse response) throws IOException {
		// Success is written only when checkCode returns normally.
		codeValidator.checkCode(mobile, type, code);
		JsonUtils.write(response, ResultMessage.success());
	}
}
