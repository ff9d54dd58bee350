/*
 * Serializable carrier for four settings (debug switch, useSdk number, app key and app id), set
 * once through the constructor and only read afterwards, since there are no setters.
 */
package com.meltavio.sdk.library.bean;

import java.io.Serializable;

/**
 * properties的bean
 */
public class PropertiesBean implements Serializable {

    private boolean isDebug;
    private int useSdk;
    private String appKey;
    private String appId;

    public PropertiesBean(boolean isDebug, int useSdk , String appKey, String appId) {
        this.isDebug = isDebug;
        this.useSdk = useSdk;
        this.appKey = appKey;
        this.appId = appId;
    }

    /**
     * debug开关
     */
    public boolean isDebug() {
        return isDebug;
    }

    public int getUseSdk() {
        return useSdk;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }
}
