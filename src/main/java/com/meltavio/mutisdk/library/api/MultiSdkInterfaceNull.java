/*
 * Fallback MultiSdkInterface that MultiSdkInterfaceImpl returns while no channel implementation is
 * installed. Nearly every method does nothing, and none of them invokes the callback it receives,
 * so a caller waiting on a result from this object hears nothing back. Only gameInit, gameLogin
 * and showExitDialog act: gameInit logs, gameLogin shows a warning toast, and showExitDialog
 * closes the activity.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;

public class MultiSdkInterfaceNull implements MultiSdkInterface {

	@Override
	public void gameInit(SdkResultCallBack callBack) {
		// Writes a log line only; the callback is left uncalled, so initialization never reports
		// success or failure here.
		LogFileUtil.getInstance().write2File(
				"MultiSdkInterfaceNull   gameInit", 0);
	}

	@Override
	public void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack) {

	}

	@Override
	public void gameLogin(final Activity activity, int type, SdkResultCallBack callBack) {
		// A null activity skips the toast entirely.
		if (activity != null) {
			// The toast is posted through runOnUiThread, so it is shown on the main thread
			// whichever thread calls gameLogin.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, "数据获取失败，请退出重进", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	@Override
	public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack) {
	}

	@Override
	public void showExitDialog(Activity activity, SdkResultCallBack callBack) {
		// Finishes the activity at once instead of showing a dialog, and the callback is not told.
		if (activity != null) {
			activity.finish();

		}
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	/**
	 * Payment is a no-op: no order is created and the callback never fires.
	 */
	@Override
	public void gamePay(Activity activity, String goodId, String goodName,
			double money, String billNo, String serverId, String serverName,
			int payType, int noLogin, SdkResultCallBack callBack) {
		
	}

	@Override
	public void changeAccount(Activity activity, SdkResultCallBack callBack) {
		
	}
	
	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
	}

	@Override
	public void submitRoleInfo(HashMap map) {
		
	}

	@Override
	public void submitRoleInfo(String roleid, String rolename, long rolelevel,
			long rolectime, String zoneid, String zonename) {
		
	}

	@Override
	public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String webPageTitle, String description, String webPageUrl, String shareTitle, String shareDesc, SdkResultCallBack callBack) {

	}

	@Override
	public void goToForum(Activity activity, HashMap<String, String> reserve, SdkResultCallBack callBack) {

	}

	@Override
	public void setUserIdCardListener(Activity activity, SdkResultCallBack callBack) {

	}

	@Override
	public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> reserve, SdkResultCallBack callBack) {

	}

	@Override
	public void onBindSdkUserId(Activity activity, String touristUid, SdkResultCallBack callBack) {

	}
}
