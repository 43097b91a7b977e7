/*
 * Serializes an avatar field as a full address by putting the configured resource base from
 * PropUtils in front of it; a blank value is first replaced by the configured default avatar path.
 */
package com.pelbevo.business.common.shiro.pojo.serialize;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.pelbevo.business.common.utils.PropUtils;
import com.pelbevo.business.common.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * @className: AvatarSerialize
 * @description: 头像编码器
 */
public class AvatarSerialize implements ObjectSerializer {

	public final static String CONFIG_RES_HTTP = "config.res.http";
	public final static String CONFIG_DEFAULT_AVATAR = "config.default.avatar";

	@Override
	public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
		// The two parts are joined by plain concat with no separator added, so a base "R/" and a
		// value "a.png" give "R/a.png".
		String avatar = (String) object;
		if (StringUtils.isBlank(avatar)) {
			avatar = PropUtils.getString(CONFIG_RES_HTTP).concat(PropUtils.getString(CONFIG_DEFAULT_AVATAR));
		} else {
			avatar = PropUtils.getString(CONFIG_RES_HTTP).concat(avatar);
		}
		serializer.write(avatar);
	}

}
