/*
 * Logging that prints nothing while MyApplication.isRelease is true; i and v each join all their
 * arguments into one message.
 */
package com.belretra.streetuser.tools;

import android.util.Log;

import com.belretra.streetuser.common.MyApplication;

/**
 * 日志工具：发布版本（MyApplication.isRelease）不输出；多个参数依次拼接成一条日志
 */
public class L {

	public static void i(String tag, Object... msg) {
		if (!MyApplication.isRelease) {
			Log.i(tag, join(msg));
		}
	}

	public static void v(String tag, Object... msg) {
		if (!MyApplication.isRelease) {
			Log.v(tag, join(msg));
		}
	}

	private static String join(Object... msg) {
		StringBuilder sb = new StringBuilder();
		// Parts are appended with no separator, so ("id=", 5) logs "id=5".
		for (Object o : msg) {
			sb.append(o);
		}
		return sb.toString();
	}
}
