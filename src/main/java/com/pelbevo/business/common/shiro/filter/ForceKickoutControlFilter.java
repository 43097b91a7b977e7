/*
 * Blocks requests whose session holds a SessionStatus marked as kicked out or locked.
 * isAccessAllowed reads that status from the session attribute SessionManager.SESSION_STATUS. For
 * ajax requests it writes the matching JSON result, then returns false. AccessControlFilter then
 * calls onAccessDenied, which logs out kicked-out subjects and redirects page requests to the
 * login URL after saving them.
 */
package com.pelbevo.business.common.shiro.filter;

import com.pelbevo.business.common.result.error.ResultKickoutLoginMessage;
import com.pelbevo.business.common.result.error.ResultUserLockMessage;
import com.pelbevo.business.common.shiro.session.SessionManager;
import com.pelbevo.business.common.shiro.session.SessionStatus;
import com.pelbevo.business.common.utils.JsonUtils;
import com.pelbevo.business.common.utils.StringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.util.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForceKickoutControlFilter extends AccessControlFilter {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForceKickoutControlFilter.class);

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {
        Subject subject = getSubject(request, response);
        // Subject.getSession() creates a session when none exists, so a request without one passes
        // with no status attribute.
        Session session = subject.getSession();
        //判断是否强制退出（3：踢出，2：锁定）
        SessionStatus sessionStatus = (SessionStatus) session.getAttribute(SessionManager.SESSION_STATUS);
        // Only the kick-out and lock statuses block; a missing status or any other value falls
        // through and allows access.
        if (null  != sessionStatus &&
                (sessionStatus.getOnlineStatus() == SessionStatus.SESSION_STATUS_LOGOUT ||
                        sessionStatus.getOnlineStatus() == SessionStatus.SESSION_STATUS_LOCK)) {
            // The JSON body is written here because onAccessDenied only answers non-ajax requests.
            if(StringUtils.isAjaxRequest((HttpServletRequest) request)) {
                LOGGER.debug(sessionStatus.getOnlineStatus() == SessionStatus.SESSION_STATUS_LOGOUT ? "当前用户已经被踢出，Ajax请求！":"当前用户已经锁定，Ajax请求！");
                // The same status test picks the kick-out result (-9) or the lock result (-7),
                // matching the log line above.
                JsonUtils.write((HttpServletResponse) response,
                        sessionStatus.getOnlineStatus() == SessionStatus.SESSION_STATUS_LOGOUT ?
                                ResultKickoutLoginMessage.me() : ResultUserLockMessage.me());
            }
            return Boolean.FALSE;
        }
        return true;
    }

    //对于访问控制，如果需要继续处理那么返回 true 即可。如果要完全拦截请求的话（不希望继续处理），
    // 那么重定向到相应的 视图 （或者给出响应），然后返回 false 即可；
    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        Subject subject = getSubject(request, response);
        Session session = subject.getSession();
        SessionStatus sessionStatus = (SessionStatus) session.getAttribute(SessionManager.SESSION_STATUS);

        // Reached only after isAccessAllowed returned false, so the status here is non-null and is
        // 2 or 3. Only kicked-out users are logged out. Locked users keep their session. Page
        // requests are redirected; ajax callers already have their JSON.
        if (sessionStatus.getOnlineStatus() == SessionStatus.SESSION_STATUS_LOGOUT) {
            subject.logout();
        }
        if (!StringUtils.isAjaxRequest((HttpServletRequest) request)) {
            // Saving the request lets it be resumed after login.
            WebUtils.saveRequest(request);
            WebUtils.issueRedirect(request, response, super.getLoginUrl());
        }
        return false;
    }
}
