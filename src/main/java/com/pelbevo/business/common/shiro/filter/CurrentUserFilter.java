/*
 * Exposes the logged-in UserPojo to later processing by storing it as a request attribute under
 * Constant.APP_CURRENT_USER_KEY.
 */
package com.pelbevo.business.common.shiro.filter;

import com.pelbevo.business.common.Constant;
import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.utils.StringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.web.filter.PathMatchingFilter;

public class CurrentUserFilter extends PathMatchingFilter {

    @Override
    protected boolean onPreHandle(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        // Nothing is stored when the principal is blank; a principal that is not a UserPojo would
        // fail the cast below.
        if(StringUtils.isNotBlank(principal)){
             UserPojo token=(UserPojo) principal;
             request.setAttribute(Constant.APP_CURRENT_USER_KEY, token);
        }
        // Always true, so this filter never blocks a request.
        return true;
    }
}
