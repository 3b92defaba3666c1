package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;

/**
 * 车行活动：首页顶部轮播图点击后显示的活动图片
 */
public class CheActActivity extends BaseActivity {
	private ImageView iv_back;
	private ImageView iv_huodong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_che_act);
		initView();
		initData();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_huodong = (ImageView) findViewById(R.id.iv_huodong);
	}

	@Override
	public void initData() {
		iv_huodong.setImageResource(R.drawable.cheact_ylb);
	}
}
