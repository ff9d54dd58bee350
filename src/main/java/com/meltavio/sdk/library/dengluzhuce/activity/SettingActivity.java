/*
 * Hosts an in-game settings panel as a left-aligned window that switches one content frame between
 * several WebViews: a user center page, a gift page, a real-name page, a help page, a recommend
 * page and an external forum page. The tab clicks in onClick, the shared "first or second click"
 * flags and the per-page init flags decide whether a page's WebView is reused or rebuilt and
 * reloaded. Pages in the user center and help views call back into Java through the "usercenter"
 * JavaScript bridge (UserCenterJs). Bridge calls either post title changes to titleHandler on the
 * main thread or, after an origin check, start payments and logout. Lifecycle methods reload the
 * visible page when the stored user or token changes, and keep a shared "setting is top" flag in
 * AppUtil up to date.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkHandler;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.NetUtils;
import com.meltavio.sdk.library.utils.SettingActDisplayUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Used both as the click listener for every tab and back control, and as a focus listener whose
 * callback only logs.
 */
public class SettingActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Static, so it must be set through setBackToGameLoginCallBack before a page calls
     * backToGamaLogin; it is shared by every instance of this activity.
     */
    private static SdkResultCallBack backToGameLoginCallBack;
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Remembers the title last shown inside the user center tab, so that switching back to that
     * tab restores the title and the matching back-button visibility.
     */
    private String usercenterTitle = "用户中心";
    private String helpTitle = "帮助";
    /**
     * Index of the visible tab, as assigned in onClick: 1 user center, 2 libao, 3 shimingzhi, 4
     * help, 5 tuijian; the forum tab leaves it unchanged. onResume and handler code 6 read it.
     */
    private int currentWeb = 1;
    /**
     * Each isXWebOneInit is 1 once that tab's page has been loaded, and 0 after a load error or a
     * user/token change. At 0, the next click on that tab rebuilds or reloads the page instead of
     * reusing it.
     */
    private int isUsercenterWebOneInit;
    private int isTuijianWebOneInit;
    private int isLibaoWebOneInit;
    private int isShimingzhiWebOneInit;
    private int isHelpWebOneInit;
    WebView errorWebView;
    /**
     * Read in onPause to find out whether the screen is still on.
     */
    private PowerManager powerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params1);
        // A touch outside the sized window finishes the activity; here that goes through the
        // overridden finish, which moves the task back.
        setFinishOnTouchOutside(true);
        // The layout id is resolved by name against the package of the activity stored in SdkInit,
        // so SdkInit must hold an activity before this screen starts.
        setContentView(AppUtil.getIdByName("hand_activity_setting",
                "layout", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy()));
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The list from getDisplayMetrics holds the width at index 0 and the height at index 1;
        // the boolean tells it whether the portrait flag from AppUtil is 1.
        if(AppUtil.getIsDoPortrait(this) == 1){
            List<Integer> intList = SettingActDisplayUtil.getInstance().getDisplayMetrics(SettingActivity.this, true);
            p.height = intList.get(1);
            p.width = intList.get(0);
        }else{
            List<Integer> intList = SettingActDisplayUtil.getInstance().getDisplayMetrics(SettingActivity.this, false);
            p.height = intList.get(1);
            p.width = intList.get(0);
        }
        p.alpha = 1.0f;
        p.dimAmount = 0.0f;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.LEFT);
        // Marks this panel as on top in shared AppUtil state; finish, onDestroy and
        // backToGamaLogin clear it again.
        AppUtil.setSettingIsTop(this, true);
        powerManager = ((PowerManager) this.getSystemService(Context.POWER_SERVICE));
        initView();
    }

    public void initData() {
        // Sets the otherLogin flag from the first entry of the saved username set, using the set's
        // own iteration order. An entry like "0#name&2" gives "Y". "0#name" or "1#name&2" give
        // "F". With an empty set, the loop body never runs and the stored flag is left as it was.
        Set<String> hisUsernames = AppUtil.getHisUsernameSet(SettingActivity.this);
        Iterator<String> iterator = hisUsernames.iterator();
        while (iterator.hasNext()) {
            String username = iterator.next();
            String[] split = username.split("#");
            // split("#") always returns at least one element, so split[0] is safe even when the
            // entry has no '#'.
            if (split[0].equals("0")) {
                if (username.endsWith("&2")) {
                    AppUtil.setOtherLogin(SettingActivity.this, "Y");
                } else {
                    AppUtil.setOtherLogin(SettingActivity.this, "F");
                }
            } else {
                AppUtil.setOtherLogin(SettingActivity.this, "F");
            }
            // The break limits the work to the first element that the iterator returns.
            break;
        }
    }


    FrameLayout id_setting_fl;
    /**
     * 用户中心
     */
    WebView usercenterWeb;
    private LinearLayout id_setting_ll_mime;
    private LinearLayout id_setting_ll_shimingzhi;
    private ImageView id_setting_iv_shimingzhi;
    private TextView id_setting_tv_shimingzhi;
    private LinearLayout id_setting_ll_help;
    private ImageView id_setting_iv_help;
    private TextView id_setting_tv_help;
    private LinearLayout id_setting_ll_gongjv;
    private ImageView id_setting_iv_gongjv;
    private TextView id_setting_tv_gongjv;
    private LinearLayout id_setting_ll_libao;
    private ImageView id_setting_iv_libao;
    private TextView id_setting_tv_libao;
    private LinearLayout id_setting_ll_tuijian;
    private ImageView id_setting_iv_tuijian;
    private TextView id_setting_tv_tuijian;
    private ImageView id_setting_iv_usercenter;
    TextView layoutTitle;
    private ImageView layoutBack;
    View layout_setting_title_webview;
    private TextView id_setting_tv_usercenter;
    private ImageView id_setting_iv_back;
    private LinearLayout id_setting_ll_back;

    /**
     * Looks up every view by resource name rather than by generated R ids, hides or shows the
     * tuijian tab from a stored setting, and hooks up the two back controls. It then continues in
     * initEvent, which builds the user center page.
     */
    public void initView() {
        id_setting_fl = findViewById(AppUtil.getIdByName("id_setting_fl", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        
        id_setting_ll_tuijian = findViewById(AppUtil.getIdByName("id_setting_ll_tuijian", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_tuijian = findViewById(AppUtil.getIdByName("id_setting_tv_tuijian", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_tuijian = findViewById(AppUtil.getIdByName("id_setting_iv_tuijian", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // The tuijian tab is shown only when the stored setting equals exactly 1; any other value
        // hides it with GONE, so it takes no space.
        if(AppUtil.getIsSetRecommendVisibleOnSettingPage(this) == 1){
            id_setting_ll_tuijian.setVisibility(View.VISIBLE);
        }else{
            id_setting_ll_tuijian.setVisibility(View.GONE);
        }
        
        id_setting_ll_libao = findViewById(AppUtil.getIdByName("id_setting_ll_libao", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_libao = findViewById(AppUtil.getIdByName("id_setting_tv_libao", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_libao = findViewById(AppUtil.getIdByName("id_setting_iv_libao", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_ll_gongjv = findViewById(AppUtil.getIdByName("id_setting_ll_gongjv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_gongjv = findViewById(AppUtil.getIdByName("id_setting_iv_gongjv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_gongjv = findViewById(AppUtil.getIdByName("id_setting_tv_gongjv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_ll_help = findViewById(AppUtil.getIdByName("id_setting_ll_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_help = findViewById(AppUtil.getIdByName("id_setting_tv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_help = findViewById(AppUtil.getIdByName("id_setting_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_ll_shimingzhi = findViewById(AppUtil.getIdByName("id_setting_ll_shimingzhi", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_shimingzhi = findViewById(AppUtil.getIdByName("id_setting_tv_shimingzhi", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_shimingzhi = findViewById(AppUtil.getIdByName("id_setting_iv_shimingzhi", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        // The title view is looked up under the name "id_setting_tv_title", while the field is
        // named id_setting_title.
        id_setting_title = findViewById(AppUtil.getIdByName("id_setting_tv_title", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_ll_mime = findViewById(AppUtil.getIdByName("id_setting_ll_mime", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_tv_usercenter = findViewById(AppUtil.getIdByName("id_setting_tv_usercenter", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_usercenter = findViewById(AppUtil.getIdByName("id_setting_iv_usercenter", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_setting_iv_back = findViewById(AppUtil.getIdByName("id_setting_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_back.setOnClickListener(this);
        id_setting_ll_back = findViewById(AppUtil.getIdByName("id_setting_ll_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_ll_back.setOnClickListener(this);

        errorWebView = new WebView(SettingActivity.this);
        // initEvent must run after all lookups above, since it attaches listeners to those fields
        // and initUsercenterWebView writes to id_setting_title and the back views.
        initEvent();
    }

    private TextView id_setting_title;


    /**
     * Each tab row gets this activity as its listener, except the user center, whose image view
     * rather than a row receives clicks. The user center page is then built right away, so it is
     * the page shown when the panel opens.
     */
    public void initEvent() {
        id_setting_ll_tuijian.setOnClickListener(this);
        id_setting_ll_libao.setOnClickListener(this);
        id_setting_ll_gongjv.setOnClickListener(this);
        id_setting_ll_help.setOnClickListener(this);
        id_setting_ll_shimingzhi.setOnClickListener(this);
        id_setting_iv_usercenter.setOnClickListener(this);
        initUsercenterWebView();
    }


    /**
     * Builds and loads the user center WebView and makes it the only child of the content frame.
     * It also registers the UserCenterJs bridge as "usercenter" and records each page URL into
     * that bridge, so that the bridge's origin check has a current URL.
     */
    public void initUsercenterWebView() {
        usercenterWeb = new WebView(SettingActivity.this);
        usercenterWeb.setHorizontalScrollBarEnabled(false);
        usercenterWeb.setVerticalScrollBarEnabled(false);
        WebSettings usercenterWebSettings = usercenterWeb.getSettings();
        // When no network is available, the cache mode allows cached pages to load offline.
        if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
            usercenterWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            usercenterWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        usercenterWebSettings.setJavaScriptEnabled(true);
        final UserCenterJs usercenterJs = new UserCenterJs();
        // Pages loaded in this WebView reach the bridge object as window.usercenter; only methods
        // marked @JavascriptInterface are exposed.
        usercenterWeb.addJavascriptInterface(usercenterJs, "usercenter");

        LogUtil.i("用户中心", "appid=" + AppUtil.getAppid(SettingActivity.this));
        // The logged query leaves out the token that the loadUrl call below adds.
        LogUtil.i("用户中心", "?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
        // Query order: appid, deviceId, token, sversion, channelId, otherLogin. otherLogin is "Y"
        // only when the stored value equals "Y"; any other stored value is sent as "F".
        usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this) + "&otherLogin=" + (AppUtil.getOtherLogin(SettingActivity.this).equals("Y") ? "Y" : "F"));
        usercenterWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Created lazily on the first progress event and kept for every later page load of
            // this WebView, so only one dialog exists per WebView.
            ProgressDialog progressDialog;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("用户中心", "onProgressChanged: " + newProgress);
                //WebView加载web资源
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                    Window win = progressDialog.getWindow();
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                        params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                    } else {
                        params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                    }
                    win.setAttributes(params);
                }
                // show() runs on every progress event, so a dialog dismissed at 100 appears again
                // when the next load reports progress.
                progressDialog.show();
                progressDialog.setMessage(newProgress + "");
                if (newProgress == 100) {
                    progressDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        usercenterWeb.setWebViewClient(new WebViewClient() {
            // Set by no shown callback other than the reset in onPageStarted, so it does not
            // affect behavior.
            private boolean error;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i("用户中心", "onPageStarted: ");
                error = false;
                // The URL is stored at both start and finish, so isFromBaseUrl checks the page
                // being loaded even before it finishes.
                usercenterJs.pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("用户中心", "onPageFinished: ");
                usercenterJs.pageUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/html/nerworkError.html");
                isUsercenterWebOneInit = 0;
            }
        });
        // Sets the root title and hides both back controls, because the root page has nothing to
        // go back to.
        id_setting_title.setText("用户中心");
        usercenterTitle = "用户中心";
        id_setting_iv_back.setVisibility(View.INVISIBLE);
        id_setting_ll_back.setVisibility(View.INVISIBLE);
        // The frame holds at most one page at a time; every tab switch empties it before adding
        // its WebView.
        id_setting_fl.removeAllViews();
        id_setting_fl.addView(usercenterWeb);
    }

    /**
     * A JavaScript bridge whose methods run on a WebView background thread, not the main thread.
     * UI changes are therefore posted through titleHandler, and only payment and logout calls are
     * checked against the page origin. The user center and help views each get their own instance.
     */
    class UserCenterJs {
        /**
         * volatile because WebViewClient callbacks write it on the main thread while bridge
         * methods read it on the bridge thread.
         */
        volatile String pageUrl;

        private boolean isFromBaseUrl() {
            // Copies the volatile field once, so the null check and the parse below look at the
            // same value.
            String url = pageUrl;
            if (url == null) {
                return false;
            }
            Uri page = Uri.parse(url);
            Uri base = Uri.parse(AppConfig.BASE_URL);
            // Scheme and host are compared case-insensitively, and ports must be equal.
            // Uri.getPort returns -1 when no port is written, so a page at an explicit :443 does
            // not match a base URL that has no port (443 versus -1).
            return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                    && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                    && page.getPort() == base.getPort();
        }

        @JavascriptInterface
        public void setNickname() {

        }

        @JavascriptInterface
        public void changePassword() {
            // Each bridge method below only sends a numeric code to titleHandler, which updates
            // the title and back controls on the main thread.
            titleHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void accountSecurity() {
            titleHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void balanceRecharge(final String money) {
            // Without a matching origin, the call returns before any flag is set or payment is
            // started.
            if (!isFromBaseUrl()) {
                return;
            }
            // The background thread waits 60 ms and then calls the overridden finish, which moves
            // the task to the back rather than destroying this activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.currentThread().sleep(60);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // setPayFromRecharge(1) makes the next finish or onDestroy keep the "setting is top"
            // flag; both then reset it to 0.
            AppUtil.setPayFromRecharge(SettingActivity.this, 1);
            AppUtil.setPayFromSettingActivity(SettingActivity.this, 1);
            AppUtil.setIsBalanceRecharge(SettingActivity.this, 1);
            // money must parse as a decimal number; new Double throws NumberFormatException on
            // anything else.
            SdkHandler.getInstance().gamePay(SettingActivity.this, "手心币充值", new Double(money), "", "", "", 0, new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle bundle) {
                    String userPayResult = bundle.getString("userPayResult");
                    ToastUtils.showToast(SettingActivity.this, userPayResult);
                }

                @Override
                public void onFailture(int code, String msg) {
                    ToastUtils.showToast(SettingActivity.this, msg);
                }
            });
        }

        @JavascriptInterface
        public void recharge() {
            if (!isFromBaseUrl()) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.currentThread().sleep(60);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            AppUtil.setPayFromRecharge(SettingActivity.this, 1);
            AppUtil.setPayFromSettingActivity(SettingActivity.this, 1);
            SdkHandler.getInstance().gamePay(SettingActivity.this, "", 0.00, "", "", "", 0, new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle bundle) {
                    String userPayResult = bundle.getString("userPayResult");
                    ToastUtils.showToast(SettingActivity.this, userPayResult);
                }

                @Override
                public void onFailture(int code, String msg) {
                    ToastUtils.showToast(SettingActivity.this, msg);
                }
            });
        }

        @JavascriptInterface
        public void setIsAutoLogin(boolean flag) {

        }

        @JavascriptInterface
        public void backToGamaLogin() {
            if (!isFromBaseUrl()) {
                return;
            }
            try {
                AppUtil.setSettingIsTop(SettingActivity.this, false);
                // Storing an empty token means the next onResume sees a changed token and reloads
                // the visible page.
                AppUtil.setToken(SettingActivity.this, "");
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("back", "注销成功");
                backToGameLoginCallBack.onSuccess(bundle);
            } catch (Exception e) {
                // Relies on backToGameLoginCallBack being set; the same field was used in the try
                // block.
                backToGameLoginCallBack.onFailture(0, "注销异常信息：" + e.getMessage());
            }
        }

        @JavascriptInterface
        public void bindMobile() {
            titleHandler.sendEmptyMessage(4);
        }

        @JavascriptInterface
        public void bindEmail() {
            titleHandler.sendEmptyMessage(5);
        }

        @JavascriptInterface
        public void forgetPassword() {
            titleHandler.sendEmptyMessage(6);
        }

        @JavascriptInterface
        public void commitUsername() {
            titleHandler.sendEmptyMessage(7);
        }

        @JavascriptInterface
        public void validate() {
            LogUtil.i("==========", "validate: ");
            titleHandler.sendEmptyMessage(8);
        }

        @JavascriptInterface
        public void home() {
            titleHandler.sendEmptyMessage(9);
        }

        @JavascriptInterface
        public void okSetting() {
            titleHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it binds to
     * the main thread's looper. That lets messages from the bridge thread update views safely.
     * Codes 1, 2, 4, 5 and 8 show the back controls and store a sub-page title, 9 returns to the
     * user center root, and 6 and 11 reload the help page.
     */
    Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("设置昵称");
                usercenterTitle = "设置昵称";
            }
            if (msg.what == 1) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("修改密码");
                usercenterTitle = "修改密码";
            }
            if (msg.what == 2) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("账户安全");
                usercenterTitle = "账户安全";
            }
            if (msg.what == 4) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("绑定手机");
                usercenterTitle = "绑定手机";
            }
            if (msg.what == 5) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("绑定邮箱");
                usercenterTitle = "绑定邮箱";
            }
            if (msg.what == 6) {
                // Acts only while the help tab is visible (currentWeb 4). It reloads the help root
                // and opens HelpActivity with extras intent=forgetpassword and from=setting,
                // sliding in from the left.
                if (currentWeb == 4) {
                    id_setting_iv_back.setVisibility(View.INVISIBLE);
                    id_setting_ll_back.setVisibility(View.INVISIBLE);
                    helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                    Intent intent = new Intent(SettingActivity.this, HelpActivity.class);
                    intent.putExtra("intent", "forgetpassword");
                    intent.putExtra("from", "setting");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
            if (msg.what == 8) {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
                id_setting_title.setText("验证身份");
                usercenterTitle = "验证身份";
            }
            // Returns the header to the user center root state, matching the state set by
            // initUsercenterWebView.
            if (msg.what == 9) {
                id_setting_title.setText("用户中心");
                id_setting_iv_back.setVisibility(View.INVISIBLE);
                id_setting_ll_back.setVisibility(View.INVISIBLE);
                usercenterTitle = "用户中心";
            }
            // Reloads the help root and sets the help title, whatever tab is current.
            if (msg.what == 11) {
                helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                id_setting_title.setText("帮助");
                id_setting_iv_back.setVisibility(View.INVISIBLE);
                id_setting_ll_back.setVisibility(View.INVISIBLE);

            }
        }
    };

    WebView libaoWeb;
    WebView tuijianWeb;
    WebView helpWebView;
    WebView shimingzhiWeb;

    /**
     * Each xOneClickFlag is set to true whenever a different tab is clicked and to false when its
     * own tab is clicked. With the init flags, this decides reuse versus reload; see the check in
     * each tab branch of onClick.
     */
    private boolean usercenterOneClickFlag;
    private boolean tuijianOneClickFlag;
    private boolean libaoOneClickFlag;
    private boolean helpOneClickFlag;
    private boolean shimingzhiOneClickFlag;

    private int sameUsercenterWeb2Click;
    private int sameLibaoWeb2Click;
    private int sameShimingzhiWeb2Click;
    private int sameHelpWeb2Click;


    /**
     * Returns every tab icon to its unselected image and grey text (#a9a8a7) and hides the back
     * controls. The caller then highlights one tab in #FA8A0C.
     */
    private void resetStatus() {
        id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("hand_setting_tuijian_default", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_tuijian.setTextColor(Color.parseColor("#a9a8a7"));
        //用户中心
        id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("hand_home_icon", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_usercenter.setTextColor(Color.parseColor("#a9a8a7"));
        //礼包
        id_setting_iv_libao.setImageResource(AppUtil.getIdByName("hand_libao1_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_libao.setTextColor(Color.parseColor("#a9a8a7"));
        //论坛
        id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("hand_luntan1_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_gongjv.setTextColor(Color.parseColor("#a9a8a7"));
        //实名制
        id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("hand_shiming1_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_shimingzhi.setTextColor(Color.parseColor("#a9a8a7"));
        //帮助
        id_setting_iv_help.setImageResource(AppUtil.getIdByName("hand_bangzhu1_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_tv_help.setTextColor(Color.parseColor("#a9a8a7"));
        id_setting_iv_back.setVisibility(View.INVISIBLE);
        id_setting_ll_back.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtil.getIdByName("id_setting_iv_usercenter", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            resetStatus();
            //用户中心
            id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("hand_home_icon_click", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_usercenter.setTextColor(Color.parseColor("#FA8A0C"));
            // Marking the other tabs true lets each of them reuse its already loaded page the next
            // time it is chosen.
            tuijianOneClickFlag = true;
            libaoOneClickFlag = true;
            shimingzhiOneClickFlag = true;
            helpOneClickFlag = true;
            currentWeb = 1;
            // Restores the sub-page title last set through the bridge. The back controls are shown
            // only when the page is below the root.
            id_setting_title.setText(usercenterTitle);
            if (usercenterTitle.equals("用户中心")) {
                id_setting_iv_back.setVisibility(View.INVISIBLE);
                id_setting_ll_back.setVisibility(View.INVISIBLE);
            } else {
                id_setting_iv_back.setVisibility(View.VISIBLE);
                id_setting_ll_back.setVisibility(View.VISIBLE);
            }
            // Reuse happens only when arriving from another tab with a page that loaded without
            // error. A second click in a row on this tab finds the flag false and reloads the
            // root. For example: user center, then libao (flag true), then user center reuses the
            // page; one more user center click reloads it.
            if (usercenterOneClickFlag && isUsercenterWebOneInit != 0) {//第二次点击
                usercenterOneClickFlag = false;
            } else {//第一次点击

                // Reloads into the same WebView created in initUsercenterWebView rather than
                // making a new one, so the bridge and clients set there stay attached.
                usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this) + "&otherLogin=" + (AppUtil.getOtherLogin(SettingActivity.this).equals("Y") ? "Y" : "F"));
                usercenterOneClickFlag = false;
                id_setting_title.setText("用户中心");
                id_setting_iv_back.setVisibility(View.INVISIBLE);
                id_setting_ll_back.setVisibility(View.INVISIBLE);
                usercenterTitle = "用户中心";
                // Marks the page as loaded until a load error or a user/token change in onResume
                // sets this back to 0.
                isUsercenterWebOneInit = 1;
            }
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(usercenterWeb);
        }

        if (v.getId() == AppUtil.getIdByName("id_setting_ll_libao", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            resetStatus();
            tuijianOneClickFlag = true;
            usercenterOneClickFlag = true;
            shimingzhiOneClickFlag = true;
            helpOneClickFlag = true;
            currentWeb = 2;
            id_setting_iv_libao.setImageResource(AppUtil.getIdByName("hand_libao_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_libao.setTextColor(Color.parseColor("#FA8A0C"));
            id_setting_title.setText("礼包");
            // Same reuse rule as the user center tab. The reload branch creates a new WebView each
            // time, and the old instance is only dropped from the frame.
            if (libaoOneClickFlag && isLibaoWebOneInit != 0) {//第二次点击
                libaoOneClickFlag = false;
            } else {//第一次点击
                libaoWeb = new WebView(SettingActivity.this);
                libaoWeb.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    ProgressDialog progressDialog;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        //WebView加载web资源
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                            Window win = progressDialog.getWindow();
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                                params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                            } else {
                                params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                            }
                            win.setAttributes(params);
                        }
                        progressDialog.show();
                        progressDialog.setMessage(newProgress + "");
                        if (newProgress == 100) {
                            progressDialog.dismiss();
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });


                // Downloads from this page are passed on only when the URL ends in ".apk"; see
                // WebviewDownLoadListenerImpl.
                libaoWeb.setDownloadListener(new WebviewDownLoadListenerImpl());
                libaoWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        view.loadUrl("file:///android_asset/html/nerworkError.html");
                        // Clearing the init flag makes the next libao click rebuild the page after
                        // an error.
                        isLibaoWebOneInit = 0;
                    }
                });

                WebSettings webSettings = libaoWeb.getSettings();
                if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                webSettings.setJavaScriptEnabled(true);


                // The gift URL carries the same query fields as the user center URL except
                // otherLogin.
                libaoWeb.loadUrl(AppConfig.BASE_URL + "/gift/gift.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                libaoOneClickFlag = false;
                isLibaoWebOneInit = 1;
            }
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(libaoWeb);
        }

        if (v.getId() == AppUtil.getIdByName("id_setting_ll_gongjv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The forum tab creates a new WebView on every click and loads a fixed external URL.
            // It does not change currentWeb or any flags, so onResume and the back handling treat
            // the previous tab as current.
            resetStatus();
            id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("hand_luntan_tb", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_gongjv.setTextColor(Color.parseColor("#FA8A0C"));
            id_setting_title.setText("论坛");
            final WebView forumWeb = new WebView(SettingActivity.this);
            forumWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                ProgressDialog progressDialog;

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    //WebView加载web资源
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                        Window win = progressDialog.getWindow();
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                            params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                        } else {
                            params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                        }
                        win.setAttributes(params);
                    }
                    progressDialog.show();
                    progressDialog.setMessage(newProgress + "");
                    if (newProgress == 100) {
                        progressDialog.dismiss();
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            forumWeb.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    view.loadUrl("file:///android_asset/html/nerworkError.html");
                }
            });

            forumWeb.setHorizontalScrollBarEnabled(false);
            forumWeb.setVerticalScrollBarEnabled(false);
            WebSettings forumWebSettings = forumWeb.getSettings();
            if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
                forumWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                forumWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            forumWebSettings.setJavaScriptEnabled(true);
            forumWeb.loadUrl("http://tieba.baidu.com/f?kw=%E6%9B%BC%E8%81%94&fr=index&red_tag=w2534877532&qq-pf-to=pcqq.c2c");
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(forumWeb);
        }

        // The help tab clears isHelpWebOneInit right before its reuse check, so the check is
        // always false. Every help click builds a new helpWebView and loads the help root again.
        if (v.getId() == AppUtil.getIdByName("id_setting_ll_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            resetStatus();
            tuijianOneClickFlag = true;
            usercenterOneClickFlag = true;
            libaoOneClickFlag = true;
            shimingzhiOneClickFlag = true;
            // currentWeb 4 is the state that handler code 6 and onResume use to act on the help
            // page.
            currentWeb = 4;
            id_setting_title.setText("帮助");
            id_setting_iv_back.setVisibility(View.INVISIBLE);
            id_setting_ll_back.setVisibility(View.INVISIBLE);
            id_setting_iv_help.setImageResource(AppUtil.getIdByName("hand_bangzhu_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_help.setTextColor(Color.parseColor("#FA8A0C"));
            isHelpWebOneInit = 0;
            if (helpOneClickFlag && isHelpWebOneInit != 0) {//第二次点击
                helpOneClickFlag = false;
            } else {//第一次点击
                helpTitle = "帮助";
                helpWebView = new WebView(SettingActivity.this);
                helpWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    ProgressDialog progressDialog;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        //WebView加载web资源
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                            Window win = progressDialog.getWindow();
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                                params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                            } else {
                                params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                            }
                            win.setAttributes(params);
                        }
                        progressDialog.show();
                        progressDialog.setMessage(newProgress + "");
                        if (newProgress == 100) {
                            progressDialog.dismiss();
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                // A separate bridge instance for the help page, given its own URL tracking, so its
                // origin check looks at the help page's URL and not the user center's.
                final UserCenterJs helpJs = new UserCenterJs();
                helpWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        helpJs.pageUrl = url;
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        helpJs.pageUrl = url;
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        view.loadUrl("file:///android_asset/html/nerworkError.html");
                        isHelpWebOneInit = 0;
                    }
                });
                // Registered under the same "usercenter" name, so help pages call the same bridge
                // methods, including the ones that send handler codes 6 and 11.
                helpWebView.addJavascriptInterface(helpJs, "usercenter");
                helpWebView.setHorizontalScrollBarEnabled(false);
                helpWebView.setVerticalScrollBarEnabled(false);
                WebSettings helpWebSetting = helpWebView.getSettings();
                if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
                    helpWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    helpWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                helpWebSetting.setJavaScriptEnabled(true);
                helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                helpWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                helpOneClickFlag = false;
                isHelpWebOneInit = 1;
            }
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(helpWebView);
        }

        if (v.getId() == AppUtil.getIdByName("id_setting_ll_shimingzhi", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            resetStatus();
            tuijianOneClickFlag = true;
            usercenterOneClickFlag = true;
            libaoOneClickFlag = true;
            helpOneClickFlag = true;

            currentWeb = 3;
            id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("hand_shiming_tb", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_shimingzhi.setTextColor(Color.parseColor("#FA8A0C"));
            id_setting_title.setText("实名制");
            // Same reuse rule as the libao tab, with currentWeb 3.
            if (shimingzhiOneClickFlag && isShimingzhiWebOneInit != 0) {//第二次点击
                shimingzhiOneClickFlag = false;
            } else {//第一次点击
                shimingzhiWeb = new WebView(SettingActivity.this);
                shimingzhiWeb.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    ProgressDialog progressDialog;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        //WebView加载web资源
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                            Window win = progressDialog.getWindow();
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                                params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                            } else {
                                params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                            }
                            win.setAttributes(params);
                        }
                        progressDialog.show();
                        progressDialog.setMessage(newProgress + "");
                        if (newProgress == 100) {
                            progressDialog.dismiss();
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                shimingzhiWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        view.loadUrl("file:///android_asset/html/nerworkError.html");
                        isShimingzhiWebOneInit = 0;
                    }
                });
                shimingzhiWeb.setHorizontalScrollBarEnabled(false);
                shimingzhiWeb.setVerticalScrollBarEnabled(false);
                WebSettings shimingzhiWebSettings = shimingzhiWeb.getSettings();
                if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
                    shimingzhiWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    shimingzhiWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                shimingzhiWebSettings.setJavaScriptEnabled(true);
                // This page alone enables multiple windows, wide viewport and narrow-column
                // layout, so the page's own viewport meta tag controls scaling.
                shimingzhiWebSettings.setSupportMultipleWindows(true);
                shimingzhiWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                shimingzhiWebSettings.setUseWideViewPort(true);

                shimingzhiWeb.loadUrl(AppConfig.BASE_URL + "/user/safeCenter_realname.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                shimingzhiWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                shimingzhiOneClickFlag = false;
                isShimingzhiWebOneInit = 1;
            }
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(shimingzhiWeb);
        }
        // Either back control triggers the same handling. The user center and help WebViews are
        // both checked on their own, whatever tab is shown, so one press can step back in each of
        // them if both have history.
        if (v.getId() == AppUtil.getIdByName("id_setting_iv_back",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy()) || v.getId() == AppUtil.getIdByName("id_setting_ll_back",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy())) {
            if (usercenterWeb != null && usercenterWeb.canGoBack()) {
                usercenterWeb.goBack();
                // The title goes back to the root only when leaving two specific sub-page titles;
                // other sub-page titles stay after goBack.
                if (id_setting_title.getText().equals("账户安全") || id_setting_title.getText().equals("验证身份")) {
                    id_setting_title.setText("用户中心");
                    usercenterTitle = "用户中心";
                    id_setting_iv_back.setVisibility(View.INVISIBLE);
                    id_setting_ll_back.setVisibility(View.INVISIBLE);
                }
            }
            if (helpWebView != null && helpWebView.canGoBack()) {
                helpWebView.goBack();
                // Resets the help header only when the title equals "找回密码". No shown code sets
                // that title.
                if (id_setting_title.getText().equals("找回密码")) {
                    id_setting_title.setText("帮助");
                    id_setting_iv_back.setVisibility(View.INVISIBLE);
                    id_setting_ll_back.setVisibility(View.INVISIBLE);
                    helpTitle = "帮助";
                }
            }
        }

        // Same reuse rule as the other tabs, with currentWeb 5. Its one-click flag is the only one
        // not marked true by this branch; the other branches mark it.
        if (v.getId() == AppUtil.getIdByName("id_setting_ll_tuijian", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            resetStatus();
            usercenterOneClickFlag = true;
            libaoOneClickFlag = true;
            shimingzhiOneClickFlag = true;
            helpOneClickFlag = true;

            currentWeb = 5;
            id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("hand_setting_tuijian_click", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_setting_tv_tuijian.setTextColor(Color.parseColor("#FA8A0C"));
            id_setting_title.setText("推荐");
            if (tuijianOneClickFlag && isTuijianWebOneInit != 0) {//第二次点击
                tuijianOneClickFlag = false;
            } else {//第一次点击
                tuijianWeb = new WebView(SettingActivity.this);
                tuijianWeb.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    ProgressDialog progressDialog;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        //WebView加载web资源
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SettingActivity.this, newProgress, true);
                            Window win = progressDialog.getWindow();
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            if (AppUtil.getIsDoPortrait(SettingActivity.this) == 1) {
                                params.x = DeviceConfig.getWpi(SettingActivity.this) / 15;
                            } else {
                                params.x = -DeviceConfig.getWpi(SettingActivity.this) / 6;
                            }
                            win.setAttributes(params);
                        }
                        progressDialog.show();
                        progressDialog.setMessage(newProgress + "");
                        if (newProgress == 100) {
                            progressDialog.dismiss();
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });


                tuijianWeb.setDownloadListener(new WebviewDownLoadListenerImpl());
                tuijianWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        view.loadUrl("file:///android_asset/html/nerworkError.html");
                        isTuijianWebOneInit = 0;
                    }
                });

                WebSettings webSettings = tuijianWeb.getSettings();
                if (NetUtils.isNetworkAvailable(SettingActivity.this)) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                webSettings.setJavaScriptEnabled(true);


                tuijianWeb.loadUrl(AppConfig.BASE_URL + "/recommend/recommend.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                tuijianOneClickFlag = false;
                isTuijianWebOneInit = 1;
            }
            id_setting_fl.removeAllViews();
            id_setting_fl.addView(tuijianWeb);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtil.setSettingIsTop(this, false);
    }

    @Override
    protected void onResume() {

        super.onResume();
        AppUserActionMaster.getInstance().setActivityAction(SettingActivity.this, AppUserActionConf.ACTION_ACTIVITY_ONRESUME, null);
        AppUtil.setSettingIsTop(this, true);
        LogUtil.i(TAG, "onResume: ");
        if (currentWeb == 1) {
            // The flag is reset to 0 right after the reload, so one pay return causes one reload.
            if (AppUtil.getReloadPayFromPayWeb(SettingActivity.this) == 1) {
                usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this) + "&otherLogin=" + (AppUtil.getOtherLogin(SettingActivity.this).equals("Y") ? "Y" : "F"));
                AppUtil.setReloadPayFromPayWeb(SettingActivity.this, 0);
            }
        }
        String currentUserName = AppUtil.getUsername(SettingActivity.this);
        String currentUserToken = AppUtil.getToken(SettingActivity.this);
        // lastUserName and lastUserToken start as sentinel strings, so the first onResume finds a
        // change unless the stored values equal those strings. In the user center tab, that means
        // the page loaded in initUsercenterWebView is loaded again.
        if (!lastUserName.equals(currentUserName) || !lastUserToken.equals(currentUserToken)) {
            lastUserName = currentUserName;
            lastUserToken = currentUserToken;
            // Only the WebView of currentWeb is reloaded. When currentWeb is 2 to 5, that tab's
            // WebView must already exist, which holds once its tab has been clicked.
            if (currentWeb == 1) {
                usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion()+ "&channelId=" + AppUtil.getChannelId(SettingActivity.this)  + "&otherLogin=" + (AppUtil.getOtherLogin(SettingActivity.this).equals("Y") ? "Y" : "F"));
                isShimingzhiWebOneInit = 0;
                isHelpWebOneInit = 0;
                isLibaoWebOneInit = 0;
                isTuijianWebOneInit = 0;
            }
            if (currentWeb == 2) {
                libaoWeb.loadUrl(AppConfig.BASE_URL + "/gift/gift.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(SettingActivity.this));
                isShimingzhiWebOneInit = 0;
                isHelpWebOneInit = 0;
                isUsercenterWebOneInit = 0;
                isTuijianWebOneInit = 0;
            }
            if (currentWeb == 3) {
                shimingzhiWeb.loadUrl(AppConfig.BASE_URL + "/user/safeCenter_realname.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion()+ "&channelId=" + AppUtil.getChannelId(SettingActivity.this) );
                isLibaoWebOneInit = 0;
                isHelpWebOneInit = 0;
                isUsercenterWebOneInit = 0;
                isTuijianWebOneInit = 0;
            }
            if (currentWeb == 4) {
                helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion()+ "&channelId=" + AppUtil.getChannelId(SettingActivity.this) );
                isShimingzhiWebOneInit = 0;
                isLibaoWebOneInit = 0;
                isUsercenterWebOneInit = 0;
                isTuijianWebOneInit = 0;
            }
            if (currentWeb == 5) {
                tuijianWeb.loadUrl(AppConfig.BASE_URL + "/recommend/recommend.action?appid=" + AppUtil.getAppid(SettingActivity.this) + "&deviceId=" + AppUtil.getNewDeviceId(SettingActivity.this) + "&token=" + AppUtil.getToken(SettingActivity.this) + "&sversion=" + DeviceConfig.getSdkVersion()+ "&channelId=" + AppUtil.getChannelId(SettingActivity.this) );
                isShimingzhiWebOneInit = 0;
                isLibaoWebOneInit = 0;
                isUsercenterWebOneInit = 0;
                isHelpWebOneInit = 0;
            }
        }
    }

    /**
     * Sentinel starting values for the change check in onResume; they are overwritten with the
     * stored username and token on the first pass.
     */
    private String lastUserName = "lastUserName";
    private String lastUserToken = "lastUserToken";

    @Override
    protected void onPause() {
        super.onPause();
        AppUserActionMaster.getInstance().setActivityAction(SettingActivity.this, AppUserActionConf.ACTION_ACTIVITY_ONPAUSE, null);
        boolean isScreenOn = powerManager.isScreenOn();
        if (isScreenOn == false) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i(TAG, "onNewIntent: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("SettingActivity", "onDestroy: " + AppUtil.getSettingIsTop(SettingActivity.this));
        if (AppUtil.getPayFromrRecharge(this) == 0) {

            AppUtil.setSettingIsTop(this, false);
        }
        AppUtil.setPayFromRecharge(this, 0);
    }

    /**
     * Stores the callback in a static field, so the latest caller wins and every instance reports
     * logout to it.
     */
    public static void setBackToGameLoginCallBack(SdkResultCallBack sdkResultCallBack) {
        backToGameLoginCallBack = sdkResultCallBack;
    }

    boolean isHasJumpToBlankActivity;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil.i(TAG, "onUserLeaveHint: ");
        finish();
    }


    @Override
    public void finish() {
        LogUtil.i(TAG, "finish: " + AppUtil.getSettingIsTop(SettingActivity.this));
        if (AppUtil.getPayFromrRecharge(this) == 0) {

            AppUtil.setSettingIsTop(this, false);
        }
        AppUtil.setPayFromRecharge(this, 0);
        // The argument true lets moveTaskToBack act even when this activity is not the root of its
        // task.
        moveTaskToBack(true);
    }


    /**
     * Passes only downloads whose URL ends in ".apk" to an ACTION_VIEW intent, which lets another
     * app handle the link; every other download is ignored.
     */
    class WebviewDownLoadListenerImpl implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean settingActivityFromMoveView = AppUtil.getIsSettingActivityFromMoveView(this);
        if (settingActivityFromMoveView == false) {
            startActivity(new Intent(this, BlankActivity.class));
        }
        AppUtil.setIsSettingActivityFromMoveView(this, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.i(TAG, "======onFocusChange=========");
    }
}
