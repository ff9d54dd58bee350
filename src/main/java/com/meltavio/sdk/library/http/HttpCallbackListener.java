/*
 * Callback contract: onFinish receives a response string; onError receives a throwable and a
 * response.
 */
package com.meltavio.sdk.library.http;

/**
 * 回调分发接口
 * 
 *
 */
public interface HttpCallbackListener {
	void onFinish(String response);
	void onError(Throwable e, String response);
}
