/*
 * Renders the tag body only when the inherited isPermitted returns true.
 */
package com.pelbevo.business.common.freemarker.shiro;

public class HasPermissionTag extends PermissionTag {

	@Override
	protected boolean showTagBody(String permission) {
		return isPermitted(permission);
	}

}
