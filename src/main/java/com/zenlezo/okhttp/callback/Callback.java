package com.zenlezo.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * 请求回调：parseNetworkResponse 在后台线程把响应转为 T，onError / onResponse 在主线程执行
 */
public abstract class Callback<T> {

    /**
     * 后台线程：解析响应
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * 主线程：请求失败或解析出错
     */
    public abstract void onError(Request request, Exception e);

    /**
     * 主线程：解析结果
     */
    public abstract void onResponse(T response);
}
