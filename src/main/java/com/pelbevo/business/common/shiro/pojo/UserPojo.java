/*
 * Carries the logged-in user both as the Shiro principal and as the JSON body of user answers. It
 * also holds password, uuid and salt, which is why controllers filter those fields out when
 * writing it.
 */
package com.pelbevo.business.common.shiro.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbevo.business.common.shiro.pojo.serialize.AvatarSerialize;

import java.io.Serializable;

/**
 * @className: UserPojo
 * @description: 登录用户
 */
public class UserPojo implements Serializable {

	private Long id;

	private String username;

	private String password;

	private String uuid;

	/**
	 * Appended to uuid to salt the SHA-256 password hash.
	 */
	private String salt;

	/**
	 * Set on each login from the request's User-Agent header, as the login tests check.
	 */
	private String userAgent;

	@JSONField(serializeUsing = AvatarSerialize.class)
	private String avatar;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
