// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): real HTTP over HttpURLConnection on a worker
// thread; the callback runs on the main thread. Query parameters go into the URL (GET and POST).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        String fullUrl = url;
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            fullUrl += (url.contains("?") ? "&" : "?")
                    + URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
        }
        final String requestUrl = fullUrl;
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    conn.setDoOutput(true);
                    // The POST always goes out with an empty body, whereas the real HttpUtils
                    // sends the body parameters of RequestParams as the request entity.
                    conn.setFixedLengthStreamingMode(0);
                    conn.getOutputStream().close();
                }
                final int code = conn.getResponseCode();
                // A code of 300 or more fails with an HttpException that holds only the reason
                // text, whereas the xUtils exception also carries the status code.
                if (code >= 300) {
                    final String reason = code + " " + conn.getResponseMessage();
                    MAIN.post(() -> callBack.onFailure(new HttpException(reason), reason));
                    return;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                @SuppressWarnings("unchecked")
                final T text = (T) out.toString("UTF-8");
                MAIN.post(() -> callBack.onSuccess(new ResponseInfo<T>(text)));
            } catch (final Exception e) {
                MAIN.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
