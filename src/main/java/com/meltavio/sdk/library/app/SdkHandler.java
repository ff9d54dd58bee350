/*
 * Process-wide facade that game code calls for init, login, payment, exit, sharing and Activity
 * lifecycle events. gameInit must run first, because it creates the SdkInit held here: the
 * online-game SdkOnlineMaster when the stored flag is 1, otherwise a plain SdkInit. Most methods
 * forward to that object and do nothing while it is null. Tourist login and the back-to-login
 * listener have their own fallbacks. gameShare, gameLivePlayer and setDebug call it without that
 * check.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.dengluzhuce.activity.SettingActivity;
import com.meltavio.sdk.library.market.MarketUtil;
import com.meltavio.sdk.library.onlinegame.action.SdkOnlineMaster;
import com.meltavio.sdk.library.suspension.SuspensionActivity;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.voice.SdkVoiceClosed;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

public class SdkHandler{
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile SdkHandler instance = null;
	/**
	 * Replaced on each gameInit call, so a second init drops the earlier object and its callbacks.
	 */
	private SdkInit sdkInit;
	private SdkHandler(){}
	
	public static SdkHandler getInstance()
	{
		if (instance == null) {
			synchronized (SdkHandler.class) {
				if (instance == null) {
					instance = new SdkHandler();
				}
			}
		}
		return instance;
	}
	
	public void gameInit(Context context, String appId, String appKey, SdkResultCallBack sdkResultCallBack)
	{
		LogFileUtil.getInstance().write2File("meltavio  SdkHandler ",0);
		//判断是否是网游版本，是则使用网通版
		if (AppUtil.getIsOnlineGame(context) == 1) {
			sdkInit = new SdkOnlineMaster(context, appId, appKey, sdkResultCallBack);
		} else {
			sdkInit = new SdkInit(context, appId, appKey, sdkResultCallBack);
		}
	}

	/** 登录开始 **/
	public void gameLogin(Context context, int type, SdkResultCallBack sdkResultCallBack) {
		LogFileUtil.getInstance().write2File("handmobisdk   gamelogin",0);
		if(DebugController.testLogNotAutoLogin) {
			MultiLogUtil.i("20200110", "gameLogin");
		}
		// Before gameInit, only LOGIN_TOURIST works: it uses a short-lived SdkInit built from the
		// context alone and not stored, so later calls still see sdkInit as null. Other login
		// types are silently ignored.
		if (sdkInit != null) {
			sdkInit.gameLogin(context, type, sdkResultCallBack);
		} else {
			if (type == SdkGameParam.LOGIN_TOURIST) {
				SdkInit tempSdkInit = new SdkInit(context);
				tempSdkInit.gameLogin(context, type, sdkResultCallBack);
			}
		}
	}

	/** 登录监听  sdkInit 空指针 **/
	public void setSwitchAccountListener(SdkResultCallBack sdkResultCallBack) {
		if (sdkInit != null) {
			sdkInit.setSwitchAccountListener(sdkResultCallBack);
		}
	}

	/** 切换账号 sdkInit 空指针 **/
	public void changeAcount(Context context, SdkResultCallBack sdkResultCallBack) {
		if (sdkInit != null) {
			sdkInit.changeAcount(context, sdkResultCallBack);
		}
	}

	/** 支付开始 **/
	public void gamePay(Context context, String paymentNo,double paymentMoney, String extraInfo, String productId, String productName,int level, SdkResultCallBack sdkResultCallBack) {
		// Before gameInit the payment is dropped and the callback is never invoked.
		if (sdkInit != null) {
			sdkInit.gamePay(context, paymentNo, paymentMoney, extraInfo, productId, productName, level, sdkResultCallBack);
		}
	}

	public void setBackToGameLoginListener(SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i("=======", "---setBackToGameLoginListener-SdkHandler--"+sdkInit);
		// Before gameInit the callback is stored directly on both activities' static hooks, so it
		// still fires from those screens.
		if (sdkInit != null) {
			sdkInit.setBackToGameLoginListener(sdkResultCallBack);
		} else {
			SettingActivity.setBackToGameLoginCallBack(sdkResultCallBack);
			SuspensionActivity.setBackToGameLoginCallBack(sdkResultCallBack);
		}
	}

	public void showExitDialog(Context context, SdkResultCallBack sdkResultCallBack){
		if(sdkInit != null){
			// The exit dialog is shown only when the stored help-activity flag is 0. Otherwise
			// nothing happens and the callback is not called.
			if(AppUtil.getIsHelpActivity(context) == 0){
				sdkInit.showExitDialog(context, sdkResultCallBack);
			}
		}
	}

	public void onStart(Activity activity) {
		if (sdkInit != null) {
			sdkInit.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (sdkInit != null) {
			sdkInit.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (sdkInit != null) {
			LogUtil.i("onResume","onResume"+sdkInit.getClass().getSimpleName());
			sdkInit.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (sdkInit != null) {
			sdkInit.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (sdkInit != null) {
			sdkInit.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (sdkInit != null) {
			sdkInit.onDestroy(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (sdkInit != null) {
			sdkInit.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent data) {
		if (sdkInit != null) {
			sdkInit.onNewIntent(activity, data);
		}
	}

	public boolean onBackPressed(Activity activity) {
		// Returns false before gameInit, so the caller keeps its default back handling.
		return sdkInit != null && sdkInit.onBackPressed(activity);
	}

	private void creatRoleInfo(HashMap<String, String> extraInfo) {

	}

	private void upgradeRoleInfo(HashMap<String, String> extraInfo) {

	}

	public void submitRoleInfo(HashMap<String, String> extraInfo) {

	}

	private void setDebug(boolean isDebug) {
		sdkInit.setDebug(isDebug);
	}

	public void gameShare(int isShareBySdk, int shareScene, int appIdentity, Activity activity, String title, String description, String shareClickUrl,
						  String iconName, String iconUrl, SdkResultCallBack sdkResultCallBack){
		// Expects gameInit to have set sdkInit. Unlike the lifecycle methods, it does not check
		// for null.
		sdkInit.gameShare(isShareBySdk, shareScene, appIdentity, activity, title, description, shareClickUrl, iconName, iconUrl, sdkResultCallBack);
	}

	public void gameLivePlayer(Activity context, int playWay, String playId, SdkResultCallBack sdkResultCallBack) {
		// Like gameShare, this expects gameInit to have run first.
		sdkInit.gameLivePlayer(context, playWay, playId, sdkResultCallBack);
	}

	public SdkVoiceHandler getSdkVoiceInstance(){
		// Returns a new SdkVoiceClosed on each call instead of a shared instance.
		return new SdkVoiceClosed();
	}
	
	public String getGamePublishChannel(Context context){
		return AppUtil_OuterAccess.getGamePublishChannel(context);
	}

	/*===========评论相关 ==========*/
	public void goToMarket(Activity activity, String packageName, SdkResultCallBack sdkResultCallBack){
		// Does not need gameInit, because it goes to MarketUtil's own singleton.
		MarketUtil.getInstance().goToMarket(activity,packageName,sdkResultCallBack);
	}

}
