/*
 * Authenticates a username login the same way as the mobile realm, but looks the account up by
 * username; the UserPojo itself becomes the principal, which session code later reads back.
 */
package com.pelbevo.business.common.shiro.realms;

import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.token.UsernameToken;
import com.pelbevo.business.common.utils.StringUtils;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.util.ByteSource;

/**
 * @className: UsernameRealm
 * @description: 用户名登陆域
 * @remark: 用户名登陆域
 */
public class UsernameRealm extends BaseRealm {

	public final static String BEAN_NAME = "usernameRealm";

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken autoken) throws AuthenticationException {
		UsernameToken token = (UsernameToken) autoken;
		// getUsername holds the username here because UsernameToken passes it to BaseToken as the
		// account.
		UserPojo user = userService.queryByUsername(token.getUsername());
		// verifyPrincipal runs before the user is used, ahead of setUserAgent and getPassword.
		verifyPrincipal(user);
		user.setUserAgent(StringUtils.getUserAgent(getRequestContext()));
		return new SimpleAuthenticationInfo(user, user.getPassword(), ByteSource.Util.bytes(user.getUuid() + user.getSalt()), getName());
	}

}
