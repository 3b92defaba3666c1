/*
 * Base for the app's activities. It keeps mContext, registers each activity with AppManager in
 * onCreate and unregisters it in onDestroy, so finishAllActivity can close every open screen.
 */
package com.belretra.streetuser.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.belretra.streetuser.tools.AppManager;

/**
 * Activity基类：子类在onCreate中自己设置布局并调用initView()、initData()
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registration here pairs with removal in onDestroy, so the stack holds only live
		// activities.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 初始化视图
	 */
	public abstract void initView();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 标题栏返回
	 */
	public void back(View v) {
		// Meant as a layout onClick handler, which is why it takes a View.
		finish();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this call the stack would keep destroyed activities.
		AppManager.getAppManager().removeActivity(this);
	}
}
