/*
 * Topic detail page. The "homepageSubjectBean" extra is sent as the id parameter to
 * Index/subjectview, and the list.content HTML of the reply is rendered in the WebView, which is
 * the only content shown.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.vo.HomepageCycleViewDetailResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 话题推荐详情：首页话题轮播图点击后打开，extra "homepageSubjectBean"是话题的id
 */
public class SubjectRecommondDetailsActivity extends BaseActivity {
    private WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_recommond);
        initView();
        initData();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("话题推荐");
        wv_content = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void initData() {
        // The extra is read as a String, so a caller that stores the id as another type gets null
        // here.
        String id = getIntent().getStringExtra("homepageSubjectBean");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        // 详情与轮播图详情同一格式：list.content是html
        XUtilsNetUtils.queryJsonStringByGet("Index/subjectview", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HomepageCycleViewDetailResult result = XUtilsNetUtils.analysisJsonString(
                        String.valueOf(responseInfo.result), HomepageCycleViewDetailResult.class);
                // With a null base URL, relative links and image paths in the HTML have no base to
                // resolve against.
                wv_content.loadDataWithBaseURL(null, result.getList().getContent(), "text/html", "utf-8", null);
            }

            // Failures are ignored, and the WebView stays blank.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
