/*
 * Reports the app's version code to a stats endpoint, together with the app, channel, device, SDK
 * and user ids. The singleton needs a Context from init before upUserApkVersion is called; without
 * one the report is only logged as skipped. Only a map whose "type" is "enterServer" triggers the
 * POST, and the reply is logged on the main thread.
 */
package com.meltavio.sdk.library.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.HashMap;

public class UpApkVersion {

	private static final String TAG = "UpApkVersion";

	private Context context;
	
	private static UpApkVersion instance = null;
	
	private UpApkVersion(){
		// nothing to do.
	}
	
	public static UpApkVersion getInstance(){
		if(instance == null){
			synchronized(UpApkVersion.class){
				if(instance == null){
					instance = new UpApkVersion();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns the shared instance, so getInstance().init(ctx).upUserApkVersion(map) chains; a
	 * later init replaces the stored context.
	 */
	public UpApkVersion init(Context context) {
		this.context = context;
		return instance;
	}

	public void upUserApkVersion(HashMap hashMap) {

		if(context == null) {

			LogUtil.i(TAG, "-----apk统计上下文为空-----");

			return;
		}

		// A map without "type" leaves this null, and the equals call below then throws outside the
		// try block.
		String type = (String) hashMap.get("type");

		LogUtil.i(TAG, "-----是否上报type-----" + type);

		if (type.equals("enterServer")) {
			
			// 当前版本号
			final int vCode = AppUtil.getVersionCode(context);
			/* ================================上报设备信息================================ = */
			try {
				// Exceptions while building or sending the request are caught and only logged, so
				// the caller never sees a failure.
				final RequestParams apkParams = new RequestParams();
				apkParams.put("apkVersion", String.valueOf(vCode));
				apkParams.put("appId", AppUtil.getAppid(context));
				apkParams.put("channelId", AppUtil.getChannelId(context));
				apkParams.put("deviceId",AppUtil.getNewDeviceId(context));
				apkParams.put("sdkVersion",AppUtil.getSdkVersion(context));
				apkParams.put("userId", AppUtil.getUserid(context));
				LogUtil.i(TAG, apkParams.toString());
				AppUtil_OuterAccess.doAppHttpClientPost("http://stats.example/sdk-log/api/userApkVersion",
				apkParams, new Handler(Looper.getMainLooper()) {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (msg.what == 1) {
										LogUtil.i(TAG,"APK版本统计上报成功");
									} else {
										LogUtil.i(TAG,"APK版本统计上报失败:"+ apkParams.toString());
									}
							  	}
				});
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, e.getMessage());
			}
		}
	}
}
