/*
 * Singleton factory for phone-binding views: init captures the binding type and returns an IView
 * whose show opens BindingViewHandler with a wrapping callback. Whether real-name authentication
 * follows is decided from the type before the dialog opens. A binding failure always goes straight
 * to the caller with its code and message.
 */
package com.meltavio.sdk.cp.mqyy.view;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.rule.IView;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.view.BindingViewHandler;
import com.meltavio.sdk.library.view.RealNameAuthViewHandler;

/**
 * 萌趣手机号绑定框：init(绑定类型).show(...)，界面与请求由 BindingViewHandler 完成；
 * 手机号+实名认证类型在绑定成功后再弹实名认证框
 */
public class BindViewPhone {

    private static final String TAG = "BindViewPhone";

    private static volatile BindViewPhone instance = null;

    private BindViewPhone() {
    }

    public static BindViewPhone getInstance() {
        if (instance == null) {
            synchronized (BindViewPhone.class) {
                if (instance == null) {
                    instance = new BindViewPhone();
                }
            }
        }
        return instance;
    }

    public IView init(final int type) {
        return new IView() {
            @Override
            public void show(final Activity activity, final SdkResultCallBack resultBack) {
                LogUtil.i(TAG, "show type=" + type);
                // Only BINDING_PHONE_IDCARD and BINDING_PHONE_IDCARD_DEL_X chain the identity-card
                // step; every other type ends after binding.
                final boolean withIdCard = type == SdkGameParam.BINDING_PHONE_IDCARD
                        || type == SdkGameParam.BINDING_PHONE_IDCARD_DEL_X;
                BindingViewHandler.getInstance().show(activity, new SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle data) {
                        if (withIdCard) {
                            // In the identity-card case the binding result bundle is not passed
                            // on; the caller's callback goes to RealNameAuthViewHandler and hears
                            // only that dialog's outcome.
                            RealNameAuthViewHandler.getInstance().show(activity, resultBack);
                        } else {
                            resultBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailture(int resultCode, String msg) {
                        resultBack.onFailture(resultCode, msg);
                    }
                });
            }
        };
    }
}
