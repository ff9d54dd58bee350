/*
 * Connects a game to a channel SDK implementation and adds its own startup reporting, login and
 * pay gating, and lifecycle forwarding. gameInit has to run first, because it stores the activity
 * and fetches the channel interface that the other methods use. Methods that check that interface
 * do nothing before gameInit; submitRoleInfo, goToForum and the id-card and bind methods call it
 * without a check. Startup posts an activation request and, when the game uses the SDK, an
 * "ingame" request. Both retry or time out in the background. The ingame outcome is kept in
 * StatusFlagUtil's ingame flag (0 pending, 1 success, -1 failure), which gameLogin reads to decide
 * between logging in and showing a failure dialog. A successful login sets the LoginBeforePayUtil
 * flag, and gamePay checks that flag to decide whether it must log in before paying.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.cp.mqyy.view.BindViewPhone;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.binding.BindingWechatHandler;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.date.DateWorker;
import com.meltavio.sdk.library.dengluzhuce.login.wx.WxLoginWorker;
import com.meltavio.sdk.library.http.HttpCallbackListener;
import com.meltavio.sdk.library.http.action.HttpMaster;
import com.meltavio.sdk.library.onlinegame.action.SdkOnlineMaster;
import com.meltavio.sdk.library.onlinegame.conf.RequestParamsMap;
import com.meltavio.sdk.library.roleinfo.RoleInfoWorker;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.upload.UpApkVersion;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.GameChannelUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.PhoneUtil;
import com.meltavio.sdk.library.utils.RepeatTimeUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.meltavio.sdk.library.utils.UpdateManager;
import com.meltavio.sdk.library.view.BindingViewHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.library.worker.ShareWorker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道sdk接入的管理类
 */
public class MultiSdkHandler implements IMultiSdkHandler {

	private static final String TAG = "MultiSdkHandler";
	/**
	 * 渠道sdk接入的相关接口
	 */
	private MultiSdkInterface sdkapi;
	/**
	 * Set only by gameInit and used by the activation, ingame and reportData requests. Methods
	 * that take their own Activity parameter use that parameter instead of this field.
	 */
	private Activity activity;
	/**
	 * Retry counter shared by both activation paths. A response resets it to 0. Each failure
	 * raises it by one before the delayed retry, and retries stop once it passes 8.
	 */
	private int repeatNum;
	/**
	 * Created on each gameLogin call and dismissed on the UI thread before the login itself is
	 * started.
	 */
	private ProgressDialog waitDialog;
	/**
	 * Static, and set to true only when the ingame response's firstkind contains "1". Nothing here
	 * sets it back to false, so once it is true it stays true for the rest of the process.
	 */
	private static boolean isGameT = false;//游戏是否使用游客登录

	/**
	 * Private so that instances come only from getInstance.
	 */
	private MultiSdkHandler() {
	}
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 * Without it, another thread could see a non-null reference before the constructor has
	 * finished.
	 */
	private static volatile MultiSdkHandler instance = null;
	public static MultiSdkHandler getInstance () {
		if (instance == null) {
			synchronized (MultiSdkHandler.class) {
				if (instance == null) {
					instance = new MultiSdkHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Order matters here. SdkInit and the device id come first, then sdkapi is fetched, then
	 * activation (and ingame, when getGameUseSdk is not 0) is sent before the channel's gameInit
	 * is called.
	 */
	@Override
	public void gameInit(final Activity activity, String appid,
			String appkey, final SdkResultCallBack callback) {

		MultiLogUtil.i(TAG, "-----------gameInit--------------");
		new SdkInit(activity);
		this.activity = activity;
		// Failures while reading or storing the device id are only printed, so the rest of
		// initialisation still runs.
		try {
			MultiLogUtil.i(TAG, "-----------gameInit-------getUnionDeviceId-------"+DeviceConfig.getUnionDeviceId());
			AppUtil.setNewDeviceId(activity);
			CacheHandler.getInstance().setNewDeviceId(AppUtil.getNewDeviceId(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SdkHandler.getInstance().gameLogger("Hand", "gameInit");
		LogFileUtil.getInstance().write2File("deviceid:" + AppUtil.getNewDeviceId(activity),0);
		LogUtil.i(TAG,AppUtil.getNewDeviceId(activity)+"====================");
		sdkapi = MultiSdkInterfaceImpl.getInstance().getMultiSdkInterface();
		// A value of 0 skips ingame here. In that case the gameLogin retry path calls
		// SdkInit.doInGame instead, for games that are not online.
		if (AppUtil_OuterAccess.getGameUseSdk(activity) == 0 ) {
			doSdkActive();
			sdkapi.gameInit(callback);
		}else{
			doSdkActive();
			ingame();
			sdkapi.gameInit(callback);
		}

		RoleInfoWorker.getInstance().init(activity);
		UpApkVersion.getInstance().init(activity);

		//是否仅使用游戏登录，如果是，则自动调用游客登录
		if (ConfigController.GAME_ISONLYSINGLE == 1) {
			// This automatic tourist login only updates the login-before-pay flag. The game's init
			// callback is not told about its result.
			com.meltavio.sdk.library.app.SdkHandler.getInstance().gameLogin(
					activity, SdkGameParam.LOGIN_TOURIST,
					new com.meltavio.sdk.library.app.SdkResultCallBack() {

						@Override
						public void onSuccess(Bundle data) {
							LoginBeforePayUtil.setIsFinishLogin(true);
							MultiLogUtil.i(TAG, "游客自动登录成功");

						}

						@Override
						public void onFailture(int resultCode, String msg) {
							LoginBeforePayUtil.setIsFinishLogin(false);
							MultiLogUtil.i(TAG, "游客自动登录失败");
						}

					});
		}
	}

	private void doSdkActive() {
		MultiLogUtil.i(TAG, "-----------doSdkActive-------------");
		LogFileUtil.getInstance().write2File("=========doActive",0);
		// Online games post to the device endpoint at once through HttpMaster. Other games report
		// from a background thread, so the polling wait below never blocks the caller.
		if ((AppUtil.getIsOnlineGame(activity) == 1)) {
			doSendRequest_active();
		} else {
			// 在Android 10及以上最多等待5秒获取统一设备id后再上报激活
			new Thread(new Runnable() {
				@Override
				public void run() {
					long currt = System.currentTimeMillis();
					// On API levels below 29 the condition fails at once and activation is sent
					// without waiting. For example, if the union id appears after 2.3 seconds, the
					// checks at about 1 s and 2 s keep looping and the check at about 3 s exits.
					while (Build.VERSION.SDK_INT >= 29 &&
							TextUtils.isEmpty(DeviceConfig.getUnionDeviceId()) &&
							System.currentTimeMillis() - currt <= 5 * 1000) {
						try {
							Thread.sleep(1 * 1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs on this background thread. The response handler that follows is bound
					// to the main looper, so it does not need one on this thread.
					doSdkActive_2();
				}
			}).start();
		}
	}


	/**
	 * Builds the activation form, turns numeric fields into strings with + "", and posts it. Later
	 * retries call this method again, so every attempt rebuilds the parameters with the current
	 * timestamp and device id.
	 */
	private void doSdkActive_2() {
		MultiLogUtil.i(TAG, "doSdkActive_2");
		RequestParams logparams = new RequestParams();
		logparams.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
		logparams.put("appkey", AppUtil_OuterAccess.getHmAppKey(activity));
		logparams.put("deviceId", AppUtil.getNewDeviceId(activity));
		logparams.put("version", AppUtil_OuterAccess.getSdkVersion(activity));
		logparams.put("brand", AppUtil_OuterAccess.getBrand());
		logparams.put("model", AppUtil_OuterAccess.getModel());
		logparams.put("os", AppUtil_OuterAccess.getOs(activity) + "");
		logparams.put("wpi", AppUtil_OuterAccess.getWpi(activity) + "");
		logparams.put("hpi", AppUtil_OuterAccess.getHpi(activity) + "");
		logparams.put("imei", AppUtil_OuterAccess.getIMEI(activity));
		logparams.put("imsi", AppUtil_OuterAccess.getIMSI(activity));
		logparams.put("sysversion", AppUtil_OuterAccess.getSysversion() + "");
		logparams.put("time", AppUtil_OuterAccess.getTimestamp());
		logparams.put("channelId", AppUtil.getChannelId(activity));
		logparams.put("oaid", DeviceConfig.getUnionDeviceId());
		logparams.put("androidId", DeviceConfig.getAndroidId(activity));
		// Tracking data and YiTian data are attached only when their switches are on, so the
		// server can receive either, both or neither.
		if(AppUtil.getIsDoOpenDataRecord(activity) == 1){
			logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject_active(activity));
		}
		if(YiTianUtils.isUpload()){
			logparams.put("yitian_data",YiTianUtils.ytData());
		}
		MultiLogUtil.i(TAG, "doSdkActive_2 2 oaid="+ DeviceConfig.getDeviceId(activity));
		// The Handler is given the main looper explicitly because this code runs on a worker
		// thread. A Handler built on a thread without a Looper would throw.
		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL
				+ SdkUrls.ACTIVE_URL, logparams, new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// A what value of 1 is the successful-response case. Any other value is logged
					// as a network error and triggers a delayed retry.
					if (msg.what == 1) {
						LogFileUtil.getInstance().write2File("=======doActive 激活请求成功",0);

						repeatNum = 0;
						try {
							MultiLogUtil.i(TAG, "handleMessage: " + msg.obj.toString());
							JSONObject jsonObj = new JSONObject(msg.obj
									.toString());
							MultiLogUtil.i(TAG, jsonObj.toString());
							// Only state 1 marks the app active. Any other state, or a body that
							// cannot be parsed, leaves the active flag unchanged and is not
							// retried.
							int state = jsonObj.getInt("state");
							if (state == 1) {

								AppUtil.setIsActive(activity,true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						LogFileUtil.getInstance().write2File("=======doActive 激活网络异常  重请次数:"+repeatNum,0);
						// 按重试次数延时后重新上报，超过8次放弃
						new Thread() {
							public void run() {

								try {
									// The counter rises before sleeping, so the first retry waits
									// getSleepTime(1). Trace: after the ninth failed attempt the
									// counter goes from 8 to 9, the thread sleeps, then returns.
									// That gives at most eight retries after the first attempt.
									++repeatNum;
									Thread.sleep(RepeatTimeUtil.getSleepTime(repeatNum));
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (repeatNum > 8) {
									return;
								}
								doSdkActive_2();
							}
						}.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void doSendRequest_active() {
		// The parameter map is built from the activity field, so this method depends on gameInit
		// having set it.
		RequestParamsMap requestParamsMap = new RequestParamsMap(activity);
		requestParamsMap.put("brand", AppUtil_OuterAccess.getBrand());
		requestParamsMap.put("model", AppUtil_OuterAccess.getModel());
		requestParamsMap.put("os", "android");
		requestParamsMap.put("version", AppUtil_OuterAccess.getSysversion() + "");
		requestParamsMap.put("imei", AppUtil_OuterAccess.getIMEI(activity));
		requestParamsMap.put("imsi", AppUtil_OuterAccess.getIMSI(activity));
		HttpMaster.getInstance().post(AppConfig.BASE_URL + "/api/device", requestParamsMap, new HttpCallbackListener() {
			@Override
			public void onFinish(final String response) {
				// Any response that reaches onFinish resets the counter, whatever its code. Only
				// transport errors through onError lead to a retry.
				repeatNum = 0;
				try {
					JSONObject jsonObject = new JSONObject(response);
					LogUtil.i(TAG, "激活成功" + jsonObject.toString());
					int code = jsonObject.getInt("code");
					switch (code) {
						case 1:
							jsonObject.getJSONObject("data");
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable e, String response) {
				LogUtil.i(TAG, "激活失败");
				// Same back-off scheme as doSdkActive_2, sharing the same counter. A failure in
				// one activation path therefore shortens the retry budget left for the other.
				new Thread() {
					public void run() {
						try {
							++repeatNum;
							Thread.sleep(RepeatTimeUtil.getSleepTime(repeatNum));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (repeatNum > 8) {
							return;
						}
						doSendRequest_active();
					}
				}.start();
			}
		});
	}


	private void doSendRequest_ingame() {
		SdkOnlineMaster.doAction_InGame(activity);
	}

	/**
	 * Online games hand the whole step to SdkOnlineMaster. Otherwise the flag goes to 0 (pending)
	 * before the request, and a watchdog and the response handler then move it to 1 or -1.
	 */
	private void ingame() {
		if (AppUtil.getIsOnlineGame(activity) == 1) {
			doSendRequest_ingame();
		} else {
			StatusFlagUtil.getInstance().setFlagIngame(0);
			AppUtil_OuterAccess.writeLog2File("other sdk  ingame", 0);
			RequestParams params = new RequestParams();
			params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
			params.put("deviceId", AppUtil.getNewDeviceId(activity));
			params.put("channelId", AppUtil_OuterAccess.getChannelId(activity));
			params.put("sversion", AppUtil_OuterAccess.getSdkVersion(activity));
			params.put("integrateWx", AppUtil_OuterAccess.getIsUseWxSdk(activity));
			params.put("pver", AppUtil.getVersionCode(activity) + "");

			if(AppUtil.getIsDoOpenDataRecord(activity) == 1 ){
               params.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(activity));
			}

			MultiLogUtil.i(TAG, "----------ingame------------");
			// 10秒后仍未返回结果则视为ingame失败
			new Thread() {
				public void run() {
					try {
						// The watchdog changes the flag only while it is still 0. A result that
						// arrives within 10 seconds is never overwritten by the timeout.
						Thread.sleep(10000);

						if(StatusFlagUtil.getInstance().getFlagIngame()==0){
							StatusFlagUtil.getInstance().setFlagIngame(-1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

			AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL
					+ SdkUrls.INGAME_URL, params, new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
					if (msg.what == 1) {

							// 发送成功
							JSONObject jsonObj = new JSONObject(msg.obj.toString());
							// Only state 1 applies the server data. State 0 and every other value
							// set the flag to -1.
							int state = jsonObj.getInt("state");
							AppUtil_OuterAccess.writeLog2File("other sdk  ingame  state ="+state,0);
							if (state == 1) {
								// The flag is set to success before the data is parsed. If a
								// required field below is missing, the outer catch turns it back
								// to -1.
								StatusFlagUtil.getInstance().setFlagIngame(1);//成功
								JSONObject data = jsonObj
										.getJSONObject("data");
								LogUtil
										.i(TAG, "ingame:"
												+ data.toString());
								// 处理data中的vinfo
								if (data.has("vinfo")) {
									JSONObject vinfo = data
											.getJSONObject("vinfo");
									LogUtil
											.i(TAG, "handleMessage:1 vinfo="
													+ vinfo.toString());

									// A missing lastVer counts as 0 and skips the update check.
									// When lastVer is positive, forcedUpdate, downUrl and verName
									// are read with getInt and getString, and any of them missing
									// throws into the outer catch.
									int lastVer = vinfo.optInt("lastVer",0);
									AppUtil_OuterAccess.writeLog2File("other sdk  ingame  lastVer ="+lastVer,0);
									if (lastVer > 0) {
										int forcedUpdate = vinfo
												.getInt("forcedUpdate");
										String downUrl = vinfo
												.getString("downUrl");
										String verName = vinfo
												.getString("verName");
										LogUtil
												.i(TAG, "handleMessage:2 vinfo="
														+ vinfo.toString());
										// An empty download URL skips the update prompt even when
										// a newer version number came back.
										if(!TextUtils.isEmpty(downUrl)){
											// 更新版本
											UpdateManager updateManager = new UpdateManager(activity);
											updateManager.checkUpdate(lastVer, forcedUpdate,
													downUrl, verName);
										}

									}
								}
								LogUtil.i("ingamedemo  " +
										" firstkind",data.has("firstkind")+"");
								if (data.has("firstkind")) {
									String firstkind = data.getString("firstkind");
									AppUtil.setSelectLoginTypeNum_firstkind(activity, firstkind);
									// firstkind is a comma-separated list, and each entry is
									// compared exactly with "1". For example, "2,1,3" sets tourist
									// mode, while "2, 1" does not because of the leading space.
									String[] firstStrings = firstkind.split(",");
									for (int i = 0; i < firstStrings.length; i++) {
										if (firstStrings[i].equals("1")) {
											LogUtil.i(TAG, "firstStrings[i]=" + firstStrings[i]);
											isGameT = true;
										}
									}
									MultiSdkSwitch.getInstance().setGameTourist(isGameT);
								}
								LogUtil.i("ingamedemo  " +
										" secondkind",data.has("secondkind")+"");
								if (data.has("secondkind")) {
									String secondkind = data.getString("secondkind");
									AppUtil.setSelectLoginTypeNum_secondkind(activity, secondkind);
								}

								if (data.has("simple_switch")) {
									JSONObject simple_Obj = data
											.getJSONObject("simple_switch");

									// Missing switches default to off for log upload, behaviour
									// upload and the H5 jump. Ads default to on (1).
									int isLog = simple_Obj.optInt("log_switch",0);//是否开启日志上报功能
									int log_data_upload = simple_Obj.optInt("log_data_upload",0);//是否开启行为数据上报功能
									int isH5Game = simple_Obj.optInt("jump_h5_game",0);
									int openAdv = simple_Obj.optInt("open_adv",1);//是否开启广告功能

									LogServerUtil.getInstance().setLogSwitch_log(log_data_upload);
									AppUtil.setIsDoOpenLogUpload(activity, isLog);
									if(isH5Game == 0){
										MultiSdkSwitch.getInstance().setH5_game(false);
									}else{
										MultiSdkSwitch.getInstance().setH5_game(true);
									}

									if(openAdv == 0){
										MultiSdkSwitch.getInstance().setOpen_ad(false);
									}else{
										MultiSdkSwitch.getInstance().setOpen_ad(true);
									}
								}

								// A missing examineIsOpenTourist defaults to 1, which keeps
								// tourist login open. Any other value, such as 0, marks tourist
								// login closed for the channel.
								CacheHandler.getInstance().setChannelCloseTourist(data.optInt("examineIsOpenTourist",1)!=1);

								/*
								 * 实名认证开关
								 * 1=>开，其它=>关，不填默认为0
								 */
								CacheHandler.getInstance().setShowChannelRealNameAuth(data.optInt("channelRealNameAuth",0)==1);

							} else if (state == 0) { // ingame失败

								LogUtil.i(TAG, "INGAME_URL:state == 0: inGameFail");
								// Both non-success states set -1, which makes gameLogin show the
								// retry or exit dialog.
								StatusFlagUtil.getInstance().setFlagIngame(-1);//失败
							} else {
								StatusFlagUtil.getInstance().setFlagIngame(-1);//失败
							}
						} else {
							StatusFlagUtil.getInstance().setFlagIngame(-1);//失败
							MultiLogUtil.i(TAG,"handleMessage: " + "采集失败");
							AppUtil_OuterAccess.writeLog2File("msg.what == 0  网络异常", 0);
						}
					} catch (Exception e) {

						// A failure while recording the failure is itself only printed, so the
						// handler still reaches the log switch below.
						try {
							StatusFlagUtil.getInstance().setFlagIngame(-1);
							e.printStackTrace();
							LogUtil.i(TAG, "INGAME_URL:Exception： inGameFail");
							AppUtil_OuterAccess.writeLog2File("other sdk  ingame  Exception", 0);
						} catch (Exception e1) {
							e1.printStackTrace();

						}
					}
					// Runs after every response, whether it succeeded, failed or threw.
					LogServerUtil.getInstance().setLogSwitch_log_force();
				}
			});
		}

	}

	/**
	 * Shows a waiting dialog, then hands the rest of the work to the UI thread through a short
	 * background thread. On the UI thread it either shows the ingame-failure dialog or starts the
	 * tourist or channel login.
	 */
	@Override
	public void gameLogin(final Activity activity, final int selectType,
			final SdkResultCallBack sdkResultCallBack) {

		MultiLogUtil.i(TAG, "-----------gameLogin called.-------------");
		try {
			// Any error while building or showing the dialog is only logged, and the login
			// continues without it.
			waitDialog = new ProgressDialog(activity, 0, false, 0);
			if (waitDialog != null && (!waitDialog.isShowing())) {
				waitDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "登录请求的等待框异常：" + e.getMessage());
		}
		// Built on the calling thread and captured here for the tourist branch that runs later on
		// the UI thread.
		final SdkInit sdkInit = new SdkInit(activity);
		AppUtil_OuterAccess.getHmLoginTrace().onBefore(activity);
		MultiLogUtil.i(TAG, "-----------gameLogin sdkapi.-------------"+sdkapi);
		LogFileUtil.getInstance().write2File("gameLogin called",0);
		if (sdkapi != null) {
			MultiLogUtil.i(TAG, "-----------gameLogin sdkapi2.-------------");
			new Thread() {
				public void run() {
					LogUtil.i("test2", "StatusFlagUtil.getInstance().getFlagIngame()="+StatusFlagUtil.getInstance().getFlagIngame());

					// All dialog work and both login paths run on the UI thread. This background
					// thread only logs the flag and posts this runnable.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								if (waitDialog != null&& waitDialog.isShowing()) {
									waitDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.i(TAG, "登录请求的关闭等待框异常：" + e.getMessage());
							}

							// ingame失败时弹出提示框，可退出游戏或重试
							if (!DebugController.testIngameFailAutoCall&&StatusFlagUtil.getInstance().getFlagIngame() == -1) {
								if(DebugController.testIngameFailAutoCall){

									DebugController.testIngameFailAutoCall = false;
									if (AppUtil.getGameUseSdk(activity) == 0&&
											AppUtil.getIsOnlineGame(activity) != 1) {
										SdkInit.doInGame();
									} else {
										ingame();
									}
									gameLogin(activity,selectType, sdkResultCallBack);
									return;
								}
								// The dialog's style, layout and button ids are looked up by
								// resource name at run time. A missing resource throws into the
								// catch below, and the login then goes ahead as if ingame had not
								// failed.
								try {
									final Dialog ingameFailDialog = new Dialog(activity,
											AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));

									final View exitGameView = View.inflate(activity,
											AppUtil_OuterAccess.getIdByName("hand_layout_ingame_fail_tip", "layout", activity.getPackageName(), activity), null);
									Button dialog_layout_yes_button = exitGameView
											.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_true", "id", activity.getPackageName(), activity));
									// 退出按钮
									dialog_layout_yes_button.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// The exit button ends the activity and then the whole
											// process.
											activity.finish();
											System.exit(0);
										}
									});

									Button dialog_layout_no_button = exitGameView
											.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_cancel", "id", activity.getPackageName(), activity));

									// 重试按钮
									dialog_layout_no_button.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											ingameFailDialog.dismiss();
											// Games that don't use the SDK and aren't online
											// repeat ingame through SdkInit. Others call ingame
											// here, whose non-online path sets the flag back to 0
											// synchronously before sending.
											if (AppUtil.getGameUseSdk(activity) == 0&&
													AppUtil.getIsOnlineGame(activity) != 1) {
												SdkInit.doInGame();
											} else {
												ingame();
											}
											// Because of that reset, the re-entered gameLogin
											// usually reads 0 and goes on to log in without
											// waiting for the new ingame result.
											gameLogin(activity,selectType, sdkResultCallBack);

										}
									});

									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									ingameFailDialog.addContentView(exitGameView, params);
									ingameFailDialog.show();
									// While the dialog is open the game's callback is not called.
									// Only the user's choice moves the flow on.
									return;
								} catch (Exception e) {
									e.printStackTrace();
									LogUtil.i(TAG, "ingame 失败弹框失败" + e.getMessage());
								}
							}
							LogUtil.i("test2", "StatusFlagUtil.getInstance().getFlagIngame()2="+StatusFlagUtil.getInstance().getFlagIngame());

							// The voice component is initialised on every login attempt that gets
							// past the ingame check.
							com.meltavio.sdk.library.app.SdkHandler.getInstance().getSdkVoiceInstance().init(activity);

							LogUtil.i(TAG,"如果在其它渠道上面只使用游客登录的情况"+AppUtil.getGameUseSdk(activity));
							// When the game uses the SDK and a tourist login is requested, the
							// core SdkInit login is used instead of the channel's. Its success
							// caches the login type and user id, and its failure clears the cached
							// login.
							if (AppUtil.getGameUseSdk(activity) != 0 && selectType == SdkGameParam.LOGIN_TOURIST) {
								sdkInit.gameLogin(activity, selectType, new com.meltavio.sdk.library.app.SdkResultCallBack() {

									@Override
									public void onSuccess(Bundle data) {
										CacheHandler.getInstance().addisLogin_hand(activity, selectType);
										SdkCache.getInstance().setUserId(data.getString(SdkCache.getInstance().USERID,""));
										sdkResultCallBack.onSuccess(data);
									}

									@Override
									public void onFailture(int resultCode,
														   String msg) {
										CacheHandler.getInstance().removeCacheLogin_hand(activity);
										sdkResultCallBack.onFailture(resultCode, msg);
									}

								});
								return;
							}
							// Channel login. On success it caches the login, marks the user as
							// logged in for gamePay, and stores the user id before anything is
							// reported to the game.
							sdkapi.gameLogin(activity, selectType,
									new SdkResultCallBack() {

										@Override
										public void onSuccess(Bundle data) {
											CacheHandler.getInstance().addisLogin_hand(activity, selectType);
											LoginBeforePayUtil
													.setIsFinishLogin(true);
										    // The SdkCache copy falls back to "" when the key is
										    // missing. The AppUtil copy below is read from the
										    // literal "userid" key with no default.
										    SdkCache.getInstance().setUserId(data.getString(SdkCache.getInstance().USERID,""));
										    AppUtil.setUserid(activity,data.getString("userid"));
											// The requested login type is added to the bundle as a
											// string, so the game can see which method was used.
											data.putString("logintype",String.valueOf(selectType));
											// In this package mode the game is told about the
											// login only after an id-card check. The next-day
											// check and the success log below are skipped because
											// of the return.
											if(DebugController.testIsHaiWangBuYuPackage){

												sdkapi.goToUserIdCardInputDialog(activity,null,new SdkResultCallBack() {
													@Override
													public void onSuccess(Bundle data) {
														// Only an age of 18 or more is forwarded. For
														// example, "17" shows the under-age toast, and a
														// bundle without "age" calls neither callback. A
														// non-numeric age throws from parseInt.
														if(data.containsKey("age")){
															if(Integer.parseInt(data.getString("age","0"))>=18){

																sdkResultCallBack.onSuccess(data);
															}else{
																activity.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		Toast.makeText(activity,"抱歉，您还未成年，不能进行游戏",Toast.LENGTH_LONG).show();
																	}
																});
															}

														}

													}

													@Override
													public void onFailture(int resultCode, String msg) {
														activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																Toast.makeText(activity,"抱歉,没有实名认证，不能进行游戏哦",Toast.LENGTH_LONG).show();

															}
														});

													}
												});
												return;
											}

											LogUtil.i(TAG, "Login onSuccess:" + data.toString());
											sdkResultCallBack.onSuccess(data);
											SdkHandler.getInstance().gameLogger("Hand", "gameLogin  onSuccess");


											// Runs on a background thread, so reading the next-day
											// flag and any scheduling by DateWorker happen off the
											// UI thread.
											new Thread() {
												public void run() {
													LogUtil.i("DateWorker","是否启动隔日调用登录："+AppUtil.getIsNextDayLogin(activity));
													if (AppUtil.getIsNextDayLogin(activity) == 1) {// 是否启动隔日调用登录
														LogUtil.i("DateWorker","启动隔日调用登录");
														DateWorker.getInstance().getIsNextDay(sdkapi,
																activity,selectType,sdkResultCallBack);
													}
												}
											}.start();
										}

										@Override
										public void onFailture(int resultCode, String msg) {
											LogUtil.i(TAG,"Login onFailture:"+msg);
											LoginBeforePayUtil
													.setIsFinishLogin(false);
											// The cached login is cleared on every failure,
											// including the ones that are only shown as a toast.
											CacheHandler.getInstance().removeCacheLogin_hand(activity);
											// 密码或验证码类错误只提示吐司，不回调给游戏
											if (msg.equals("密码错误") || msg.equals("验证码不正确")|| msg.equals("密码不能为空")|| msg.equals("验证码不能为空")) {
												// These four exact message strings end here, and the
												// game's callback is not called, so the login screen
												// can stay open for another try.
												Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
											} else {
												sdkResultCallBack
														.onFailture(resultCode, msg);
											}
											SdkHandler.getInstance().gameLogger("Hand", "gameLogin  onFailture:code:" + resultCode+"msg:"+msg);
										}
									});
						}
					});
				}
			}.start();

		}
	}

	@Override
	public void setSwitchAccountListener(final Activity activity,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------setSwitchAccountListener called.---------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {

					// Registered on the UI thread. On a switch, the stored token is cleared and
					// the switch mark is set before the game is notified.
					sdkapi.setSwitchAccountListener(activity,
							new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									// 清除缓存数据
									if (CacheHandler.getInstance().getMegnQu()) {
										// When getMegnQu is true, the cached login is also removed
										// and the failed-after-change mark is set.
										AppUtil.setSwitchAccount(activity, true);
										CacheHandler.getInstance().removeCacheLogin_hand(activity);

										// 第三方切换账号后登录失败
										CacheHandler.getInstance()
												.setLoginFailAfterChangeAccount(
														true);
									}

									// 清除缓存数据
									AppUtil.setSwitchAccount(activity, true);
									AppUtil.setToken(activity, "");

									sdkResultCallBack.onSuccess(data);
								}

								@Override
								public void onFailture(int resultCode, String msg) {
									sdkResultCallBack.onFailture(resultCode, msg);
								}

							});
				}
			});

		}
	}

	@Override
	public void changeAcount(final Activity activity,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------changeAcount called.--------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {

					// Same clean-up as the switch listener, but started as an explicit account
					// change through the channel.
					sdkapi.changeAccount(activity,
							new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									// 清除缓存数据
									if (CacheHandler.getInstance().getMegnQu()) {
										AppUtil.setSwitchAccount(activity, true);
										CacheHandler.getInstance().removeCacheLogin_hand(activity);

										// 第三方切换账号后登录失败
										CacheHandler.getInstance()
												.setLoginFailAfterChangeAccount(
														true);
									}

									// 清除缓存数据,记录游戏是切换账号之后的游戏
									AppUtil.setSwitchAccount(activity, true);
									// The token is cleared before the game's callback is called,
									// so the game should not reuse the old session.
									AppUtil.setToken(activity, "");

									sdkResultCallBack.onSuccess(data);
								}

								@Override
								public void onFailture(int resultCode, String msg) {
									sdkResultCallBack.onFailture(resultCode, msg);
								}

							});
				}
			});

		}
	}

	/**
	 * When noLogin is 0 and nobody has logged in yet, this logs in first and then starts the
	 * payment, whether or not that login succeeded. In those login-first branches the game's
	 * callback goes straight to the channel, so no pay action is recorded.
	 */
	@Override
	public void gamePay(final Activity activity, final String goodId,
			final String goodName, final double money, final String billNo,
			final String serverId, final String serverName, final int payType,
			final int noLogin, final SdkResultCallBack sdkResultCallBack) {

		MultiLogUtil.i(TAG, "-----------gamePay called.------------"
				+ money + "---是否登录过:"+LoginBeforePayUtil.getIsFinishLogin(activity)+"--noLogin--"+noLogin);
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
			// 未登录时先登录，登录完成后再支付
			if (noLogin == 0 && !LoginBeforePayUtil.getIsFinishLogin(activity)) {
					// 仅启用游客登录走这块
				if (ConfigController.GAME_ISONLYSINGLE == 1) {
							// In tourist-only mode the pre-payment login uses the core tourist
							// login instead of the channel's.
							com.meltavio.sdk.library.app.SdkHandler.getInstance().gameLogin(
							activity, SdkGameParam.LOGIN_TOURIST,
							new com.meltavio.sdk.library.app.SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									LoginBeforePayUtil.setIsFinishLogin(true);
									MultiLogUtil.i(TAG, "游客自动登录成功");

									sdkapi.gamePay(activity, goodId,
											goodName, money, billNo, serverId,
											serverName, payType, noLogin,sdkResultCallBack);

								}


								@Override
								public void onFailture(int resultCode, String msg) {
									LoginBeforePayUtil.setIsFinishLogin(false);
									MultiLogUtil.i(TAG, "游客自动登录失败");
											sdkapi.gamePay(activity, goodId,
											goodName, money, billNo, serverId,
											serverName, payType, noLogin,sdkResultCallBack);

								}

							});

				} else {
						// Login type 0 is passed to the channel for the login done before payment.
						sdkapi.gameLogin(activity, 0,
								new SdkResultCallBack() {

									@Override
									public void onSuccess(Bundle data) {
										LoginBeforePayUtil.setIsFinishLogin(true);
										sdkapi.gamePay(activity, goodId,
												goodName, money, billNo, serverId,
												serverName, payType, noLogin, sdkResultCallBack);

									}


									@Override
									public void onFailture(int resultCode, String msg) {
										LoginBeforePayUtil.setIsFinishLogin(false);
										sdkapi.gamePay(activity, goodId,
												goodName, money, billNo, serverId,
												serverName, payType, noLogin,sdkResultCallBack);
									}

								});
					}
			}else{
					// Direct payment. A successful result is first forwarded to the game, then
					// recorded as a pay action.
					sdkapi.gamePay(activity, goodId,
							goodName, money, billNo, serverId,
							serverName, payType, noLogin, new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									sdkResultCallBack.onSuccess(data);

									// The record uses fixed values: a quantity of "1", a success
									// mark of "1" because this runs only on success, and empty
									// category, channel and currency. The amount is the double
									// converted to text; for example, 6.0 becomes "6.0".
									HashMap<String, String> mallHashMap = new HashMap<String, String>();
									mallHashMap.put("content_type", ""); // 产品分类
									mallHashMap.put("content_id", goodId); // 产品ID
									mallHashMap.put("content_name", goodName); // 产品名称
									mallHashMap.put("content_num", "1"); // 产品数量
									mallHashMap.put("pay_channel", ""); // 付款渠道
									mallHashMap.put("pay_currency", ""); // 货币类型
									mallHashMap.put("pay_amount", money+""); // 付款金额
									mallHashMap.put("pay_is_success", "1"); // 是否支付成功（0：不成功
									// 1：成功）
									AppUserActionMaster.getInstance().setUserAction(
											AppUserActionConf.ACTION_PAY,
											mallHashMap);
								}

								@Override
								public void onFailture(int resultCode, String msg) {
									sdkResultCallBack.onFailture(resultCode, msg);
								}

							});
				}
				}
			});
		}

	}

	@Override
	public void setBackToGameLoginListener(final Activity activity,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "setBackToGameLoginListener called.");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Clears the token when the channel returns to its login screen. Unlike the
					// switch handlers, it does not set the switch-account mark.
					sdkapi.setBackToGameLoginListener(activity,
							new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									// 清除缓存数据
									if (CacheHandler.getInstance().getMegnQu()) {
										CacheHandler.getInstance().removeCacheLogin_hand(activity);

										// 第三方切换账号后登录失败
										CacheHandler.getInstance()
												.setLoginFailAfterChangeAccount(
														true);
									}

									AppUtil.setToken(activity, "");

									sdkResultCallBack.onSuccess(data);
								}

								@Override
								public void onFailture(int resultCode, String msg) {
									sdkResultCallBack.onFailture(resultCode, msg);
								}
							});
				}
			});
		}
	}

	/**
	 * 渠道显示退出
	 *
	 * @param activity
	 * @param sdkResultCallBack
	 */
	@Override
	public void showExitDialog(final Activity activity,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------showExitDialog called.--------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					sdkapi.showExitDialog(activity,
							new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle data) {
									// A confirmed exit clears the logged-in flag, so a later
									// gamePay in the same process will log in first.
									LoginBeforePayUtil.setIsFinishLogin(false);
									sdkResultCallBack.onSuccess(data);
								}

								@Override
								public void onFailture(int resultCode, String msg) {
									sdkResultCallBack.onFailture(resultCode, msg);
								}
							});
				}
			});
		}
	}

	/**
	 * The lifecycle callbacks below are forwarded only after gameInit has set sdkapi. Before that
	 * they only log.
	 */
	@Override
	public void onStart(Activity activity) {
		MultiLogUtil.i(TAG, "------------onStart called.------------");
		if (sdkapi != null) {
			sdkapi.onStart(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		MultiLogUtil.i(TAG, "onRestart called.");
		if (sdkapi != null) {
			sdkapi.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		MultiLogUtil.i(TAG, "-----------onResume called.-------------");
		if (sdkapi != null) {
			// The resume action is recorded before the channel is told. onPause follows the same
			// order.
			AppUserActionMaster.getInstance().setActivityAction(
					activity,
					AppUserActionConf.ACTION_ACTIVITY_ONRESUME,
					null);
			sdkapi.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		MultiLogUtil.i(TAG, "------------onPause called.-----------");
		if (sdkapi != null) {
			AppUserActionMaster.getInstance().setActivityAction(
					activity,
					AppUserActionConf.ACTION_ACTIVITY_ONPAUSE,
					null);
			sdkapi.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		MultiLogUtil.i(TAG, "-----------------onStop called.---------------");
		if (sdkapi != null) {
			// The log entry carries the activity's class name when there is one, and the bare
			// event name for a null activity.
			SdkHandler.getInstance().gameLogger("Hand",
					((activity != null) ? (activity.getClass().getName()
							+ ":onStop") : "onStop"));
			sdkapi.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {

		// Logged even when sdkapi is still null, unlike the other lifecycle methods.
		SdkHandler.getInstance().gameLogger("Hand",
				((activity != null) ? (activity.getClass().getName()
						+ ":onDestroy") : "onDestroy"));
		MultiLogUtil.i(TAG, "--------------onDestroy called.-----------");
		if (sdkapi != null) {
			sdkapi.onDestroy(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		MultiLogUtil.i(TAG, "-------------onActivityResult called.-------------");
		if (sdkapi != null) {
			sdkapi.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		MultiLogUtil.i(TAG, "--------------onNewIntent called.--------------");
		if (sdkapi != null) {
			sdkapi.onNewIntent(activity, intent);
		}
	}

	/**
	 * 提交角色信息
	 */
	@Override
	public void submitRoleInfo(HashMap roleInfo) {
		MultiLogUtil.i(TAG, "-----------submitRoleInfo called.----------------");
		// The channel is called first and without a null check, so this needs gameInit. Role data
		// then goes to RoleInfoWorker, and the map form also triggers the APK-version upload.
		sdkapi.submitRoleInfo(roleInfo);
		RoleInfoWorker.getInstance().submitRoleInfo(roleInfo);
		UpApkVersion.getInstance().upUserApkVersion(roleInfo);
	}

	@Override
	public void submitRoleInfo(String roleId, String roleName, long roleLevel,
			long roleCTime, String zoneId, String zoneName) {
		MultiLogUtil.i(TAG, "------------submitRoleInfo called.-------------");
		// This overload does not send the APK-version upload that the map form sends.
		sdkapi.submitRoleInfo(roleId, roleName, roleLevel, roleCTime, zoneId,
				zoneName);
		RoleInfoWorker.getInstance().submitRoleInfo(roleId, roleName,
				roleLevel, roleCTime, zoneId, zoneName);

	}

	/**
	 * 游戏分享接口：0、1、2由sdk分享，3交给渠道sdk分享
	 *
	 * @param isShareBySdk
	 * @param shareScene
	 * @param shareType
	 * @param activity
	 * @param title
	 * @param description
	 * @param webPageUrl
	 * @param shareIconName
	 * @param shareIconPath
	 * @param extraMap
	 * @param sdkResultCallBack
	 */
	public void gameShare(int isShareBySdk, int shareScene, int shareType,
			Activity activity, String title, String description, String webPageUrl,
			String shareIconName, String shareIconPath, HashMap<String, String> extraMap,
			SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-----------gameShare-------");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Modes 0, 1 and 2 are handled by ShareWorker and mode 3 by the channel. Any other
				// value does nothing, and its callback is never called.
				if (isShareBySdk == 0 || isShareBySdk == 1 || isShareBySdk == 2) {
					ShareWorker.getInstance().execute(isShareBySdk, shareScene, shareType,
							activity, title, description, webPageUrl, shareIconName, shareIconPath, extraMap,
							sdkResultCallBack);
				} else if (isShareBySdk == 3) {
					sdkapi.gameShare(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, sdkResultCallBack);
				}
			}
		});
	}

	/**
	 * 获取单例方式 声音采集语音实例
	 */
	public SdkVoiceHandler getSdkVoiceInstance() {
		// Delegates to the core SDK handler, so both entry points share the same voice instance.
		return com.meltavio.sdk.library.app.SdkHandler.getInstance().getSdkVoiceInstance();
	}

	@Override
	public String getGamePublishChannel(Activity activity) {
		return GameChannelUtil.getGamePublishChannel(activity);
	}

	@Override
	public void goToMarket(Activity activity, String targetPackage, final SdkResultCallBack sdkResultCallBack) {
		// Wraps the core market call. Success always reaches the game with an empty Bundle, and
		// failure always carries code 0 with the original message.
		com.meltavio.sdk.library.app.SdkHandler.getInstance().goToMarket(activity, targetPackage, new com.meltavio.sdk.library.app.SdkResultCallBack() {
			@Override
			public void onSuccess(Bundle bundle) {
				sdkResultCallBack.onSuccess(new Bundle());
			}

			@Override
			public void onFailture(int code, String msg) {
				sdkResultCallBack.onFailture(0,msg);
			}
		});
	}

	@Override
	public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack) {

	}

	@Override
	public void goToForum(Activity activity, HashMap<String, String> reserve, SdkResultCallBack sdkResultCallBack) {
		sdkapi.goToForum(activity, reserve, sdkResultCallBack);
	}

	/**
	 * 游戏发行日志上传至服务器
	 *
	 * @param type, 将要发送的日志的类别名
	 * @param content,   将要发送的日志内容
	 */
	public void gameLogger(String type, String content) {
		// Passes the entry to LogServerUtil. Whether it is actually sent depends on the log
		// switches set during ingame.
		LogServerUtil.getInstance().submit(type, content);

	}

	public void setPayOrderListener(Activity activity, Map<String, String> maps, SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "setPayOrderListener");
		// Stores the callback in a static field of AppUtil_OuterAccess, so a later call replaces
		// the earlier listener. The activity and map are not used.
		AppUtil_OuterAccess.singlePayOrderListener = callback;
	}

	public void queryPayOrder(Activity activity, Map<String, String> maps, SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "queryPayOrder");
	}

	@Override
	public void setUserIdCardListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
		// Pass-through to the channel. It needs gameInit, because sdkapi is not checked here.
		sdkapi.setUserIdCardListener(activity, sdkResultCallBack);
	}

	@Override
	public void goToUserIdCardInputDialog(Activity activity, final HashMap<String, String> map, final SdkResultCallBack sdkResultCallBack) {
		sdkapi.goToUserIdCardInputDialog(activity, map, sdkResultCallBack);
	}

	@Override
	public void onBindSdkUserId(Activity activity, String userId, SdkResultCallBack sdkResultCallBack) {
		sdkapi.onBindSdkUserId(activity,userId,sdkResultCallBack);
	}

	/**
	 *  加载游戏账号绑定方式
	 * @param activity 当前activity
	 * @param type 绑定类型：微信绑定--BINDING_WX；手机号绑定--BINDING_PHONE，手机号绑定（删除X号功能，）--BINDING_PHONE_DEL_X,手机号+实名认证绑定--BINDING_PHONE_IDCARD,手机号+实名认证绑定（删除X号功能）--BINDING_PHONE_IDCARD_DEL_X
	 * @param bindingCallBack
	 */
	public void bindingLoginType(final Activity activity, final Integer type, final SdkResultCallBack bindingCallBack) {
			// The type is compared with the binding constants one by one. A type that matches none
			// of them returns without calling the callback.
			if(type == SdkGameParam.BINDING_WX){
				// WeChat binding first runs a WeChat authorisation with mode 1. The binding
				// request starts only after that succeeds, and the authorisation result itself is
				// not passed on.
				WxLoginWorker.getInstance().authLogin(activity, 1,new com.meltavio.sdk.library.app.SdkResultCallBack() {
					@Override
					public void onSuccess(Bundle data) {
						//绑定微信需要先获取微信的code
						BindingWechatHandler.binding(activity,bindingCallBack);
					}

					@Override
					public void onFailture(int resultCode, String msg) {
						bindingCallBack.onFailture(resultCode,msg);

					}
				});
			}else if(type ==  SdkGameParam.BINDING_PHONE || type ==  SdkGameParam.BINDING_PHONE_DEL_X  || type ==  SdkGameParam.BINDING_PHONE_IDCARD || type ==  SdkGameParam.BINDING_PHONE_IDCARD_DEL_X){
				// A successful query means a phone is already bound, and its data goes straight
				// back to the caller.
				PhoneUtil.queryIsBindingPhone(activity,new SdkResultCallBack() {
					@Override
					public void onSuccess(Bundle data) {
						bindingCallBack.onSuccess(data);
					}

					@Override
					public void onFailture(int resultCode, String msg) {
						// Result code 1 means no phone is bound, so a binding dialog is opened.
						// Any other failure is reported to the caller with code 0.
						if(resultCode == 1){
							// 未绑定手机号时调起相应的绑定框
							if(CacheHandler.getInstance().getMegnQu()){
								// This dialog is shown on the UI thread and is given the requested
								// type, so the phone-only, ID-card and "DEL_X" variants can
								// differ. The other dialog below is shown directly from the
								// callback and does not receive the type.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										BindViewPhone.getInstance().init(type)
												.show(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
													@Override
													public void onSuccess(Bundle data) {
														bindingCallBack.onSuccess(data);
													}

													@Override
													public void onFailture(int resultCode, String msg) {
														bindingCallBack.onFailture(resultCode, msg);
													}
												});
									}
								});
							}else{
								BindingViewHandler.getInstance().show(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
									@Override
									public void onSuccess(Bundle data) {
										bindingCallBack.onSuccess(data);
									}

									@Override
									public void onFailture(int resultCode, String msg) {
										bindingCallBack.onFailture(resultCode, msg);
									}
								});
							}

						}else{
							bindingCallBack.onFailture(0,msg);
						}
					}
				});
			}
	}

	public void reportData(int type, HashMap<String, String> map) {
		// Only the register action is handled. Every other type is ignored without a callback.
		if (type == AppUserActionConf.ACTION_REGISTER) {
			// A missing "userid" key leaves roleId null. The same value is sent as both roleId and
			// roleName, and "method" is read but not sent.
			String method = map.get("method");
			String roleId = map.get("userid");
			long time = System.currentTimeMillis();
			Date date = new Date(time );
			//SimpleDateFormat ：时间格式化
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			//格式化后的字符串时间
			String dateFormated =sd.format(date);
			// The registration time is the device's local time formatted as yyyy-MM-dd HH:mm:ss,
			// 19 characters. The appId, channelId and deviceId come from the activity field that
			// gameInit sets.
			RequestParams params = new RequestParams();
			params.put("roleId", roleId);
			params.put("regTime", dateFormated);
			params.put("appId", AppUtil.getAppid(activity));
			params.put("channelId", AppUtil.getChannelId(activity));
			params.put("deviceId", AppUtil.getDeviceId(activity));
			params.put("roleName", roleId);



			// The Handler runs on the main looper of the stored activity. The response is only
			// logged, and nothing is retried or reported to the caller.
			AppUtil_OuterAccess.doAppHttpClientPost("https://single.gamesdk.example/sdk-login/api/collect/notAccessSdkRoleInfo", params, new Handler(activity.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Log.e(TAG, "handleMessage reportData: "+ msg.toString());
				}
			});


		}
	}
}
