/*
 * Runs the SDK's start-up steps in a fixed order once a Context is available. It first initializes
 * the file logger and SDK config, then log-server switching, a game log call and crash capture.
 * After that it copies the debug switch into both log utilities, starts channel statistics,
 * records whether data tracking is on, and picks the base URL. The singleton keeps no state of its
 * own: every result lands in static flags or in values stored through AppUtil and BaseUrl.
 */
package com.meltavio.sdk.library.application;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.config.BaseUrl;
import com.meltavio.sdk.library.config.BaseUrlConfig;
import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.library.config.SdkDataConfig;
import com.meltavio.sdk.library.crash.CrashHandler;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.LogUtil;

public class ApplicationInitUtil {

    private static final String TAG = ApplicationInitUtil.class.getSimpleName();
    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ApplicationInitUtil instance = null;

    private ApplicationInitUtil() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building one.
     */
    public static ApplicationInitUtil getInstance() {
        if (instance == null) {
            synchronized (ApplicationInitUtil.class) {
                if (instance == null) {
                    instance = new ApplicationInitUtil();
                }
            }
        }
        return instance;
    }

    public void startInit(Context context) {
        //把log和config都初始化，供后续使用
        LogFileUtil.getInstance().init(context).write2File("************************hm GameApplication  onCreate***********************",0);
        SdkDataConfig.getInstance().init(context);
        LogServerUtil.getInstance().setApplication(context);
        LogServerUtil.getInstance().logSwitch();
        // The gameLogger call is wrapped so that an exception there is only logged and does not
        // stop crash capture or the remaining steps.
        try {
            SdkHandler.getInstance().gameLogger("Hand","GameApplication onCreate");
        }catch (Exception e){
            Log.i(TAG,"" + e.getMessage());
        }
        CrashHandler.getInstance().init(context); //防闪退
        LogFileUtil.getInstance().write2File("hm ApplicationInitUtil  startInit  1",0);

        //给日志设置debug模式
        initLogDebug(context);

        //Third support information statistics
        initDataRecord_channel(context);

        //hg sdk 接入统计初始化
        initDataRecord(context);

        //base url
        initBaseUrl(context);
    }

    /**
     * Both MultiLogUtil and LogUtil get the same value from AppUtil.getIsDebug, so the two log
     * utilities share one debug switch.
     */
    private void initLogDebug(Context context){
        LogFileUtil.getInstance().write2File("hm ApplicationInitUtil  startInit  6  " + AppUtil.getIsDebug(context) ,0);
        if (AppUtil.getIsDebug(context)) {
            MultiLogUtil.isDebug = true;
            LogUtil.isDebug = true;
        } else {
            MultiLogUtil.isDebug = false;
            LogUtil.isDebug = false;
        }
    }

    /**
     * Stores 1 when a tracking app id is present and 0 when it is null or empty, since
     * TextUtils.isEmpty treats null as empty.
     */
    private void initDataRecord(Context context){
        if (TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(context))) {
            AppUtil.setIsDoOpenDataRecord(context, 0);
        } else {
            AppUtil.setIsDoOpenDataRecord(context, 1);
        }
    }

    /**
     * A non-empty DebugUrl takes priority and returns early, which also skips the two log lines at
     * the end. Otherwise mode 1 selects the debug URL and mode 2 the pre URL. Any other mode,
     * including 0, falls back to the fixed production address. For example, mode 2 with an empty
     * DebugUrl sets BASE_URL_PRE and logs "2==" followed by that URL.
     */
    private void initBaseUrl(Context context) {
        LogUtil.i(TAG, "当前使用的url模式是：" + AppUtil.getBaseUrlMode(context));
        if (!TextUtils.isEmpty(DebugUrl.getUrl())) {
            LogUtil.i(TAG, "DebugUrl.getUrl()：" + DebugUrl.getUrl());
            BaseUrl.setBASE_URL(DebugUrl.getUrl());
            return;
        } else {
            if (AppUtil.getBaseUrlMode(context) == 1) {
                BaseUrl.setBASE_URL(BaseUrlConfig.BASE_URL_DEBUG);
            } else if (AppUtil.getBaseUrlMode(context) == 2) {
                BaseUrl.setBASE_URL(BaseUrlConfig.BASE_URL_PRE); //测试服
            } else {
                BaseUrl.setBASE_URL("https://api.example"); //正式服
            }
        }
        LogUtil.i(TAG, "当前使用的url模式是：" + AppUtil.getBaseUrlMode(context) + "==" + BaseUrl.getBASE_URL());
        LogFileUtil.getInstance().write2File("hm ApplicationInitUtil  startInit  9  " + AppUtil.getBaseUrlMode(context),0);
    }

    /**
     * 接入渠道的统计
     */
    private void initDataRecord_channel(Context context){
        AppUserActionMaster.getInstance().init(context);
    }

}
