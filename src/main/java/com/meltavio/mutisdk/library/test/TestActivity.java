/*
 * Activity that shows a fixed layout and lets a click start a permission request through the
 * PermissionWorker singleton, initialised with this activity. The system's permission results are
 * handed back to that same singleton, so it finishes the request it began.
 */
package com.meltavio.mutisdk.library.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dongcai.klmj.R;
import com.meltavio.sdk.library.permission.PermissionWorker;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hand_activity_pay_web_copy);
    }
    public void requestPermission(View view){
        PermissionWorker.getInstance().init(this).execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded unchanged, and super is not called.
        PermissionWorker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
