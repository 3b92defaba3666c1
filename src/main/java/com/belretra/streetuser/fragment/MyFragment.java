/*
 * The "My" tab. It shows the login state in its header and routes every tap through one listener.
 * With no userLoginInfoBean, any tap starts LoginActivity from the host Activity with
 * REQUEST_LOGIN. Once logged in, taps open collections, browsing, the two record screens or
 * feedback. changeLoginStatus reads MyApplication's static login bean and SharedPreferences, and
 * it needs the views that onCreateView looks up.
 */
package com.belretra.streetuser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.streetuser.activity.CollectionActivity;
import com.belretra.streetuser.activity.FeedbackActivity;
import com.belretra.streetuser.activity.LoginActivity;
import com.belretra.streetuser.activity.LookActivity;
import com.belretra.streetuser.activity.ScanRecordActivity2;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：登录状态(头像、手机号)和收藏、浏览记录、意见反馈等入口。
 * 未登录时点头部或任一入口都先去登录；登录页由 MainActivity 以请求码 201 启动，
 * 登录成功后 MainActivity.onActivityResult 调用 changeLoginStatus 刷新头部。
 */
public class MyFragment extends Fragment {

	/** MainActivity.onActivityResult 认的请求码 */
	public static final int REQUEST_LOGIN = 201;

	private View mMyView;
	private ImageView my_avatar;
	private TextView name;

	/**
	 * One listener serves the header and all entries. The avatar and name have no case in the
	 * switch, so a tap on them does nothing once logged in.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// This login check comes before the switch, so no entry opens without a user.
			if (MyApplication.userLoginInfoBean == null) {
				login();
				return;
			}
			switch (v.getId()) {
			case R.id.collection:
				startActivity(new Intent(getActivity(), CollectionActivity.class));
				break;
			case R.id.look:
				startActivity(new Intent(getActivity(), LookActivity.class));
				break;
			case R.id.delete:// 收藏管理
				startScanRecord(false);
				break;
			case R.id.tv_del:// 浏览管理
				startScanRecord(true);
				break;
			case R.id.feedback:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMyView = inflater.inflate(R.layout.pager_my, container, false);
		my_avatar = (ImageView) mMyView.findViewById(R.id.my_avatar);
		name = (TextView) mMyView.findViewById(R.id.name);
		my_avatar.setOnClickListener(listener);
		name.setOnClickListener(listener);
		mMyView.findViewById(R.id.collection).setOnClickListener(listener);
		mMyView.findViewById(R.id.look).setOnClickListener(listener);
		mMyView.findViewById(R.id.delete).setOnClickListener(listener);
		mMyView.findViewById(R.id.tv_del).setOnClickListener(listener);
		mMyView.findViewById(R.id.feedback).setOnClickListener(listener);
		// Must run after the findViewById calls, since it writes to my_avatar and name.
		changeLoginStatus();
		return mMyView;
	}

	/**
	 * 按当前登录状态显示头部：已登录显示头像和手机号，未登录显示默认头像和登录提示
	 */
	public void changeLoginStatus() {
		if (MyApplication.userLoginInfoBean == null) {
			my_avatar.setImageResource(R.drawable.wd_touxiang);
			name.setText("点击登录");
			return;
		}
		// The phone number comes from the "name" preference, not from the bean, and is empty if it
		// is missing.
		name.setText(SharedPreferencesUtil.GetSharedPreferences(getActivity())
				.getString("name", ""));
		String head = MyApplication.userLoginInfoBean.getUser_head_img();
		// A null or empty head path falls back to the default avatar.
		if (TextUtils.isEmpty(head)) {
			my_avatar.setImageResource(R.drawable.wd_touxiang);
		} else {
			ImageLoader.getInstance().displayImage(Constants.BASE_PIC + head,
					my_avatar);
		}
	}

	/** 由 Activity 启动登录页，结果才会以 201 回到 MainActivity */
	private void login() {
		getActivity().startActivityForResult(
				new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
	}

	private void startScanRecord(boolean isScanRecord) {
		Intent intent = new Intent(getActivity(), ScanRecordActivity2.class);
		// The flag is true for browsing records and false for collection management.
		intent.putExtra("isScanRecord", isScanRecord);
		startActivity(intent);
	}
}
