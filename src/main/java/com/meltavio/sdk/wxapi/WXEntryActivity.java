/*
 * Handles WeChat's responses to auth and share requests. WeChat's intent creates the activity,
 * which passes it to the WeChat SDK (the SDK calls back onResp) and then finishes. An auth
 * response either keeps the code for binding or starts a /api/wxlogin request, whose reply stores
 * user id, token and refresh token, puts the user at the front of the login history and hands a
 * Bundle to the callback. A share response maps errCode to success, cancel or failure. The
 * callback, history list and bind flag are static and shared, so callers set them before
 * contacting WeChat, and each auth response resets the bind flag and the two activity references.
 */
package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Receives WeChat's answers: auth (login or bind) and share. The app's own
 * &lt;package&gt;.wxapi.WXEntryActivity extends this class. The statics are set by the callers
 * before they send the request to WeChat.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /** 1: the auth code is only kept for binding (BindingWechatHandler), no login. */
    public static int isBind = 0;
    /**
     * Read both by auth and by share answers, so whichever caller set it last receives the next
     * answer of either kind.
     */
    private static SdkResultCallBack sdkResultCallBack;
    /**
     * The login page's history list; addHistory changes it in place.
     */
    private static List<String> hisUsernameLists = new ArrayList<String>();
    private static LoginSelectActivity loginSelectActivity;
    private static Activity loginContextActivity;

    private IWXAPI api;

    public static void setSdkResultCallBack(SdkResultCallBack callBack) {
        sdkResultCallBack = callBack;
    }

    public static void setHisUsernameLists(List<String> lists) {
        hisUsernameLists = lists;
    }

    public static void setLoginSelectActivity(LoginSelectActivity activity) {
        loginSelectActivity = activity;
    }

    public static void setLoginContextActivity(Activity activity) {
        loginContextActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off the WeChat SDK's signature check for this API instance.
        api = WXAPIFactory.createWXAPI(this, AppUtil.getWxid(this), false);
        api.handleIntent(getIntent(), this);
        // The activity shows nothing and is finished as soon as the intent has been handed to the
        // SDK.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs when the existing instance is reused, and setIntent keeps getIntent()
        // in step with the answer now handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests from WeChat to the app are ignored, and only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        // Any other response type is only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            onAuthResp((SendAuth.Resp) resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            reportShare(resp, sdkResultCallBack);
        }
    }

    private void onAuthResp(SendAuth.Resp resp) {
        // The statics are copied into locals before any reset. The login reply arrives
        // asynchronously, and it must use this request's callback and list even if another caller
        // sets new ones meanwhile.
        final SdkResultCallBack callBack = sdkResultCallBack;
        final List<String> lists = hisUsernameLists;
        final int bind = isBind;
        // WeChat answered, so SdkInit.onResume must not report an abandoned login (isHomeFinish 5).
        AppUtil.setIsHomeFinish(this, 0);
        // Reset so the next auth answer is treated as a login unless a caller sets isBind to 1
        // again.
        isBind = 0;
        loginSelectActivity = null;
        loginContextActivity = null;
        // Only ERR_USER_CANCEL gets the cancel text. Every other error, and ERR_OK with an empty
        // code, gets the retry text, and both fail with code 0.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(resp.code)) {
            if (callBack != null) {
                callBack.onFailture(0, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                        ? "取消登陆" : "登录失败，请重试。");
            }
            return;
        }
        // A bind answer ends here with an empty Bundle, and no login request is made.
        if (bind == 1) {
            // 绑定微信：只保存 code，由 BindingWechatHandler 提交
            CacheHandler.getInstance().setWechatLoginCode(resp.code);
            if (callBack != null) {
                callBack.onSuccess(new Bundle());
            }
            return;
        }
        // The application context is used because this activity has finished long before the HTTP
        // reply arrives.
        wxLogin(getApplicationContext(), resp.code, lists, callBack);
    }

    /**
     * /api/wxlogin with the auth code (same request as the refresh-token login of WxLoginWorker).
     */
    private static void wxLogin(final Context context, String code, final List<String> lists,
                                final SdkResultCallBack callBack) {
        // The form identifies the app, WeChat app id, channel, both device ids and SDK version,
        // and sends the auth code in place of a refresh token.
        RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(context));
        logparams.put("wxAppId", AppUtil.getWxid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("code", code);
        logparams.put("refToken", "");
        // Tracking data is added only when the data-record flag is exactly 1.
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        // The Handler is bound to the main looper, so the reply and every callback below run on
        // the main thread. what -1 is the network failure, and otherwise msg.obj carries the
        // response text.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/wxlogin", logparams, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    LogUtil.i(TAG, "网络异常，请稍候再试");
                    if (callBack != null) {
                        callBack.onFailture(0, "网络异常，请稍候再试");
                    }
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(msg.obj.toString());
                    LogUtil.i(TAG, jsonObj.toString());
                    // Any state other than 1 fails with the server's msg, or with an empty text
                    // when msg is absent, because optString is used.
                    if (jsonObj.getInt("state") != 1) {
                        if (callBack != null) {
                            callBack.onFailture(0, jsonObj.optString("msg"));
                        }
                        return;
                    }
                    // getString throws on a missing userid, username, token, refToken or
                    // thirdName, and that ends in the catch below as the generic failure. The two
                    // avatar fields use optString and may come back empty.
                    JSONObject data = jsonObj.getJSONObject("data");
                    String userid = data.getString("userid");
                    String username = data.getString("username");
                    AppUtil.setUserid(context, userid);
                    AppUtil.setToken(context, data.getString("token"));
                    AppUtil.setWxRefreshToken(context, data.getString("refToken"));
                    // The &2 suffix marks a WeChat entry in the history, so username wx_42 is
                    // stored as wx_42&2.
                    addHistory(context, lists, username + "&2");

                    HashMap<String, String> infoMap = new HashMap<String, String>();
                    infoMap.put("userid", userid);
                    infoMap.put("method", "weixin");
                    infoMap.put("is_success", "1");
                    // The successful weixin login goes to the user-action tracker before the
                    // game's callback runs.
                    AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);

                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userid);
                    bundle.putString("token", data.getString("token"));
                    bundle.putString("appid", AppUtil.getAppid(context));
                    bundle.putString("username", username);
                    bundle.putString("thirdName", data.getString("thirdName"));
                    bundle.putString("thirdHeadUrl", data.optString("thirdHeadUrl").replaceAll("\\\\", ""));
                    bundle.putString("thirdHeadUr", data.optString("thirdHeadUr"));
                    AppUtil.setOtherLogin(context, "Y");
                    if (callBack != null) {
                        callBack.onSuccess(bundle);
                    }
                } catch (Exception e) {
                    // JSON parse errors and missing required fields all reach the callback as the
                    // same retry text with code 0.
                    e.printStackTrace();
                    LogUtil.i(TAG, "微信登录失败");
                    if (callBack != null) {
                        callBack.onFailture(0, "登录失败，请重试。");
                    }
                }
            }
        });
    }

    /**
     * 保存历史登陆：微信--&2，最新的在第一位，最多10个（"序号#用户名"）。
     * The caller's list is updated too, so a login page that saves its list later keeps the entry.
     */
    private static void addHistory(Context context, List<String> lists, String wxUsername) {
        // The entry is passed as both the name and the password value.
        AppUtil.setHisUsernamePsw(context, wxUsername, wxUsername);
        if (lists != null) {
            // Removing before inserting at 0 moves an existing entry to the front without
            // duplicating it.
            lists.remove(wxUsername);
            lists.add(0, wxUsername);
        }
        // Stored entries have the form "index#name" with index 0 to 9. Placing each name at its
        // index rebuilds the saved order, and an index outside 0 to 9 or an entry without '#'
        // throws.
        String[] namesByIndex = new String[10];
        for (String entry : AppUtil.getHisUsernameSet(context)) {
            int index = entry.indexOf('#');
            namesByIndex[Integer.parseInt(entry.substring(0, index))] = entry.substring(index + 1);
        }
        List<String> history = new ArrayList<String>();
        history.add(wxUsername);
        // Walks the names in saved order and stops at the first empty slot. It skips the new entry
        // because it already heads the list, and removes names past the tenth. With stored {0#a,
        // 1#b, 2#wx&2}, adding wx&2 gives [wx&2, a, b].
        for (String name : namesByIndex) {
            if (TextUtils.isEmpty(name)) {
                break;
            }
            if (name.equals(wxUsername)) {
                continue;
            }
            if (history.size() < 10) {
                history.add(name);
            } else {
                AppUtil.removeHisUsername(context, name);
            }
        }
        // The set is rebuilt with fresh indices 0 to n-1, which closes the gap left by a moved
        // entry.
        Set<String> hisUsernames = new HashSet<String>();
        for (int i = 0; i < history.size(); i++) {
            hisUsernames.add(i + "#" + history.get(i));
        }
        AppUtil.setHisUsernameSet(context, hisUsernames);
    }

    /** Share result (SendMessageToWX.Resp) to the share callback. */
    static void reportShare(BaseResp resp, SdkResultCallBack callBack) {
        // It is package-visible and static, so WxVivoCallbackActivity reports through it with its
        // own callback. With no callback, the answer is dropped.
        if (callBack == null) {
            return;
        }
        // Success sends an empty Bundle, and cancel and every other error fail with code 0 and a
        // fixed text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callBack.onSuccess(new Bundle());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callBack.onFailture(0, "取消分享");
        } else {
            callBack.onFailture(0, "分享失败");
        }
    }
}
