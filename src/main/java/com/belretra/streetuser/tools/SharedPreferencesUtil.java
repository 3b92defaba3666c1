/*
 * Reads and writes single string and boolean values in the private preferences file car_config.
 * Each GetSharedPreferences call builds a new wrapper, but every wrapper opens the same file
 * through the application context.
 */
package com.belretra.streetuser.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（登录状态、用户名等）的SharedPreferences封装
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "car_config";
	private SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil GetSharedPreferences(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is on disk before the call returns.
		sp.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
