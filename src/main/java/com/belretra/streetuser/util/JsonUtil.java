/*
 * Parses JSON text into the given class with one shared Gson instance, printing the stack trace
 * and returning null on any failure.
 */
package com.belretra.streetuser.util;

import com.google.gson.Gson;

/**
 * JSON解析工具
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 把JSON对象文本解析为指定类型，解析失败返回null
	 */
	public static <T> T jsonObjToJava(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
