/*
 * Sends the phone number and verification code held in ServerParams to the bind-mobile endpoint
 * and reports the outcome. run() moves to the UI thread, shows a progress bar, builds the
 * parameters and posts them. The Handler closes the bar and parses the JSON reply. When errCode is
 * 1 it calls onSuccess with an empty Bundle and toasts success. Any other errCode toasts the
 * server's msg, and a message code other than 1 toasts a network error.
 */
package com.meltavio.sdk.library.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

public class ServerBindPhoneTask extends ServerTask {

	
	public ServerBindPhoneTask(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		super(activity, sdkResultCallBack);
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgressBar();
				RequestParams params = new RequestParams();
				params.put("appId", AppUtil.getAppid(activity));
				params.put("channelId", AppUtil.getChannelId(activity));
				params.put("sversion", DeviceConfig.getSdkVersion());
				// PHONE_NUM and PHONE_CODE are read from static fields at this moment, so they
				// must be set before run() is called.
				params.put("mobile", ServerParams.PHONE_NUM);
				params.put("codeType", "1");
				params.put("token", AppUtil.getToken(activity));
				params.put("code", ServerParams.PHONE_CODE);
				LogUtil.i(TAG,"请求参数:"+params.toString());
				String url = AppConfig.BASE_URL + "/api/sdk/bindMobile";
				AppUtil_OuterAccess.doAppHttpClientPost(url, params, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						closeProgressBar();
						if (1 == msg.what) {
							try {
								LogUtil.i(TAG,"bind:"+msg.obj.toString());
								JSONObject jsonObj = new JSONObject(msg.obj.toString());
								int errCode = jsonObj.getInt("errCode");
								if(1 == errCode){
									sdkResultCallBack.onSuccess(new Bundle());
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
										}
									});
								}else{
									// optString falls back to the default text when the reply has
									// no msg field.
									final String errorMsg = jsonObj.optString("msg","绑定失败,请重试");
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_LONG).show();
										}
									});
								}
							} catch (Exception e) {
								// A parse failure or a missing errCode only prints the trace, so
								// no callback fires and no toast appears.
								e.printStackTrace();
							}
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity, "网络不好，请重试", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				});
			}
		});
		// httpTimeout() is called from run() itself, not from the Handler, so it does not wait for
		// the reply.
		httpTimeout();
	}
}
