/*
 * Click listener for a dialog button that starts the SDK's tourist login and then dismisses the
 * dialog. The login call comes first, so it starts before the dialog closes and still has the
 * listener's context and callback.
 */
package com.meltavio.sdk.library.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class TouristLoginClickListener implements View.OnClickListener {
    final SdkInit sdkInit;
    final Context context;
    final SdkResultCallBack sdkResultCallBack;
    final Dialog quickGameAlertDialog;

    TouristLoginClickListener(SdkInit sdkInit, Context context, SdkResultCallBack sdkResultCallBack, Dialog quickGameAlertDialog) {
        this.sdkInit = sdkInit;
        this.context = context;
        this.sdkResultCallBack = sdkResultCallBack;
        this.quickGameAlertDialog = quickGameAlertDialog;
    }

    @Override
    public void onClick(View v) {
        sdkInit.doOtherSdkTouristLoginIsShowAlert(context, sdkResultCallBack);
        quickGameAlertDialog.dismiss();
    }
}
