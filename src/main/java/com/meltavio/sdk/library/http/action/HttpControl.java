/*
 * Contract for posting a request with RequestParams and reporting the result through an Android
 * Handler.
 */
package com.meltavio.sdk.library.http.action;

import android.os.Handler;

import com.meltavio.sdk.library.asynchttp.RequestParams;

/**
 * Http请求接口
 * 
 */
public interface HttpControl {
	public void post(String url, RequestParams params,
					 Handler handler);
}
