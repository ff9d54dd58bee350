package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.view.pay.PayViewHandler;

/**
 * Web cashier page started by SdkInit.gamePay. The order is read from CPPayData and shown in the
 * PayViewHandler dialog; the page closes when the cashier reports or its dialog goes away.
 */
public class PayWebActivity extends Activity {

    private static final String TAG = "PayWebActivity";
    /**
     * Static and not cleared here; onCreate reads it once, so it must be set before the activity
     * starts.
     */
    private static SdkResultCallBack gamePayInfoCallBack;

    public static void setGamePayInfoCallBack(SdkResultCallBack sdkResultCallBack) {
        gamePayInfoCallBack = sdkResultCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // 悬浮窗在支付页显示时隐藏
        AppUtil.setIsPayWebActivity(this, true);
        // Captured now, so a later setGamePayInfoCallBack does not redirect this payment's result.
        final SdkResultCallBack payCallBack = gamePayInfoCallBack;
        CPPayData payData = CPPayData.getInstance();
        // Order data comes from the CPPayData singleton, which must be filled before this page
        // starts.
        PayViewHandler.getInstance().show(this, payData.getMoney(), payData.getGoodName(),
                AppUtil.getToken(this), payData.getNoLogin(), payData.getUserPayInfo(),
                payData.getSid(), new SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle b) {
                        if (payCallBack != null) {
                            payCallBack.onSuccess(b);
                        }
                        // Every cashier result, success or failure, closes the page after the game
                        // is told.
                        closePage();
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        if (payCallBack != null) {
                            payCallBack.onFailture(code, msg);
                        }
                        closePage();
                    }
                });
    }

    // The cashier calls back from the WebView's JS thread.
    private void closePage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The dialog holds the focus while it is shown, so focus here means it was closed.
        if (hasFocus) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the flag set in onCreate however the page closed, so the floating window shows
        // again.
        AppUtil.setIsPayWebActivity(this, false);
        // 用户中心回到前台时刷新余额
        AppUtil.setReloadPayFromPayWeb(this, 1);
        super.onDestroy();
    }
}
