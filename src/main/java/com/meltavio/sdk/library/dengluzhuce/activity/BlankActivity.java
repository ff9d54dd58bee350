/*
 * A short-lived activity with no title bar that shows a blank layout and closes itself about 200
 * ms after it starts, reporting resume and pause to AppUserActionMaster. onStart starts a
 * background thread that sleeps and then calls finish. If that first call did not take effect, a
 * finally block calls finish again. isAppOnForeground checks whether the app's process, found
 * through the SDK init activity, currently has foreground importance.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.List;

/**
 * 基础activity
 */
public class BlankActivity extends Activity {

    private final String TAG = BlankActivity.class.getSimpleName();


    private final boolean openSetOrientation;

    public BlankActivity() {
        openSetOrientation = true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "=======onCreate===========");

        // requestWindowFeature must be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the window does not close it; the timed finish in onStart closes it
        // instead.
        setFinishOnTouchOutside(false);
        // The layout id is looked up by name at runtime against this activity's package, not
        // through R.
        setContentView(AppUtil.getIdByName("hand_activity_blank", "layout", this.getPackageName(), this));


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every start, so each return to this activity schedules another
        // self-finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Thread.currentThread().sleep(200);
                    finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // Runs whether or not sleep or finish threw; isFinishing stops a second
                        // finish once the first has taken effect.
                        if (!isFinishing())
                            finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }


    public boolean isAppOnForeground() {

        // Uses the SDK init activity's application context and package, so SdkInit must have been
        // set up before this is called.
        ActivityManager activityManager = (ActivityManager) SdkInit.getSdkInitActivtiy().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = SdkInit.getSdkInitActivtiy().getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {

            // A process counts only if its name equals the package name and its importance is
            // exactly IMPORTANCE_FOREGROUND; lower levels such as visible return false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "============onConfigurationChanged: ");
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Lifecycle changes are reported so the SDK can track user activity on this screen.
        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONRESUME, null);
    }

    @Override
    protected void onPause() {

        super.onPause();

        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONPAUSE, null);
    }
}
