/*
 * Asks the server to send a verification code to the number in ServerParams.PHONE_NUM. run()
 * builds the bind task's parameter set without the code and posts it from the UI thread. The
 * Handler dismisses the wait dialog directly, then checks for message code 1 and parses errCode.
 * An errCode of 1 calls onSuccess with an empty Bundle and toasts that the code was sent. Any
 * other errCode toasts the server's msg.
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

public class ServerGetPhoneCodeTask extends ServerTask {

	
	public ServerGetPhoneCodeTask(Activity activity,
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
				params.put("mobile", ServerParams.PHONE_NUM);
				params.put("codeType", "1");
				params.put("token", AppUtil.getToken(activity));
				LogUtil.i(TAG,"请求参数:"+params.toString());
				String url = AppConfig.BASE_URL + "/api/getMobileCode";
				AppUtil_OuterAccess.doAppHttpClientPost(url, params, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Both checks keep the reply from touching a dialog that was never created
						// or is no longer showing.
						if (waitDialog != null && waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
						if (1 == msg.what) {
							try {
								LogUtil.i(TAG,"getcode:"+msg.obj.toString());
								JSONObject jsonObj = new JSONObject(msg.obj.toString());
								int errCode = jsonObj.getInt("errCode");
								if(1 == errCode){
									sdkResultCallBack.onSuccess(new Bundle());
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(activity, "已发送", Toast.LENGTH_LONG).show();
										}
									});
								}else{
									// The Handler was created inside the UI-thread Runnable with
									// no explicit looper, so it is bound to that thread and can
									// toast directly here.
									Toast.makeText(activity, ""+jsonObj.optString("msg","请求失败"), Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// A parse failure or a missing errCode only prints the trace;
								// neither the callback nor a toast runs.
								e.printStackTrace();
							}
						} else {
							Toast.makeText(activity, "网络不好，请重试", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		httpTimeout();
	}
}
