/*
 * Chooses the channel implementation at startup and installs it in the MultiSdkInterfaceImpl
 * singleton. It stores the app id and key if needed, reads the configured channel number, and logs
 * both values. It then builds the implementation by reflection through MultiSdkReflUtil and
 * installs it.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.reflect.MultiSdkReflUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogFileUtil;

/**
 * ゲームに使用されるSDKチャネルのインターフェースを設定します
 *
 */
public class MultiSdkInterfaceUtil {
    private final static String TAG = MultiSdkInterfaceUtil.class.getSimpleName();
    public static void setMultiSdkInterface(Activity activity, String hmAppid,
                                            String hmAppKey) {
        // Both values are overwritten when either one is empty, and the arguments are ignored when
        // both are already set. For example, a stored key paired with an empty id still gets both
        // replaced.
        if (TextUtils.isEmpty(AppUtil_OuterAccess.getHmAppid(activity)) || TextUtils.isEmpty(AppUtil_OuterAccess.getHmAppKey(activity))) {
            AppUtil_OuterAccess.setHmAppid(activity, hmAppid);
            AppUtil_OuterAccess.setHmAppKey(activity, hmAppKey);
        }
        int useSdk = AppUtil_OuterAccess.getGameUseSdk(activity);
        MultiLogUtil.i(TAG, "useSdk：" + useSdk);
        LogFileUtil.getInstance().write2File("sdk渠道:" + useSdk, 0);
        LogFileUtil.getInstance().write2File("hmappid:" + AppUtil_OuterAccess.getHmAppid(activity), 0);
        MultiSdkInterface multiSdkInterface = MultiSdkReflUtil.getMultiSdkInstance(useSdk,
                activity);
        MultiSdkInterfaceImpl.getInstance()
                .setMultiSdkInterface(multiSdkInterface);
    }

}
