/*
 * Stands in for phone login, but its run() is empty, so running it sends no request and fires no
 * callback.
 */
package com.meltavio.sdk.library.server;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;

public class ServerLoginPhoneTask extends ServerTask{

	public ServerLoginPhoneTask(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		super(activity, sdkResultCallBack);
	}
	
	public void run(){
		
	}
	
}
