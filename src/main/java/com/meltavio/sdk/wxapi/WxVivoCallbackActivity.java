/*
 * Keeps WXEntryActivity's intent handling but overrides onResp. Only share responses are handled,
 * through this class's own static callback, which hides the parent's, so auth responses are
 * ignored.
 */
package com.meltavio.sdk.wxapi;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat share result for the vivo channel build (SharePop sets the callback).
 */
public class WxVivoCallbackActivity extends WXEntryActivity {

    private static SdkResultCallBack sdkResultCallBack;

    public static void setSdkResultCallBack(SdkResultCallBack callBack) {
        sdkResultCallBack = callBack;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WXEntryActivity.reportShare(resp, sdkResultCallBack);
        }
    }
}
