package com.meltavio.sdk.library.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.http.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form-encoded POST on a background thread; the reply goes to the handler on the main thread:
 * onSuccess(body) for HTTP 2xx, else onFailure(error, body).
 */
public class AsyncHttpClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncHttpClient() {
    }

    public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT);
                    conn.setReadTimeout(HttpConfig.DEFAULT_READ_TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write((params == null ? "" : params.getParamString()).getBytes("UTF-8"));
                    out.close();
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : readAll(in);
                    if (code < 200 || code >= 300) {
                        error = new java.io.IOException("HTTP " + code);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(responseHandler, body, error);
            }
        });
    }

    private void deliver(final AsyncHttpResponseHandler responseHandler, final String body, final Throwable error) {
        if (responseHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    responseHandler.onSuccess(body);
                } else {
                    responseHandler.onFailure(error, body);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
