/*
 * Lets a request through only when the current subject holds a UserPojo or the request targets the
 * login URL. Otherwise isAccessAllowed writes the not-logged-in JSON (code -1) for ajax callers
 * and returns false. AccessControlFilter then calls onAccessDenied, which redirects page requests
 * to login.
 */
package com.pelbevo.business.common.shiro.filter;

import com.pelbevo.business.common.result.error.ResultNotLoginMessage;
import com.pelbevo.business.common.shiro.UserTokenContext;
import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.utils.JsonUtils;
import com.pelbevo.business.common.utils.StringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.AccessControlFilter;

public class LoginFilter  extends AccessControlFilter{
    //是否允许访问
    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
        UserPojo token = UserTokenContext.getToken();
        if(null==token){
            // The login URL itself stays reachable without a user; otherwise page requests would
            // be redirected to login endlessly.
            if (!isLoginRequest(request, response)) {
                if(StringUtils.isAjaxRequest((HttpServletRequest) request)) {
                    // Written here since onAccessDenied sends nothing to ajax callers.
                    JsonUtils.write((HttpServletResponse) response, ResultNotLoginMessage.me());
                }
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    //拒绝访问处理
    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        // Saves the original request so it can be resumed after login. Ajax callers already have
        // their JSON. Returning false ends the chain.
        if (!StringUtils.isAjaxRequest((HttpServletRequest) request)) {
            saveRequestAndRedirectToLogin(request, response);
        }
        return Boolean.FALSE;
    }
}
