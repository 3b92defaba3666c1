/*
 * Shows the signed-in user's favourites list in a pull-to-refresh list, paged from the
 * "User/shoucang_list" endpoint. initData either fills the adapter from a cache file when there is
 * no network, or requests the first page. onRefresh and onLoadMore set refresh_flag and curr_page
 * before each request. The request callback reads refresh_flag to stop the matching spinner, hands
 * rows to the adapter and rewrites the cache. collectionHandler repeats the same page handling for
 * messages with codes 300, 500, 520 and 521.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.adapter.CollectionAdapter;
import com.belretra.streetuser.bean.Collectionbean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.NetUtils;
import com.belretra.streetuser.request.RequestManager;
import com.belretra.streetuser.tools.CacheFileUtil;
import com.belretra.streetuser.tools.L;
import com.belretra.streetuser.tools.SharedPreferencesUtil;
import com.belretra.streetuser.tools.ToastTool;
import com.belretra.streetuser.util.Util;
import com.belretra.streetuser.view.PullRefreshListView;
import com.belretra.streetuser.vo.CollectionResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 * 
 */
public class CollectionActivity extends BaseActivity implements PullRefreshListView.IXListViewListener{

	private TextView title_text;
	/**
	 * Pages start at 1. A refresh resets it to 1 and load-more increments it before the request is
	 * sent; a failed load-more takes it back.
	 */
	private int curr_page = 1;
	private PullRefreshListView pullRefreshListView;
	private CollectionAdapter adapter;
	/**
	 * The list the adapter was built with; the offline path and the handler's failure cases
	 * replace this field with whatever the cache file holds.
	 */
	private List<Collectionbean> collectionBeans;
	private List<Collectionbean> listCurrentPageBeans;


	/**
	 * True while the pending request is a pull-to-refresh, false while it is a load-more; it picks
	 * which indicator to stop and is passed as the adapter's first argument.
	 */
	private boolean refresh_flag=true;
	private SharedPreferencesUtil preferencesUtil;
	/**
	 * Starts as the stored "name" preference; initData replaces it with the logged-in user id
	 * before any request sends it as user_id.
	 */
	private String user;
	
	/**
	 * One fixed cache file, read when offline or when the handler gets a failure code, and written
	 * after a non-empty page arrives.
	 */
	private String cachePath = MyApplication.sdPath + "/data/" +
			"Collection"+".txt";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_collection);
		initView();
		initData();
	}

	@Override
	public void initView() {
		preferencesUtil=SharedPreferencesUtil.GetSharedPreferences(this);
		user=preferencesUtil.getString("name", "");
		pullRefreshListView = (PullRefreshListView) findViewById(R.id.record_list);
		pullRefreshListView.setRefreshTime(Util.getDataStr(System.currentTimeMillis()));
		collectionBeans=new ArrayList<Collectionbean>();
		adapter=new CollectionAdapter(this, collectionBeans);
		pullRefreshListView.setAdapter(adapter);
		// Load-more starts enabled; each arriving page turns it on or off by its size.
		pullRefreshListView.setPullLoadEnable(true);
		pullRefreshListView.setPullRefreshEnable(true);
		pullRefreshListView.setXListViewListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的收藏");

	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		boolean connected = NetUtils.isNetworkConnected(this);
		if (!connected) {
			ToastTool.getToast(this).showLengthShort(R.string.network_isnot_available);
			try {
				collectionBeans = (List<Collectionbean>) CacheFileUtil.getInstance().getData(cachePath);
				// Offline, a cache of 20 or more entries leaves load-more on; 12 cached entries
				// would turn it off.
				if (collectionBeans.size()>=20) {
					pullRefreshListView.setPullLoadEnable(true);
				}else {
					pullRefreshListView.setPullLoadEnable(false);
				}
				if (collectionBeans != null){
				adapter.addNewData(refresh_flag, collectionBeans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The id from the login info overrides the preference value read in initView.
			user = MyApplication.userLoginInfoBean.getUser_id();
			updateCollectionList();
		}
	}
	private Handler collectionHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			Object o = msg.obj;
			// The indicator stops before the code is checked, so it ends for success and failure
			// codes alike.
			if (refresh_flag) {
				pullRefreshListView.stopRefresh();
			}else {
				pullRefreshListView.stopLoadMore();
			}
			switch (what) {
			// request failed: fall back to the cached list
			case 500:
			case 520:
			case 521:
				try {
					collectionBeans = (List<Collectionbean>) CacheFileUtil.getInstance().getData(cachePath);
					if (collectionBeans != null) {
						adapter.addNewData(refresh_flag,collectionBeans);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 300:
				try {
					L.i("reuslt", "===>", o + "");

					// Code 300 carries the raw response in msg.obj, parsed into one page.
					listCurrentPageBeans = RequestManager.getInstance().analysisrecordBeansData(o).getList();
					// This threshold counts the accumulated list, not the page just parsed.
					if (collectionBeans.size()>=20) {
						pullRefreshListView.setPullLoadEnable(true);
					}else {
						pullRefreshListView.setPullLoadEnable(false);
					}
					if (listCurrentPageBeans.size() > 0) {
						adapter.addNewData(refresh_flag,listCurrentPageBeans);
						pullRefreshListView.setVisibility(View.VISIBLE);
						CacheFileUtil.getInstance().saveData(cachePath, collectionBeans);
					}
					if (curr_page == 1 && listCurrentPageBeans.size() == 0) {
						adapter.clearData();
						pullRefreshListView.setVisibility(View.GONE);

					} else {
						pullRefreshListView.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	

	/**
	 * 请求收藏列表的当前页
	 */
	private void updateCollectionList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", user);// 用户ID
		// The page goes as decimal text, so curr_page 3 is sent as "3".
		params.addQueryStringParameter("p", curr_page+"");// 当前页
		XUtilsNetUtils.queryJsonStringByPost("User/shoucang_list", params,
				new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if (refresh_flag) {
					pullRefreshListView.stopRefresh();
				}else {
					// Page 2 failing brings curr_page back to 1, so the next load-more asks for
					// page 2 again.
					curr_page = curr_page - 1;
					pullRefreshListView.stopLoadMore();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				if (refresh_flag) {
					pullRefreshListView.stopRefresh();
				}else {
					pullRefreshListView.stopLoadMore();
				}
				
				CollectionResult collectionResult=XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), CollectionResult.class);
				 // A page of 10 or more rows keeps load-more on; a page of 7 is treated as the
				 // last and turns it off.
				 if (collectionResult.getList().size()>=10) {
							pullRefreshListView.setPullLoadEnable(true);
						}else {
							pullRefreshListView.setPullLoadEnable(false);
						}
				if (!collectionResult.getList().isEmpty()) {
					adapter.addNewData(refresh_flag,collectionResult.getList());
					pullRefreshListView.setVisibility(View.VISIBLE);
					try {
						// What is written is the collectionBeans field, and only when the page had
						// rows, so an empty page leaves the old cache in place.
						CacheFileUtil.getInstance().saveData(cachePath, collectionBeans);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A refresh that returns no rows clears the adapter and hides the list; an empty
				// page 3 leaves the rows already shown visible.
				if (curr_page == 1 && collectionResult.getList().isEmpty()) {
					adapter.clearData();
					pullRefreshListView.setVisibility(View.GONE);
					
				} else {
					pullRefreshListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		refresh_flag = true;
		// The page resets before the request so the refresh asks for page 1.
		curr_page = 1;
		pullRefreshListView.setRefreshTime(Util.getDataStr(System.currentTimeMillis()));
		updateCollectionList();
	}

	@Override
	public void onLoadMore() {
		refresh_flag = false;
		// Incremented before sending; the failure callback undoes it.
		curr_page = curr_page + 1;
		updateCollectionList();
	}

	@Override
	public void back(View v) {
		// The on-screen back control and the hardware back key both finish through ActFinder.
		ActFinder.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ActFinder.finishActivity(this);
			break;
		default:
			break;
		}
		// Returning false reports every key, back included, as not consumed.
		return false;
	}


}
