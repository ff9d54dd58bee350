/*
 * Shows a privacy-agreement dialog and, once the user agrees, runs the SDK start-up sequence.
 * showPrivact reads three policy URLs from a properties asset. It turns three ranges of the
 * agreement text into links that open each URL in a WebView dialog through initView. On agreement
 * it calls sdkCreate and stores "yes" in shared preferences. sdkCreate sets device IDs and
 * logging, runs application init in the main process, then handSdkInit hands off to
 * MultiSdkHandler. One shared instance holds the dialog flag, the init counter and the most
 * recently created WebView and progress bar.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavio.sdk.library.application.ApplicationInitUtil;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.deviceid.MiitHelper;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.RealPhoneUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class SdkPrivacy {
    private static final String TAG = SdkHandler.class.getSimpleName();

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SdkPrivacy instance = null;
    /**
     * Incremented by handSdkInit and written to the log file. Each call adds two, one in the try
     * and one in the finally. The try's increment runs before RealPhoneUtil is called, so the
     * first call logs 1 and then 2 even if that check throws.
     */
    private  int initCount = 0;
    /**
     * Set true when the agreement dialog opens and set false only when the user cancels; agreeing
     * leaves it true.
     */
    private boolean isShowPrivacy = false;//是否在显示用户协议窗口
    private String isPrivacy = null;

    private SdkPrivacy() {
    }

    public static SdkPrivacy getInstance() {
        // The outer check skips locking once the instance exists; the inner one, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SdkPrivacy.class) {
                if (instance == null) {
                    instance = new SdkPrivacy();
                }
            }
        }
        return instance;
    }


    /**
     * 内部的初始化方法
     */
    public void sdkCreate(Activity activity, String appid, String appkey, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "****************************" + DeviceConfig.getSdkVersion() + "*************************");
        // Runs on every call, before any optional step, so the new device ID is cached even when
        // the debug-gated steps below are skipped.
        CacheHandler.getInstance().setNewDeviceId(AppUtil.getNewDeviceId(activity));
        // The OAID lookup runs only when the debug flag is set and the device runs Android 10 (API
        // 29) or later. The callback stores the OAID when supported and an empty string otherwise.
        // Exceptions and other Throwables are caught and logged, so a failure here does not stop
        // initialisation.
        if (DebugController.testDeviceIdSDK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MiitHelper helper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(boolean isSupport, String oaid) {
                        Log.i(TAG, isSupport + "----" + oaid);
                        if (isSupport) {
                            DeviceConfig.setUnionDeviceId(oaid);
                        } else {
                            DeviceConfig.setUnionDeviceId("");
                        }
                    }
                });
                helper.getDeviceIds(activity);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "获取联盟设备ID异常:" + e.getMessage());
            } catch (Throwable e) {
                Log.i(TAG, "获取联盟设备ID异常:" + e.getMessage());
                e.printStackTrace();
            }
        }

        if (DebugController.testLogger) {
            LogServerUtil.getInstance().setApplication(activity.getApplicationContext());
            LogServerUtil.getInstance().logSwitch();
        }

        // Application init runs only when the current process name equals the package name, that
        // is, in the main process. A null name skips it, while any Throwable from the lookup falls
        // back to running it anyway.
        try {
            String processName = getProcessName(activity);//获取进程名
            if (processName != null) {
                boolean isMainProcess = processName.equals(activity.getPackageName());// 是否为主进程
                if (isMainProcess) {
                    Log.i(TAG, "GameApplication onCreate");
                    ApplicationInitUtil.getInstance().startInit(activity);
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "GameApplication onCreate exception:" + e.getMessage());
            ApplicationInitUtil.getInstance().startInit(activity);
        }

        // handSdkInit runs in every case, whichever branch the process check took.
        Log.i(TAG, "GameApplication handSdkInit");
        //初始化操作
        handSdkInit(activity, appid, appkey, sdkResultCallBack);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process. Returns null when
     * the system gives no list, or when no entry matches with a non-null name.
     */
    private String getProcessName(Context context) throws Throwable {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    //隐私协议弹窗
    public void showPrivact(final Activity activity, final String appid, final String appkey, final SdkResultCallBack sdkResultCallBack) {
        // The three link targets come from the keys mpermission, myszc and mprotocol in the
        // SPLASH_SDK_CONFIG asset; a missing key yields a null URL.
        isShowPrivacy = true;
        Properties properties = readPropertites(activity, SPLASH_SDK_CONFIG);
        final String mpermissionUrl = properties.getProperty("mpermission");
        final String myszcUrl = properties.getProperty("myszc");
        final String mprotocolUrl = properties.getProperty("mprotocol");

        // Touch-outside and the back key are both disabled below, so this dialog closes only
        // through the agree or cancel buttons.
        final Dialog privacyAlertDialog = new Dialog(activity, AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));

        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View activity_privacy_View = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_activity_privacy_show", "layout", activity.getPackageName(), activity), null);
        //协议文本
        TextView id_layout_tv_agreement = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_1", "id", activity.getPackageName(), activity));

        final String str = activity.getResources().getString(AppUtil_OuterAccess.getIdByName("hand_txPrivacy", "string", activity.getPackageName(), activity));

        id_layout_tv_agreement.setText(str);
        TextView id_layout_tv_agree = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_agree", "id", activity.getPackageName(), activity));

        //点击空白处弹框不消失
        privacyAlertDialog.setCanceledOnTouchOutside(false);
        //屏蔽返回键
        privacyAlertDialog.setCancelable(false);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        // Link ranges are fixed lengths counted from anchors in the hand_txPrivacy text. The first
        // link covers 13 characters from the first 《; for example, 《 at index 4 gives the range 4
        // to 17. Editing that string means rechecking these offsets.
        int index1 = str.indexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                initView(activity, mpermissionUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", activity.getPackageName(), activity)));
                ds.setUnderlineText(false);
            }
        }, index1, index1 + 13, 0);

        //参数二，从第二个字符开始截取，获取下一个空格的下标位置。
        int next = str.indexOf(" ", 1);
        Log.i(TAG, "*******next*****" + next);
        // The second link starts at the first space found from index 1 onward, so the link begins
        // at that space itself, and it spans 11 characters.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                initView(activity, myszcUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", activity.getPackageName(), activity)));
                ds.setUnderlineText(false);
            }
        }, next, next + 11, 0);

        // The third link starts at the last 《 and spans 12 characters; if the text has only one 《,
        // it starts at the same place as the first link.
        int index2 = str.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                initView(activity, mprotocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", activity.getPackageName(), activity)));
                ds.setUnderlineText(false);
            }
        }, index2, index2 + 12, 0);

        // LinkMovementMethod routes taps on the ClickableSpans to their onClick; without it the
        // links render but do nothing.
        id_layout_tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        id_layout_tv_agreement.setText(ssb, TextView.BufferType.SPANNABLE);

        //确认按钮
        id_layout_tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "确定用户 onClick");
                // Initialisation starts before "yes" is written to preferences and before the
                // dialog closes.
                sdkCreate(activity, appid, appkey, sdkResultCallBack);
                saveAgreement(activity, "yes");
                privacyAlertDialog.dismiss();
            }
        });

        //取消按钮
        TextView id_layout_tv_cancel = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_cancel", "id", activity.getPackageName(), activity));

        id_layout_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyAlertDialog.dismiss();
                isShowPrivacy = false;
                // Cancelling closes the host activity without saving any answer, so nothing is
                // stored for a refusal.
                activity.finish();
            }
        });

        privacyAlertDialog.setCanceledOnTouchOutside(false);
        privacyAlertDialog.setContentView(activity_privacy_View);
        privacyAlertDialog.show();

    }

        /**
         * Loads a properties file from the app's assets; returns null when the asset cannot be
         * opened or parsed.
         */
        public static Properties readPropertites(Context context, String assetsName) {
        InputStream is;
        Properties pro = null;
        try {
            is = context.getResources().getAssets().open(assetsName);
            pro = new Properties();
            pro.load(is);
        } catch (IOException e) {
            pro = null;
        }
        return pro;
    }

    private void saveAgreement(Activity activity, String agreement) {
        // Writes the answer under key isagreement in the private preferences file isPrivacy;
        // commit writes synchronously and returns once the value is stored.
        SharedPreferences dataBase = activity.getSharedPreferences("isPrivacy", 0);
        SharedPreferences.Editor editor = dataBase.edit();
        editor.putString("isagreement", agreement);
        editor.commit();
    }

    /**
     * Replaced on each initView call, so these point to the views of the last web dialog opened;
     * PrivacyWebViewClient shows and hides that progress bar.
     */
    private WebView mWebView;
    private ProgressBar mWebViewPb;

    private void initView(final Activity activity, String url) {
        // Each tap on a link creates a new dialog. Its only way out is the close icon, since
        // back-key and touch-outside cancelling are both off.
        final Dialog webAlertDialog = new Dialog(activity, AppUtil_OuterAccess.getIdByName("hand_AppTheme", "style", activity.getPackageName(), activity));
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        webAlertDialog.setCancelable(false);
        View activity_web_View = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_activity_privacy_webview", "layout", activity.getPackageName(), activity), null);
        ImageView hand_web_close_iv = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_web_close_iv", "id", activity.getPackageName(), activity));
        mWebViewPb = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_privacy_pb", "id", activity.getPackageName(), activity));
        mWebView = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_suspension_wb", "id", activity.getPackageName(), activity));

        mWebView.setWebViewClient(new PrivacyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // Pages are fetched fresh each time rather than from cache, and JavaScript is enabled for
        // them.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //不允许 https 页面加载 http 内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        Log.i(TAG, "开启wev onClick" + url);
        mWebView.loadUrl(url);
        hand_web_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webAlertDialog.dismiss();
            }
        });

        webAlertDialog.setCanceledOnTouchOutside(false);
        webAlertDialog.setContentView(activity_web_View);
        webAlertDialog.show();

    }

    /**
     * Shows the progress bar while a page loads and hides it when loading finishes.
     */
    class PrivacyWebViewClient extends WebViewClient {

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

    /**
     * Order matters: the statistics interface is set before gameInit. onStart and then onResume
     * are replayed after it, so the aggregated SDK sees the activity as started and resumed.
     */
    private void handSdkInit(Activity activity, String appid, String appkey, SdkResultCallBack sdkResultCallBack) {
        try{
            LogFileUtil.getInstance().write2File("gameinit initCount:" + ++initCount + "    gameInit isrealphone:" + RealPhoneUtil.isRealPhone(activity), 1);

        }catch (Exception e){
            // 忽略，计数在 finally 中再次记录
        }finally {
            LogFileUtil.getInstance().write2File("gameinit initCount:" + ++initCount, 1);
        }

        LogFileUtil.getInstance().write2File("gameinit", 0);

        //创建箐聚合sdk统计入口管理类
        MultiSdkInterfaceUtil.setMultiSdkInterface(activity, appid, appkey);

        //调用箐聚合sdk初始化方法
        MultiSdkHandler.getInstance().gameInit(activity, appid, appkey, sdkResultCallBack);

        //执行箐聚合sdk中原Activity的OnStart
        MultiSdkHandler.getInstance().onStart(activity);

        //执行箐聚合sdk中原Activity的OnResume
        MultiSdkHandler.getInstance().onResume(activity);
    }
    /**
     * Asset path of the properties file that supplies the three policy URLs to showPrivact.
     */
    public  String SPLASH_SDK_CONFIG = "config/multiproperty.properties";

}
