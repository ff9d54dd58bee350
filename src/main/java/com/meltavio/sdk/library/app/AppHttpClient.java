/*
 * Sends form POST requests through one shared static AsyncHttpClient and reports each outcome to
 * the caller's Handler as a Message. A success sends what = 1 with the response body as obj, or ""
 * when the body is null. A failure sends what = -1 with no obj. post and postdata prefix the
 * suffix with the fixed host from getAbsoluteUrl, while postAbsoluterUrl and loginpost send to the
 * URL exactly as given. A null handler makes any method fire the request and drop the result.
 */
package com.meltavio.sdk.library.app;

import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.asynchttp.AsyncHttpClient;
import com.meltavio.sdk.library.asynchttp.AsyncHttpResponseHandler;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.LogUtil;

public class AppHttpClient {
	/**
	 * One client instance is shared by every method and caller in the process.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Prefixes urlSuffix with the fixed host, so urlSuffix should start with a slash, e.g. "/a"
	 * becomes host + "/a".
	 */
	public static void post(String urlSuffix, RequestParams params, final Handler handler) {
		client.post(getAbsoluteUrl(urlSuffix), params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				Message msg = new Message();
				msg.what = 1;
				// Receivers can call toString on obj without a null check, since a null body
				// becomes an empty string.
				msg.obj = content != null ? content : "";
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				Message msg = new Message();
				// Receivers must tell failure apart by what alone, because obj stays null here.
				msg.what = -1;
				
				if (handler != null) {
					handler.sendMessage(msg);
				}
				
			}
		});
	}

	/**
	 * Uses url unchanged, so it must already hold scheme and host.
	 */
	public static void postAbsoluterUrl(String url, RequestParams params, final Handler handler) {
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content != null ? content : "";

				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				Message msg = new Message();
				msg.what = -1;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				
			}
		});
	}
	
	/**
	 * Plain concatenation with no separator added, so the slash must come from relativeUrl.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return "https://app.gamesdk.example" + relativeUrl;
	}
	
	/**
	 * Despite the suffix-style parameter name, the value is passed through unchanged, so callers
	 * give a full URL such as AppConfig.BASE_URL plus a path.
	 */
	public static void loginpost(String urlSuffix, RequestParams params, final Handler handler){
		client.post(urlSuffix, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content != null ? content : "";

				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				Message msg = new Message();
				msg.what = -1;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				// Differs from the other methods only in logging the failure body, which may be
				// null.
				LogUtil.i("Apphttpclient","onFailure: "+content);
			}
		});

	}
	
	/**
	 * Prefixes the same fixed host as post.
	 */
	public static void postdata(String urlSuffix, RequestParams params, final Handler handler){
		client.post(getAbsoluteUrl(urlSuffix), params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content != null ? content : "";

				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
			
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				
				Message msg = new Message();
				msg.what = -1;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				
			}
		});

	}
}
