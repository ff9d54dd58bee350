/*
 * Holds the most recently signed-in Huawei account in memory only, behind a lazily created
 * singleton; updateAuthHuaweiId replaces it and getAuthHuaweiId returns null until the first
 * update.
 */
package com.meltavio.mutisdk.library.api.sdk;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * 保存最近一次登录的华为帐号（仅内存）
 */
public class SignInCenter {

    private static volatile SignInCenter instance = null;

    private volatile AuthHuaweiId authHuaweiId;

    private SignInCenter() {
    }

    public static SignInCenter get() {
        if (instance == null) {
            synchronized (SignInCenter.class) {
                if (instance == null) {
                    instance = new SignInCenter();
                }
            }
        }
        return instance;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }
}
