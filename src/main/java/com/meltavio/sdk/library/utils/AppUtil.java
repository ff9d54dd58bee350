/*
 * Keeps SDK configuration, login history and UI/page flags in one private SharedPreferences file,
 * behind typed static getters and setters with fixed string keys and per-key defaults. Every
 * accessor goes through the small getStr/putStr/getInt/putSet family, which reads a default when a
 * key is absent and writes with apply(). Device ids are computed through DeviceConfig on first
 * read and then cached in the same file. Alongside the settings sit small helpers for channel
 * lookup, network type, MD5 hex digests, asset property files, resource ids and running-service
 * checks.
 */
package com.meltavio.sdk.library.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.application.ApplicationInitUtil;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.DeviceConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Static settings facade: SDK settings and login state kept in one SharedPreferences file.
 */
public class AppUtil {

    /**
     * Name of the single preferences file that every accessor below reads and writes; renaming it
     * would leave all previously saved settings, tokens and history behind in the old file.
     */
    private static final String PREFS = "hand_sdk_prefs";
    // prefix of the keys that hold the credential of one history entry ("user&N")
    private static final String HIS_PSW = "hisPsw_";

    // YiTian app key: process memory only
    private static volatile String ytAppKey = "";

    /**
     * Looks the preferences up on each call instead of holding a reference; Android caches loaded
     * preferences per file name, so repeated calls are cheap and any Context of the app reaches
     * the same data.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Turns a null result into "", so every string getter returns non-null; the default is used
     * only when the key was never stored or has been removed.
     */
    private static String getStr(Context context, String key, String def) {
        String v = sp(context).getString(key, def);
        return v == null ? "" : v;
    }

    /**
     * apply() makes the new value visible to the next read in this process at once, while the disk
     * write happens in the background, so a process kill right after may lose it. The lazy
     * device-id getters rely on that immediate visibility.
     */
    private static void putStr(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type, such as a string under an int key, throws
     * ClassCastException, so a key must keep the type its accessors use.
     */
    private static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    private static boolean getBool(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void putBool(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns a fresh mutable copy because the set handed out by getStringSet must not be
     * modified; callers may edit the result and save it back with putSet. A missing key yields an
     * empty set.
     */
    private static HashSet<String> getSet(Context context, String key) {
        return new HashSet<>(sp(context).getStringSet(key, Collections.<String>emptySet()));
    }

    /**
     * Null removes the key, so the matching getter then returns an empty set. Otherwise a copy is
     * stored, so later changes to the caller's set do not touch the saved value and the editor
     * always receives a new instance.
     */
    private static void putSet(Context context, String key, Set<String> value) {
        if (value == null) {
            sp(context).edit().remove(key).apply();
        } else {
            sp(context).edit().putStringSet(key, new HashSet<>(value)).apply();
        }
    }

    // ---- ids / keys / channel & build config (from assets/config/multiproperty.properties)

    public static String getAppid(Context context) { return getStr(context, "appid", ""); }
    public static void setAppid(Context context, String v) { putStr(context, "appid", v); }

    public static String getAppkey(Context context) { return getStr(context, "appkey", ""); }
    public static void setAppkey(Context context, String v) { putStr(context, "appkey", v); }

    /**
     * Reads 0 when never stored.
     */
    public static int getBaseUrlMode(Context context) { return getInt(context, "baseurlmode", 0); }
    public static void setBaseUrlMode(Context context, int v) { putInt(context, "baseurlmode", v); }

    public static String getChannelAppid(Context context) { return getStr(context, "channel_appid", ""); }
    public static void setChannelAppid(Context context, String v) { putStr(context, "channel_appid", v); }

    public static String getChannelAppKey(Context context) { return getStr(context, "channel_appkey", ""); }
    public static void setChannelAppKey(Context context, String v) { putStr(context, "channel_appkey", v); }

    public static String getChannelId(Context context) { return getStr(context, "channelId", ""); }
    public static void setChannelId(Context context, String v) { putStr(context, "channelId", v); }

    /**
     * Channel of this package: manifest meta-data "channelId", else the META-INF/ad_xxx entry of the
     * APK (SdkInit.getMiAd, "101" when absent).
     */
    public static String readChannelId(Context context) {
        // Order is manifest meta-data first, then SdkInit.getMiAd; any exception while reading the
        // package info, such as NameNotFoundException, ends in the fixed "101".
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data written as a number arrives in the Bundle as an Integer, so String.valueOf
            // turns e.g. 1005 into "1005"; a key present with a null value falls through to
            // SdkInit.getMiAd.
            if (info.metaData != null && info.metaData.get("channelId") != null) {
                return String.valueOf(info.metaData.get("channelId"));
            }
            return SdkInit.getMiAd(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "101";
    }

    public static void setDataeyeAd(Context context, String v) { putStr(context, "dataeyeAd", v); }

    public static String getDataeyeId(Context context) { return getStr(context, "dataeyeId", ""); }
    public static void setDataeyeId(Context context, String v) { putStr(context, "dataeyeId", v); }

    public static String getDataRecordTrackingAppid(Context context) { return getStr(context, "trackingid", ""); }
    public static void setDataRecordTrackingAppid(Context context, String v) { putStr(context, "trackingid", v); }

    // stored as the usesdk code, read back as the channel name
    public static String getGamePublishChannel(Context context) {
        // Reads the stored integer, -1 when never written, and hands it to GamePublishChannelUtil,
        // which decides the name for each code including -1.
        return GamePublishChannelUtil.getGamePublishChannel(getInt(context, "publish_channel", -1));
    }
    public static void setGamePublishChannel(Context context, int v) { putInt(context, "publish_channel", v); }

    /**
     * Reads -1 when never stored, the same default as the publish_channel key.
     */
    public static int getGameUseSdk(Context context) { return getInt(context, "usesdk", -1); }
    public static void setGameUseSdk(Context context, int v) { putInt(context, "usesdk", v); }

    /**
     * Defaults to 1, not 0, when never written.
     */
    public static int getHasAlipay(Context context) { return getInt(context, "hasali", 1); }
    public static void setHasAlipay(Context context, int v) { putInt(context, "hasali", v); }

    /**
     * Only the stored flag; setting it does not change LogUtil.isDebug, which is a separate static
     * switch.
     */
    public static boolean getIsDebug(Context context) { return getBool(context, "isdebug", false); }
    public static void setIsDebug(Context context, boolean v) { putBool(context, "isdebug", v); }

    /**
     * Kept as a string with default "1", unlike the integer flags nearby.
     */
    public static String getIsUseWxSdk(Context context) { return getStr(context, "isusewsdk", "1"); }
    public static void setIsUseWxSdk(Context context, String v) { putStr(context, "isusewsdk", v); }

    public static void setJrttAppChannel(Context context, String v) { putStr(context, "jrtt_channel", v); }

    public static String getJrttAppid(Context context) { return getStr(context, "jrtt_appid", ""); }
    public static void setJrttAppid(Context context, String v) { putStr(context, "jrtt_appid", v); }

    public static void setJrttAppname(Context context, String v) { putStr(context, "jrtt_appname", v); }

    public static String getMainActName(Context context) { return getStr(context, "mactname", ""); }
    public static void setMainActName(Context context, String v) { putStr(context, "mactname", v); }

    public static void setPush_UMENG_Appkey(Context context, String v) { putStr(context, "push_appkey", v); }
    public static void setPush_UMENG_Appsecret(Context context, String v) { putStr(context, "push_secret", v); }

    public static String getWxid(Context context) { return getStr(context, "wxid", ""); }
    public static void setWxid(Context context, String v) { putStr(context, "wxid", v); }

    public static String getWxKey(Context context) { return getStr(context, "wxkey", ""); }
    public static void setWxKey(Context context, String v) { putStr(context, "wxkey", v); }

    public static String getYtAppKey() { return ytAppKey; }
    /**
     * Null is stored as "", so getYtAppKey never returns null; the volatile field makes a value
     * set on one thread visible to readers on others.
     */
    public static void setYtAppKey(String v) { ytAppKey = v == null ? "" : v; }

    // ---- login / account

    // legacy history of plain account names (before the "user&N" entries)
    public static Set<String> getHistoryUserName(Context context) { return getSet(context, "historyUserName"); }
    /**
     * Passing null deletes the key; otherwise a copy of the set is saved.
     */
    public static void setHistoryUserName(Context context, Set<String> v) { putSet(context, "historyUserName", v); }

    // history entries "index#user&N" (0 = last login, N = login type)
    public static Set<String> getHisUsernameSet(Context context) { return getSet(context, "hisUsernames"); }
    public static void setHisUsernameSet(Context context, Set<String> v) { putSet(context, "hisUsernames", v); }

    // credential of one entry "user&N"
    public static String getHisUsernamePsw(Context context, String username) {
        // The key is the prefix plus the full entry, e.g. user "player1" with login type 2 is read
        // from "hisPsw_player1&2"; an entry without a stored credential gives "".
        return getStr(context, HIS_PSW + username, "");
    }
    public static void setHisUsernamePsw(Context context, String username, String psw) {
        putStr(context, HIS_PSW + username, psw);
    }
    /**
     * Deletes only the credential key of the entry; the entry itself stays in the hisUsernames set
     * until the caller saves an updated set with setHisUsernameSet.
     */
    public static void removeHisUsername(Context context, String username) {
        sp(context).edit().remove(HIS_PSW + username).apply();
    }

    public static boolean getIsActive(Context context) { return getBool(context, "isActive", false); }
    public static void setIsActive(Context context, boolean v) { putBool(context, "isActive", v); }

    public static void setIsAutoLogin(Context context, boolean v) { putBool(context, "isAutoLogin", v); }

    public static boolean getIsDoChangeAccount(Context context) { return getBool(context, "isDoChangeAccount", false); }
    public static void setIsDoChangeAccount(Context context, boolean v) { putBool(context, "isDoChangeAccount", v); }

    /**
     * Defaults to true when never written, as does isFirstLaunchNewVer below, so both read true
     * until something stores false.
     */
    public static boolean getIsDoShowAlert(Context context) { return getBool(context, "isDoShowAlert", true); }
    public static void setIsDoShowAlert(Context context, boolean v) { putBool(context, "isDoShowAlert", v); }

    public static boolean getIsFirstLaunchNewVer(Context context) { return getBool(context, "isFirstLaunchNewVer", true); }
    public static void setIsFirstLaunchNewVer(Context context, boolean v) { putBool(context, "isFirstLaunchNewVer", v); }

    public static boolean getIsFromSdkInit(Context context) { return getBool(context, "isFromSdkInit", false); }
    public static void setIsFromSdkInit(Context context, boolean v) { putBool(context, "isFromSdkInit", v); }

    public static void setIsOtherSdkDoShowTouristAlert(Context context, boolean v) { putBool(context, "isOtherSdkDoShowTouristAlert", v); }

    public static int getLastSelectLoginType(Context context) { return getInt(context, "lastSelectLoginType", 0); }
    public static void setLastSelectLoginType(Context context, int v) { putInt(context, "lastSelectLoginType", v); }

    /**
     * Defaults to the string "F" when never set, not to "".
     */
    public static String getOtherLogin(Context context) { return getStr(context, "otherLogin", "F"); }
    public static void setOtherLogin(Context context, String v) { putStr(context, "otherLogin", v); }

    public static String getPassword(Context context) { return getStr(context, "password", ""); }
    public static void setPassword(Context context, String v) { putStr(context, "password", v); }

    public static String getSelectLoginTypeNum_firstkind(Context context) { return getStr(context, "firstkind", ""); }
    public static void setSelectLoginTypeNum_firstkind(Context context, String v) { putStr(context, "firstkind", v); }

    public static String getSelectLoginTypeNum_secondkind(Context context) { return getStr(context, "secondkind", ""); }
    public static void setSelectLoginTypeNum_secondkind(Context context, String v) { putStr(context, "secondkind", v); }

    public static boolean getSwitchAccount(Context context) { return getBool(context, "switchAccount", false); }
    public static void setSwitchAccount(Context context, boolean v) { putBool(context, "switchAccount", v); }

    /**
     * Reads "" when no token has been stored or after the key was removed.
     */
    public static String getToken(Context context) { return getStr(context, "token", ""); }
    public static void setToken(Context context, String v) { putStr(context, "token", v); }

    public static String getTouristUniqueId(Context context) { return getStr(context, "touristUniqueId", ""); }
    public static void setTouristUniqueId(Context context, String v) { putStr(context, "touristUniqueId", v); }

    public static String getUserid(Context context) { return getStr(context, "userid", ""); }
    public static void setUserid(Context context, String v) { putStr(context, "userid", v); }

    public static String getUsername(Context context) { return getStr(context, "username", ""); }
    public static void setUsername(Context context, String v) { putStr(context, "username", v); }

    public static String getWxRefreshToken(Context context) { return getStr(context, "wx_refToken", ""); }
    public static void setWxRefreshToken(Context context, String v) { putStr(context, "wx_refToken", v); }

    public static int getYsdkLastLoginType(Context context) { return getInt(context, "ysdk_lastLoginType", 0); }
    public static void setYsdkLastLoginType(Context context, int v) { putInt(context, "ysdk_lastLoginType", v); }

    public static String getYsdkUserGender(Context context) { return getStr(context, "ysdk_gender", ""); }
    public static void setYsdkUserGender(Context context, String v) { putStr(context, "ysdk_gender", v); }

    public static String getYsdkUserLoginType(Context context) { return getStr(context, "ysdk_loginType", ""); }
    public static void setYsdkUserLoginType(Context context, String v) { putStr(context, "ysdk_loginType", v); }

    public static String getYsdkUserNickName(Context context) { return getStr(context, "ysdk_nickName", ""); }
    public static void setYsdkUserNickName(Context context, String v) { putStr(context, "ysdk_nickName", v); }

    public static String getYsdkUserPictureMiddle(Context context) { return getStr(context, "ysdk_pictureMiddle", ""); }
    public static void setYsdkUserPictureMiddle(Context context, String v) { putStr(context, "ysdk_pictureMiddle", v); }

    // ---- feature and state flags

    public static void setDoOpenKefu(Context context, int v) { putInt(context, "kefu", v); }

    public static int getDoOpenTxLive(Context context) { return getInt(context, "doOpenTxLive", 0); }
    public static void setDoOpenTxLive(Context context, int v) { putInt(context, "doOpenTxLive", v); }

    public static void setDoOpenVoice(Context context, int v) { putInt(context, "voice", v); }

    public static int getIsDoAppUpdate(Context context) { return getInt(context, "isDoAppUpdate", 0); }
    public static void setIsDoAppUpdate(Context context, int v) { putInt(context, "isDoAppUpdate", v); }

    public static int getIsDoOpenDataRecord(Context context) { return getInt(context, "isDoOpenDataRecord", 0); }
    public static void setIsDoOpenDataRecord(Context context, int v) { putInt(context, "isDoOpenDataRecord", v); }

    public static int getIsDoOpenLogUpload(Context context) { return getInt(context, "isDoOpenLogUpload", 0); }
    public static void setIsDoOpenLogUpload(Context context, int v) { putInt(context, "isDoOpenLogUpload", v); }

    public static void setIsDoYsdkWxCallback(Context context, int v) { putInt(context, "isysdk", v); }

    public static int getIsHelpActivity(Context context) { return getInt(context, "isHelpActivity", 0); }
    public static void setIsHelpActivity(Context context, int v) { putInt(context, "isHelpActivity", v); }

    public static int getIsHomeFinish(Context context) { return getInt(context, "isHomeFinish", 0); }
    public static void setIsHomeFinish(Context context, int v) { putInt(context, "isHomeFinish", v); }

    public static int getIsNextDayLogin(Context context) { return getInt(context, "isnextdaylogin", 0); }
    public static void setIsNextDayLogin(Context context, int v) { putInt(context, "isnextdaylogin", v); }

    public static int getIsNotLoginToPay(Context context) { return getInt(context, "isnotlogin", 0); }
    public static void setIsNotLoginToPay(Context context, int v) { putInt(context, "isnotlogin", v); }

    public static int getIsOnlineGame(Context context) { return getInt(context, "isonline", 0); }
    public static void setIsOnlineGame(Context context, int v) { putInt(context, "isonline", v); }

    public static int getIsOpenJrttData(Context context) { return getInt(context, "isOpenJrttData", 0); }
    public static void setIsOpenJrttData(Context context, int v) { putInt(context, "isOpenJrttData", v); }

    public static boolean getIsTestdemoDebug(Context context) { return getBool(context, "isTestdemoDebug", false); }
    public static void setIsTestdemoDebug(Context context, boolean v) { putBool(context, "isTestdemoDebug", v); }

    /**
     * Defaults to 1 when never written.
     */
    public static int getIsUseSdkLoginPage(Context context) { return getInt(context, "isuseloginpage", 1); }
    public static void setIsUseSdkLoginPage(Context context, int v) { putInt(context, "isuseloginpage", v); }

    // ---- UI / float ball / page state

    public static void setFloatViewDoShow(Context context, boolean v) { putBool(context, "floatViewDoShow", v); }

    public static void setIsBalanceRecharge(Context context, int v) { putInt(context, "isBalanceRecharge", v); }

    /**
     * The two orientation keys are stored independently: unset, isportrait reads 0 while
     * islandscape reads 1.
     */
    public static int getIsDoPortrait(Context context) { return getInt(context, "isportrait", 0); }
    public static void setIsDoPortrait(Context context, int v) { putInt(context, "isportrait", v); }

    public static int getIsHomePauseShowView(Context context) { return getInt(context, "isHomePauseShowView", 0); }
    public static void setIsHomePauseShowView(Context context, int v) { putInt(context, "isHomePauseShowView", v); }

    public static int getIsLandscape(Context context) { return getInt(context, "islandscape", 1); }
    public static void setIsLandscape(Context context, int v) { putInt(context, "islandscape", v); }

    public static void setIsLeft(Context context, int v) { putInt(context, "isLeft", v); }

    public static boolean getIsPayWebActivity(Context context) { return getBool(context, "isPayWebActivity", false); }
    public static void setIsPayWebActivity(Context context, boolean v) { putBool(context, "isPayWebActivity", v); }

    public static int getIsSetRecommendVisibleOnSettingPage(Context context) { return getInt(context, "recommend", 0); }
    public static void setIsSetRecommendVisibleOnSettingPage(Context context, int v) { putInt(context, "recommend", v); }

    public static boolean getIsSettingActivityFromMoveView(Context context) { return getBool(context, "isSettingActivityFromMoveView", false); }
    public static void setIsSettingActivityFromMoveView(Context context, boolean v) { putBool(context, "isSettingActivityFromMoveView", v); }

    /**
     * Persisted under the short key "sfw", which does not echo the method name; look for that key
     * when inspecting the file.
     */
    public static int getIsShowMoveView(Context context) { return getInt(context, "sfw", 0); }
    public static void setIsShowMoveView(Context context, int v) { putInt(context, "sfw", v); }

    public static int getIsWeixinPauseShowView(Context context) { return getInt(context, "isWeixinPauseShowView", 0); }
    public static void setIsWeixinPauseShowView(Context context, int v) { putInt(context, "isWeixinPauseShowView", v); }

    /**
     * Reads the same "payFromRecharge" key that setPayFromRecharge writes, despite the different
     * spelling of the two method names.
     */
    public static int getPayFromrRecharge(Context context) { return getInt(context, "payFromRecharge", 0); }
    public static void setPayFromRecharge(Context context, int v) { putInt(context, "payFromRecharge", v); }

    public static void setPayFromSettingActivity(Context context, int v) { putInt(context, "payFromSettingActivity", v); }

    public static int getReloadPayFromPayWeb(Context context) { return getInt(context, "reloadPayFromPayWeb", 0); }
    public static void setReloadPayFromPayWeb(Context context, int v) { putInt(context, "reloadPayFromPayWeb", v); }

    public static boolean getSettingIsTop(Context context) { return getBool(context, "settingIsTop", false); }
    public static void setSettingIsTop(Context context, boolean v) { putBool(context, "settingIsTop", v); }

    public static int getUserWantShowMoveView(Context context) { return getInt(context, "userWantShowMoveView", 0); }
    public static void setUserWantShowMoveView(Context context, int v) { putInt(context, "userWantShowMoveView", v); }

    // ---- device identity (never calls DeviceConfig.getIMEI/getIMSI/getUniquePsuedoIDFixRandom6 back)

    public static String getActiveUniqueId(Context context) { return getStr(context, "activeUniqueId", ""); }
    /**
     * Plain stored value; unlike getNewDeviceId, nothing here fills this key on first read.
     */
    public static void setActiveUniqueId(Context context, String v) { putStr(context, "activeUniqueId", v); }

    /**
     * An empty stored id triggers setDeviceId and the key is then read again, which works because
     * apply() updates the in-memory copy at once. If DeviceConfig.getDeviceId gives null or "",
     * the result is "" and the computation is retried on the next call.
     */
    public static String getDeviceId(Context context) {
        String id = getStr(context, "deviceId", "");
        if (TextUtils.isEmpty(id)) {
            setDeviceId(context);
            id = getStr(context, "deviceId", "");
        }
        return id;
    }

    /**
     * Overwrites any cached id unconditionally, so calling it directly replaces the value
     * getDeviceId would otherwise keep returning.
     */
    public static void setDeviceId(Context context) {
        putStr(context, "deviceId", DeviceConfig.getDeviceId(context));
    }

    /**
     * Same compute-on-first-read pattern as getDeviceId, but fills the "newDeviceId" key from
     * DeviceConfig.getActiveUnique; it is independent of the "activeUniqueId" key behind
     * getActiveUniqueId.
     */
    public static String getNewDeviceId(Context context) {
        String id = getStr(context, "newDeviceId", "");
        if (TextUtils.isEmpty(id)) {
            setNewDeviceId(context);
            id = getStr(context, "newDeviceId", "");
        }
        return id;
    }

    public static void setNewDeviceId(Context context) {
        putStr(context, "newDeviceId", DeviceConfig.getActiveUnique(context));
    }

    /**
     * Not cached in the file: this and getIMSI ask DeviceConfig again on each call.
     */
    public static String getIMEI(Context context) { return DeviceConfig.getIMEI(context); }

    public static String getIMSI(Context context) { return DeviceConfig.getIMSI(context); }

    // "wifi", "2g", "3g", "4g", "5g", "mobile" or "unknown"
    public static String getNetworkType(Context context) {
        // Any exception, including a null ConnectivityManager, is logged and reported as
        // "unknown".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as "unknown" rather than an
            // error.
            if (info == null || !info.isConnected()) {
                return "unknown";
            }
            // Only Wi-Fi and mobile types are classified; other connected types such as Ethernet
            // pass both checks and end in "unknown".
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype names the radio technology; e.g. a connection on NETWORK_TYPE_HSPA
                // returns "3g" and one on NETWORK_TYPE_LTE returns "4g".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5g";
                    default:
                        // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, still report a
                        // mobile connection rather than "unknown".
                        return "mobile";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    // ---- http / crypto

    public static void doAppHttpClientPost(String url, RequestParams params, Handler handler) {
        // url, params and handler go unchanged to AppHttpClient.postAbsoluterUrl, which decides
        // how results reach the handler.
        AppHttpClient.postAbsoluterUrl(url, params, handler);
    }

    // lowercase hex MD5 of the UTF-8 bytes
    public static String Md5(String data) {
        try {
            // A null data throws inside the try and yields "" like any other failure.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending; e.g. byte -1 prints
                // as "ff" and byte 10 as "0a", so the 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---- resources / assets

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in the
        // package, so callers must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    // file is relative to assets, e.g. "config/multiproperty.properties"; null when unreadable
    public static Properties readPropertites(Context context, String file) {
        // try-with-resources closes the asset stream on every path; a missing or unreadable file
        // is logged and returns null, so callers must check for null.
        try (InputStream in = context.getAssets().open(file)) {
            Properties prop = new Properties();
            // Reading through a UTF-8 reader lets values hold non-Latin characters, which
            // Properties.load(InputStream) would decode as ISO-8859-1.
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return prop;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- misc

    public static int getCurVersionCode(Context context) { return getInt(context, "curVersionCode", 0); }
    public static void setCurVersionCode(Context context, int v) { putInt(context, "curVersionCode", v); }

    public static void initHmApplication(Application application) {
        // Delegates to the shared ApplicationInitUtil instance; what startInit sets up, and how it
        // treats repeated calls, is decided there.
        ApplicationInitUtil.getInstance().startInit(application);
    }

    public static boolean isServiceWork(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8.0 getRunningServices reports only the caller's own services, so the
        // check is reliable only for services of this app.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                // Compares the fully qualified class name exactly; a simple name such as
                // "PushService" will not match.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getSdkVersion(Context context) { return DeviceConfig.getSdkVersion(); }

    // versionCode of the host app, 0 if it cannot be read
    public static int getVersionCode(Context context) {
        try {
            // Only NameNotFoundException is caught and mapped to 0; the lookup uses the host app's
            // own package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
