/*
 * Treats external storage as usable when it is mounted or, failing that, when it is built in
 * rather than removable.
 */
package com.meltavio.sdk.library.file;

import android.os.Environment;

/**
 * Sd卡相关
 */
public class SDcardUtil {
    /**
     * 判断sdcard是否可用
     *
     * @return
     */
    public static boolean isAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }
}
