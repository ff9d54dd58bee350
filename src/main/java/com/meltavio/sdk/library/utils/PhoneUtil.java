/*
 * Its one method forwards the caller's activity and result callback unchanged to
 * DeviceIdUtil.getDeviceIdFromServer.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

/**
 * 手机号绑定状态查询
 */
public class PhoneUtil {

	/**
	 * 查询当前账号是否已绑定手机号：onSuccess 为已绑定，onFailture(1, ..) 为未绑定，其它为出错
	 */
	public static void queryIsBindingPhone(Activity activity, SdkResultCallBack sdkResultCallBack) {
		DeviceIdUtil.getDeviceIdFromServer(activity, sdkResultCallBack);
	}
}
