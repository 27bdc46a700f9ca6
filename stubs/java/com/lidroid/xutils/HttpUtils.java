// Stands in for xUtils 2's HttpUtils: a small local replacement over HttpURLConnection. send(...)
// calls onStart at once, runs the request on a background thread and calls onSuccess (status
// below 300, body read as UTF-8 text) or onFailure back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** xUtils keeps GET answers this long; this replacement caches nothing, so it has no effect. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /**
     * Unlike xUtils, whose send returns a handler that can cancel the request, this returns
     * nothing, and each request is tried once, with no retry.
     */
    public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        // For every method the parameters go into the URL query and no request body is written;
        // xUtils sends a POST's body parameters as the request entity.
        String query = params == null ? "" : params.getQueryString();
        final String fullUrl = query.length() == 0 ? url
                : url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(method.name());
                    final int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    final String body = in == null ? "" : readText(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status < 300) {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            } else {
                                callBack.onFailure(new HttpException("HTTP " + status), body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
