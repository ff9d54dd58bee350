/*
 * Launch activity that forwards straight to the main activity and then closes itself.
 */
package com.meltavio.mutisdk.library.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

public class SplashActivity extends Activity {

    private String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "******onCreate**********");
        Intent intent = new Intent();
        // The target class name is read at runtime from AppUtil.getMainActName.
        intent.setClassName(this, AppUtil.getMainActName(this));
        startActivity(intent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }
}
