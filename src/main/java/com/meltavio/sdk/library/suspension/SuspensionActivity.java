/*
 * Shows a web-based user center in a full-screen activity that the floating icon opens, with a
 * portrait or landscape layout picked from a stored flag. onCreate sets the enter animation,
 * inflates the layout and calls initView. initView looks up views by resource name, configures the
 * WebView and loads the center page with app, device, token, version, channel and login-type
 * parameters. The page calls back through a JavaScript bridge named "usercenter", whose logout
 * method reports to a static callback that must be set beforehand. Closing through the close icon
 * or the empty area finishes the activity and restarts the floating icon's collapse timer.
 */
package com.meltavio.sdk.library.suspension;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;

public class SuspensionActivity extends Activity implements View.OnClickListener {

    private WebView mWebView;
    private ImageView mCloseIv;
    private int mCloseIvId;
    private int mContentLlId;
    private int mEmptyLlId;
    private ProgressBar mWebViewPb;
    private LinearLayout mContentLl, mEmptyLl;
    private boolean isPortrait = false;
    /**
     * Static so the host can register it before this activity exists; it must be set before the
     * page can call backToGamaLogin, which calls it directly.
     */
    private static SdkResultCallBack backToGameLoginCallBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a stored value of exactly 1 selects portrait; any other value keeps the landscape
        // layout.
        isPortrait = (AppUtil.getIsDoPortrait(getApplicationContext()) == 1);
        // Animation and layout IDs are resolved by name at runtime, as are all resources in this
        // class.
        overridePendingTransition(AppUtil.getIdByName("hand_suspension_portrait_in", "anim", getPackageName(), getApplicationContext()),
                AppUtil.getIdByName("hand_suspension_portrait_silent", "anim", getPackageName(), getApplicationContext()));

        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(AppUtil.getIdByName(!isPortrait ? "activity_suspension" :
                        "activity_suspension_portrait", "layout", getPackageName(),
                this.getApplicationContext()));
        initView();
    }

    private void initView() {
        // These IDs are kept in fields because onClick compares the clicked view's ID against
        // them.
        mCloseIvId = AppUtil.getIdByName("hand_suspension_close_iv", "id", getPackageName(), getApplicationContext());
        mContentLlId = AppUtil.getIdByName("hand_suspension_content_ll", "id", getPackageName(), getApplicationContext());
        mEmptyLlId = AppUtil.getIdByName("hand_suspension_empty_ll", "id", getPackageName(), getApplicationContext());

        mCloseIv = findViewById(mCloseIvId);
        mWebViewPb = findViewById(AppUtil.getIdByName("hand_suspension_pb", "id", getPackageName(), getApplicationContext()));
        mEmptyLl = findViewById(mEmptyLlId);

        mCloseIv.setOnClickListener(this);
        // The close icon and the empty area share this activity as their click listener.
        mEmptyLl.setOnClickListener(this);

        mWebView = findViewById(AppUtil.getIdByName("hand_suspension_wb", "id", getPackageName(), getApplicationContext()));
        mWebView.setWebViewClient(new GiftWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        //设置WebView属性
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不从缓存中读取
        webSettings.setJavaScriptEnabled(true);               //添加JS支持
        webSettings.setBuiltInZoomControls(false);            //不显示缩放按钮
        webSettings.setSupportZoom(false);                    //不支持缩放
        webSettings.setDisplayZoomControls(false);
        //设置JavaScript调用类
        mWebView.addJavascriptInterface(new GiftInterface(), "usercenter");

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, http subresources on an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Logs the same address as the load below, except that the token parameter is left out;
        // otherLogin is Y only when the stored value equals Y, otherwise F.
        Log.e("=======", "url: " + AppConfig.BASE_URL + "/user/userCenter.action"+"?appid=" + AppUtil.getAppid(this) + "&deviceId=" + AppUtil.getNewDeviceId(this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(this)+"&otherLogin="+ (AppUtil.getOtherLogin(this).equals("Y")?"Y":"F"));

        mWebView.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action"+"?appid=" + AppUtil.getAppid(this) + "&deviceId=" + AppUtil.getNewDeviceId(this) + "&token=" + AppUtil.getToken(this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(this)+"&otherLogin="+ (!AppUtil.getOtherLogin(this).equals("Y")?"F":"Y"));

    }

    //执行js
    private void runJs(final String js) {
        // Posting queues the script on the WebView's thread, so runJs can be called from the
        // JavaScript bridge thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:" + js, null);
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == mCloseIvId || v.getId() == mEmptyLlId) {
            finish();
            // Restarts the floating icon's two-second timer so it collapses to the edge again
            // after the center closes.
            SuspensionWindowUtil.getInstance().hideSuspensionView();
        }
    }


    /**
     * 供网页调用的接口
     */

    public class GiftInterface {


        @JavascriptInterface
        public void accountSecurity() {
        }

        @JavascriptInterface
        public void changePassword() {
        }

        /**
         * Clears the top flag and the token, closes this screen, then reports success with a
         * "back" message; an exception from any of these steps is reported through onFailture with
         * code 0 instead.
         */
        @JavascriptInterface
        public void backToGamaLogin() {
            Log.e("=======", "web 注销登录");
            try {
                AppUtil.setSettingIsTop(SuspensionActivity.this, false);
                AppUtil.setToken(SuspensionActivity.this, "");
                SuspensionActivity.this.finish();
                Bundle b = new Bundle();
                b.putString("back", "注销成功");
                backToGameLoginCallBack.onSuccess(b);
            } catch (Exception e) {
                backToGameLoginCallBack.onFailture(0, "注销异常信息：" + e.getMessage());
            }
        }


    }

    /**
     * Keeps http and https navigation inside this WebView, drops other schemes, and shows the
     * progress bar while a page loads.
     */
    class GiftWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with http, which includes https, is loaded explicitly and false is
            // returned; any other scheme returns true, so nothing is loaded for it.
            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            } else {
                return true;
            }
            return false;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels on every certificate error, so a page with a bad certificate does not load.
            handler.cancel();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewPb.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            mWebView = null;
        }

        super.onDestroy();
    }

    /**
     * The empty body disables the back key, so the screen closes only through the close icon, the
     * empty area or the page's logout.
     */
    @Override
    public void onBackPressed() {
    }

    public static void setBackToGameLoginCallBack(SdkResultCallBack _sdkResultCallBack) {
        Log.e("=======", "用户注销登录接口回调:" + _sdkResultCallBack);
        backToGameLoginCallBack = _sdkResultCallBack;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation after every finish call, including the one made from the
        // JavaScript logout.
        overridePendingTransition(AppUtil.getIdByName("hand_suspension_portrait_silent", "anim", getPackageName(), getApplicationContext()),
                AppUtil.getIdByName("hand_suspension_portrait_out", "anim", getPackageName(), getApplicationContext()));

    }
}
