/*
 * Performs a guest (tourist) login and hands the resulting account to the caller. run() builds
 * device, app and channel parameters on the UI thread, adds optional tracking payloads and posts
 * through AppHttpClient.loginpost. On a state of 1 the Handler caches the bind-phone flag and
 * stores userid and token through AppUtil. It then records a register or login user action
 * depending on hasRegistered, marks the login as not third-party and passes a Bundle to onSuccess.
 * Other states, parse errors and non-1 message codes go to the ServerTask failure hooks.
 */
package com.meltavio.sdk.library.server;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ServerLoginTouristTask extends ServerTask {

	public ServerLoginTouristTask(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		super(activity, sdkResultCallBack);
	}

	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgressBar();
				RequestParams logparams = new RequestParams();
				logparams.put("appId", "" + AppUtil.getAppid(activity));
				logparams.put("channelId", AppUtil.getChannelId(activity));
				logparams.put("deviceId", AppUtil.getDeviceId(activity));
				logparams.put("new_deviceId", AppUtil.getNewDeviceId(activity));
				logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
				logparams.put("integrateWx", AppUtil.getIsUseWxSdk(activity));
				// Tracking data is attached only when the open-data-record flag is exactly 1.
				if(AppUtil.getIsDoOpenDataRecord(activity)==1){
					logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(activity));
				}
				// With this debug flag on, a previously cached tourist id is sent as uniqueId; a
				// null or empty cached value adds no parameter.
				if(DebugController.testTouristBingingWechat){
					if (!TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(activity))){
						logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(activity));
					}
				}
				if(YiTianUtils.isUpload()) {
					logparams.put("yitian_data", YiTianUtils.ytData());
				}
				String url = AppConfig.BASE_URL + "/api/v2/touristLogin";
				AppHttpClient.loginpost(url, logparams, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						closeProgressBar();
						if (1 == msg.what) {
							try {
								JSONObject jsonObj = new JSONObject(msg.obj
										.toString());
								LogUtil.i(TAG, jsonObj.toString());
								int state = jsonObj.getInt("state");
								// getString throws when msg is absent, so even a successful reply
								// without msg ends in exception() instead of onSuccess.
								String resultMsg = jsonObj.getString("msg");
								if (state == 1) {
									JSONObject data = jsonObj
											.getJSONObject("data");
									int hasBindMobile = data
											.getInt("hasBindMobile");
									// Any hasBindMobile other than 1, for example 0 or 2, caches
									// false.
									if (hasBindMobile == 1) {
										CacheHandler.getInstance().setTouristBindPhone(true);
									} else {
										CacheHandler.getInstance().setTouristBindPhone(false);
									}
									String userid = data.getString("userid");
									String username = data.getString("username");
									String token = data.getString("token");
									int isBindSdkUserId = data.getInt("isBindSdkUserId");
									// The same debug flag stores the returned userid as the cached
									// tourist id; the inner catch keeps a cache failure from
									// aborting the rest of the login.
									if(DebugController.testTouristBingingWechat){
										try{
											CacheHandler.getInstance().setUniqueIdTourist(activity, userid);
										}catch(Throwable ex){
											ex.printStackTrace();
										}
									}
									String hasRegistered = data
											.getString("hasRegistered");
									AppUtil.setUserid(activity, userid);
									AppUtil.setToken(activity, token);
									// hasRegistered "0" is recorded as a register action and "1"
									// as a login action; any other value records no action, but
									// the login still succeeds.
									if (hasRegistered.equals("0")) {
										LogUtil.i(TAG,
												"游客这个账号没有注册过");
										HashMap<String,String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", data
												.getString("userid"));
										infoMap.put("method", "tourist");
										infoMap.put("is_success", "1");
										AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
									}
									else if (hasRegistered.equals("1")) {
										LogUtil.i(TAG,
												"游客这个账号已经注册过");
										HashMap<String,String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", data
												.getString("userid"));
										infoMap.put("method", "tourist");
										infoMap.put("is_success", "1");
										AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
									}
									// With no callback, userid and token are still saved, but
									// nothing is returned and setOtherLogin is skipped.
									if (sdkResultCallBack != null) {
										Bundle bundle = new Bundle();
										bundle.putString("userid", userid);
										bundle.putString("appid", AppUtil.getAppid(activity));
										bundle.putString("token", token);
										bundle.putString("username", username);
										// Every Bundle value is a string, so an hasBindMobile of 1
										// is passed on as "1".
										bundle.putString("hasBindMobile",""+ hasBindMobile);
										bundle.putString("logintype",String.valueOf(SdkGameParam.LOGIN_TOURIST));
										bundle.putString("isBindSdkUserId",String.valueOf(isBindSdkUserId));
										AppUtil.setOtherLogin(activity, "F");
										sdkResultCallBack.onSuccess(bundle);
									}
								} else {
									httpResponeOkAndFail(0, resultMsg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								exception();
							}
						} else {
							httpResponeNotOk();
						}
					}
				});
			}
		});
		// Called once from run(), separately from the reply handling in the Handler.
		httpTimeout();
	}
}
