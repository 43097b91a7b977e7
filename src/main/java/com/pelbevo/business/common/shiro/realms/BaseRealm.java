/*
 * Shares the realm logic of the username and mobile logins. Each token carries a type, and a realm
 * accepts a token only when BaseToken.TOKEN_TYPE maps that type to its class. Roles and
 * permissions come from the injected IUserService, keyed by the principal's id. AuthorizingRealm
 * caches them until they are cleared.
 */
package com.pelbevo.business.common.shiro.realms;

import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.service.IUserService;
import com.pelbevo.business.common.shiro.token.BaseToken;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @className: BaseRealm
 * @description: 登录域基类，按 BaseToken.TOKEN_TYPE 选择域，权限来自 IUserService
 */
public abstract class BaseRealm extends AuthorizingRealm {

	/**
	 * Must be set before any login or permission check, because the lookups below use it without a
	 * null check.
	 */
	protected IUserService userService;

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	@Override
	public boolean supports(AuthenticationToken token) {
		if (!(token instanceof BaseToken)) {
			return false;
		}
		Class<? extends BaseRealm> realmClass = BaseToken.TOKEN_TYPE.get(((BaseToken) token).getType());
		// isInstance also accepts subclasses of the mapped class; a type with no entry, or any
		// token that is not a BaseToken such as UsernamePasswordToken, is refused.
		return null != realmClass && realmClass.isInstance(this);
	}

	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		// The primary principal must be the UserPojo stored at login, since its id keys both
		// lookups.
		UserPojo user = (UserPojo) getAvailablePrincipal(principals);
		SimpleAuthorizationInfo info = new SimpleAuthorizationInfo(userService.queryRoleByUserId(user.getId()));
		info.setStringPermissions(userService.queryPermissionByUserId(user.getId()));
		return info;
	}

	protected void verifyPrincipal(UserPojo user) {
		if (null == user) {
			throw new UnknownAccountException();
		}
	}

	protected HttpServletRequest getRequestContext() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Returns null when no Spring request is bound to the thread.
		return attributes instanceof ServletRequestAttributes ? ((ServletRequestAttributes) attributes).getRequest() : null;
	}

	public void clearCachedAuthorizationInfo() {
		clearCachedAuthorizationInfo(SecurityUtils.getSubject().getPrincipals());
	}

	@Override
	public void clearCachedAuthorizationInfo(PrincipalCollection principals) {
		// Overridden only to make the Shiro method public, so code outside the realm can evict a
		// user's cached permissions.
		super.clearCachedAuthorizationInfo(principals);
	}

}
