/*
 * Declares how something is shown over an activity and reported through a callback.
 */
package com.meltavio.sdk.library.rule;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;

public interface IView {
	void show(Activity activity, SdkResultCallBack resultBack);
}
