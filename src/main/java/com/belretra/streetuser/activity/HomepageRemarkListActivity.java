/*
 * Shows the list of car-owner reviews and opens the selected review in ReviewActivity. onCreate
 * calls initView, which finds the list and registers this activity as its item-click listener, and
 * then initData, which posts to "Car/review_list". The reply arrives asynchronously and is turned
 * into an adapter that is attached to the list. Item clicks read the row's bean back from that
 * adapter, so they only occur once a reply has filled the list.
 */
package com.belretra.streetuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.streetuser.adapter.HomepageRemarkListAdapter;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.vo.HomepageRemarkListResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Description: 车友点评列表
 */
public class HomepageRemarkListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 列表控件 车友点评列表
     */
    private ListView lv_remark_list;
    /**
     * 车友点评列表的数据适配器
     */
    private HomepageRemarkListAdapter homepageRemarkListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_list);
        // initView must run before initData, because the success callback calls setAdapter on
        // lv_remark_list, which is only assigned in initView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("车友点评");
        lv_remark_list = (ListView) findViewById(R.id.lv_remark_list);
        lv_remark_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // No request parameters are sent. The callback runs later, after onCreate has returned.
        XUtilsNetUtils.queryJsonStringByPost("Car/review_list",null,new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                HomepageRemarkListResult homepageRemarkListResult = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), HomepageRemarkListResult.class);
                // A new adapter is built on every successful reply, so a repeated load replaces
                // the rows instead of appending to them.
                homepageRemarkListAdapter = new HomepageRemarkListAdapter(mContext);
                homepageRemarkListAdapter.setItemData(homepageRemarkListResult.getList());
                lv_remark_list.setAdapter(homepageRemarkListAdapter);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and reports the event as handled by returning true.
        // Other keys return false without being passed to the superclass.
        boolean isFinished = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isFinished = true;
        }
        return isFinished;
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the adapter index, because this ListView adds no header
        // rows.
        HomepageRemarkListResult.HomepageRemarkBean homepageRemarkBean = homepageRemarkListAdapter.getItem(position);
        Intent intent = new Intent(this, ReviewActivity.class);
        // The bean travels as an intent extra under the key "homepageRemarkBean". This overload of
        // putExtra only accepts a Serializable or Parcelable value.
        intent.putExtra("homepageRemarkBean",homepageRemarkBean);
        startActivity(intent);
    }
}
