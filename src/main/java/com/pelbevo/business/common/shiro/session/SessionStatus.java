package com.pelbevo.business.common.shiro.session;

import java.io.Serializable;

/**
 * @className: SessionStatus
 * @description: session的状态
 */
public class SessionStatus implements Serializable {

	/**
	 * session 在线
	 */
	public final static byte SESSION_STATUS_ONLINE = 1;

	/**
	 * session 锁定
	 */
	public final static byte SESSION_STATUS_LOCK = 2;

	/**
	 * session 退出
	 */
	public final static byte SESSION_STATUS_LOGOUT = 3;

	/**
	 * A new status starts online. It is stored as a session attribute, which is why the class
	 * is Serializable.
	 */
	private byte onlineStatus = SESSION_STATUS_ONLINE;

	public byte getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(byte onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

}
