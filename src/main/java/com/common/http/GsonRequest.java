/*
 * Sends one HTTP request per instance, from its constructor, through xUtils HttpUtils, and turns
 * the reply text into the subclass's type argument with Gson. A successful parse goes to
 * onParseSuccess. A failed parse retries the text as a GsonObjModel envelope and hands that, or
 * null, to onParseError, whose default shows the envelope's msg as a toast. Network failures are
 * only logged.
 */
package com.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.http.model.GsonObjModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpPost / HttpGet 的共同部分：构造时即发出请求，返回的整个JSON按子类声明的泛型 T 用 Gson 解析
 * （T 可以是 List 等泛型类型），回调在主线程执行。
 */
abstract class GsonRequest<T> {
    private static final String TAG = "GsonRequest";

    protected final Context context;

    GsonRequest(HttpRequest.HttpMethod method, String url, RequestParams params, Context context) {
        this.context = context;
        // Reads T from the concrete subclass's generic superclass: for new HttpGet<Foo>(...) { ...
        // } that is HttpGet<Foo>, giving Foo. A subclass with no type arguments makes this cast
        // throw.
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                T response;
                try {
                    response = gson.fromJson(result, type);
                } catch (Exception e) {
                    Log.e(TAG, "parse error: " + e);
                    GsonObjModel<String> model = null;
                    try {
                        // The envelope's data is typed String, so this fallback also fails,
                        // leaving model null, when data is an object or array.
                        model = gson.fromJson(result, new TypeToken<GsonObjModel<String>>() {
                        });
                    } catch (Exception ignored) {
                    }
                    onParseError(model, result);
                    return;
                }
                onParseSuccess(response, result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Neither callback runs on a network failure.
                Log.e(TAG, "request failed: " + msg);
            }
        });
    }

    /**
     * 解析成功
     *
     * @param response 解析后的对象
     * @param rawJson  返回的原始文本
     */
    public abstract void onParseSuccess(T response, String rawJson);

    /**
     * 返回内容不能解析为 T：若外层结构带有提示信息则提示用户
     *
     * @param response 按通用外层结构解析的结果，不能解析时为null
     * @param rawJson  返回的原始文本
     */
    public void onParseError(GsonObjModel<String> response, String rawJson) {
        Log.e(TAG, "cannot parse: " + rawJson);
        // A null envelope or an empty msg shows nothing to the user.
        if (response != null && !TextUtils.isEmpty(response.msg)) {
            Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
