/*
 * Authenticates a mobile-number login. The token's account is looked up as a mobile number, and
 * the user record is checked and tagged with the request's user agent. The stored password and
 * salt are then returned for Shiro to compare.
 */
package com.pelbevo.business.common.shiro.realms;

import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.token.MobileToken;
import com.pelbevo.business.common.utils.StringUtils;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.util.ByteSource;

/**
 * @className: MobileRealm
 * @description: 手机登录域
 */
public class MobileRealm extends BaseRealm {

	public final static String BEAN_NAME = "mobileRealm";

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken autoken) throws AuthenticationException {
		MobileToken token = (MobileToken) autoken;
		UserPojo user = userService.queryByMobile(token.getUsername());
		verifyPrincipal(user);
		user.setUserAgent(StringUtils.getUserAgent(getRequestContext()));
		// The salt is the user's uuid followed by the stored salt, so the stored password must
		// have been hashed with that same joined string.
		return new SimpleAuthenticationInfo(user, user.getPassword(), ByteSource.Util.bytes(user.getUuid() + user.getSalt()), getName());
	}

}
