package com.meltavio.sdk.library.asynchttp;

/**
 * Reply of an AsyncHttpClient request, delivered on the main thread. Override what is needed.
 */
public class AsyncHttpResponseHandler {

    /**
     * Both methods are no-ops by default, so an unhandled result is dropped.
     */
    public AsyncHttpResponseHandler() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }
}
