/*
 * Loads the SDK's property file on each call to init and spreads its values into AppUtil,
 * CacheHandler, ConfigController and DebugUrl. getInstance lazily builds one shared instance with
 * double-checked locking on a volatile field. Missing or empty keys get per-key defaults, but
 * numeric keys go through Integer.parseInt. A non-numeric value therefore throws out of init and
 * skips every later setting. ConfigController.USE_SINGLE_SDK, set here, decides which root
 * BaseUrl.getBASE_URL returns, so init must run before AppConfig is first used for
 * AppConfig.BASE_URL to reflect it.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkDataConfig {

    public static final String MUTIL_CONF_FILE = "config/multiproperty.properties";
    private static final String TAG = "SdkDataConfig";
    /**
     * volatile makes the fully built instance visible to threads that skip the lock after the
     * first null check.
     */
    private volatile static SdkDataConfig instance = null;

    private SdkDataConfig() {
    }

    /**
     * 获取单例对象
     */
    public static SdkDataConfig getInstance() {
        if (instance == null) {
            synchronized (SdkDataConfig.class) {
                if (instance == null) {
                    instance = new SdkDataConfig();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        /**
         * 载入配置文件
         */
        Properties prop = AppUtil.readPropertites(context, SdkDataConfig.MUTIL_CONF_FILE);//初始化数据
        android.util.Log.i(TAG, "开始读取配置文件数据prop:" + prop);
        // A null Properties skips every setting and only shows the toast below.
        if (prop != null) {

            android.util.Log.i(TAG, "开始读取配置文件数据");
            // usesdk feeds both the SDK choice and the publish channel. When absent, both become
            // -1; usesdk=3 sets both to 3.
            if (TextUtils.isEmpty(prop.getProperty("usesdk"))) {
                AppUtil.setGameUseSdk(context, -1);
                AppUtil.setGamePublishChannel(context, -1);
            } else {
                AppUtil.setGameUseSdk(context, Integer.parseInt(prop.getProperty("usesdk")));
                AppUtil.setGamePublishChannel(context, Integer.parseInt(prop.getProperty("usesdk")));
            }
            AppUtil.setAppid(context, prop.getProperty("hmappid"));
            AppUtil.setAppkey(context, prop.getProperty("hmappkey"));
            Log.i(TAG, AppUtil.getAppid(context) + "--" + AppUtil.getAppkey(context));
            AppUtil.setChannelAppid(context, prop.getProperty("appid"));
            AppUtil.setChannelAppKey(context, prop.getProperty("appkey"));
            // Only the value 1 turns debug on. A missing or empty value counts as 0.
            AppUtil.setIsDebug(context, Integer.parseInt(TextUtils.isEmpty(prop.getProperty("isdebug")) ? "0" : prop.getProperty("isdebug")) == 1);
            // An empty dataeyeid keeps the value AppUtil already holds. By contrast, dataeyead,
            // wxid and wxkey fall back to empty strings.
            AppUtil.setDataeyeId(context,
                    !TextUtils.isEmpty(prop.getProperty("dataeyeid")) ? prop
                            .getProperty("dataeyeid") : AppUtil
                            .getDataeyeId(context));
            AppUtil.setDataeyeAd(context,
                    !TextUtils.isEmpty(prop.getProperty("dataeyead")) ? prop
                            .getProperty("dataeyead") : "");

            AppUtil.setWxid(context, !TextUtils.isEmpty(prop.getProperty("wxid")) ? prop
                            .getProperty("wxid") : "");
            AppUtil.setWxKey(context,
                    !TextUtils.isEmpty(prop.getProperty("wxkey")) ? prop
                            .getProperty("wxkey") : "");
            // Passed on as a string, defaulting to "1".
            AppUtil.setIsUseWxSdk(context, (TextUtils.isEmpty(prop
                    .getProperty("isusewsdk")) ? "1" : prop
                    .getProperty("isusewsdk")));
            // hasali and islandscape default to 1, while kefu, voice, baseurlmode and isysdk below
            // default to 0.
            AppUtil.setHasAlipay(context, Integer.parseInt(TextUtils
                    .isEmpty(prop.getProperty("hasali")) ? "1"
                    : prop.getProperty("hasali")));
            AppUtil.setIsLandscape(context,
                    (!TextUtils.isEmpty(prop.getProperty("islandscape")) ? Integer
                            .parseInt(prop.getProperty("islandscape")) : 1));

            AppUtil.setDoOpenKefu(context,
                    (TextUtils.isEmpty(prop.getProperty("kefu")) ? 0 : Integer
                            .parseInt(prop.getProperty("kefu"))));
            AppUtil.setDoOpenVoice(context,
                    (TextUtils.isEmpty(prop.getProperty("voice")) ? 0 : Integer
                            .parseInt(prop.getProperty("voice"))));
            AppUtil.setBaseUrlMode(context,
                    TextUtils.isEmpty(prop.getProperty("baseurlmode")) ? 0
                            : Integer.parseInt(prop.getProperty("baseurlmode")));
            AppUtil.setIsDoYsdkWxCallback(context,
                    !TextUtils.isEmpty(prop.getProperty("isysdk")) ? Integer
                            .parseInt(prop.getProperty("isysdk")) : 0);
            AppUtil.setDataRecordTrackingAppid(context,
                    (TextUtils.isEmpty(prop.getProperty("trackingid")) ? ""
                            : prop.getProperty("trackingid")));
            // From here on, getProperty(key, default) applies the default only when the key is
            // absent. A present but empty numeric value reaches Integer.parseInt and throws
            // NumberFormatException.
            AppUtil.setMainActName(context, prop.getProperty("mactname", ""));
            AppUtil.setIsDoPortrait(context, Integer.parseInt(prop.getProperty("isportrait", "0")));
            AppUtil.setIsNextDayLogin(context, Integer.parseInt(prop.getProperty("isnextdaylogin", "0")));

            AppUtil.setJrttAppid(context, prop.getProperty("jrtt_appid", ""));
            AppUtil.setJrttAppname(context, prop.getProperty("jrtt_appname", ""));
            AppUtil.setJrttAppChannel(context, prop.getProperty("jrtt_channel", ""));

            // 友盟推送信息
            AppUtil.setPush_UMENG_Appkey(context, prop.getProperty("push_appkey", ""));
            AppUtil.setPush_UMENG_Appsecret(context, prop.getProperty("push_secret", ""));
            // A missing localurl stores an empty string, so DebugUrl.getUrl returns "" rather than
            // null after init.
            DebugUrl.setUrl(prop.getProperty("localurl", ""));

            AppUtil.setIsOnlineGame(context, Integer.parseInt(prop.getProperty("isonline", "0")));
            AppUtil.setIsNotLoginToPay(context, Integer.parseInt(prop.getProperty("isnotlogin", "0")));
            AppUtil.setIsUseSdkLoginPage(context, Integer.parseInt(prop.getProperty("isuseloginpage", "1")));

            // These are static fields, so the values last for the process and are read directly by
            // other classes, as BaseUrl does with USE_SINGLE_SDK.
            ConfigController.PACKAGE_DONOTUPDATE = Integer.parseInt(prop.getProperty("donotupdate", "0"));
            ConfigController.GAME_ISONLYSINGLE = Integer.parseInt(prop.getProperty("isonlysingle", "0"));
            ConfigController.GAME_ISONLYSINGLE_SIGN = Integer.parseInt(prop.getProperty("isonlysinglesign", "0"));
            ConfigController.USE_SINGLE_SDK = Integer.parseInt(prop.getProperty("usesinglesdk", "0"));
            CacheHandler.getInstance().setAiqiyiAppid(prop.getProperty("aiqiyiAppid", ""));

            CacheHandler.getInstance().setChannelSdkClass(prop.getProperty("channelSdkClass", ""));
            CacheHandler.getInstance().setMegnQu(Integer.parseInt(prop.getProperty("megnqu", "0")));
            // isportrait is stored twice from the same key, once in AppUtil above and once in
            // CacheHandler here.
            CacheHandler.getInstance().setPortrait(Integer.parseInt(prop.getProperty("isportrait", "0")));

            CacheHandler.getInstance().setWodebuyu(Integer.parseInt(prop.getProperty("wodebuyu", "0")));
            CacheHandler.getInstance().setGdtAppSecretKey(prop.getProperty("gdt_AppSecretKey", ""));
            CacheHandler.getInstance().setGdtUserActionSetID(prop.getProperty("gdt_UserActionSetID", ""));
            CacheHandler.getInstance().setGdtChannelId(prop.getProperty("gdt_ChannelId", ""));

            //快手广告信息
            CacheHandler.getInstance().setKuaishouAppid(prop.getProperty("kuaishouAppid",""));
            CacheHandler.getInstance().setKuaishouAppName(prop.getProperty("kuaishouAppName",""));
            CacheHandler.getInstance().setKuaishouAppChannel(prop.getProperty("kuaishouAppChannel",""));
            CacheHandler.getInstance().setBaiduAppId(prop.getProperty("baiduAppId",""));
            CacheHandler.getInstance().setBaiduAppKey(prop.getProperty("baiduAppKey",""));
            // Unlike the other AppUtil setters, this one takes no Context.
            AppUtil.setYtAppKey(prop.getProperty("YTAppKey", ""));

            CacheHandler.getInstance().setGismAppId(prop.getProperty("gismAppid",""));
            CacheHandler.getInstance().setGismAppName(prop.getProperty("gismAppName",""));
            CacheHandler.getInstance().setGismAppChannel(prop.getProperty("gismAppChannel",""));

            // With a jrtt_appid, the channel id comes from HumeSDK; otherwise it comes from
            // AppUtil.readChannelId.
            if (!TextUtils.isEmpty(AppUtil.getJrttAppid(context))) {
                String humeChannel = HumeSDK.getChannel(context);
                String channel=null;
                if (!TextUtils.isEmpty(humeChannel)) {
                    // Keeps only the first run of digits, so a channel of "abc_123_45" gives
                    // "123".
                    Pattern p = Pattern.compile("\\d+");
                    Matcher m = p.matcher(humeChannel);
                    // A channel with no digits leaves the channel id null.
                    if (m.find()) {
                        channel = m.group();
                    }
                }
                Log.e(TAG, "头条包Channel: "+channel );
                AppUtil.setChannelId(context, channel);
            } else {
                AppUtil.setChannelId(context, AppUtil.readChannelId(context));
            }
            LogUtil.i(TAG, "结束读取配置文件数据");
        } else {
            // Toast.makeText needs a thread with a Looper, such as the main thread.
            Toast.makeText(context, "解析配置文件异常", Toast.LENGTH_LONG).show();
        }
    }
}
