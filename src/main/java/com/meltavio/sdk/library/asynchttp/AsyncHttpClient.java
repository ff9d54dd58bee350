/*
 * Wrapper over HttpRequestHandler: post sends params as a form body through
 * sendHttpRequestByPost_httpclient. That listener fires on the worker thread, so each outcome is
 * re-posted to a main-looper Handler before the response handler sees it.
 */
package com.meltavio.sdk.library.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.http.HttpCallbackListener;
import com.meltavio.sdk.library.http.HttpRequestHandler;

/**
 * Form-encoded POST on a background thread; the reply goes to the handler on the main thread:
 * onSuccess(body) for HTTP 2xx, else onFailure(error, body).
 */
public class AsyncHttpClient {
    /**
     * Bound to the main looper at construction, so a client can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncHttpClient() {
    }

    public void post(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        new HttpRequestHandler().sendHttpRequestByPost_httpclient(url, params, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onSuccess(response);
                    }
                });
            }

            @Override
            public void onError(final Throwable e, final String response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The error and any body read from the error stream reach the handler
                        // together; the body is null when the request failed before a reply was
                        // read.
                        responseHandler.onFailure(e, response);
                    }
                });
            }
        });
    }
}
