/*
 * Shows a short toast through MyApplication.applicationContext, which must already be set.
 */
package com.belretra.streetuser.utils;

import android.widget.Toast;

import com.belretra.streetuser.common.MyApplication;

/**
 * 不需要传入Context的短提示，使用应用的Context
 */
public class ToastUtils {

	public static void showToast(String text) {
		Toast.makeText(MyApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
	}
}
