/*
 * Renders the tag body only when the inherited isPermitted returns false.
 */
package com.pelbevo.business.common.freemarker.shiro;

public class LacksPermissionTag extends PermissionTag {

	@Override
	protected boolean showTagBody(String permission) {
		return !isPermitted(permission);
	}

}
