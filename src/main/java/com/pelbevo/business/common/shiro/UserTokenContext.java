/*
 * Static helpers over the current Shiro subject: read the logged-in UserPojo from its principal,
 * read or write session attributes, test login, log out, and clear cached authorization. To clear
 * by user IDs, it asks the session manager for the principal collections that match those IDs. It
 * then has the realm clear its cache for each collection it gets back.
 */
package com.pelbevo.business.common.shiro;

import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.shiro.realms.UsernameRealm;
import com.pelbevo.business.common.shiro.session.SessionManager;
import com.pelbevo.business.common.spring.SpringContextUtils;
import com.pelbevo.business.common.utils.StringUtils;

import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.SimplePrincipalCollection;

public class UserTokenContext {
    /**
     * Both lookups run during static initialization, so the Spring context must already hold these
     * beans when any member here is first used.
     */
    public static final UsernameRealm BASE_REALM = SpringContextUtils.getBean(UsernameRealm.BEAN_NAME, UsernameRealm.class);
    public static final SessionManager simpleSessionManager= SpringContextUtils.getBean(SessionManager.BEAN_NAME,SessionManager.class);

    public static UserPojo getToken() {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        // A principal that StringUtils reports as blank gives null; any other principal is cast,
        // so a principal that is not a UserPojo would throw ClassCastException.
        if(StringUtils.isBlank(principal)){
            return null;
        }
        return (UserPojo)principal;
    }

    public static Session getSession() {
        return SecurityUtils.getSubject().getSession();
    }

    public static String getusername() {
        return getToken() == null ? null : getToken().getUsername();
    }

    public static Long getUserId() {
        return getToken() == null ? null : getToken().getId();
    }

    public static void setVal2Session(Object key, Object value) {
        getSession().setAttribute(key, value);
    }

    public static Object getVal2Session(Object key) {
        return getSession().getAttribute(key);
    }

    public static boolean isLogin() {
        // Unlike getToken, this only tests for null and does not cast.
        return null != SecurityUtils.getSubject().getPrincipal();
    }

    public static void logout() {
        // Skips logout when no principal is present.
        if(isLogin()) {
            SecurityUtils.getSubject().logout();
        }
    }

    public static void clearNowUserAuth() {
        BASE_REALM.clearCachedAuthorizationInfo();
    }

    public static void clearUserAuthByUserId(Long... userIds){
        // Null or empty input returns before the session manager is queried.
        if(null==userIds || userIds.length==0){
            return ;
        }
        List<SimplePrincipalCollection> result = simpleSessionManager.getSimplePrincipalCollectionByUserId(userIds);
        for (SimplePrincipalCollection simplePrincipalCollection : result) {
            BASE_REALM.clearCachedAuthorizationInfo(simplePrincipalCollection);
        }

    }

    public static void clearUserAuthByUserId(List<Long> userIds){
        if(null==userIds || userIds.size()==0){
            return ;
        }
        // Converts to an array and reuses the varargs overload.
        clearUserAuthByUserId(userIds.toArray(new Long[0]));
    }
}
