/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, with a new
 * formatter for each call.
 */
package com.belretra.streetuser.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Util {

	/**
	 * 毫秒时间转为 "yyyy-MM-dd HH:mm" 文本（如刷新时间）
	 */
	public static String getDataStr(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
