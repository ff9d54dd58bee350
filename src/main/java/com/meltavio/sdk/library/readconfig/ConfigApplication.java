/*
 * Application subclass whose onCreate runs the base setup and then logs a marker line.
 */
package com.meltavio.sdk.library.readconfig;

import android.app.Application;

import com.meltavio.sdk.library.utils.LogUtil;

public class ConfigApplication extends Application  {

	private static final String TAG = ConfigApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.i(TAG, "=====onCreate=======");
	}

	
}
