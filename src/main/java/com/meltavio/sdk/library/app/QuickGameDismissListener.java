/*
 * Click listener that only dismisses the given dialog. It keeps the SdkInit reference but never
 * reads it.
 */
package com.meltavio.sdk.library.app;

import android.app.Dialog;
import android.view.View;

class QuickGameDismissListener implements View.OnClickListener {
    final SdkInit sdkInit;
    final Dialog quickGameAlertDialog;

    QuickGameDismissListener(SdkInit sdkInit, Dialog quickGameAlertDialog) {
        this.sdkInit = sdkInit;
        this.quickGameAlertDialog = quickGameAlertDialog;
    }

    @Override
    public void onClick(View v) {
        quickGameAlertDialog.dismiss();
    }
}
