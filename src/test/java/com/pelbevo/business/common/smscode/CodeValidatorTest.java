/*
 * Runs CodeValidator against an in-memory cache manager and checks the order it needs:
 * startBySendBofore guards a send, put stores the code, and checkCode checks it. It covers send
 * throttling, codes kept apart by phone and type, a code used up after one good check, expiry by
 * age, and the send limit.
 */
package com.pelbevo.business.common.smscode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelbevo.business.common.Constant;

import org.junit.Test;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;

public class CodeValidatorTest {

	/**
	 * JUnit builds a new instance for each test method, so each test starts with empty caches.
	 */
	private final CodeValidator validator = new CodeValidator();

	public CodeValidatorTest() {
		// The validator finds its caches by these names, so they must match the ones it asks for.
		validator.setCacheManager(new ConcurrentMapCacheManager(Constant.APP_CODE_VALIDATOR_CACHE, "sendSmsCodeRetryCache"));
	}

	/**
	 * fail raises an AssertionError, which this catch does not take, so a call that returns
	 * normally still fails the test.
	 */
	private static void refused(String message, Runnable call) {
		try {
			call.run();
			fail("expected: " + message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void codeIsSentKeptAndChecked() {
		validator.startBySendBofore("13900000000", SmsEnum.RESET);
		validator.put("13900000000", SmsEnum.RESET, "123456");
		refused("验证发送过于频繁，请稍后再试！", () -> validator.startBySendBofore("13900000000", SmsEnum.RESET));
		refused("验证码有误", () -> validator.checkCode("13900000000", SmsEnum.RESET, "654321"));
		// Codes are kept per phone and type, so a RESET code does not pass a REG check.
		refused("验证码有误", () -> validator.checkCode("13900000000", SmsEnum.REG, "123456"));
		validator.checkCode("13900000000", SmsEnum.RESET, "123456");
		// A good check uses up the code, so the same code then fails.
		refused("验证码有误", () -> validator.checkCode("13900000000", SmsEnum.RESET, "123456"));
	}

	/**
	 * Stores a code under the phone_TYPE key with its time moved back, e.g. 10 minutes gives
	 * 10*60*1000 = 600000 ms.
	 */
	private void putAged(String key, int minutes) {
		validator.getCacheManager().getCache(Constant.APP_CODE_VALIDATOR_CACHE).put(key,
				new CodeBean("123456", System.currentTimeMillis() - minutes * 60 * 1000));
	}

	@Test
	public void codeExpiresAfterTimeoutAndThenAllowsANewSend() {
		// 9 minutes still passes and 10 fails, so the timeout falls between them, and an expired
		// code no longer blocks a new send.
		putAged("13800000000_REG", 9);
		validator.checkCode("13800000000", SmsEnum.REG, "123456");
		putAged("13800000000_REG", 10);
		refused("验证码已过期", () -> validator.checkCode("13800000000", SmsEnum.REG, "123456"));
		validator.startBySendBofore("13800000000", SmsEnum.REG);
	}

	@Test
	public void sendsStopAfterMaxRetry() {
		for (int i = 0; i < validator.getMaxRetry(); i++) {
			validator.startBySendBofore("13700000000", SmsEnum.CODELOGIN);
		}
		refused("验证发送过于频繁，请稍后再试！", () -> validator.startBySendBofore("13700000000", SmsEnum.CODELOGIN));
		// The send count is kept per phone and type, so REG is still allowed after CODELOGIN hits
		// the limit.
		validator.startBySendBofore("13700000000", SmsEnum.REG);
	}
}
