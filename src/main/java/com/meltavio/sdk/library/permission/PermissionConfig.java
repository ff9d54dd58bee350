/*
 * Lists the runtime permissions PermissionWorker checks and requests, in this order:
 * READ_PHONE_STATE, then WRITE_EXTERNAL_STORAGE.
 */
package com.meltavio.sdk.library.permission;

import android.Manifest;

/**
 * 动态权限配置类
 * 
 *
 */
public class PermissionConfig {

    /**
     * Aliases of the Android Manifest constants, used only to build the array below.
     */
    private static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    //需要动态申请的权限在这里配置
    public static final String[] mutiPermissions = {PERMISSION_READ_PHONE_STATE, PERMISSION_WRITE_EXTERNAL_STORAGE};
}
