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
	public final static byte SESSION_STATUS_ONLINE = (byte) 1;

	/**
	 * session 锁定
	 */
	public final static byte SESSION_STATUS_LOCK = (byte) 2;

	/**
	 * session 退出
	 */
	public final static byte SESSION_STATUS_LOGOUT = (byte) 3;

	/**
	 * The default of 1 equals SESSION_STATUS_ONLINE, so a new status starts online. It is stored
	 * as a session attribute, which is why the class is Serializable.
	 */
	private byte onlineStatus = (byte) 1;

	public byte getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(byte onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

}
