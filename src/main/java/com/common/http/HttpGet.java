/*
 * Fixes the method to GET. Because GsonRequest reads T from the generic superclass, instances must
 * be subclasses with a concrete type argument.
 */
package com.common.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * GET请求。用法：new HttpGet&lt;Bean&gt;(url, params, context) { onParseSuccess(...) }
 */
public abstract class HttpGet<T> extends GsonRequest<T> {

    public HttpGet(String url, RequestParams params, Context context) {
        super(HttpRequest.HttpMethod.GET, url, params, context);
    }
}
