/*
 * Shows an SDK web page, chosen by the "intent" extra, in a WebView with JavaScript turned on. The
 * page is the help page, the service agreement or the forgotten-password page. A progress dialog
 * shows while it loads, and a bundled error page replaces it if the network fails. Pages can close
 * the activity through the "usercenter" JavaScript bridge, and the back key walks the WebView
 * history before it finishes the activity. AppUtil's help-activity flag is set to 1 on resume and
 * reset to 0 on destroy. helpHandler opens the register or login screen after a short delay.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * 展示web页面activity
 */
public class HelpActivity extends Activity {
    private WebView id_help_wv;
    private String wvIntent;
    /**
     * Read from the "from" extra in onCreate and checked in okSetting.
     */
    private String intentFrom;
    private static final String TAG = "HelpActivity====";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved against the SdkInit activity's package and context,
        // so SdkInit must be set up before this activity is created.
        setContentView(AppUtil.getIdByName("hand_activity_help", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_help_wv = findViewById(AppUtil.getIdByName("id_help_wv",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // The client set further down replaces this one, because a WebView holds only one
        // WebViewClient.
        id_help_wv.setWebViewClient(new WebViewClient());
        id_help_wv.setWebChromeClient(new WebChromeClient() {
            // Created on the first progress callback and reused for every later load in this
            // activity.
            ProgressDialog progressDialog;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            //当前页面加载进度通过progress实时返回
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(HelpActivity.this, newProgress, true);
                }

                // Shown and updated on every callback, so progress 40 shows "40". It is dismissed
                // only when progress reaches exactly 100.
                progressDialog.show();
                progressDialog.setMessage(newProgress + "");
                if (newProgress == 100) {
                    progressDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        WebSettings webSettings = id_help_wv.getSettings();
        //websettings的useWideViewPort方法设置webview推荐使用的窗口,
        //setDefaultZoom方法（缩放至屏幕的大小方法）
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // When the extra is missing this is null, and the check below then loads no page.
        String wvIntent = intent.getStringExtra("intent");
        intentFrom = intent.getStringExtra("from");

        // The four-argument error callback loads a local asset page into the same view in place of
        // the failed one.
        id_help_wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //加载网络错误页面
                view.loadUrl("file:///android_asset/html/nerworkError.html");
            }
        });

        // Exposes a HelpJs instance to page scripts as window.usercenter; only methods marked
        // @JavascriptInterface can be called from the page.
        id_help_wv.addJavascriptInterface(new HelpJs(), "usercenter");

        if (wvIntent != null) {
            // The three checks are independent, so a value that matches none of them loads
            // nothing.
            if (wvIntent.equals("help")) {
                // The help URL carries appid, deviceId, token, sversion and channelId as query
                // parameters.
                id_help_wv.loadUrl(AppConfig.BASE_URL + "/help/help.action?appid=" + AppUtil.getAppid(this) + "&deviceId="
                        + AppUtil.getDeviceId(this) + "&token=" + AppUtil.getToken(this) + "&sversion="
                        + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(this));
            }

            if (wvIntent.equals("serviceItem")) {
                id_help_wv.loadUrl(AppConfig.BASE_URL + "/help/agreement.action");
            }

            if (wvIntent.equals("forgetpassword")) {
                // Unlike the help URL, no token parameter is sent.
                id_help_wv.loadUrl(AppConfig.BASE_URL + "/account/forgetPassword.action?appid=" + AppUtil.getAppid(this)
                        + "&deviceId=" + AppUtil.getDeviceId(this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(this));
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, back moves the WebView to the previous page and the key is
        // consumed.
        if (id_help_wv != null && id_help_wv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            id_help_wv.goBack();
            return true;
        } else if (id_help_wv != null && !id_help_wv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return false;
    }

    /**
     * Bridge methods are called from page JavaScript on a WebView thread, not the main thread;
     * okSetting finishes the activity and then checks intentFrom.
     */
    class HelpJs {
        @JavascriptInterface
        public void okSetting() {
            HelpActivity.this.finish();
            if (intentFrom.equals("register")) {
            } else if (intentFrom.equals("login")) {
            }
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage runs there.
     */
    Handler helpHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 0 opens RegisterActivity and message 1 opens LoginActivity, each from a new
            // thread after a 200 ms sleep; any other value does nothing.
            if (msg.what == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.currentThread().sleep(200);
                            HelpActivity.this.startActivity(new Intent(HelpActivity.this, RegisterActivity.class));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            if (msg.what == 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.currentThread().sleep(200);
                            HelpActivity.this.startActivity(new Intent(HelpActivity.this, LoginActivity.class));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        };
    };

    @Override
    protected void onPause() {
        super.onPause();
        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONPAUSE, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONRESUME, null);
        // The flag stays 1 while paused and returns to 0 only in onDestroy.
        AppUtil.setIsHelpActivity(this,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.setIsHelpActivity(this,0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "============onConfigurationChanged: ");
    }
}
