/*
 * Fans user and lifecycle events out to several ad-attribution SDKs, each enabled only when its
 * app id or key from CacheHandler is non-empty. A singleton holds the context captured by init,
 * which starts QiLinTrans and GDTAction. sdkInit then starts AppLog, TurboAgent and the Gism
 * launch event, while initAliHuichuan and baiduInit are separate entry points. setUserAction
 * routes the register, login and pay codes from AppUserActionConf to handlers that read string map
 * values and call each enabled SDK. Before the first Baidu event, a granted phone-state result and
 * a privacy status are pushed once.
 */
package com.meltavio.sdk.library.data.event;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.LogUtil;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class AppUserActionMaster {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile AppUserActionMaster instance = null;

    /**
     * Set by init only while no context is held; initKs, the GDT init and the jrtt flag checks use
     * it, so if init has not run first they are passed a null context.
     */
    private Context context;
    private final static String TAG = "AppUserActionMaster";
    /**
     * Makes TurboAgent init and onAppActive run at most once per instance, and only after a call
     * that found a non-empty app id.
     */
    private boolean isInitKs = false;
    /**
     * Turns true on the first baiduAction call, so baiduPermissions runs once per instance.
     */
    private boolean mIsSubmitPermissions = false;

    public static AppUserActionMaster getInstance() {
        if (instance == null) {
            synchronized (AppUserActionMaster.class) {
                if (instance == null) {
                    instance = new AppUserActionMaster();
                }
            }
        }
        return instance;
    }

    private AppUserActionMaster() {
    }

    /**
     * The context is stored only when none is held, but every call re-runs the QiLinTrans and
     * GDTAction setup for the ids currently in CacheHandler.
     */
    public AppUserActionMaster init(Context con) {
        if (context == null) {
            context = con;
        }

        if (!TextUtils.isEmpty(CacheHandler.getInstance().getAiqiyiAppid())) {
            LogUtil.i(TAG, "--" + CacheHandler.getInstance().getAiqiyiAppid());
            QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
            QiLinTrans.init(context, CacheHandler.getInstance().getAiqiyiAppid());
        }
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGdtAppSecretKey())) {
            LogUtil.i(TAG, "-启用广点通数据上报-");
            GDTAction.init(context, CacheHandler.getInstance().getGdtUserActionSetID(), CacheHandler.getInstance().getGdtAppSecretKey(), CacheHandler.getInstance().getGdtChannelId());
            if (!TextUtils.isEmpty(CacheHandler.getInstance().getGdtAppSecretKey())) {
                // Logs START_APP right after GDTAction init, so each init call with a GDT key
                // reports a launch.
                GDTAction.logAction("START_APP");
            }
        }
        // Returns the shared singleton, which allows chains such as
        // getInstance().init(ctx).sdkInit(ctx).
        return instance;
    }

    /**
     * AppLog setup runs first, so the jrtt flag is stored before the handlers read it; initKs uses
     * the field context set by init, not this parameter.
     */
    public void sdkInit(Context context) {
        //开头条数据上报
        initDataRecord_jrtt2(context);
        initKs();
        onLaunchApp();
    }




    //开头条数据上报
    private void initDataRecord_jrtt2(Context context) {
        // Stores 0 or 1 through AppUtil as the switch that actionRegister and actionPay check
        // before calling GameReportHelper; an empty app id turns that reporting off and skips
        // AppLog init.
        if (TextUtils.isEmpty(AppUtil.getJrttAppid(context))) {
            AppUtil.setIsOpenJrttData(context, 0);
            return;
        }
        AppUtil.setIsOpenJrttData(context, 1);
        InitConfig config = new InitConfig(AppUtil.getJrttAppid(context), "your_channel");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);

        AppLog.init(context, config);

        LogUtil.i(TAG, "appid=" + AppUtil.getJrttAppid(context));
    }


    /**
     * 快手数据上报初始化
     */
    private void initKs() {
        if (!isInitKs) {
            if (!TextUtils.isEmpty(CacheHandler.getInstance().getKuaishouAppid())) {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                        .setAppId(CacheHandler.getInstance().getKuaishouAppid())
                        .setAppName(CacheHandler.getInstance().getKuaishouAppName())
                        .setAppChannel(CacheHandler.getInstance().getKuaishouAppChannel())
                        .setEnableDebug(true)
                        .build());
                // Activation is reported right after init, so together with isInitKs it is sent
                // once per instance.
                TurboAgent.onAppActive();
                isInitKs = true;
            }
        }
    }

    /**
     * gism/汇川
     */
    private void onLaunchApp() {
        // Only sends the launch event; GismSDK.init happens in initAliHuichuan, which this method
        // does not call.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGismAppId())) {
            Log.i(TAG, "阿里汇川初始化启动");
            GismSDK.onLaunchApp();
        }
    }

    /**
     * gism/汇川
     */
    public void initAliHuichuan(Application app) {
        // Takes an Application rather than the stored context; with an empty Gism app id nothing
        // is initialised, and the Gism events below are skipped as well because they check the
        // same id.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGismAppId())) {
            MultiLogUtil.i(TAG, "阿里汇川初始化 appid="+CacheHandler.getInstance().getGismAppId());
            GismSDK.init(GismConfig.newBuilder(app)
                    .appID(CacheHandler.getInstance().getGismAppId())
                    .appName(CacheHandler.getInstance().getGismAppName())
                    .appChannel(CacheHandler.getInstance().getGismAppChannel())
                    .build());
        }
    }


    /**
     * 用户行为
     *
     * @param action
     * @param map
     */
    public void setUserAction(int action, HashMap<String, String> map) {
        Log.e(TAG, "setUserAction" + action);
        // The codes are distinct, so at most one branch runs; codes other than 11, 12 and 13 are
        // ignored.
        if (action == AppUserActionConf.ACTION_REGISTER) {//注册
            actionRegister(map);
        }
        if (action == AppUserActionConf.ACTION_LOGIN) {//登入
            actionLogin(map);
        }
        if (action == AppUserActionConf.ACTION_PAY) {//支付
            // Only the pay path is wrapped: a missing or non-numeric count or amount throws while
            // parsing and is printed here, and no SDK gets that event. Exceptions from register
            // and login, such as a null map, reach the caller.
            try {
                actionPay(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生命周期
     *
     * @param activity
     * @param action
     * @param map
     */
    public void setActivityAction(Activity activity, int action, HashMap<String, String> map) {
        // Code 114 and any other value fall through without effect, and the onCreate handler is
        // empty.
        if (action == AppUserActionConf.ACTION_ACTIVITY_ONCREATE) {//onCreate()
            actionOnCreate(activity, map);
        }
        if (action == AppUserActionConf.ACTION_ACTIVITY_ONRESUME) {//onResume()
            actionOnResume(activity, map);
        }
        if (action == AppUserActionConf.ACTION_ACTIVITY_ONPAUSE) {//onPause()
            actionOnPause(activity, map);
        }
    }

    //----------------------------------------------------分支实现--------
    // 1、注册用户
    private void actionRegister(HashMap<String, String> map) {
        String accessMethod = map.get(AppUserActionConf.USERINFO_ACCESS_METHOD);
        // Only the exact string "1" means success; "true" or a missing key gives false.
        Boolean isSuccess = "1".equals(map.get(AppUserActionConf.USERINFO_ISSUCCESS));

        // 开头条
        if (AppUtil.getIsOpenJrttData(context) == 1) {
            GameReportHelper.onEventRegister(accessMethod, isSuccess);
        }
        // 爱奇艺
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getAiqiyiAppid())) {
            QiLinTrans.uploadTrans("register");
        }

        //广点通点类型
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGdtAppSecretKey())) {
            ActionUtils.onRegister(accessMethod, isSuccess);
        }

        // 快手
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getKuaishouAppid())) {
            TurboAgent.onRegister();
        }

        // 百度数据上报
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getBaiduAppId())) {
            // Baidu receives the whole map as JSON, so every key the caller put in the map is
            // uploaded under its own name.
            baiduAction("REGISTER", new JSONObject(map));
        }

        // 阿里汇川
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGismAppId())) {
            MultiLogUtil.i(TAG, "上报阿里汇川注册:" + accessMethod);
            // The Gism event always says the registration succeeded, whatever isSuccess holds.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(accessMethod)
                    .build());
        }
    }

    // 2、登入
    private void actionLogin(HashMap<String, String> map) {
        // 百度数据上报
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getBaiduAppId())) {
            baiduAction("LOGIN", new JSONObject(map));
        }
    }

    //3、付费
    private void actionPay(HashMap<String, String> map) throws Exception {
        MultiLogUtil.i(TAG, "执行支付上报数据");
        String content_type = map.get(AppUserActionConf.USERINFO_PAY_CONTENT_TYPE);
        String content_id = map.get(AppUserActionConf.USERINFO_PAY_CONTENT_ID);
        String content_name = map.get(AppUserActionConf.USERINFO_PAY_CONTENT_NAME);
        // Integer.parseInt throws on a missing or non-integer value such as "1.0", which leaves
        // actionPay before any SDK is called.
        int content_num = Integer.parseInt(map.get(AppUserActionConf.USERINFO_PAY_CONTENT_NUM));
        String pay_channel = map.get(AppUserActionConf.USERINFO_PAY_CHANNEL);
        String pay_currency = map.get(AppUserActionConf.USERINFO_PAY_CURRENCY);
        // Parsed as a double and cast toward zero, so "12.5" becomes 12 and every report below
        // that uses pay_amount loses the fraction.
        int pay_amount = (int) Double.parseDouble(map.get(AppUserActionConf.USERINFO_PAY_CURRENCY_AMOUNT));
        // Fixed to true, so every pay_is_success condition below passes.
        boolean pay_is_success = true;//支付上报默认都为成功

        // 开头条
        if (AppUtil.getIsOpenJrttData(context) == 1 && pay_is_success && ConfigController.PAY_PAYTYPE == 0) {
            MultiLogUtil.i(TAG, "执行上报头条数据");
            // The currency argument is fixed to "¥"; of the direct SDK calls, only
            // ActionUtils.onPurchase receives pay_currency from the map.
            GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num, pay_channel, "¥", pay_is_success, pay_amount);
        }

        // 爱奇艺
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getAiqiyiAppid()) && pay_is_success && ConfigController.PAY_PAYTYPE == 0) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("money", pay_amount);
            QiLinTrans.uploadTrans("purchase");
        }

        // 广点通
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGdtAppSecretKey())) {
            // Scales the cut-down units by 100: "12.5" gives pay_amount 12 and gdt_money 1200.
            int gdt_money = pay_amount*100;
            MultiLogUtil.i(TAG, "执行上报广点通金额:" + gdt_money);
            ActionUtils.onPurchase(content_type, content_name, content_id, content_num, pay_channel, pay_currency, gdt_money, pay_is_success);
        }

        // 快手
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getKuaishouAppid()) && pay_is_success) {
            MultiLogUtil.i(TAG, "执行上报快手数据");
            TurboAgent.onPay(pay_amount);
        }

        // 百度数据上报
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getBaiduAppId())) {
            JSONObject jo = new JSONObject(map);
            // changeY2F works from the original string, so "12.5" gives 1250 here, while GDT
            // received 1200.
            jo.put("purchase_money", changeY2F(Double.valueOf(map.get(AppUserActionConf.USERINFO_PAY_CURRENCY_AMOUNT))));
            baiduAction("PURCHASE", jo);
        }
        // 阿里汇川
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getGismAppId())) {
            MultiLogUtil.i(TAG, "执行上报阿里汇川支付:" + pay_amount);
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(pay_amount)
                    .build());
        }
    }

    /**
     * Creation events are accepted but report nothing.
     */
    private void actionOnCreate(Activity activity, HashMap<String, String> map) {
    }

    // 1、RESUME
    private void actionOnResume(Activity activity, HashMap<String, String> map) {
        // 开头条
        AppUtil.getIsOpenJrttData(activity);
    }

    // 2、PAUSE
    private void actionOnPause(Activity activity, HashMap<String, String> map) {
        // 开头条
        AppUtil.getIsOpenJrttData(activity);
    }

    /**
     * 百度数据上报初始化
     *
     * @param context
     */
    public void baiduInit(Context context) {
        Log.e("baidu_action", "baiduInit1");
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getBaiduAppId())) {
            // Long.valueOf throws NumberFormatException if the stored Baidu app id is not a
            // decimal number, and nothing here catches it.
            BaiduAction.init(context, Long.valueOf(CacheHandler.getInstance().getBaiduAppId()), CacheHandler.getInstance().getBaiduAppKey());
            BaiduAction.setPrintLog(false);
            Log.e("baidu_action", "baiduInit: ");
        }
    }

    /**
     * 百度行为数据上传权限
     */
    private void baiduPermissions() {
        int requestCode = 1024;
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        int[] grantResults = {PackageManager.PERMISSION_GRANTED};
        // Hands BaiduAction a fixed result array saying READ_PHONE_STATE was granted under request
        // code 1024; no system permission dialog is shown here, and the next line sets privacy
        // status 1.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaiduAction.setPrivacyStatus(1);
        Log.e("baidu_action", "baiduPermissions: ");
    }

    /**
     * 元转分（保留两位小数）
     * @param price
     * @return
     */
    private int changeY2F(Double price) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Rounds to two decimals through text, scales by 100 and casts: 12.5 formats to "12.50",
        // parses back to 12.5 and returns 1250.
        return (int) (Double.valueOf(df.format(price)) * 100);
    }

    private void baiduAction(String actionType, JSONObject jo) {
        // The permission result and privacy status go to BaiduAction before the first logged
        // action, and the flag is never reset.
        if(!mIsSubmitPermissions){
            baiduPermissions();
            mIsSubmitPermissions = true;
        }
        Log.e("baidu_action", "baiduAction: actionType:"+actionType+".jo:"+jo);
        BaiduAction.logAction(actionType, jo);
    }
}
