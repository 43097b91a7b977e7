/*
 * Keeps sessions only in memory. CachingSessionDAO caches every created or updated session, and
 * the cache manager built here backs that cache with a ConcurrentHashMap. Creating a session also
 * gives it a default SessionStatus, while the update and delete hooks add nothing beyond the cache
 * handling.
 */
package com.pelbevo.business.common.shiro.session;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.shiro.cache.AbstractCacheManager;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.MapCache;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.CachingSessionDAO;

/**
 * @className: ShiroSessionDao
 * @description: shiro session的持久化
 */
public class ShiroSessionDao extends CachingSessionDAO {

	public ShiroSessionDao() {
		super();
		setCacheManager(new AbstractCacheManager() {
			@Override
			protected Cache<Serializable, Session> createCache(String name) throws CacheException {
				return new MapCache<Serializable, Session>(name, new ConcurrentHashMap<Serializable, Session>());
			}
		});
	}

	@Override
	protected void doUpdate(Session session) {
	}

	@Override
	protected void doDelete(Session session) {
	}

	@Override
	protected Serializable doCreate(Session session) {
		// The check keeps any status already set on the session; otherwise the session starts with
		// a new one that is online.
		if (null == session.getAttribute(SessionManager.SESSION_STATUS)) {
			SessionStatus sessionStatus = new SessionStatus();
			session.setAttribute(SessionManager.SESSION_STATUS, sessionStatus);
		}
		Serializable sessionId = generateSessionId(session);
		assignSessionId(session, sessionId);
		return sessionId;
	}

	@Override
	protected Session doReadSession(Serializable sessionId) {
		// A session missing from the cache is not looked up anywhere else.
		return null;
	}

}
