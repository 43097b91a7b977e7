/*
 * When Shiro's authentication check fails, writes the not-logged-in JSON result (code -1) to the
 * response instead of redirecting to a login page.
 */
package com.pelbevo.business.common.shiro.filter;

import com.pelbevo.business.common.result.error.ResultNotLoginMessage;
import com.pelbevo.business.common.utils.JsonUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.authc.AuthenticationFilter;

/**
 * ajax认证过滤器
 */

public class AjaxAuthenticationFilter extends AuthenticationFilter {

    @Override
    protected boolean onAccessDenied(ServletRequest servletRequest,ServletResponse servletResponse) throws Exception {
        JsonUtils.write((HttpServletResponse) servletResponse, ResultNotLoginMessage.me());
        // Returning false stops the filter chain, so the request never reaches its handler.
        return false;
    }
}
