/*
 * fastjson value filter that replaces the value of the one property named by setFieldName with the
 * result of setValue and leaves every other value unchanged.
 */
package com.pelbevo.business.common.fastjson;

import com.alibaba.fastjson.serializer.ValueFilter;

public abstract class AbsValue implements ValueFilter {

	/**
	 * 需要替换值的字段名
	 */
	public abstract String setFieldName();

	public abstract Object setValue(Object value);

	@Override
	public Object process(Object object, String propertyName, Object propertyValue) {
		// Exact, case-sensitive match, unlike AbsProperty.
		if (propertyName.equals(this.setFieldName())) {
			return this.setValue(propertyValue);
		}
		return propertyValue;
	}

}
