/*
 * Process-wide singleton that calls putSign on a RequestParamsMap and posts it through
 * HttpRequestHandler. When an Activity has been set, both callbacks are re-posted onto that
 * Activity's UI thread. Otherwise the caller's listener is handed over unchanged and runs wherever
 * HttpRequestHandler calls it.
 */
package com.meltavio.sdk.library.http.action;

import android.app.Activity;

import com.meltavio.sdk.library.http.HttpCallbackListener;
import com.meltavio.sdk.library.http.HttpRequestHandler;
import com.meltavio.sdk.library.onlinegame.conf.RequestParamsMap;

public class HttpMaster {

	private static final String TAG = "HttpMaster";

	private static volatile HttpMaster instance = null;

	/**
	 * Shared by every caller of the singleton; the last setActivity value wins and is held until
	 * it is replaced.
	 */
	private Activity act;
	
	private HttpMaster() {

	}

	public static HttpMaster getInstance() {
		if (instance == null) {
			synchronized (HttpMaster.class) {
				if (instance == null) {
					instance = new HttpMaster();
				}

			}
		}
		return instance;
	}
	
	public HttpMaster setActivity(Activity act) {
		this.act = act;
		return this;
	}

	public void post(String url,RequestParamsMap params,final HttpCallbackListener httpCallbackListener){
		// putSign is invoked on the caller's map before it is sent; a null params throws
		// NullPointerException here.
		params.putSign();
		
		// setActivity must be called before post for this request's callbacks to be wrapped for
		// the UI thread; with no Activity the caller's listener is passed straight through.
		new HttpRequestHandler().sendHttpRequestByPost(url, params, act != null ? new HttpCallbackListener() {
			
			@Override
			public void onFinish(final String response) {
				//强制在主线程中调用
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						httpCallbackListener.onFinish(response);
					}
				});
			}
			
			@Override
			public void onError(final Throwable e, final String response) {
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						httpCallbackListener.onError(e, response);
					}
				});
			}
		} : httpCallbackListener);
	}
	
}
