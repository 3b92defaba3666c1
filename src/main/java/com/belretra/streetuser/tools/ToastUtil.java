/*
 * A lazily created single instance shows long toasts with MyApplication.applicationContext, so
 * callers need no Context, but that field must be set before showLongToast runs.
 */
package com.belretra.streetuser.tools;

import android.widget.Toast;

import com.belretra.streetuser.common.MyApplication;

/**
 * 不需要传入Context的提示工具，使用应用的Context
 */
public class ToastUtil {

	private static ToastUtil instance;

	private ToastUtil() {
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void showLongToast(int resId) {
		Toast.makeText(MyApplication.applicationContext, resId, Toast.LENGTH_LONG).show();
	}
}
