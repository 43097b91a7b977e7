/*
 * fastjson property filter that leaves out of the JSON any property whose name matches one of the
 * names returned by setFilterField.
 */
package com.pelbevo.business.common.fastjson;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.pelbevo.business.common.utils.StringUtils;

/**
 * 敏感字段
 */
public abstract class AbsProperty implements PropertyFilter {

	/**
	 * 需要过滤的字段名
	 */
	public abstract String[] setFilterField();

	@Override
	public boolean apply(Object object, String name, Object value) {
		if (StringUtils.isBlank(this.setFilterField())) {
			return true;
		} else {
			for (String field : this.setFilterField()) {
				// The match ignores case, so "password" also hides "Password".
				if (name.equalsIgnoreCase(field)) {
					return false;
				}
			}
		}
		return true;
	}
}
