/*
 * Wraps one shared OkHttp client behind a fluent GET builder. get() starts a GetBuilder, url and
 * addParams collect the address and query pairs, build turns them into a Request, and
 * RequestCall.execute enqueues it. The HTTP work and Callback.parseNetworkResponse run on OkHttp's
 * worker thread. Every outcome (transport failure, non-2xx status, parser exception or parsed
 * value) is then posted to a main-looper Handler, so each call ends in exactly one onError or
 * onResponse on the UI thread.
 */
package com.zenlezo.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zenlezo.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * okhttp 封装：OkHttpUtils.get().url(url).addParams(k, v).build().execute(callback)
 * 请求异步执行，回调在主线程。
 */
public class OkHttpUtils {

    /**
     * Created lazily on the first execute and then shared by every later call, so all requests use
     * one client and one Handler.
     */
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Posts made here from OkHttp's worker threads run on the main looper, which is where the
     * Callback's onError and onResponse execute.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    /**
     * synchronized so that two threads calling execute at the same moment cannot create two
     * instances.
     */
    private static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * GET请求
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        /**
         * LinkedHashMap keeps the parameters in insertion order in the query string; adding a key
         * twice keeps its first position but the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 参数加在URL的查询串中
         */
        public GetBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            // HttpUrl.parse returns null for an address it cannot parse, so build throws
            // NullPointerException here rather than failing later in execute.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // addQueryParameter percent-encodes keys and values and appends them after any
                // query already in url, e.g. a=1 and b=x y give ?a=1&b=x%20y.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            // The finished Request is immutable, so one RequestCall can be executed more than
            // once, each execute creating a new Call.
            return new RequestCall(new Request.Builder().url(urlBuilder.build()).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            final OkHttpUtils utils = getInstance();
            // enqueue returns at once; OkHttp's dispatcher runs the call and invokes one of the
            // two methods below on a worker thread.
            utils.client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(final Request req, final IOException e) {
                    utils.delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(req, e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    Runnable result;
                    // Any status outside 200 to 299 counts as an error, and the body is never
                    // read.
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed, response code: " + response.code());
                        try {
                            // Closing the unread body releases the connection; an IOException from
                            // the close is ignored because an error is already being reported.
                            response.body().close();
                        } catch (IOException ignored) {
                        }
                        result = new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(request, e);
                            }
                        };
                    } else {
                        try {
                            // Parsing runs on the worker thread so reading the body does not block
                            // the UI; nothing here closes the body on this path, so
                            // parseNetworkResponse is left to consume it.
                            final T t = callback.parseNetworkResponse(response);
                            result = new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(t);
                                }
                            };
                        } catch (final Exception e) {
                            // Any exception from the parser, checked or unchecked, becomes an
                            // onError carrying the built request instead of escaping into OkHttp's
                            // thread.
                            result = new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(request, e);
                                }
                            };
                        }
                    }
                    // Exactly one Runnable is posted per response, so the main thread sees a
                    // single callback even when parsing fails.
                    utils.delivery.post(result);
                }
            });
        }
    }
}
