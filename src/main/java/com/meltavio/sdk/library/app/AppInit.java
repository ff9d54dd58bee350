/*
 * Sends one activation request with app, device and channel details, optionally adding tracking
 * and YiTian data, and reports the outcome through AppInitCalkback. getAppInitInstance stores the
 * context in a static field and then builds the instance, and the constructor fires the request at
 * once. The response handler calls onSuccess, marks the app active, or calls onFailure. In every
 * case it then clears the singleton so the next call sends a new request.
 */
package com.meltavio.sdk.library.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

public class AppInit {
	private static Context context;
	private static AppInit appInit;
	/**
	 * Set once in the constructor. While an instance exists, later getAppInitInstance calls do not
	 * replace it.
	 */
	public AppInitCalkback appInitCalkback = null;
	
	/**
	 * Reads the static context, so getAppInitInstance must assign it before this runs.
	 */
	private AppInit(AppInitCalkback appInitCalkback){


		this.appInitCalkback = appInitCalkback;

		RequestParams logparams = new RequestParams();
		logparams.put("appid", AppUtil.getAppid(context));
		logparams.put("appkey", AppUtil.getAppkey(context));
		logparams.put("deviceId", AppUtil.getNewDeviceId(context));
		logparams.put("version", DeviceConfig.getSdkVersion());
		logparams.put("brand",DeviceConfig.getBrand());
		logparams.put("model",DeviceConfig.getModel());
		logparams.put("os", "" + DeviceConfig.getOs());
		logparams.put("wpi", "" + DeviceConfig.getWpi(context));
		logparams.put("hpi", "" + DeviceConfig.getHpi(context));
		logparams.put("imei", DeviceConfig.getIMEI(context));
		logparams.put("imsi", DeviceConfig.getIMSI(context));
		logparams.put("sysversion", ""+DeviceConfig.getSysversion());
		logparams.put("time", DeviceConfig.getTimestamp());
		logparams.put("channelId", AppUtil.getChannelId(context));
		// Tracking data is added only when the stored switch equals exactly 1.
		if(AppUtil.getIsDoOpenDataRecord(context) ==1) {
			logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject_active(context));
		}
		if(YiTianUtils.isUpload()){
			logparams.put("yitian_data", YiTianUtils.ytData());
		}
		Log.e("====","AppInit: "+YiTianUtils.isUpload());

		// A Handler made without a Looper binds to the calling thread's Looper, so this
		// constructor must run on a thread that has one, usually the main thread. The callbacks
		// then arrive on that thread.
		AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.ACTIVE_URL, logparams, new Handler() {
			@Override
			public void handleMessage(final Message msg){
				super.handleMessage(msg);
				switch (msg.what) {
					case -1:
						LogUtil.i("应用数据初始化","handleMessage: 网络异常");
						if(appInitCalkback != null){
							appInitCalkback.onFailure();
						}
						break;
					case 1:
						try {
							LogUtil.i("appinit","handleMessage: "+msg.obj.toString());
							JSONObject json = new JSONObject(msg.obj.toString());
							LogUtil.i("appinit",json.toString());
							int state = json.getInt("state");
							// Only state 1 with a "data" object counts as success. State 0 or a
							// parse error calls onFailure, and any other state calls neither
							// callback.
							if (state == 1) {
								// fails into the catch below when "data" is missing
								json.getJSONObject("data");
								if(appInitCalkback != null){
									appInitCalkback.onSuccess();
								}
								// Runs after onSuccess, so code inside that callback still sees
								// the earlier active flag.
								AppUtil.setIsActive(context, true);
							}else if(state == 0){
								if(appInitCalkback != null){
									appInitCalkback.onFailure();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if(appInitCalkback != null){
								appInitCalkback.onFailure();
							}
						}
						break;
					default:
						break;
				}
				// Runs for every outcome, including unknown what values. A later
				// getAppInitInstance then builds a new instance and sends a new request.
				appInit = null;
			}
		});
	}
	
	/**
	 * The context is replaced on every call. Only the call that creates the instance gives a
	 * callback and sends a request. Calls made while a request is pending get the existing
	 * instance and their callback is not used.
	 */
	public static AppInit getAppInitInstance(Context mContext, AppInitCalkback appInitCalkback){
		context = mContext;
		if (appInit == null) {  
            synchronized (SdkHandler.class) {  
                if (appInit == null) {  
                	appInit = new AppInit(appInitCalkback);  
                }  
            }  
        } 
		return appInit;
	}
	
	
	public interface AppInitCalkback{
		void onSuccess();
		void onFailure();
	}
	
}
