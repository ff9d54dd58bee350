package com.meltavio.sdk.library.listener;

import android.os.Bundle;

/**
 * 常用回调
 * 
 *
 */
public interface CommomListener {

	/**
	 * 成功回调
	 * @param data
	 */
	public void onFinish(Bundle data);
	
	/**
	 * 失败回调
	 * @param error_code
	 * @param error_msg
	 */
	public void onFailture(int error_code, String error_msg);
}
