/*
 * Static helpers that send POST or GET requests to Constants.BASE_URL plus a path through xUtils
 * HttpUtils, with results delivered to the caller's callback. A separate helper turns JSON text
 * into a given class with Gson.
 */
package com.belretra.streetuser.framework.netutils;

import com.belretra.streetuser.tools.Constants;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class XUtilsNetUtils {
    /**
     * urlSuffix is appended as-is to Constants.BASE_URL, e.g. "Car/anslist". A new HttpUtils is
     * created for every call.
     */
    public static void queryJsonStringByPost(String urlSuffix, RequestParams params, RequestCallBack callBack) {
        HttpUtils httpUtils = new HttpUtils();
        String url = Constants.BASE_URL + urlSuffix;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * Builds a new Gson on every call. Malformed JSON makes Gson throw JsonSyntaxException to the
     * caller.
     */
    public static <T> T analysisJsonString(String jsonString, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, clazz);
    }
    /**
     * Same as the POST helper, but sent as GET, again with a fresh HttpUtils for each call.
     */
    public static void queryJsonStringByGet(String urlSuffix, RequestParams params, RequestCallBack callBack) {
        HttpUtils httpUtils = new HttpUtils();
        String url = Constants.BASE_URL + urlSuffix;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }
}
