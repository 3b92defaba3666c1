/*
 * Shows short toasts, from a resource id or plain text, through the Context passed to getToast;
 * the wrapper keeps that Context as long as it is kept.
 */
package com.belretra.streetuser.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示工具
 */
public class ToastTool {

	private Context context;

	private ToastTool(Context context) {
		this.context = context;
	}

	public static ToastTool getToast(Context context) {
		return new ToastTool(context);
	}

	public void showLengthShort(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLengthShort(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
