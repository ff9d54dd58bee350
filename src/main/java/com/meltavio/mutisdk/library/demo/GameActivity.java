/*
 * Demo game activity that starts SDK initialisation in onCreate, then forwards each lifecycle
 * callback, activity results and new intents to the SdkHandler singleton, passing itself as the
 * activity. Init reports through an SdkResultCallBack whose two branches log the outcome and show
 * a short toast. Every forward comes after the matching super call.
 */
package com.meltavio.mutisdk.library.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * The game's main activity (named by mactname): it initialises the SDK and forwards its
 * lifecycle to SdkHandler, as a game does.
 */
public class GameActivity extends Activity {

    private String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callback branches build their toast with GameActivity.this, because a plain this
        // inside the anonymous class would be the callback, not a Context.
        SdkHandler.getInstance().gameInit(this, "1001", "5f1c0e9a2b7d4c38", new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                LogUtil.i(TAG, "gameInit onSuccess " + bundle);
                // When the success bundle has no "gameInit" string, the toast falls back to the
                // default text given here.
                Toast.makeText(GameActivity.this, bundle.getString("gameInit", "初始化完成"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailture(int code, String msg) {
                LogUtil.i(TAG, "gameInit onFailture " + code + " " + msg);
                Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkHandler.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkHandler.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkHandler.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkHandler.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHandler.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHandler.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the activity's own handling runs first; request code, result
        // code and data reach SdkHandler unchanged.
        SdkHandler.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHandler.getInstance().onNewIntent(this, intent);
    }
}
