// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    private static final String TAG = "JosApps";

    private static final JosAppsClient APPS_CLIENT = new JosAppsClient() {
        @Override
        public Task<Void> init(AppParams appParams) {
            HmsStandIn.appsInitialised(appParams.antiAddictionCallback);
            return Tasks.fromResult(null);
        }
    };

    // Reports a new version only when a test made one available; otherwise nothing.
    private static final AppUpdateClient UPDATE_CLIENT = new AppUpdateClient() {
        @Override
        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
            ApkUpgradeInfo info = HmsStandIn.updateInfo();
            if (info != null) {
                callBack.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", info));
            }
        }

        // Only logs the call and shows no dialog, unlike the HMS update client, which shows the
        // update dialog to the user.
        @Override
        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            Log.i(TAG, "showUpdateDialog forceUpdate=" + forceUpdate);
        }
    };

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return APPS_CLIENT;
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return UPDATE_CLIENT;
    }
}
