/*
 * Describes one online session for the session listing. The user's id, name and user agent are
 * taken from the logged-in UserPojo. The session id, host, times, timeout and status are filled in
 * afterwards through setters.
 */
package com.pelbevo.business.common.shiro.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * @className: UserOnline
 * @description: 在线用户
 */
public class UserOnline implements Serializable {

	private Long id;

	private String username;

	private String userAgent;

	private String sessionId;

	private String host;

	private Date lastAccess;

	private Date startTime;

	private long timeout;

	/**
	 * Kept as a byte, matching the Byte status that the session status endpoint accepts.
	 */
	private byte sessionStatus;

	/**
	 * Copies only identity and user agent; user must not be null, and the session fields stay null
	 * or zero until they are set.
	 */
	public UserOnline(UserPojo user) {
		this.id = user.getId();
		this.username = user.getUsername();
		this.userAgent = user.getUserAgent();
	}

	public Long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Date getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(Date lastAccess) {
		this.lastAccess = lastAccess;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public byte getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(byte sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

}
