/*
 * Receives WeChat Pay responses. WeChat's intent creates the activity, which builds an IWXAPI with
 * the statically set WeChat app id, passes the intent to it and finishes. onResp turns a pay
 * response into the result for the static callback. Both statics are read only when a response
 * arrives, so they have to be set before the pay request goes to WeChat. Until a caller replaces
 * the callback, later answers keep going to it.
 */
package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay result (PayResp) of WxPayExecutor.pay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private static SdkResultCallBack sdkResultCallBack;
    private static String wxAppid;

    private IWXAPI api;

    public static void setSdkResultCallback(SdkResultCallBack callBack) {
        sdkResultCallBack = callBack;
    }

    public static void setWxAppid(String appid) {
        wxAppid = appid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This form of createWXAPI takes no signature-check flag, unlike the call in
        // WXEntryActivity.
        api = WXAPIFactory.createWXAPI(this, wxAppid);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        // Responses that are not pay results, and responses with no callback set, are logged and
        // dropped.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || sdkResultCallBack == null) {
            return;
        }
        // Success carries userPayResult, while cancel and every other error fail with code 0.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("userPayResult", "支付成功");
            sdkResultCallBack.onSuccess(bundle);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            sdkResultCallBack.onFailture(0, "取消支付");
        } else {
            sdkResultCallBack.onFailture(0, "支付失败");
        }
    }
}
