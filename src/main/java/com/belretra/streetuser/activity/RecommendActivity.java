/*
 * Shows the car-market hot list as a list that loads further pages when pulled up from the bottom.
 * onCreate builds the adapter, wires the views in initView, attaches the adapter and loads the
 * first page with initData. Each pull from the end increments argue and fetches that page from
 * "search/search" with a GET request. The rows are appended to the shared BuyAdapter, and a failed
 * page decrements argue again. Tapping a row opens BuyDetailsActivity with the matching car.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belretra.streetuser.adapter.BuyAdapter;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.vo.BuyCarMainListRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/*
 * 车市热点的跳转页面
 */
public class RecommendActivity extends BaseActivity {
	private ImageView iv_back;
    private PullToRefreshListView lv_refresh;
    private BuyAdapter buyadapter;

	/**
	 * argue is the page number sent with each request and starts at 1. Example: two pulls ask for
	 * 2 and then 3, and if page 3 fails, argue returns to 2.
	 */
	private int argue = 1;

    /*
     * 热点推荐顶部工具栏的返回按钮
     * @public void initView()
     * 热点列表刷新查询函数
	 * @public void initData()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        // The adapter is created before initView so it exists when the click listener reads it. It
        // is attached after initView, because lv_refresh is only assigned there.
        buyadapter = new BuyAdapter(mContext);
        initView();

        lv_refresh.setAdapter(buyadapter);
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
		lv_refresh = (PullToRefreshListView) findViewById(R.id.lv_refresh);

        lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header rows that PullToRefreshListView places inside its ListView are
                // subtracted. With one header, the first car row arrives as 1 and becomes 0, and a
                // tap on a header gives a negative value and is ignored.
                position -= lv_refresh.getRefreshableView().getHeaderViewsCount();
                if (position >= 0) {
                    Intent intent = new Intent(mContext, BuyDetailsActivity.class);
                    intent.putExtra("carDetails", buyadapter.getItem(position));
                    startActivity(intent);
                }
            }
        });

        // Only pulling from the end is allowed, so the list loads more pages but cannot be pulled
        // down to refresh.
        lv_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The labels are set on the end loading layout only, using the (false, true)
				// arguments, every time a pull starts.
				lv_refresh.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
				lv_refresh.getLoadingLayoutProxy(false, true).setPullLabel("");
				lv_refresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
				lv_refresh.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
				// The page number is advanced before the fetch, and onFailure undoes this step.
				argue++;
				initData();
			}
		});

	}

	@Override
	public void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("argue", "" + argue);
        XUtilsNetUtils.queryJsonStringByGet("search/search",params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                BuyCarMainListRequest buyCarMainListRequest = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), BuyCarMainListRequest.class);
                // Every batch is marked as not refreshed before it is added, because this screen
                // only ever appends pages.
                buyadapter.setIs_refreshed(false);
                buyadapter.addNewData(buyCarMainListRequest.getList());
                // onRefreshComplete is called on success and on failure, so the loading footer
                // always closes.
                lv_refresh.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                argue--;
                lv_refresh.onRefreshComplete();
            }
        });
	}

}
