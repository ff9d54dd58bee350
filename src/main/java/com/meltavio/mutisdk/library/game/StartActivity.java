/*
 * Splash screen built in code: a white FrameLayout with the application icon centred, which closes
 * itself once SHOW_TIME milliseconds have passed, through a Runnable posted on a main-thread
 * Handler. onDestroy removes that Runnable so finish cannot run on an activity already destroyed,
 * for example when the user leaves early.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;

/**
 * Start screen opened by MeltaVioSdk.gameInit over the game activity: shows the app icon, then
 * finishes by itself. Init goes on behind it and does not wait for it.
 */
public class StartActivity extends Activity {

    private static final String TAG = "StartActivity";
    /**
     * Display time in milliseconds: 1500 keeps the icon on screen for 1.5 seconds before finish.
     */
    private static final long SHOW_TIME = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiLogUtil.i(TAG, "******onCreate**********");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(this);
        // The icon comes from this app's ApplicationInfo, so it matches the launcher icon without
        // needing a drawable resource.
        icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        root.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        handler.postDelayed(finishRunnable, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }
}
