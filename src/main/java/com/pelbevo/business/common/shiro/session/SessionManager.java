/*
 * Reads and changes live Shiro sessions held by the injected CachingSessionDAO, which must be set
 * through the setter before any other call. When a session's primary principal is a UserPojo, it
 * is turned into a UserOnline view that also carries the host, the timing values and the status
 * stored under SESSION_STATUS. Status changes replace or modify that attribute and then call
 * update on the DAO, so the cached session is rewritten.
 */
package com.pelbevo.business.common.shiro.session;

import com.pelbevo.business.common.shiro.pojo.UserOnline;
import com.pelbevo.business.common.shiro.pojo.UserPojo;
import com.pelbevo.business.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.CachingSessionDAO;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @className: SessionManager
 * @description: shiro session 管理器
 */
public class SessionManager {

	private final static Logger LOGGER = LoggerFactory.getLogger(SessionManager.class);

	public final static String BEAN_NAME = "simpleSessionManager";
	/**
	 * Attribute key for the SessionStatus object; ShiroSessionDao puts a fresh one there when a
	 * session is created.
	 */
	public final static String SESSION_STATUS = "simple-work-session-online-status";
	private CachingSessionDAO simpleShiroSessionDAO;

	public CachingSessionDAO getSimpleShiroSessionDAO() {
		return simpleShiroSessionDAO;
	}

	public void setSimpleShiroSessionDAO(CachingSessionDAO simpleShiroSessionDAO) {
		this.simpleShiroSessionDAO = simpleShiroSessionDAO;
	}

	/**
	 * Active sessions with no user principal are skipped, so the list holds only logged-in users.
	 */
	public List<UserOnline> getOnlineUser() {
		Collection<Session> sessions = simpleShiroSessionDAO.getActiveSessions();
		List<UserOnline> list = new ArrayList<UserOnline>();
		for (Session session : sessions) {
			UserOnline userOnline = getSessionUserOnline(session);
			if (null != userOnline) {
				list.add(userOnline);
			}
		}
		return list;
	}

	public UserOnline getSession(String sessionId) {
		Session session = simpleShiroSessionDAO.readSession(sessionId);
		return getSessionUserOnline(session);
	}

	/**
	 * 
	 * @description: 修改Session状态
	 * @param status
	 * @param sessionIds
	 */
	public void changeSessionStatus(Byte status, String sessionIds) {
		try {
			String[] sessionIdArray = null;
			// A single id is used as it is, and a comma list such as "a,b" becomes two ids. Any
			// exception, such as one from an unknown id, ends the loop there and is only logged,
			// so later ids in the list stay unchanged.
			if (sessionIds.indexOf(",") == -1) {
				sessionIdArray = new String[] { sessionIds };
			} else {
				sessionIdArray = sessionIds.split(",");
			}
			for (String id : sessionIdArray) {
				Session session = simpleShiroSessionDAO.readSession(id);
				// A new SessionStatus replaces the stored one instead of changing it.
				SessionStatus sessionStatus = new SessionStatus();
				sessionStatus.setOnlineStatus(status);
				session.setAttribute(SESSION_STATUS, sessionStatus);
				simpleShiroSessionDAO.update(session);
			}
		} catch (Exception e) {
			LOGGER.error("改变Session状态错误，sessionId[{}]", sessionIds, e);
		}

	}

	/**
	 * Changes the status of every active session whose user id equals the given id, so a user
	 * logged in twice has both sessions changed; the stored status object is modified in place
	 * before update.
	 */
	public void forbidUserById(Long id, Byte status) {

		for (UserOnline online : getOnlineUser()) {
			Long userId = online.getId();
			if (userId.equals(id)) {
				Session session = simpleShiroSessionDAO.readSession(online.getSessionId());
				SessionStatus sessionStatus = (SessionStatus) session.getAttribute(SESSION_STATUS);
				sessionStatus.setOnlineStatus(status);
				simpleShiroSessionDAO.update(session);
			}
		}
	}

	/**
	 * 
	 * @description: 从session 中获取信息
	 * @param session
	 * @return UserOnline
	 */
	private UserOnline getSessionUserOnline(Session session) {
		// A null here means the session has no authenticated principal, so no view is built.
		Object obj = session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
		if (null == obj) {
			return null;
		}

		if (obj instanceof SimplePrincipalCollection) {

			SimplePrincipalCollection spc = (SimplePrincipalCollection) obj;
			obj = spc.getPrimaryPrincipal();
			if (null != obj && obj instanceof UserPojo) {
				UserOnline online = new UserOnline((UserPojo) obj);
				online.setHost(session.getHost());
				online.setSessionId(session.getId().toString());
				online.setLastAccess(session.getLastAccessTime());
				online.setTimeout(session.getTimeout());
				online.setStartTime(session.getStartTimestamp());
				SessionStatus sessionStatus = (SessionStatus) session.getAttribute(SESSION_STATUS);
				online.setSessionStatus(sessionStatus.getOnlineStatus());
				return online;
			}
		}
		return null;
	}

	/**
	 * 
	 * @description: 通过用户Id 获取用户登录信息
	 * @param userIds
	 * @return List<SimplePrincipalCollection>
	 */
	public List<SimplePrincipalCollection> getSimplePrincipalCollectionByUserId(Long... userIds) {

		// Sessions are kept when their UserPojo's id is in the given ids. Duplicate ids collapse
		// in the set, and the whole principal collection is returned, not just the user.
		Set<Long> idset = StringUtils.array2Set(userIds);
		Collection<Session> sessions = simpleShiroSessionDAO.getActiveSessions();
		List<SimplePrincipalCollection> list = new ArrayList<SimplePrincipalCollection>();
		for (Session session : sessions) {
			Object obj = session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
			if (null != obj && obj instanceof SimplePrincipalCollection) {
				SimplePrincipalCollection spc = (SimplePrincipalCollection) obj;
				obj = spc.getPrimaryPrincipal();
				if (null != obj && obj instanceof UserPojo) {
					UserPojo user = (UserPojo) obj;
					if (null != user && idset.contains(user.getId())) {
						list.add(spc);
					}
				}
			}
		}

		return list;

	}

}
