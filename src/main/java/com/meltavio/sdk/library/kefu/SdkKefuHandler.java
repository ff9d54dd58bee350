/*
 * Customer-service contract: init, open a page with a title, and set or clear user info.
 */
package com.meltavio.sdk.library.kefu;

import android.app.Activity;
import android.content.Context;

/**
 * 客服接口
 */
public interface SdkKefuHandler {

	void init(Context context);

	void qiyuOpenKefu(Activity act, String title);

	void qiyuSetUserInfo(String username, String vip_level);

	void qiyuClearUserInfo();
}
