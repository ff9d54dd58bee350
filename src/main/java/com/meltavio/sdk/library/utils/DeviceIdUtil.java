/*
 * Asks the server whether the current account is bound and reports the answer through an
 * SdkResultCallBack. The request carries app id, channel id, SDK version and token. The reply
 * arrives on a Handler created on the calling thread, so the method must be called from a thread
 * with a Looper.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;

import org.json.JSONObject;

//@doc 向后台查询账号绑定状态
public class DeviceIdUtil {
	
	private static final String TAG = "DeviceIdUtil";

	public static void getDeviceIdFromServer(final Activity activity,final SdkResultCallBack sdkResultCallBack){

		RequestParams params = new RequestParams();
		params.put("appId", AppUtil.getAppid(activity));
		params.put("channelId", AppUtil.getChannelId(activity));
		params.put("sversion", DeviceConfig.getSdkVersion());
		params.put("token", AppUtil.getToken(activity));

		AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/sdk/queryBindStatus", params, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Outcomes: msg.what other than 1 gives code 0 and a network toast. errCode 1 with
				// isBind 1 calls onSuccess with an empty Bundle, and errCode 1 with any other
				// isBind gives code 1, which lets callers tell "not bound" apart. Any other
				// errCode gives code 0 and a toast. A parse error or missing key gives code 0 with
				// no toast.
				if (msg.what == 1) {
					try {
						LogUtil.i(TAG, "bind:" + msg.obj.toString());
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						int errCode = jsonObj.getInt("errCode");
						if (errCode == 1) {
							int isBind = jsonObj.getInt("isBind");
							if (isBind == 1) {
								sdkResultCallBack.onSuccess(new Bundle());
							}else {
								sdkResultCallBack.onFailture(1, "未绑定");
							}

						}else {
							sdkResultCallBack.onFailture(0, "请求失败，请重试");
							Toast.makeText(activity, "请求失败，请重试", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						sdkResultCallBack.onFailture(0, "请求失败，请重试");
					}
				}else {
					sdkResultCallBack.onFailture(0, "网络不好，请重试");
					Toast.makeText(activity, "网络不好，请重试", Toast.LENGTH_LONG).show();
				}

			}
		});
	}
}
