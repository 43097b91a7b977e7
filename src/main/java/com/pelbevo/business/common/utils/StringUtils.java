/*
 * Small helpers for strings and requests that accept null.
 */
package com.pelbevo.business.common.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null、空白字符串、空数组
	 */
	public static boolean isBlank(Object o) {
		if (null == o) {
			return true;
		}
		if (o instanceof CharSequence) {
			// trim strips leading and trailing spaces and control characters, so a string of only
			// spaces or tabs counts as blank.
			return o.toString().trim().isEmpty();
		}
		// Only empty arrays count; any other object, even an empty list, is not blank.
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotBlank(Object o) {
		return !isBlank(o);
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return null == s1 ? null == s2 : s1.equalsIgnoreCase(s2);
	}

	public static boolean isAjaxRequest(HttpServletRequest request) {
		// A missing header gives false rather than throwing.
		return "XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"));
	}

	public static String getUserAgent(HttpServletRequest request) {
		return null == request ? null : request.getHeader("User-Agent");
	}

	@SafeVarargs
	public static <T> Set<T> array2Set(T... array) {
		// Duplicates collapse, so array2Set("a", "a") has one element.
		return new HashSet<T>(Arrays.asList(array));
	}

}
