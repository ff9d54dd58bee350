/*
 * Handler contract that mirrors MultiSdkInterface for the game side, with a few differences.
 * gameInit also takes the activity and the hmAppid/hmAppKey pair, account switching is named
 * changeAcount, and two extra operations read the publish channel and open a market page. Results
 * flow back through SdkResultCallBack, while the lifecycle methods take only the activity.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public interface IMultiSdkHandler {

    /**
     * hmAppid and hmAppKey are the same pair that MultiSdkInterfaceUtil.setMultiSdkInterface
     * stores when either stored value is empty.
     */
    void gameInit(Activity activity, String hmAppid,
                  String hmAppKey, SdkResultCallBack callBack);
    void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack);

    void gameLogin(Activity activity, int type, SdkResultCallBack callBack);

    /**
     * Same parameter order as MultiSdkInterface.gamePay, but the last int is named noLogin where
     * that interface names it isShowMonthCard.
     */
    void gamePay(Activity activity, String goodId, String goodName, double money,
                 String billNo, String serverId, String serverName, int payType, int noLogin,
                 SdkResultCallBack callBack);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack);

    void showExitDialog(Activity activity, SdkResultCallBack callBack);

    void changeAcount(Activity activity, SdkResultCallBack callBack);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Takes the request code, result code and data of Activity.onActivityResult.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode,
                          Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * The parameter names match string values in RoleInfoKey, such as roleid and zonename.
     */
    void submitRoleInfo(String roleid, String rolename, long rolelevel,
                        long rolectime, String zoneid, String zonename);
    /**
     * Takes a raw HashMap, so its keys and values are not type checked.
     */
    void submitRoleInfo(HashMap map);

    /**
     * ゲーム共有機能
     */
    void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String webPageTitle, String description, String webPageUrl, String shareTitle, String shareDesc,
                          SdkResultCallBack callBack);

    /**
     * 現在の渠道パッケージ値を取得する
     *
     * @param activity
     */
    String getGamePublishChannel(Activity activity);

    /**
     * マーケットへ移動する
     *
     * @param activity
     */
    void goToMarket(Activity activity,String appPkgName, SdkResultCallBack callBack);

    void goToForum(Activity activity, HashMap<String, String> reserve, SdkResultCallBack callBack);

    void setUserIdCardListener(Activity activity, SdkResultCallBack callBack);

    void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> reserve, SdkResultCallBack callBack);

    void onBindSdkUserId(Activity activity,String touristUid, SdkResultCallBack callBack);
}
