/*
 * Implements the four SdkKefuHandler methods shown as empty no-ops, so a caller can hold a handler
 * whose calls have no effect.
 */
package com.meltavio.sdk.library.kefu;

import android.app.Activity;
import android.content.Context;

public class SdkKefuClosed implements SdkKefuHandler {

	@Override
	public void qiyuOpenKefu(Activity act, String title) {
		
	}

	@Override
	public void qiyuSetUserInfo(String username, String vip_level) {
		
	}

	@Override
	public void qiyuClearUserInfo() {
		
	}

	@Override
	public void init(Context context) {
		
	}

}
