/*
 * Gives the difference between two dates in whole minutes.
 */
package com.pelbevo.business.common.utils;

import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 两个日期相差的分钟数（date1 - date2）
	 */
	public static long dateDiff(Date date1, Date date2) {
		// Integer division truncates, so 90 seconds gives 1.
		return (date1.getTime() - date2.getTime()) / (60 * 1000);
	}

}
