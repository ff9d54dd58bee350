package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.util.HashMap;

/**
 * Contract each channel SDK implements; MultiSdkInterfaceImpl hands out one instance of it, or
 * MultiSdkInterfaceNull when none is set.
 */
public interface MultiSdkInterface {

	/**
	 * 初期化
	 */
	public void gameInit(SdkResultCallBack callBack);

	/**
	 * 設定アカウント交換リスナー
	 */
	public void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack);

	/**
	 * ログイン
	 *
	 * @param activity
	 * @param type
	 * @param callBack
	 */
	public void gameLogin(Activity activity, int type, SdkResultCallBack callBack);

	/**
	 * 支払い
	 *
	 * @param activity
	 * @param goodsid
	 * @param goodsname
	 * @param price
	 * @param billno
	 * @param serverId
	 * @param serverName
	 * @param payType
	 * @param isShowMonthCard
	 * @param callBack
	 */
	public void gamePay(Activity activity, String goodsid, String goodsname,
						double price, String billno, String serverId, String serverName,
						int payType, int isShowMonthCard, SdkResultCallBack callBack);
	/**
	 * フォーラムのトランジット
	 *
	 * @param activity
	 * @param reserve
	 * @param callBack
	 */
	public void goToForum(Activity activity, HashMap<String, String> reserve,
							  SdkResultCallBack callBack);

	/**
	 * 身分証明書情報のリスナーを設定する
	 */
	public void setUserIdCardListener(Activity activity, SdkResultCallBack callBack);

	/**
	 * 身分証明書情報の入力インターフェースに切り替え
	 *
	 * @param activity
	 * @param reserve
	 * @param callBack
	 */
	public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> reserve,
							  SdkResultCallBack callBack);

	/**
	 * アカウントを変更する
	 *
	 * @param activity
	 * @param callBack
	 */
	public void changeAccount(Activity activity, SdkResultCallBack callBack);

	/**
	 * リスナーを設定する - アカウントをゲームに戻す
	 *
	 * @param activity
	 * @param callBack
	 */
	public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack);

	/**
	 * 終了ダイアログを表示
	 *
	 * @param activity
	 * @param callBack
	 */
	public void showExitDialog(Activity activity, SdkResultCallBack callBack);

	/**
	 * ロール情報を送信する
	 *
	 * @param roleid
	 * @param rolename
	 * @param rolelevel
	 * @param rolectime
	 * @param zoneid
	 * @param zonename
	 */
	public void submitRoleInfo(String roleid, String rolename, long rolelevel, long rolectime,
							   String zoneid, String zonename);
	/**
	 * ロール情報をマップで送信する
	 *
	 * @param map
	 */
	public void submitRoleInfo(HashMap map);

	/**
	 * ゲーム共有機能
	 */
	public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String webPageTitle, String description, String webPageUrl, String shareTitle, String shareDesc,
						  SdkResultCallBack callBack);

	/**
	 * SDKユーザーIDをバインドする
	 * @param touristUid 観光客のユーザーID
	 */
	public void onBindSdkUserId(Activity activity, String touristUid, SdkResultCallBack callBack);

	/**
	 * The lifecycle hooks below take the host Activity and are meant to be forwarded from the
	 * matching Activity callbacks.
	 */
	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	/**
	 * The request code, result code and data of Activity.onActivityResult,
	 * passed through unchanged.
	 */
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data);

	/**
	 * Forwarded from Activity.onNewIntent with the new Intent.
	 */
	public void onNewIntent(Activity activity, Intent intent);

}
