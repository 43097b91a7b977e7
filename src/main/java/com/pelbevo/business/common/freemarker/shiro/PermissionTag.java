/*
 * Base for FreeMarker directives that render their body only when a subclass approves the
 * permission named in the name parameter. The check is made against the current Shiro subject.
 */
package com.pelbevo.business.common.freemarker.shiro;

import java.io.IOException;
import java.util.Map;

import org.apache.shiro.SecurityUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

/**
 * 权限标签：name 为权限
 */
public abstract class PermissionTag implements TemplateDirectiveModel {

	@Override
	@SuppressWarnings("rawtypes")
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Object name = params.get("name");
		// A missing name is passed on as null, and a directive used without a body renders
		// nothing.
		if (null != body && showTagBody(null == name ? null : name.toString())) {
			body.render(env.getOut());
		}
	}

	protected abstract boolean showTagBody(String permission);

	protected boolean isPermitted(String permission) {
		return SecurityUtils.getSubject().isPermitted(permission);
	}

}
