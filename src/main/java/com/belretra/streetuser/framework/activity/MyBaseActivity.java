/*
 * An abstract base for the app's activities. onCreate removes the title bar, sets the keyboard to
 * pan mode and locks portrait orientation, then calls the three hooks in order: getLayout,
 * initView, initData. It also offers a POST helper and reports resume and pause to the analytics
 * agent.
 */
package com.belretra.streetuser.framework.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.belretra.streetuser.tools.Constants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: MyBaseActivity.java
 * @Description: Activity的基类，处理一些相同的逻辑，比如去掉标题，修改软键盘的显示模式
 */
public abstract class MyBaseActivity extends FragmentActivity {

    public LayoutInflater mInflater;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content is set, or Android throws. This is why
		// it comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 设置软键盘弹出模式：布局底部不被键盘挤上来
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示

		mInflater = LayoutInflater.from(this);


		// A subclass that returns 0 skips setContentView and must set its own content in initView.
		if(getLayout()!=0){
			setContentView(getLayout());
		}
		// initView runs after the content is set so its view lookups succeed, and initData runs
		// after initView.
		initView();
		initData();
	}
    /**
     * 加载资源文件id
     * @return
     */
    public abstract int getLayout();
	/**
	 * 初始化视图
	 */
	public abstract void initView();
	
	/**
	 * 初始化数据
	 */
	public abstract void initData();
	public void queryJsonStringByPost(String urlSuffix, RequestParams params, RequestCallBack callBack) {
		HttpUtils httpUtils = new HttpUtils();
		String url = Constants.BASE_URL + urlSuffix;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 加入统计分析
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent expects onResume and onPause calls in pairs for each activity, so
		// both overrides forward.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
