/*
 * Lazily created singleton that posts RequestParams through HttpRequestHandler's httpclient path
 * and turns its listener callbacks into Handler messages. Success sends what = 1 with the response
 * string as obj. Failure sends what = -1 with no obj, so receivers must branch on what.
 */
package com.meltavio.sdk.library.http.action;

import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.http.HttpCallbackListener;
import com.meltavio.sdk.library.http.HttpRequestHandler;

public class HttpControlImpl implements HttpControl {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile HttpControlImpl instance = null;

	private HttpControlImpl() {

	}

	public static HttpControlImpl getInstance() {
		if (instance == null) {
			synchronized (HttpControlImpl.class) {
				if (instance == null) {
					instance = new HttpControlImpl();
				}

			}
		}
		return instance;
	}

	@Override
	public void post(String url, RequestParams params, final Handler handler) {
		new HttpRequestHandler().sendHttpRequestByPost_httpclient(url, params,
				new HttpCallbackListener() {

					@Override
					public void onFinish(String response) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = response;
						// A null handler is allowed; the result is then dropped without error.
						if (handler != null)
							handler.sendMessage(msg);

					}

					@Override
					public void onError(Throwable e, String response) {
						Message msg = new Message();
						msg.what = -1;
						if (handler != null)
							handler.sendMessage(msg);
					}
				});
	}

}
