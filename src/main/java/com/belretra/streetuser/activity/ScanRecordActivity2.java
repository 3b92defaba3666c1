/*
 * Lists the user's browsing history or favourites, chosen by the "isScanRecord" extra, which
 * decides the title, the list endpoint, the clear endpoint and the adapter mode. loadData fetches
 * the list with OkHttp, parses it with Gson and swaps carDetailsBeans and a new SwipeAdapter into
 * the pull-to-refresh list. Item clicks and the clear button read carDetailsBeans, so they act on
 * whatever the last successful load put there. Both endpoints expect a logged-in user in
 * MyApplication.userLoginInfoBean.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.streetuser.adapter.SwipeAdapter;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.vo.BuyCarMainListRequest;
import com.daimajia.swipe.util.Attributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenlezo.okhttp.OkHttpUtils;
import com.zenlezo.okhttp.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录 / 我的收藏：extra "isScanRecord" 为 false 时显示收藏（默认浏览记录）
 */
public class ScanRecordActivity2 extends BaseActivity {

	/**
	 * Replaced by the server list on every successful load; item clicks index into it and clearing
	 * sends its p_id values.
	 */
	private List<CarDetailsBean> carDetailsBeans = new ArrayList<>();
	private PullToRefreshListView scanRecordList;

	// 总共有多少条数据
	private int resultItemCount = 0;
	// 当前刷新第几页
	private int currentPage = 1;
	// 是否是浏览记录
	private boolean isScanRecord;
	private TextView mtv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview_delete_main233);
		initView();
		initData();

	}

	@Override
	public void initView() {
		// A missing extra counts as true, so only an explicit false shows favourites.
		isScanRecord = getIntent().getBooleanExtra("isScanRecord", true);
		((TextView) findViewById(R.id.title_text)).setText(isScanRecord ? "浏览记录"
				: "我的收藏");

		scanRecordList = (PullToRefreshListView) findViewById(R.id.list);
		scanRecordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always reloads the whole list instead of the next page.
				initData();
			}
		});

		scanRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include list header views; with one header, position 1 gives index 0
				// and a tap on the header gives -1, which is ignored.
				int index = position - scanRecordList.getRefreshableView().getHeaderViewsCount();
				if (index >= 0) {
					// 点击商品进入详情页
					CarDetailsBean carDetailsBean = carDetailsBeans.get(index);
					Intent intent = new Intent(ScanRecordActivity2.this, BuyDetailsActivity.class);
					intent.putExtra("carDetails", carDetailsBean);
					startActivity(intent);
				}

			}
		});
		scanRecordList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.e("ListView", "OnTouch");
				// Returning false only logs the touch and lets the list handle it as usual.
				return false;
			}
		});

	
		mtv_empty = (TextView) findViewById(R.id.tv_empty);
		mtv_empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyData();
			}

			private void emptyData() {

				if (carDetailsBeans != null && !carDetailsBeans.isEmpty()) {
					// Needs a logged-in user, because getUser_id is called on userLoginInfoBean
					// directly.
					String user_id = MyApplication.userLoginInfoBean.getUser_id();
					StringBuilder list = new StringBuilder();
					// Joins every loaded id with commas and drops the last one, so ids "12" and
					// "7" become "12,7".
					for (int i = 0; i < carDetailsBeans.size(); i++) {
						String p_id = carDetailsBeans.get(i).getP_id();
						list.append(p_id).append(",");
					}
					if (list.length()>0) {
					list.setLength(list.length()-1);
					}

					RequestParams params = new RequestParams();
					params.addQueryStringParameter("user_id", user_id);
					params.addQueryStringParameter("list",list.toString());
					// The same mode flag picks the delete endpoint, so clearing favourites never
					// touches history.
					String url = isScanRecord?"User/del_seen":"User/del_collection";
					XUtilsNetUtils.queryJsonStringByPost(url, params, new RequestCallBack<Object>() {
						@Override
						public void onSuccess(ResponseInfo<Object> responseInfo) {
							// Any successful HTTP reply clears the local list and adapter; the
							// response body is not read.
							scanRecordList.setAdapter(null);
							carDetailsBeans.clear();
							ToastTool.getToast(ScanRecordActivity2.this).showLengthShort("清空成功!");
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ToastUtils.showToast("网络不给力！");
						}
					});

				} else {
					ToastUtils.showToast("没有数据！");
				}

			}
		});
	}

	@Override
	public void initData() {
		loadData(1);
	}

	private void loadData(final int what) {
		boolean connected = NetUtils.isNetworkConnected(this);

		if (!connected) {
			ToastTool.getToast(this).showLengthShort(R.string.network_isnot_available);
		} else {

			// user_id is sent as a query parameter on a GET to BASE_URL plus the mode's path.
			String u_id = MyApplication.userLoginInfoBean.getUser_id();
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("user_id", u_id);
			String path = isScanRecord ? "User/seen_list/" : "User/shoucang_list/";

			final String strurl = Constants.BASE_URL + path;

			OkHttpUtils.get().url(strurl).addParams("user_id", u_id)
					.build().execute(new Callback<BuyCarMainListRequest>() {
				@Override
				public BuyCarMainListRequest parseNetworkResponse(
						Response response) throws IOException {

					String string = response.body().string();

					Gson gson = new Gson();
					BuyCarMainListRequest carMainListRequest = null;
					try {
						// Malformed JSON leaves the result null, which onResponse shows as a data
						// error.
						carMainListRequest = gson.fromJson(string, BuyCarMainListRequest.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					return carMainListRequest;
				}

				@Override
				public void onError(Request request, Exception e) {
					Toast.makeText(getApplicationContext(), "网络不给力！"+e.toString(), Toast.LENGTH_SHORT).show();
					// Every outcome ends the pull-to-refresh indicator so it never stays spinning.
					scanRecordList.onRefreshComplete();
				}

				@Override
				public void onResponse(BuyCarMainListRequest response) {
					if (response == null) {
						Toast.makeText(getApplicationContext(), "数据错误！", Toast.LENGTH_SHORT).show();
						scanRecordList.onRefreshComplete();
					} else {

						String code = response.getCode();
						// A missing code fails this comparison and falls to the "no data" branch.
						if ("1".equalsIgnoreCase(code)) {
							if ("0".equals(code)) {
								ToastUtils.showToast("没有数据!");
								scanRecordList.onRefreshComplete();
								scanRecordList.setAdapter(null);
							} else {

								scanRecordList.onRefreshComplete();
								resultItemCount = response.getList().size();
// 								使用自定义的Adapter开启侧滑
								// 为ListView列表项中的每一个子项绑定数据
								carDetailsBeans = response.getList();
								// The adapter gets the mode flag as well, and Single mode lets
								// only one row's swipe stay open at a time.
								SwipeAdapter mAdapter = new SwipeAdapter(carDetailsBeans, ScanRecordActivity2.this, isScanRecord);
								scanRecordList.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();

								// 只有一个Item被允许打开(单选模式)
								mAdapter.setMode(Attributes.Mode.Single);

							}
						} else {

							// Any code other than 1 empties the list view, but carDetailsBeans
							// keeps its previous contents.
							scanRecordList.setAdapter(null);
							scanRecordList.onRefreshComplete();
							ToastUtils.showToast("没有数据!");

						}
					}
				}

			});
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity and reports the key as handled; other keys return false.
			finish();
			res = true;

			break;
		}

		return res;
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
