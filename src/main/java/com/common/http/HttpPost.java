/*
 * Fixes the method to POST. Like HttpGet, it must be subclassed with a concrete type argument so
 * GsonRequest can find T.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * POST请求（参数在URL中）。用法：new HttpPost&lt;Bean&gt;(url, params, context) { onParseSuccess(...) }
 */
public abstract class HttpPost<T> extends GsonRequest<T> {

    public HttpPost(String url, RequestParams params, Context context) {
        super(HttpRequest.HttpMethod.POST, url, params, context);
    }

    /**
     * Convenience form that sends null params.
     */
    public HttpPost(String url, Context context) {
        this(url, null, context);
    }
}
