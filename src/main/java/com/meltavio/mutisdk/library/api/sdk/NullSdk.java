/*
 * MultiSdkInterface used when no working channel is available, built around the activity passed at
 * construction. Unlike MultiSdkInterfaceNull, it answers gameInit and gameLogin by showing a fixed
 * message and calling onFailture with code 0, so the game learns of the failure through its
 * callback. showExitDialog finishes the given activity, and every other method is an empty no-op
 * that never calls back.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;

public class NullSdk implements MultiSdkInterface {
    private final static String TAG = NullSdk.class.getSimpleName();

    /**
     * Kept from the constructor and used as the toast context in gameInit and gameLogin, whatever
     * activity those calls pass.
     */
    private Activity initActivity;

    public NullSdk(Activity activity) {
        initActivity = activity;
    }

    @Override
    public void gameInit(SdkResultCallBack callBack) {
        // Logs, shows a toast and reports failure, in that order; callBack must not be null, since
        // onFailture is called on it unconditionally.
        LogFileUtil.getInstance().write2File(
                "NullSdk-初始化失败,请退出重进", 0);
        Toast.makeText(initActivity, "NullSdk-初始化失败,请退出重进", Toast.LENGTH_LONG).show();
        callBack.onFailture(0,"NullSdk-初始化失败,请退出重进" );
    }

    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack) {

    }

    @Override
    public void gameLogin(Activity activity, int type, SdkResultCallBack callBack) {
        // Ignores the activity argument and shows the toast on initActivity, then reports the same
        // failure as gameInit with code 0.
        Toast.makeText(initActivity, "NullSdk-初始化失败,请退出重进", Toast.LENGTH_LONG).show();
        callBack.onFailture(0,"NullSdk-初始化失败,请退出重进" );
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack) {

    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack callBack) {
        // A null activity means nothing happens; otherwise the activity finishes without a dialog
        // and without a callback.
        if(activity != null ){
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
     * No-op: the callback is never invoked, so a payment attempt gets no result.
     */
    @Override
    public void gamePay(Activity activity, String goodId, String goodName, double money, String billNo, String serverId, String serverName, int payType, int noLogin, SdkResultCallBack callBack) {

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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void submitRoleInfo(HashMap map) {

    }

    @Override
    public void submitRoleInfo(String roleid, String rolename, long rolelevel, long rolectime, String zoneid, String zonename) {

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
