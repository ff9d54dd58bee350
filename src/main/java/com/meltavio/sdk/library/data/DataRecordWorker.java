/*
 * Wraps the Tracking SDK behind a lazily created singleton and builds the JSON tracking parameters
 * attached to reported events. init must run before userRegister, login and exit forward account
 * events to Tracking. The three builder methods read the same device identifiers through AppUtil
 * and DeviceConfig. One returns plain JSON, one URL-encodes it as UTF-8 for payment events, and
 * one adds network and operator fields for activation. A failure while filling the object is
 * printed, and the partly filled JSON is still returned.
 */
package com.meltavio.sdk.library.data;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.reyun.tracking.sdk.Tracking;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DataRecordWorker {
    private String TAG="DataRecordWorker";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DataRecordWorker instance = null;
    private DataRecordWorker(){
    }

    public static DataRecordWorker getInstance(){
        if (instance == null) {
            synchronized (DataRecordWorker.class){
                if(instance==null){
                    instance = new DataRecordWorker();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param context
     * @param appkey   app key
     * @param channelId  channel id，为空时使用 "_default_"
     */
    public void init(Context context,String appkey, String channelId) {
        // A null or empty channelId is replaced by "_default_", so Tracking always receives a
        // non-empty channel.
        Tracking.initWithKeyAndChannelId(context,appkey, TextUtils.isEmpty(channelId)?"_default_":channelId);
    }

    /**
     * 注册
     * @param accountId 用户唯一标识
     */
    public void userRegister(String accountId){
        Tracking.setRegisterWithAccountID(accountId);
    }

    /**
     * 登陆
     * @param accountId 用户唯一标识
     */
    public void login(String accountId) {
        Tracking.setLoginSuccessBusiness(accountId);
    }

    /**
     * 退出sdk
     */
    public void exit() {
        Tracking.exitSdk();
    }

    // 事件上报用的追踪参数
    public String getTrackingioJSONObject(Context context) {
        JSONObject trackingio = new JSONObject();
        try {
            trackingio.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            trackingio.put("track_imei", AppUtil.getDeviceId(context));
            trackingio.put("track_oaid",  DeviceConfig.getUnionDeviceId());
            trackingio.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio.put("track_ryos","android");
        } catch (Exception e) {
            // An exception stops filling at the failing key; keys put before it remain, so callers
            // get a partial object rather than an error.
            e.printStackTrace();
        }

        LogUtil.i(TAG, "--" + trackingio.toString());
        return trackingio.toString();
    }

    // 支付事件上报用的追踪参数（URL 编码）
    public String getTrackingioJSONObject_pay(Context context) {
        JSONObject trackingio = new JSONObject();
        try {
            trackingio.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            trackingio.put("track_imei", AppUtil.getDeviceId(context));
            trackingio.put("track_oaid",  DeviceConfig.getUnionDeviceId());
            trackingio.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio.put("track_ryos","android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String trackinginfo =null;
        try {
            // URL-encoding turns the JSON braces, quotes and colons into escapes, e.g. {"a":1}
            // becomes %7B%22a%22%3A1%7D, so the value can travel as a form or query parameter.
            trackinginfo = URLEncoder.encode(trackingio.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "--" + trackinginfo);
        return trackinginfo;
    }

    //激活
    public String getTrackingioJSONObject_active(Context context) {
        JSONObject trackingio = new JSONObject();
        try {
            trackingio.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            // The activation payload sends an empty track_idfa and omits track_ryos, unlike the
            // other two builders.
            trackingio.put("track_idfa", "");
            trackingio.put("track_imei", AppUtil.getDeviceId(context));
            trackingio.put("track_oaid",  DeviceConfig.getUnionDeviceId());
            trackingio.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio.put("track_network", AppUtil.getNetworkType(context));
            trackingio.put("track_op", DeviceConfig.getProvidersName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "--" + trackingio.toString());
        return trackingio.toString();
    }
}
