/*
 * Null and zero-length strings count as empty; whitespace counts as content.
 */
package com.belretra.streetuser.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或空字符串为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
