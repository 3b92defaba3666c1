/*
 * Shows the logged-in user's browsing history as a paged list with pull-to-refresh and load-more.
 * onRefresh and onLoadMore set refresh_flag and currentPage, then call initData, which posts the
 * user id and page number to "User/seen_list". The asynchronous callback uses refresh_flag to stop
 * the matching indicator. It appends the rows to a BuyAdapter that is created once, and it turns
 * load-more off or leaves it on depending on the batch. If a load-more request fails, currentPage
 * is rolled back so the same page is asked for again.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.adapter.BuyAdapter;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.util.Util;
import com.belretra.streetuser.view.PullRefreshListView;
import com.belretra.streetuser.vo.BuyCarMainListRequest;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * 浏览记录
 */
public class LookActivity extends BaseActivity implements PullRefreshListView.IXListViewListener{

	/**
	 * PullRefreshListView 车辆列表
	 */
	private PullRefreshListView pullRefreshListView;
	/**
	 * BuyAdapter 车辆列表的数据适配器
	 */
	private BuyAdapter buyAdapter;
	
	private TextView title_text;
	/**
	 * 用户名
	 */
	private String user;
	/**
	 * 当前页数
	 */
	private int curr_page = 1;
	/**
	 * 刷新标志位 默认为true
	 */
	private boolean refresh_flag = true;

	/**
	 * This path is built from MyApplication.sdPath but is not read anywhere in this class.
	 */
	private String cachePath = MyApplication.sdPath + "/data/"
			+ "Collection.txt";
	
	/** 网络访问相关字段 **/
	private SharedPreferencesUtil preferencesUtil;
	/**
	 * currentPage is sent as "p" and counts from 1. Example: a failed load of page 3 drops it back
	 * to 2, so the next pull asks for 3 again.
	 */
	private int currentPage = 1;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look);
		initView();
		initData();
	}

	@Override
	public void initView() {
		preferencesUtil = SharedPreferencesUtil.GetSharedPreferences(this);
		// This value is overwritten with the user id in initData before any request uses it.
		user = preferencesUtil.getString("name", "");
		
		pullRefreshListView = (PullRefreshListView) findViewById(R.id.look_list);
		/** 为下拉上拉做准备 **/
		pullRefreshListView.setRefreshTime(Util.getDataStr(System
				.currentTimeMillis()));
		// Pull-up and pull-down are both enabled from the start. The callback later switches
		// pull-up off when a page returns no list.
		pullRefreshListView.setPullLoadEnable(true);
		pullRefreshListView.setPullRefreshEnable(true);
		pullRefreshListView.setXListViewListener(this);
		

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("浏览记录");
	}

	@Override
	public void initData() {

		// When offline, the method shows a toast and returns without sending a request.
		boolean connected = NetUtils.isNetworkConnected(this);
		if (!connected) {
			ToastTool.getToast(this).showLengthShort(
					R.string.network_isnot_available);
			return;
		}

			// The user id is read from the static field filled by LoginActivity, so this screen
			// depends on that field having been set.
			user = MyApplication.userLoginInfoBean.getUser_id();

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", user);
			params.addQueryStringParameter("p", currentPage+"");

			XUtilsNetUtils.queryJsonStringByPost("User/seen_list", params,
					new RequestCallBack() {

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							// refresh_flag was set by the caller before the request, so the
							// indicator that started this load is the one that gets stopped.
							if (refresh_flag) {
								pullRefreshListView.stopRefresh();
							} else {
								pullRefreshListView.stopLoadMore();

							}
							BuyCarMainListRequest buyCarMainListRequest = XUtilsNetUtils
									.analysisJsonString(
											String.valueOf(responseInfo.result),
											BuyCarMainListRequest.class);
							List<CarDetailsBean> list = buyCarMainListRequest
									.getList();

							// The adapter is created and attached only on the first success. Later
							// pages reuse it.
							if (buyAdapter == null) {
								buyAdapter = new BuyAdapter(mContext);
								pullRefreshListView.setAdapter(buyAdapter);
							}
							// The adapter is told whether this batch came from a refresh or from a
							// load-more.
							buyAdapter.setIs_refreshed(refresh_flag);
							if (list != null && list.size() != 0) {
							
								buyAdapter.addNewData(list);
							}
							// More than 5 rows keeps load-more on, and a null list turns it off
							// with a toast. A list of 0 to 5 rows leaves the setting as it was, so
							// 3 rows after a full page keeps load-more on.
							if (list != null && list.size() > 5) {
								pullRefreshListView.setPullLoadEnable(true);
							} else if (list == null) {
								pullRefreshListView.setPullLoadEnable(false);
								showShortToast("没有更多记录了！");
							}
							List<CarDetailsBean> itemData = buyAdapter
									.getItemData();
							// The list is hidden when the adapter holds no rows, so an empty
							// history shows nothing.
							if (itemData.size() == 0) {
								pullRefreshListView.setVisibility(View.GONE);
							} else {
								pullRefreshListView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (refresh_flag) {
								pullRefreshListView.stopRefresh();
							} else {
								// The page counter is only rolled back for load-more, because a
								// refresh always restarts at 1.
								currentPage--;
								pullRefreshListView.stopLoadMore();
							}
						}
					});

	}


	@Override
	public void onRefresh() {
		refresh_flag = true;
		// A refresh restarts at page 1 and stamps the refresh time before fetching.
		currentPage = 1;
		pullRefreshListView.setRefreshTime(Util.getDataStr(System
				.currentTimeMillis()));
		initData();
		
	}

	@Override
	public void onLoadMore() {
		refresh_flag = false;
		currentPage++;
		initData();
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	

	// 为了在Activity按回退键时，退回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActFinder.finishActivity(this);
		}
		return false;
	}


}
