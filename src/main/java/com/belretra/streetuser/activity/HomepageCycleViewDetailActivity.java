/*
 * Detail screen for a home-page carousel item. It reads an id from the launching Intent, requests
 * that item from ServerConfig.LAYVIEW and renders the returned HTML content in a WebView. initView
 * runs first, so wv_content exists before the request is made in initData. The back key steps back
 * through the WebView history before it closes the screen.
 */
package com.belretra.streetuser.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.BaseActivity;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.vo.HomepageCycleViewDetailResult;
import com.common.http.HttpGet;
import com.common.http.model.GsonObjModel;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页轮播图详情
 */
public class HomepageCycleViewDetailActivity extends BaseActivity {
    private WebView wv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_cycleview_detail);
        initView();
        initData();
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.title_text)).setText("");
        wv_content = (WebView)findViewById(R.id.wv_content);
        wv_content.setWebChromeClient(new WebChromeClient());
    }

    private String fmtString(String content){
        String str = null;
        try {
            str = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", id);
        // The request goes through this anonymous HttpGet subclass. Only the callbacks are
        // overridden: success loads the HTML, and errors fall through to the parent behavior.
        new HttpGet<HomepageCycleViewDetailResult>(ServerConfig.LAYVIEW, params, this) {
            @Override
            public void onParseSuccess(HomepageCycleViewDetailResult response, String result) {
                // The content is loaded as an HTML string rather than a URL. With a null base URL,
                // relative links and images inside it have no server address to resolve against.
                wv_content.loadDataWithBaseURL(null, response.getList().getContent(),"text/html", "utf-8", null);
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back first steps through WebView history and consumes the key. Only when there is no
        // history does it finish the screen and return false; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_content.canGoBack()) {
            wv_content.goBack(); //goBack()表示返回WebView的上一页面
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void back(View v) {
        this.finish();
    }
}
