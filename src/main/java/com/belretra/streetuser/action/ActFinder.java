/*
 * Static helpers that let any Activity close itself or open the register, password-recovery,
 * trade-in or sell-appointment screen. Each start method builds an explicit Intent with no extras,
 * and the caller stays on the back stack beneath the new screen.
 */
package com.belretra.streetuser.action;

import android.app.Activity;
import android.content.Intent;

import com.belretra.streetuser.activity.ForgetActivity;
import com.belretra.streetuser.activity.RegisterActivity;
import com.belretra.streetuser.activity.SellcarActivity;
import com.belretra.streetuser.activity.SubscribesellcarActivity;

/**
 * 界面跳转
 */
public class ActFinder {

	/**
	 * 关闭当前界面
	 */
	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * 注册
	 */
	public static void startRegisterActivity(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	/**
	 * 找回密码
	 */
	public static void startForgetActivity(Activity activity) {
		activity.startActivity(new Intent(activity, ForgetActivity.class));
	}

	/**
	 * 置换
	 */
	public static void startSellcarActivity(Activity activity) {
		activity.startActivity(new Intent(activity, SellcarActivity.class));
	}

	/**
	 * 预约卖车（估价）
	 */
	public static void startSubscribesellcarActivity(Activity activity) {
		// SubscribesellcarActivity is started plainly here, not for a result; it hands nothing
		// back and finishes itself after a successful booking.
		activity.startActivity(new Intent(activity, SubscribesellcarActivity.class));
	}
}
