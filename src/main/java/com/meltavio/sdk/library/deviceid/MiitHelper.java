/*
 * Keeps the AppIdsUpdater given to the constructor and answers getDeviceIds synchronously on the
 * calling thread with isSupport false and an empty id; the context is not read.
 */
package com.meltavio.sdk.library.deviceid;

import android.content.Context;

import com.meltavio.sdk.library.utils.LogUtil;

/**
 * 获取联盟设备ID（OAID）。本包未集成移动安全联盟 OAID SDK，没有 OAID 来源，
 * 因此回调 isSupport=false、oaid 为空串（调用方据此记录“不支持”）。
 */
public class MiitHelper {

    private static final String TAG = "MiitHelper";

    private AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater callback) {
        this.appIdsUpdater = callback;
    }

    public void getDeviceIds(Context context) {
        LogUtil.i(TAG, "getDeviceIds: no OAID provider in this build");
        // A null updater is accepted and simply gets no answer.
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(false, "");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupport, String oaid);
    }
}
