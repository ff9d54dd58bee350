package com.meltavio.sdk.library.download;

import android.content.Context;

public class DownloadWorker {

    /**
     * 浏览器下载
     *
     * @param context
     * @param url
     * @param isForceUpdate
     */
    public static BrowserUtil byBrowser(Context context, String url, boolean isForceUpdate) {
        return new BrowserUtil(context, url, isForceUpdate);
    }
}
