/*
 * Singleton entry point through which the game reaches the SDK. Most calls are logged and then
 * passed to MultiSdkHandler's singleton, which does the channel work. gameInit checks a stored
 * privacy-agreement value and either creates the SDK at once or shows the privacy prompt, both
 * through SdkPrivacy. Login takes one of two paths. mqlogin runs when CacheHandler's getMegnQu
 * flag is set, and gameLogin's own checks run otherwise. Either path can end early through the
 * callback's onFailture, and both raise the shared loginCount. The one instance also holds
 * addlogin_Type, is101 and hasPermisson across calls.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.application.ApplicationInitUtil;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * SDK主类<br>
 * 用于调用SDK各自的原生功能
 * </p>
 */
public class SdkHandler implements IMultiSdkHandler {
    private static final String TAG = SdkHandler.class.getSimpleName();
    private Activity activity;
    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see a half-built SdkHandler.
     */
    private static volatile SdkHandler instance = null;
    private MultiSdkInterface sdkapi;
    private int initCount = 0;
    /**
     * Counts login attempts that got past the account-switch and new-version checks, including
     * those then refused by the update flag, and is written only into the log file.
     */
    private int loginCount = 0;
    private boolean isPermissonClose = false;
    private boolean hasPermisson = false;
    /**
     * Login type that mqlogin last sent to the channel, which is the stored type when it is
     * nonzero and the caller's selectType otherwise.
     */
    private int addlogin_Type = 0;

    /**
     * Last value read for the agreement key in gameInit, which stays null until gameInit has run.
     */
    private String isPrivacy=null;
    /**
     * Read and cleared only in goToUserIdCardInputDialog, where, together with a debug switch, it
     * swallows one call.
     */
    private boolean is101=false;

    private SdkHandler() {
    }

    /**
     * Checks the instance without the lock first so later calls skip synchronization, then checks
     * again inside the lock so two racing first calls still build only one object.
     */
    public static SdkHandler getInstance() {
        if (instance == null) {
            synchronized (SdkHandler.class) {
                if (instance == null) {
                    instance = new SdkHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Registers appId and appKey with MultiSdkInterfaceUtil for the given activity.
     */
    private void init(Activity context, String appId, String appKey) {
        MultiSdkInterfaceUtil.setMultiSdkInterface(context, appId, appKey);
    }

    @Override
    public void gameInit(final Activity context, final String appId,
                         final String appKey, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "gameInit");

        // Reads the private preference file "isPrivacy" under key "isagreement", defaulting to
        // "no", so a first launch with nothing stored goes to the privacy prompt.
        SharedPreferences sharedPreferences = context.getSharedPreferences("isPrivacy",Context.MODE_PRIVATE); //私有数据
        isPrivacy = sharedPreferences.getString("isagreement","no");

        // Only the exact string "yes" skips the prompt, so any other stored value, for example
        // "Yes" or an empty string, shows it again.
        if (isPrivacy!=null&&isPrivacy.equals("yes")){
            //多引随渠道初始化
            SdkPrivacy.getInstance().sdkCreate(context,
                    appId,appKey,sdkResultCallBack);
        }else {
            SdkPrivacy.getInstance().showPrivact(context,
                    appId,appKey,sdkResultCallBack);
        }


    }


    @Override
    public void gameLogin(final Activity activity, final int selectType,
                          final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "gameLogin1 "+CacheHandler.getInstance().getMegnQu());

        // When the cached flag is set, mqlogin takes over completely and applies its own variant
        // of the checks below, so none of gameLogin's later steps run.
        if (CacheHandler.getInstance().getMegnQu()){
            mqlogin(activity,selectType,sdkResultCallBack);
            return;
        }
        MultiLogUtil.i(TAG, "是否切换账号：" + AppUtil.getSwitchAccount(activity)+" 1:"+CacheHandler.getInstance()
                .isWodebuyu());
        // Fails with ICode._1001 only when the switch-account flag is set and isWodebuyu holds,
        // then clears the flag so the next gameLogin call goes on normally.
        if(AppUtil.getSwitchAccount(activity)&&CacheHandler.getInstance()
                .isWodebuyu()){
            MultiLogUtil.i(TAG, "切换账号");
            sdkResultCallBack.onFailture(ICode._1001, "返回登录");
            AppUtil.setSwitchAccount(activity,false);
            return;
        }
        // Both the debug switch and the cached download-close flag must be true, and the caller
        // then gets code 0 and no login.
        if (DebugController.testDownloadCloseLogin
                && CacheHandler.getInstance().isDownloadCloseLogin()) {
            sdkResultCallBack.onFailture(0, "检测到最新版本");
            return;
        }
        // loginCount is raised here, before the update check, so a login refused on the next lines
        // still counts.
        LogFileUtil.getInstance().write2File("gameLogin"
                + " loginCount:" + (++loginCount)
                + "   selectType:" + selectType, 1);
        // The flag is one-shot: it is reset to 0 before failing, so only the first login after it
        // becomes 1 reports "updating", and the next one proceeds.
        if (ConfigController.LOGIN_FAIL_WHEN_UPDATE == 1) {
            ConfigController.LOGIN_FAIL_WHEN_UPDATE = 0;
            sdkResultCallBack.onFailture(0, "正在更新");
            return;
        }
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it, so the channel login may start after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MultiSdkHandler.getInstance().gameLogin(activity, selectType, sdkResultCallBack);
            }
        });
    }
    /**
     * Login path used when getMegnQu is set, and unlike gameLogin it calls the channel on the
     * caller's thread instead of hopping to the UI thread.
     */
    void mqlogin(final Activity activity, final int selectType,
                 final SdkResultCallBack sdkResultCallBack){
        MultiLogUtil.i(TAG, "是否切换账号:" + AppUtil.getSwitchAccount(activity));

        // The stored login type lives in preference file "mq_islogin_type" under "islogin_type",
        // where 0 means nothing is stored.
        SharedPreferences mq_islogin_type = activity.getSharedPreferences("mq_islogin_type",0);
        int shared_login_type =mq_islogin_type.getInt("islogin_type",0);
        MultiLogUtil.i(TAG,"shared_login_type:"+shared_login_type);
        // A pending account switch fails the login only when the stored type equals
        // SdkGameParam.LOGIN_DEFAULT, and it clears both the switch flag and CacheHandler's
        // login-fail-after-change-account flag.
        if(AppUtil.getSwitchAccount(activity)&&shared_login_type== SdkGameParam.LOGIN_DEFAULT){
            sdkResultCallBack.onFailture(ICode._1001, "返回登录");
            AppUtil.setSwitchAccount(activity,false);
            CacheHandler.getInstance().setLoginFailAfterChangeAccount(false);
            return;
        }
        if(DebugController.testDownloadCloseLogin&&CacheHandler.getInstance().isDownloadCloseLogin()){
            sdkResultCallBack.onFailture(0, "检测到最新版本");
            return;
        }
        LogFileUtil.getInstance().write2File("gameLogin"
                +" loginCount:"+(++loginCount)
                +"   selectType:"+ selectType, 1);
        if(ConfigController.LOGIN_FAIL_WHEN_UPDATE==1){
            ConfigController.LOGIN_FAIL_WHEN_UPDATE=0;
            sdkResultCallBack.onFailture(0, "正在更新");
            return;
        }
        // A nonzero stored type wins over the argument: with 3 stored and selectType 1 the channel
        // gets 3, and with nothing stored (0) it gets 1.
        if(shared_login_type!=0){
            addlogin_Type=shared_login_type;
        }else{
            addlogin_Type=selectType;
        }
        //多引随渠道登录
        MultiSdkHandler.getInstance().gameLogin(activity, addlogin_Type, sdkResultCallBack);
    }

    @Override
    public void setSwitchAccountListener(final Activity activity,
                                         final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "setSwitchAccountListener");

        MultiSdkHandler.getInstance().setSwitchAccountListener(
                activity, sdkResultCallBack);
    }


    @Override
    public void changeAcount(final Activity activity,
                             final SdkResultCallBack sdkResultCallBack) {
        // Logs the remembered user names and then empties the returned set before asking the
        // channel to change account.
        Set<String> hisUserNameSet = AppUtil.getHisUsernameSet(activity);
        MultiLogUtil.i(TAG, "-------getHistoryUserName---------"+hisUserNameSet.toString() );
        hisUserNameSet.clear();
        MultiLogUtil.i(TAG, "changeAcount");
        MultiSdkHandler.getInstance().changeAcount(activity, sdkResultCallBack);
    }

    @Override
    public void gamePay(final Activity activity, final String goodsId,
                        final String goodsName, final double price, final String billNo,
                        final String serverId, final String serverName, final int payType,
                        int isNotLoginToPay,final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "gamePay");
        // A value of 0 means the caller gave no choice, so the app setting from AppUtil is used,
        // while any nonzero value is passed through unchanged.
        if(isNotLoginToPay==0){
            isNotLoginToPay = AppUtil.getIsNotLoginToPay(activity);
        }
        MultiSdkHandler.getInstance().gamePay(activity, goodsId, goodsName, price, billNo,
                serverId, serverName, payType, isNotLoginToPay,sdkResultCallBack);
    }

    @Override
    public void setBackToGameLoginListener(Activity activity,
                                           SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "setBackToGameLoginListener");
        MultiSdkHandler.getInstance().setBackToGameLoginListener(activity, sdkResultCallBack);
    }

    @Override
    public void showExitDialog(final Activity activity,
                               final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "showExitDialog");
        LogFileUtil.getInstance().write2File("showExitDialog", 1);
        MultiSdkHandler.getInstance().showExitDialog(activity, sdkResultCallBack);
    }

    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG, "onStart");
        MultiSdkHandler.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "onRestart");
        MultiSdkHandler.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "onResume");
        MultiSdkHandler.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "onPause");
        MultiSdkHandler.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "onStop");
        MultiSdkHandler.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "onDestroy");
        // Logs the activity's class name, or the word "activity" when it is null, and forwards the
        // activity even when it is null.
        LogFileUtil.getInstance().write2File("onDestroy "
                + (activity!=null?activity.getComponentName().getClassName():"activity"), 1);
        MultiSdkHandler.getInstance().onDestroy(activity);
    }



    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        MultiLogUtil.i(TAG, "onActivityResult");
        MultiSdkHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "onNewIntent");
        MultiSdkHandler.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void submitRoleInfo(java.util.HashMap map) {
        MultiLogUtil.i(TAG, "submitRoleInfo");
        MultiSdkHandler.getInstance().submitRoleInfo(map);
    }

    @Override
    @Deprecated
    public void submitRoleInfo(final String userId, final String userName,
                               final long level, final long createTime, final String zoneId,
                               final String zoneName) {
        MultiLogUtil.i(TAG, "submitRoleInfo2");
        MultiSdkHandler.getInstance().submitRoleInfo(userId, userName, level, createTime, zoneId, zoneName);
    }



    @Override
    public void gameShare(int sdkId, int shareTreasureId, int shareType,
                          Activity activity, String title, String summary,
                          String webpageUrl, String imageName,
                          String imageFilePathWithSuffix,
                          SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "gameShare");
        // Passes a new empty HashMap as the extra share data, so the channel always gets a
        // non-null map, while gameShare2 lets the caller supply one.
        MultiSdkHandler.getInstance().gameShare(sdkId, shareTreasureId, shareType, activity, title, summary, webpageUrl, imageName, imageFilePathWithSuffix, new HashMap<String, String>(), sdkResultCallBack);
    }

    public void gameShare2(int sdkId, int shareTreasureId, int shareType,
                           Activity activity, String title, String summary,
                           String webpageUrl, String imageName,
                           String imageFilePathWithSuffix,
                           HashMap<String, String> map,
                           SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "gameShare2");
        MultiSdkHandler.getInstance().gameShare(sdkId, shareTreasureId, shareType, activity, title, summary, webpageUrl, imageName, imageFilePathWithSuffix, map, sdkResultCallBack);
    }

    @Override
    public String getGamePublishChannel(Activity activity) {
        // Queries MultiSdkHandler twice, once for the log line and once for the return value.
        MultiLogUtil.i(TAG, "getGamePublishChannel:" + MultiSdkHandler.getInstance().getGamePublishChannel(activity));
        return MultiSdkHandler.getInstance().getGamePublishChannel(activity);
    }


    @Override
    public void goToMarket(Activity activity, String appPkgName,
                           SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "goToMarket");
        MultiSdkHandler.getInstance().goToMarket(activity, appPkgName, sdkResultCallBack);
    }


    @Override
    public void goToForum(Activity activity, HashMap<String, String> hashMap,
                          SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "*****goToForum********");
        MultiSdkHandler.getInstance().goToForum(activity, hashMap, sdkResultCallBack);
    }

    @Deprecated
    public void initHSdkApplication(Application context) {
        // Starts ApplicationInitUtil with the application context rather than the Application
        // object itself.
        ApplicationInitUtil.getInstance().startInit(context.getApplicationContext());
    }

    public void gameLogger(String type, String arg1) {
        // Passes the type and text straight to MultiSdkHandler without logging.
        MultiSdkHandler.getInstance().gameLogger(type, arg1);
    }


    public void setPayOrderListener(Activity activity,
                                    Map<String, String> payCallbackInfo, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "setPayOrderListener");
        MultiSdkHandler.getInstance().setPayOrderListener(activity, payCallbackInfo, sdkResultCallBack);
    }

    public void queryPayOrder(Activity activity,
                              Map<String, String> queryOrderInfo, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "queryPayOrder");
        MultiSdkHandler.getInstance().queryPayOrder(activity, queryOrderInfo, sdkResultCallBack);
    }

    @Override
    @Deprecated
    public void setUserIdCardListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        MultiSdkHandler.getInstance().setUserIdCardListener(activity, sdkResultCallBack);
    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity,
                                          HashMap<String, String> map, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "goToUserIdCardInputDialog");
        // When the debug switch and is101 are both set, the call returns without showing the
        // dialog or calling the callback, and is101 is reset so only that one call is dropped.
        if(DebugController.testCancelCertAutoTouristLogin&&is101){
            is101=false;
            return;
        }
        MultiSdkHandler.getInstance().goToUserIdCardInputDialog(activity, map, sdkResultCallBack);
    }

    @Override
    public void onBindSdkUserId(Activity activity, String extsdkUserId,
                                SdkResultCallBack sdkResultCallBack) {
        // Only null is refused here, with code 0, so an empty id still goes on to the channel.
        if(extsdkUserId==null){
            sdkResultCallBack.onFailture(0, "userid为空");
            return;
        }
        MultiSdkHandler.getInstance().onBindSdkUserId(activity, extsdkUserId, sdkResultCallBack);
    }

    public void bindingLoginType(final Activity context,
                                 final Integer bindingType, final SdkResultCallBack resultCallback) {
        MultiLogUtil.i(TAG, "bindingLoginType");
        // Uses the same UI-thread hop as gameLogin, so the binding may start after this method
        // returns.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MultiSdkHandler.getInstance().bindingLoginType(context, bindingType,
                        resultCallback);
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 8080 is handled, and it sets hasPermisson to true whatever
        // grantResults hold, even when the array is empty, while other codes change nothing.
        if (8080 == requestCode) {
            if (grantResults.length > 0) {
                int granted = grantResults[0];
            }
            hasPermisson = true;
        }
    }

    /**
     * Returns AppUtil's app id for the given context.
     */
    public String getAppid(Context context) {
        return AppUtil.getAppid(context);
    }

    public void reportData(int type, HashMap<String, String> map) {
        Log.e(TAG, "reportData: "+map );
        // Records the action in AppUserActionMaster first, then forwards the same type and map to
        // the channel.
        AppUserActionMaster.getInstance().setUserAction(type, map);
        MultiSdkHandler.getInstance().reportData(type, map);
    }

}
