/*
 * Shell screen that only inflates activity_che_act. initView and initData stay empty because the
 * image and back button need no code binding and nothing is read from the intent.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;

/**
 * 车行活动：首页顶部轮播图点击后显示的活动图片（图片和返回键都在布局里）
 */
public class CheActActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_che_act);
		initView();
		initData();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}
}
