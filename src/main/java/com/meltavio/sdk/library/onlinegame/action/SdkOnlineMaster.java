/*
 * SdkInit subclass whose constructor only forwards to SdkInit, plus one static entry point for the
 * in-game request.
 */
package com.meltavio.sdk.library.onlinegame.action;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * 网游版本的 SdkInit（isonline=1 时使用），初始化、登录、支付沿用 SdkInit
 */
public class SdkOnlineMaster extends SdkInit {

    private static final String TAG = "SdkOnlineMaster";

    public SdkOnlineMaster(Context context, String appId, String appKey, SdkResultCallBack sdkResultCallBack) {
        super(context, appId, appKey, sdkResultCallBack);
    }

    /**
     * 网游的 ingame 请求：以传入的 activity 作为 SdkInit 的上下文，再走 /api/ingame
     */
    public static void doAction_InGame(Activity activity) {
        LogUtil.i(TAG, "doAction_InGame");
        // Constructed only so the given activity becomes SdkInit's context, which doInGame then
        // uses; the object itself is discarded.
        new SdkInit(activity);
        doInGame();
    }
}
