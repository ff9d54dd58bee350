/*
 * Compares the server's latest version code with the installed one and starts an update only when
 * the server's is higher and the package is not configured as never updating. Before the download
 * it sets the app's IsDoAppUpdate flag to 1, and for a forced update it also sets the cache's
 * download-close-login flag. The download URL then goes to the browser-based downloader, together
 * with the forced flag.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

import com.meltavio.sdk.library.download.DownloadWorker;
import com.meltavio.sdk.library.storage.CacheHandler;

/**
 * 版本更新：/api/ingame 返回的 vinfo 比当前版本新时，用浏览器下载新包
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @param lastVer      服务器上的最新版本号
     * @param forcedUpdate 1 表示强制更新
     * @param downUrl      新包下载地址
     * @param verName      新版本名称
     */
    public void checkUpdate(int lastVer, int forcedUpdate, String downUrl, String verName) {
        int curVer = AppUtil.getVersionCode(context);
        LogUtil.i(TAG, "checkUpdate: curVer=" + curVer + " lastVer=" + lastVer + " verName=" + verName
                + " forcedUpdate=" + forcedUpdate);
        // 包版不更新
        if (ConfigController.PACKAGE_DONOTUPDATE == 1) {
            return;
        }
        // Equal codes count as up to date: lastVer 5 with curVer 5 returns here, and only 6 or
        // more goes on.
        if (lastVer <= curVer) {
            return;
        }
        boolean isForceUpdate = forcedUpdate == 1;
        // Set for optional updates as well as forced ones.
        AppUtil.setIsDoAppUpdate(context, 1);
        if (isForceUpdate) {
            // 强制更新：更新前不允许登录（SdkHandler 检查此标记）
            CacheHandler.getInstance().setDownloadCloseLogin(true);
        }
        DownloadWorker.byBrowser(context, downUrl, isForceUpdate).download();
    }
}
