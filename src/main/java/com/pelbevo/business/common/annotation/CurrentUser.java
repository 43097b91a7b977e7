/*
 * Kept at runtime so code can read it from a method parameter by reflection; the default key is
 * taken from Constant, so changing APP_CURRENT_USER_KEY changes every use that omits value.
 */
package com.pelbevo.business.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.pelbevo.business.common.Constant;

/**
 * 标记需要注入当前用户的参数，value 为当前用户的缓存键
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CurrentUser {

	String value() default Constant.APP_CURRENT_USER_KEY;

}
