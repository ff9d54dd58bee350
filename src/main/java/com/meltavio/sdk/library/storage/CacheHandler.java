/*
 * In-memory holder for channel, tracking and login settings, shared across the SDK through one
 * instance created when the class loads. Most members are plain getters and setters that keep
 * values only in memory, so each field reads null or false until its setter runs;
 * loginFailAfterChangeAccount is the exception and starts as true. Three setters take an int flag
 * and store true only for 1. The tourist unique id falls back to AppUtil when the cached field is
 * empty, and setting it also writes it through AppUtil. Two methods store or clear the login type
 * in a private SharedPreferences file.
 */
package com.meltavio.sdk.library.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;

public class CacheHandler {
    private String TAG = "CacheHandler";

    /**
     * Built at class load, so getInstance needs no locking and never returns null.
     */
    private static CacheHandler INSTANCE = new CacheHandler();

    private String wechatLoginCode;

    /**
     * Nothing in this class loads these values; they hold whatever the last setter call stored.
     */
    private String hmAppid;
    private String hmAppkey;
    private String deviceId;
    private String newDeviceId;

    private String wxid;
    private String wxkey;
    private String trackingid;
    private String gdtAppSecretKey;
    private String gdtUserActionSetID;
    private String gdtChannelId;
    private String gismAppChannel;
    private String gismAppName;
    private String gismAppId;
    private String kuaishouAppName;
    private String kuaishouAppChannel;
    private String kuaishouAppid;
    private String baiduAppKey;
    private String baiduAppId;
    private String aiqiyiAppid;
    private String channelSdkClass;
    private boolean wodebuyu;
    private boolean isShowChannelRealNameAuth;
    /**
     * This is the only field with a non-default starting value, so it reads true until set
     * otherwise.
     */
    private boolean loginFailAfterChangeAccount = true;
    private boolean isChannelCloseTourist;    //渠道是否允许游客登录，true-不允许
    private boolean downloadCloseLogin;
    private boolean isTouristBindPhone;
    private boolean portrait;
    private boolean megnQu;
    /**
     * Cached in memory only after setUniqueIdTourist; while it is empty, getUniqueIdTourist asks
     * AppUtil instead.
     */
    private String uniqueIdTourist;

    private CacheHandler() {

    }

    public static CacheHandler getInstance() {
        return INSTANCE;
    }

    public String getHmAppid() {
        return hmAppid;
    }

    public void setHmAppid(String hmAppid) {
        this.hmAppid = hmAppid;
    }

    public String getHmAppkey() {
        return hmAppkey;
    }

    public void setHmAppkey(String hmAppkey) {
        this.hmAppkey = hmAppkey;
    }


    public String getTrackingid() {
        return trackingid;
    }

    public void setTrackingid(String trackingid) {
        this.trackingid = trackingid;
    }

    public String getWxid() {
        return wxid;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public String getWxkey() {
        return wxkey;
    }

    public void setWxkey(String wxkey) {
        this.wxkey = wxkey;
    }

    public boolean isShowChannelRealNameAuth() {
        return isShowChannelRealNameAuth;
    }

    public void setShowChannelRealNameAuth(boolean showChannelRealNameAuth) {
        isShowChannelRealNameAuth = showChannelRealNameAuth;
    }

    public boolean isLoginFailAfterChangeAccount() {
        return loginFailAfterChangeAccount;
    }

    public void setLoginFailAfterChangeAccount(boolean loginFailAfterChangeAccount) {
        this.loginFailAfterChangeAccount = loginFailAfterChangeAccount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public boolean isChannelCloseTourist() {
        return isChannelCloseTourist;
    }

    public void setChannelCloseTourist(boolean channelCloseTourist) {
        isChannelCloseTourist = channelCloseTourist;
    }

    public boolean isDownloadCloseLogin() {
        return downloadCloseLogin;
    }

    public void setDownloadCloseLogin(boolean downloadCloseLogin) {
        this.downloadCloseLogin = downloadCloseLogin;
    }

    public String getKuaishouAppid() {
        return kuaishouAppid;
    }

    public void setKuaishouAppid(String kuaishouAppid) {
        this.kuaishouAppid = kuaishouAppid;
    }

    public String getKuaishouAppName() {
        return kuaishouAppName;
    }

    public void setKuaishouAppName(String kuaishouAppName) {
        this.kuaishouAppName = kuaishouAppName;
    }

    public String getKuaishouAppChannel() {
        return kuaishouAppChannel;
    }

    public void setKuaishouAppChannel(String kuaishouAppChannel) {
        this.kuaishouAppChannel = kuaishouAppChannel;
    }

    public String getGdtUserActionSetID() {
        return gdtUserActionSetID;
    }

    public void setGdtUserActionSetID(String gdtUserActionSetID) {
        this.gdtUserActionSetID = gdtUserActionSetID;
    }

    public String getGdtAppSecretKey() {
        return gdtAppSecretKey;
    }

    public void setGdtAppSecretKey(String gdtAppSecretKey) {
        this.gdtAppSecretKey = gdtAppSecretKey;
    }

    public String getGdtChannelId() {
        return gdtChannelId;
    }

    public void setGdtChannelId(String gdtChannelId) {
        this.gdtChannelId = gdtChannelId;
    }

    public boolean isWodebuyu() {
        return wodebuyu;
    }

    public void setWodebuyu(int wodebuyu) {
        // Only 1 maps to true; 0, 2 or -1 all store false.
        this.wodebuyu = (wodebuyu == 1);
    }

    public boolean isTouristBindPhone() {
        return isTouristBindPhone;
    }

    public void setTouristBindPhone(boolean touristBindPhone) {
        isTouristBindPhone = touristBindPhone;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(int portrait) {
        // Same rule as setWodebuyu: setPortrait(1) stores true and setPortrait(2) stores false.
        this.portrait = (1 == portrait);
    }

    public boolean getMegnQu() {
        return megnQu;
    }

    public void setMegnQu(int megnQu) {
        // Any value other than 1 stores false.
        this.megnQu = (1 == megnQu);
    }

    public String getUniqueIdTourist(Context context) {
        // TextUtils.isEmpty covers both null and "", and the value from AppUtil is not stored in
        // the field, so each call asks AppUtil again until a value is set.
        if (TextUtils.isEmpty(uniqueIdTourist)) {
            return AppUtil.getTouristUniqueId(context);
        } else {
            return uniqueIdTourist;
        }
    }

    public void setUniqueIdTourist(Context context, String uniqueIdTourist) throws Throwable {
        // The field is assigned before AppUtil is called, so if that call throws, memory already
        // holds the new id while the caller receives the Throwable.
        this.uniqueIdTourist = uniqueIdTourist;
        AppUtil.setTouristUniqueId(context, this.uniqueIdTourist);
    }

    public String getWechatLoginCode() {
        return wechatLoginCode;
    }

    public void setWechatLoginCode(String wechatLoginCode) {
        this.wechatLoginCode = wechatLoginCode;
    }

    public String getAiqiyiAppid() {
        return aiqiyiAppid;
    }

    public void setAiqiyiAppid(String aiqiyiAppid) {
        this.aiqiyiAppid = aiqiyiAppid;
    }

    public String getChannelSdkClass() {
        return channelSdkClass;
    }

    public void setChannelSdkClass(String channelSdkClass) {
        this.channelSdkClass = channelSdkClass;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getBaiduAppKey() {
        return baiduAppKey;
    }

    public void setBaiduAppKey(String baiduAppKey) {
        this.baiduAppKey = baiduAppKey;
    }

    public String getGismAppId() {
        return gismAppId;
    }

    public void setGismAppId(String gismAppId) {
        this.gismAppId = gismAppId;
    }

    public String getGismAppName() {
        return gismAppName;
    }

    public void setGismAppName(String gismAppName) {
        this.gismAppName = gismAppName;
    }

    public String getGismAppChannel() {
        return gismAppChannel;
    }

    public void setGismAppChannel(String gismAppChannel) {
        this.gismAppChannel = gismAppChannel;
    }

    /**
     * 方法 : 在SharedPreferences里记录当前的登录类型
     */
    public void addisLogin_hand(Activity context, int islogin_type) {
        MultiLogUtil.i(TAG, "-----addisLogin_hand--" + islogin_type);
        // Same private file as removeCacheLogin_hand, so clearing there also removes this value.
        SharedPreferences preferences = context.getSharedPreferences("mq_islogin_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("islogin_type", islogin_type);
        // commit() writes synchronously before returning, so a read right after sees the new type.
        editor.commit();
    }

    /**
     * 方法 : 清除SharedPreferences里的缓存的登录人
     */
    public void removeCacheLogin_hand(Activity context) {
        MultiLogUtil.i(TAG, "-----removeCacheLogin_hand--");
        SharedPreferences preferences = context.getSharedPreferences("mq_islogin_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() removes every key in this file, not only islogin_type.
        editor.clear();
        editor.commit();
    }
}
