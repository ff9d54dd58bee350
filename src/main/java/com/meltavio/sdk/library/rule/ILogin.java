/*
 * Declares how a login is started from an activity and reported through a callback.
 */
package com.meltavio.sdk.library.rule;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;

public interface ILogin {
	void login(Activity activity, SdkResultCallBack resultBack);
}
