/*
 * Application subclass that stores itself in a static field as early as attachBaseContext, so
 * getAppContext works from then on. In onCreate it sets up the SDK data configuration first and
 * then three initialisations of the user-action tracker. The order of these calls in onCreate is
 * kept as written.
 */
package com.meltavio.sdk.library.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.meltavio.sdk.library.config.SdkDataConfig;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;

public class GameApplication extends Application {
    private static final String TAG = "GameApplication";
    /**
     * Null until attachBaseContext runs. getAppContext throws NullPointerException if called
     * earlier or when the manifest does not use this class.
     */
    public static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        Log.i(TAG,"***********attachBaseContext***********");
    }

    @Override
    public void onCreate() {
        Log.i(TAG,"***********onCreate***********");
        super.onCreate();
        // Runs before the action-tracker calls below, so they can read the configuration.
        SdkDataConfig.getInstance().init(getApplicationContext());
        AppUserActionMaster.getInstance().init(this);
        AppUserActionMaster.getInstance().baiduInit(getApplicationContext());
        AppUserActionMaster.getInstance().initAliHuichuan(this);
    }

    public static Context getAppContext(){
        return application.getApplicationContext();
    }
}
