/*
 * Login trace hooks: onBefore runs before the channel login, onAfter after it with failMsg.
 */
package com.meltavio.sdk.library.hmdatatrace;

import android.app.Activity;

/**
 * 登录埋点：渠道登录前后各上报一次
 */
public interface IHmLoginTrace {
    void onBefore(Activity activity);

    void onAfter(Activity activity, String failMsg);
}
