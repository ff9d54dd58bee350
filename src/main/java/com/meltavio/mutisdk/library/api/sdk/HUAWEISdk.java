/*
 * Adapts HMS game services to MultiSdkInterface, so the host drives account sign-in, in-app
 * payment, update checks, analytics and the floating button through one object. Login starts the
 * account sign-in screen, and the host must forward the result to onActivityResult. From there
 * handleSignInResult leads to an age check, then to the current player, then to a server
 * verification that returns a token. Payment asks the server for a pre-order, creates an HMS
 * purchase intent carrying the server's changeId, and verifies the returned purchase on the server
 * before consuming it. A single cached order in the "payRequestId" preferences and queryPurchases
 * re-deliver purchases left unverified. gameInit must run before payment, because it creates the
 * IAP client.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Each MultiSdkInterface entry point either does work here or only logs. Results return through
 * SdkResultCallBack objects that are kept in fields, because most answers arrive later through
 * activity results, HMS tasks or HTTP handlers.
 */
public class HUAWEISdk implements MultiSdkInterface {
    /**
     * This is the log tag for every MultiLogUtil and Log call, including those in the static
     * helpers and in UpdateCallBack.
     */
    private static final String TAG = "HandMutilSDK";

    /**
     * The constructor's Activity is the Context for later HMS clients, preferences, toasts and
     * HTTP parameters, even when a method receives a different activity.
     */
    private Activity initActivity;
    /**
     * gameInit sets this to true, and nothing in this class resets it. Until then, onResume and
     * onPause leave the floating button alone.
     */
    private Boolean haveInit = false;
    /**
     * The exit dialog is kept in a field so the button handlers and onStop can dismiss the
     * instance that is showing.
     */
    private Dialog gameexitAlertDialog;

    /**
     * The login callback is replaced on every gameLogin. The sign-in, age-check, player and
     * server-verification steps all report to it.
     */
    private SdkResultCallBack loginSdkResultCallBack;
    /**
     * gamePay sets the pay callback, and queryOrderid reads it. It stays null until the first
     * gamePay in this session.
     */
    private SdkResultCallBack paySdkResultCallBack;
    /**
     * The bind callback is set by onBindSdkUserId and passed to doBindSdkUserId once the player is
     * known.
     */
    private SdkResultCallBack bindSdkResultCallBack;

    /**
     * This is the server order id from the pre-order reply. It is read later by the nested HMS
     * listeners, so a second gamePay before they run would replace it.
     */
    private String changeId = null;
    private int REQUEST_READ_PHONE_STATE =1;
    private ApkUpgradeInfo apkUpgradeInfo;
    /**
     * The analytics instance is created in the constructor. gameInit, gameLogin and gamePay post
     * their events through it.
     */
    private HiAnalyticsInstance analytics;
    /**
     * The most recent sign-in service, created anew by each gameLogin or onBindSdkUserId call.
     */
    private HuaweiIdAuthService service;

    /**
     * checkPay loads this and the goods id below from the cached order, and only logs them.
     */
    private String unCheckPayRequestId=null;//检查华为订单参数
    private String unCheckPayGoodId = null;
    /**
     * The tourist user id given to onBindSdkUserId. It is sent as touristUserId once the bind
     * sign-in finds a player.
     */
    private String bindsdkUserid = null;//绑定信息
    /**
     * getGamePlayer sets this after a successful sign-in. submitRoleInfo sends it with the
     * GAMEBEGIN event.
     */
    private String playerId = null;
    /**
     * The IAP client is created in huaweiInit and stays null until then. gamePay, queryPurchases
     * and consumeOwnedPurchase all use it.
     */
    private IapClient mClient;


    /**
     * Analytics is obtained here, before gameInit. gameLogin and gamePay call analytics.onEvent,
     * and they rely on this.
     */
    public HUAWEISdk(Activity activity) {
        // This writes to the shared log file first, so a failure in the later setup still leaves a
        // trace.
        AppUtil_OuterAccess.writeLog2File("huawei-------HUAWEISdk---------", 0);
        MultiLogUtil.i(TAG, "-------HUAWEISdk---------");
        initActivity = activity;
        // initData only checks that the config file can be read; it stores nothing.
        initData();
        // Logging is switched on before the instance is fetched, so the analytics setup itself is
        // logged.
        HiAnalyticsTools.enableLog();
        analytics = HiAnalytics.getInstance(activity);
    }

    /**
     * It reads the properties file and shows a long toast when the result is null. On success the
     * values are not kept, so this is only an early check that the file is present.
     */
    private void initData() {
        Properties propertites = AppUtil_OuterAccess.readPropertites(initActivity, "config/SDK6.properties");
        if (propertites == null) {
            Toast.makeText(initActivity, "配置文件有误，请重进游戏", Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * huaweiInit runs first, so the IAP client exists before anything else. The init callback gets
     * success right away, whatever the HMS setup later reports, and the update check and the crash
     * and analytics setup follow it.
     */
    @Override
    public void gameInit(SdkResultCallBack call) {
        haveInit = true;
        MultiLogUtil.i(TAG, "-------gameInit---------");
        AppUtil_OuterAccess.writeLog2File("huawei-------gameInit---------", 0);
        huaweiInit();
        call.onSuccess(new Bundle());
        checkUpdate();

        Bundle bundle = new Bundle();
        bundle.putString("init", "gameInit");
        analytics.onEvent("SDK_INIT", bundle);
        AGConnectCrash.getInstance().enableCrashCollection(true);
    }

    /**
     * It registers the app with the game-scope auth parameters and an anti-addiction callback,
     * then creates the IAP client. Sign-in failure codes 7400 and 7018 call it again, which also
     * replaces mClient.
     */
    void huaweiInit() {
        JosAppsClient appsClient = JosApps.getJosAppsClient(initActivity);
        AppParams appParams = new AppParams();
        appParams.setAuthScope(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        // onExit only logs, so the game gets no signal when the anti-addiction exit fires.
        appParams.setAntiAddictionCallback(new AntiAddictionCallback() {
            @Override
            public void onExit() {
                MultiLogUtil.i(TAG, "------防沉迷退出-----");
            }
        });
        appsClient.init(appParams);
        // Any earlier IAP client is replaced here.
        mClient = Iap.getIapClient(initActivity);
    }

    //自提升
    private void checkUpdate() {
        // The check is posted to the UI thread. When checkUpdate is already on that thread,
        // runOnUiThread runs it at once.
        initActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppUpdateClient client = JosApps.getAppUpdateClient(initActivity);
                // The callback holds this SDK only so it can reach initActivity when the update
                // dialog has to be shown.
                client.checkAppUpdate(initActivity, new UpdateCallBack(HUAWEISdk.this));
            }
        });
    }


    /**
     * This only logs, so a callback passed here is never called.
     */
    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
    }

    /**
     * It stores the callback, logs the analytics event and opens the sign-in screen under
     * Constants.SIGN_IN_INTENT. The host must pass onActivityResult through, or the login never
     * completes.
     */
    @Override
    public void gameLogin(Activity activity, int loginType, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------gameLogin---------");
        loginSdkResultCallBack = call;

        Bundle bundle = new Bundle();
        bundle.putString("login", "gameLogin");
        analytics.onEvent("SDK_LOGIN", bundle);


        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        // The service is built from the activity that was passed in, not initActivity, so the
        // result arrives at that activity.
        service = HuaweiIdAuthManager.getService(activity, authParams);
        //3000：华为帐号登录的请求码
        activity.startActivityForResult(service.getSignInIntent(), Constants.SIGN_IN_INTENT);
    }

    /**
     * It sends the signed player data to the server for verification. The reply is sent to the
     * loginSdkResultCallBack field, and the handler sorts it by msg.what: -1 is a network error, 1
     * carries a JSON body, and any other value is an authentication error.
     */
    private void doLoginSuccess(String playerId, Integer isAuth, String displayName, String gameAuthSign, String ts, int playerLevel, SdkResultCallBack call) {
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(initActivity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(initActivity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(initActivity));
        params.put("new_deviceId", AppUtil_OuterAccess.getNewDeviceId(initActivity));
        params.put("playerId", playerId);
        // The string concatenation turns the Integer into text, so 1 is sent as "1".
        params.put("isAuth", "" + isAuth);
        params.put("displayName", displayName);
        params.put("playerSSign", gameAuthSign);
        params.put("playerLevel", "" + playerLevel);
        params.put("flag", "1");
        params.put("ts", ts);
        // The handler is bound to the main looper, so every login callback below runs on the UI
        // thread whichever thread the post finishes on.
        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + SdkUrls.VERIFYUSER_URL, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MultiLogUtil.i(TAG, "登录回调===============" + msg.what);

                if (msg.what == -1) {
                    MultiLogUtil.i(TAG, "网络异常");
                    loginSdkResultCallBack.onFailture(0, "网络异常");
                    AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------网络异常", 1);
                    return;
                }
                // The body must be JSON with an int "state". A missing key or malformed text
                // throws into the catch below.
                if (msg.what == 1) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "华为登陆displayName===: " + displayName);
                        MultiLogUtil.i(TAG, "登录成功的回调dispatchMessage===: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        // With state 1, "data" must contain token, userid and appid. The token is
                        // saved before the callback, so gamePay can read it through getToken.
                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            MultiLogUtil.i(TAG, "华为登陆成功===: " + data.optString("userid"));
                            String token = data.getString("token");
                            AppUtil_OuterAccess.setToken(initActivity, token);
                            String uid = data.getString("userid");
                            String appid = data.getString("appid");
                            AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------交互认证成功:" + uid, 0);
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", appid);
                            bundle.putString("token", token);
                            bundle.putString("userid", uid);
                            bundle.putString("username", displayName);
                            loginSdkResultCallBack.onSuccess(bundle);
                            AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------交互认证成功回调", 2);
                        } else if (state == 0) {
                            loginSdkResultCallBack.onFailture(0, "解析出错");
                            AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------解析出错", 1);
                            MultiLogUtil.i(TAG, "解析出错");
                        }
                    } catch (Exception e) {
                        loginSdkResultCallBack.onFailture(0, "登陆异常");
                        AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------登陆异常", 1);
                        MultiLogUtil.i(TAG, "登陆异常 e");
                    }
                } else {
                    loginSdkResultCallBack.onFailture(0, "交互认证出错");
                    AppUtil_OuterAccess.writeLog2File("huawei-------gamelogin-------交互认证出错", 1);
                    MultiLogUtil.i(TAG, "交互认证出错");
                }
            }
        });
    }

    /**
     * It loads the cached order, if there is one, for logging, and then asks HMS for owned
     * purchases so any unverified one is checked again.
     */
    private void checkPay() {
        SharedPreferences dataBase = initActivity.getSharedPreferences("payRequestId", Context.MODE_PRIVATE);
        unCheckPayRequestId = dataBase.getString("requestId", null);
        unCheckPayGoodId = dataBase.getString("goodId", null);
        MultiLogUtil.i(TAG, "------检查初始化是否有订单参数--" + unCheckPayRequestId + " goodId:" + unCheckPayGoodId);
        queryPurchases();
    }

    /**
     * It asks the server for a pre-order and, when that succeeds with payType 0, starts the HMS
     * purchase under request code 4001. The outcome returns through onActivityResult and
     * queryOrderid, or through a failure callback on any earlier step.
     */
    @Override
    public void gamePay(Activity activity, String goodsId, String good_name, double goods_price, String billNo, String serverId
            , String serverName, int paytype, int nologin, SdkResultCallBack call) {
        paySdkResultCallBack = call;
        /**
         * 向服务器申请预订单，
         * 成功后拉起华为支付
         */
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("money", "" + goods_price);
        params.put("token", AppUtil_OuterAccess.getToken(activity));
        params.put("object", billNo);
        params.put("sid", serverId);
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
        params.put("sversion", AppUtil_OuterAccess.getSdkVersion(activity));
        // The request is signed with the MD5 of appKey + "_" + token, using the token saved by a
        // successful login.
        params.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity) + "_" + AppUtil_OuterAccess.getToken(activity)));
        // The server always gets "0" here, whatever value the nologin argument carries.
        params.put("nologin", "0");
        JSONObject jsonObject = new JSONObject();
        try {
            // The amount is formatted with two decimals, so a goods_price of 6.0 becomes "6.00"
            // and 0.5 becomes "0.50".
            jsonObject.put("amount", String.format("%.2f", goods_price));
            jsonObject.put("productName", good_name);
            // The description is the product name with a "×1" quantity suffix, for example
            // "Gems×1".
            jsonObject.put("productDesc", good_name + "×1");
            jsonObject.put("flag", "1");
        } catch (Exception e) {
        }
        // The JSON built above goes to the server as a single string field.
        params.put("customStr", jsonObject.toString());
        try {
            // If the package cannot be found, the stack trace is printed and aversion is left out
            // of the request.
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            params.put("aversion", "" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("ptype", "" + paytype);
        // A Handler made without a Looper binds to the calling thread's looper and throws if there
        // is none, so gamePay must be called from a looper thread such as the UI thread.
        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + SdkUrls.PAYORDER_URL, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    MultiLogUtil.i(TAG, "dispatchMessage: 网络错误，请稍后重试");
                    call.onFailture(0, "网络错误, 请稍后重试");
                    return;
                }
                if (msg.what == 1) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                        int state = jsonObj.getInt("state");
                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            // payType arrives as a string inside "data". Only 0 leads to the HMS
                            // purchase; other values store changeId and stop without any callback.
                            int payType = Integer.parseInt(data.getString("payType"));
                            changeId = data.getString("changeId");
                            if (payType == 0) {
                                MultiLogUtil.i(TAG, "gamePay: 调用Huaweisdk支付ProductId:" + goodsId + " changeId:" + changeId);
                                Bundle bundle = new Bundle();
                                bundle.putString("pay", "gamePay");
                                analytics.onEvent("SDK_PAY", bundle);
                                List<String> productIdList = new ArrayList<>();
                                productIdList.add(goodsId);
                                ProductInfoReq req = new ProductInfoReq();
                                req.setPriceType(0);
                                req.setProductIds(productIdList);
                                // The product info result is only logged. The purchase intent
                                // below is built from goodsId alone.
                                Task<ProductInfoResult> task = mClient.obtainProductInfo(req);
                                task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                                    public void onSuccess(ProductInfoResult result) {
                                        Log.i(TAG, "obtainProductInfo, success:" + result.getReturnCode());
                                        PurchaseIntentReq req = new PurchaseIntentReq();
                                        req.setProductId(goodsId);
                                        req.setPriceType(0);
                                        // changeId is carried as the developer payload. It comes
                                        // back as "developerPayload" in the purchase data that
                                        // onActivityResult and queryPurchases send to the server.
                                        req.setDeveloperPayload(changeId);
                                        Task<PurchaseIntentResult> tasks = mClient.createPurchaseIntent(req);
                                        tasks.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                                            public void onSuccess(PurchaseIntentResult result) {
                                                Log.i(TAG, "createPurchaseIntentWithPrice, success:" + result.getStatus());
                                                if (result == null) {
                                                    Log.e(TAG, "result is null");
                                                    return;
                                                }
                                                // The order is cached before the payment screen
                                                // opens. A later checkPay or queryPurchases can then
                                                // reconcile it if no result comes back, and
                                                // verification or a cancel removes it.
                                                addRequestIdToCache(changeId, goodsId);
                                                // The code 4001 must match the branch in
                                                // onActivityResult that reads the purchase result.
                                                startResolutionForResult(activity, result.getStatus(), 4001);
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            public void onFailure(Exception e) {
                                                // Only an ApiException reaches the pay callback. Any
                                                // other exception is ignored here.
                                                if (e instanceof ApiException) {
                                                    ApiException apiException = (ApiException) e;
                                                    Log.e(TAG, "createPurchaseIntentWithPrice, fail:" + apiException.getStatusCode());
                                                    Log.e(TAG, "createPurchaseIntentWithPrice, fail:" + apiException.getMessage());
                                                    paySdkResultCallBack.onFailture(0, apiException.getMessage());
                                                }
                                            }
                                        });
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    public void onFailure(Exception e) {
                                        if (e instanceof ApiException) {
                                            ApiException apiException = (ApiException) e;
                                            Log.e(TAG, "obtainProductInfo, fail:" + apiException.getStatusCode());
                                            Log.e(TAG, "obtainProductInfo, fail:" + apiException.getMessage());
                                            paySdkResultCallBack.onFailture(0, apiException.getMessage());
                                        }
                                    }
                                });
                            }
                        } else if (state == 0) {
                            MultiLogUtil.i(TAG, "handleMessage: state == 0");
                            call.onFailture(0, "预支付失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MultiLogUtil.i(TAG, "预支付失败  e");
                        call.onFailture(0, "预支付失败");
                    }
                } else {
                    MultiLogUtil.i(TAG, "预支付失败  msg.what不匹配");
                    call.onFailture(0, "预支付失败");
                }

            }
        });
    }

    /**
     * The status's resolution intent starts under reqCode. A null status, a status without a
     * resolution or a SendIntentException each end in a log line and no callback.
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        if (status == null) {
            Log.e(TAG, "status is null");
            return;
        }

        Log.e(TAG, "startResolutionForResult:" + status.getErrorString() + " reqCode" + reqCode);
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, reqCode);
            } catch (IntentSender.SendIntentException exp) {
                Log.e(TAG, exp.getMessage());
            }
        } else {
            Log.e(TAG, "intent is null");
        }
    }

    /**
     * 保存请求订单
     *
     * @param requestId
     */
    private void addRequestIdToCache(String requestId, String goodId) {
        MultiLogUtil.i(TAG, "保存订单到本地：" + requestId + " goodId:" + goodId);
        SharedPreferences dataBase = initActivity.getSharedPreferences("payRequestId", Context.MODE_PRIVATE);
        //获取Editor
        SharedPreferences.Editor editor = dataBase.edit();
        editor.putString("requestId", requestId);
        editor.putString("goodId", goodId);
        // commit writes synchronously, so the entry is stored before the payment screen opens.
        editor.commit();
    }


    /**
     * clear() empties the whole "payRequestId" file, both the requestId and the goodId.
     */
    private void removeCacheRequestId() {

        SharedPreferences mSharedPreferences = initActivity.getSharedPreferences("payRequestId", Context.MODE_PRIVATE);
        //获取Editor
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * 生成待签名字符串
     */
    public static String getSignData(Map<String, String> params) {
        StringBuffer content = new StringBuffer();
        // 按照key做排序
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if ("sign".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value != null) {
                // The separator depends on the index of the key in the sorted list, not on how
                // many pairs have been written so far.
                content.append((i == 0 ? "" : "&") + key + "=" + value);
            }
        }
        return content.toString();
    }


    /**
     * This only logs, so the callback is never called.
     */
    public void gameBuyGoods(String number, int menu_price, double mbiRate, String goodsname, String attachment, int system_id, String mark_id, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------gameBuyGoods---------");
    }

    /**
     * It clears the saved server token and reports success straight away. No HMS sign-out runs
     * here.
     */
    @Override
    public void changeAccount(Activity activity, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------changeAccount---------");
        AppUtil_OuterAccess.setToken(activity, "");
        call.onSuccess(new Bundle());
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
    }

    /**
     * The style, layout and button ids are looked up by name in the host package, so those
     * resources must exist there. Cancel reports failure with "继续游戏" and confirm reports success,
     * and both dismiss the dialog first.
     */
    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------showExitDialog---------");
        gameexitAlertDialog = new Dialog(activity, AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View gameexitView = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_layout_gameexit", "layout", activity.getPackageName(), activity), null);

        Button cancelButton = gameexitView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_cancel", "id", activity.getPackageName(), activity));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameexitAlertDialog.dismiss();
                call.onFailture(0, "继续游戏");
            }
        });

        Button confirmButton = gameexitView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_true", "id", activity.getPackageName(), activity));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameexitAlertDialog.dismiss();
                call.onSuccess(new Bundle());
            }
        });
        // A touch outside the dialog does not close it.
        gameexitAlertDialog.setCanceledOnTouchOutside(false);
        gameexitAlertDialog.setContentView(gameexitView);
        gameexitAlertDialog.show();
    }

    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");
    }

    /**
     * The floating button is shown on each resume once gameInit has run.
     */
    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------" + haveInit);
        if (haveInit) {
            showFloatWindowNewWay();
        }
    }

    /**
     * The floating button is hidden on each pause once gameInit has run, mirroring onResume.
     */
    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------");
        if (haveInit) {
            hideFloatWindowNewWay();
        }
    }

    /**
     * An exit dialog that is still showing is dismissed when the activity stops. Its callback is
     * not called in that case.
     */
    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");

        if (gameexitAlertDialog != null && gameexitAlertDialog.isShowing()) {
            gameexitAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
        boolean isRootTask = activity.isTaskRoot();//判断该Activity是否为task中的第一个,如果是，则true

    }

    /**
     * The host must forward its results here. Both sign-in codes go to handleSignInResult, and
     * 4001 carries the purchase result.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiLogUtil.i(TAG, "-------onActivityResult---------" + requestCode + " resultCode:" + resultCode);

        if (Constants.SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data, Constants.SIGN_IN_INTENT);

        } else if (requestCode == Constants.BIND_SDK_USERID) {
            handleSignInResult(data, Constants.BIND_SDK_USERID);

        } else if (requestCode == 4001) {
            // A new IAP client for the given activity parses the intent, so this branch does not
            // rely on mClient.
            PurchaseResultInfo purchaseResultInfo = com.huawei.hms.iap.Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);

            String purchaseData = purchaseResultInfo.getInAppPurchaseData();
            String sign = purchaseResultInfo.getInAppDataSignature();
            MultiLogUtil.i(TAG, "-------purchaseResultInfo---------" + purchaseResultInfo.getErrMsg() + "  getReturnCode:" + purchaseResultInfo.getReturnCode());
            Log.i(TAG, "-------huawei_pay_purchaseData---------" + purchaseData);
            Log.i(TAG, "-------huawei_pay_sign---------" + sign);
            // With both the purchase data and the signature present, the purchase goes to server
            // verification as a fresh purchase (isSupplyAgain "0"). Without them, resultCode -1 or
            // 0 counts as a cancel, and any other code starts reconciliation through checkPay.
            if (purchaseData != null && sign != null) {
                try {
                    JSONObject jsonObj = new JSONObject(purchaseData);
                    String payOrderId = jsonObj.getString("payOrderId");//华为的订单号
                    String developerPayload = jsonObj.getString("developerPayload");//CP的订单号
                    int money = jsonObj.getInt("price");
                    // The price is divided by 100 with integer division, so 600 becomes "6" and
                    // 650 also becomes "6".
                    int sxMoney = money / 100;
                    // The signature is URL-encoded before it becomes the "sign" parameter.
                    String hwSign = encoder(sign);
                    queryOrderid(purchaseData, hwSign, payOrderId, developerPayload, String.valueOf(sxMoney), "0");
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (resultCode == -1 || resultCode == 0) {
                Log.e(TAG, "取消支付");
                // On cancel the cached order is removed before the failure is reported.
                removeCacheRequestId();
                paySdkResultCallBack.onFailture(0, "取消支付");
            } else {
                Log.e(TAG, "查询补单");
                checkPay();
            }
        } else {
            Log.e(TAG, "unknown requestCode in onActivityResult");
        }
    }


    /**
     * Login and bind share this method; loginType carries the request code through to
     * getGamePlayer. A null intent returns without any callback.
     */
    private void handleSignInResult(Intent data, int loginType) {
        if (data == null) {
            Log.i(TAG, "signIn intent is null");
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {

            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {

                Log.i(TAG, "sign in success.");
                // The signed-in account is stored in SignInCenter, where getAuthHuaweiId reads it
                // back.
                SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
                loginSuccess(loginType);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                // The exception is cast to ApiException to read the status code.
                int rtnCode = ((ApiException) e).getStatusCode();
                Log.e(TAG, "rtnCode:" + rtnCode);
                // 7400 (the player declined the privacy prompt) re-initialises and ends the login
                // as cancelled.
                if (rtnCode == 7400) {
                    Log.i(TAG, "表示该玩家取消了华为隐私弹框授权");
                    huaweiInit();//初始化
                    loginSdkResultCallBack.onFailture(0, "取消登陆");
                } else {
                    // Failures other than 7400 are first reported to the login trace with their
                    // status code.
                    channelLoginFail(initActivity, String.valueOf(((ApiException) e).getStatusCode()));
                    loginSdkResultCallBack.onFailture(0, "取消登陆");
                }
            }
        });
    }

    /**
     * It reads the player's extra info. An adult goes on to getGamePlayer, a minor fails with a
     * toast, and a null result fails as missing real-name information.
     */
    public void loginSuccess(int loginType) {
        PlayersClient client = Games.getPlayersClient(initActivity);
        // The getPlayerExtraInfo request passes null.
        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {

            @Override
            public void onSuccess(PlayerExtraInfo extra) {
                if (extra != null) {
                    Log.e(TAG, "IsRealName: " + extra.getIsRealName()
                            + ", IsAdult: " + extra.getIsAdult()
                            + ", PlayerId: " + extra.getOpenId()
                            + ", PlayerDuration: " + extra.getPlayerDuration());
                    // A minor gets a failure callback and a long toast, and the login stops here.
                    if (!extra.getIsAdult()) {
                        Log.e(TAG, "The player is underage");
                        loginSdkResultCallBack.onFailture(0, "玩家未成年，不允许进入游戏!");
                        Toast toast = Toast.makeText(initActivity, "玩家未成年，不允许进入游戏!", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        getGamePlayer(client, loginType);
                    }
                } else {
                    Log.i(TAG, "Player extra info is empty.");
                    loginSdkResultCallBack.onFailture(0, "未能获取到玩家实名信息");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    //7022 : 当前玩家未实名认证
                    String result = "login rtnCode:" + ((ApiException) e).getStatusCode();
                    Log.i(TAG, "表示该玩家已经成年或者未实名认证." + result);
                    // 7018 re-initialises. Every failure but 7022 ends the login with
                    // "登录失败，请重试".
                    if (rtnCode == 7022) {
                        loginSdkResultCallBack.onFailture(0, "未实名");
                        return;
                    } else if (rtnCode == 7018) {
                        huaweiInit();//初始化
                    }

                }
                // Every failure except 7022 ends here, including those that are not an
                // ApiException.
                loginSdkResultCallBack.onFailture(0, "登录失败，请重试");
            }
        });
    }

    /**
     * It fetches the current player and records playerId. A bind request goes to doBindSdkUserId
     * with the stored tourist id and bind callback; a login request goes to doLoginSuccess.
     */
    void getGamePlayer(PlayersClient client, int loginType) {
        Task<Player> playerTask = client.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                playerId = player.getPlayerId();
                if (loginType == Constants.BIND_SDK_USERID) {
                    // For the bind request, the level is passed as a string.
                    doBindSdkUserId(player.getPlayerId(), 1, player.getDisplayName(), player.getPlayerSign(),
                            player.getSignTs(), "" + player.getLevel(), bindsdkUserid, bindSdkResultCallBack);
                    return;
                }
                doLoginSuccess(player.getPlayerId(), 1, player.getDisplayName(),
                        player.getPlayerSign(), player.getSignTs(), player.getLevel(), loginSdkResultCallBack);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException is traced and reported. Other failures end with no
                // callback.
                if (e instanceof ApiException) {
                    Log.e(TAG, "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                    channelLoginFail(initActivity, String.valueOf(((ApiException) e).getStatusCode()));
                    loginSdkResultCallBack.onFailture(0, "登录失败，请重试");
                }
            }
        });
    }

    /**
     * The class is static and reaches the SDK only through the reference it holds.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private HUAWEISdk sdk;

        private UpdateCallBack(HUAWEISdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // The update info is read from the "updatesdk_update_info" extra. Any value that
                // is not an ApkUpgradeInfo is only logged.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    AppUpdateClient client = JosApps.getAppUpdateClient(sdk.initActivity);
                    // The update dialog is shown on initActivity with false as its third argument.
                    client.showUpdateDialog(sdk.initActivity, (ApkUpgradeInfo) info, false);
                } else {
                    Log.w(TAG, "check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // Market-install information is only logged.
            Log.w(TAG, "info not instanceof ApkUpgradeInfo");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            // A market store error is only logged; its response code is not used.
            Log.w(TAG, "check update failed");

        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            Log.w(TAG, "check update failed");

        }
    }

    /**
     * It returns whatever the last successful sign-in stored in SignInCenter.
     */
    protected AuthHuaweiId getAuthHuaweiId() {
        return SignInCenter.get().getAuthHuaweiId();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
    }


    /**
     * The roleInfo map is not read. It checks the player's extra info and sends GAMEBEGIN for a
     * minor, using the playerId recorded at login. It then calls queryPurchases, so each role
     * submission also re-checks pending purchases.
     */
    @Override
    public void submitRoleInfo(HashMap roleInfo) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo HashMap---------");
        PlayersClient client = Games.getPlayersClient(initActivity);
        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            public void onSuccess(PlayerExtraInfo extra) {
                MultiLogUtil.i(TAG, "-------onSuccess PlayerExtraInfo---------" + (extra == null ? null : extra.getIsAdult()));
                // Only a non-null result for a minor submits the event, and adults send nothing
                // here.
                if (extra != null && !extra.getIsAdult()) {
                    MultiLogUtil.i(TAG, "-------玩家时长 getPlayerDuration---------" + extra.getPlayerDuration());
                    submitPlayerEvent(playerId, "GAMEBEGIN");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    MultiLogUtil.i(TAG, "-------onFailure 返回7022时未实名认证---------" + result);
                }
            }
        });

        //校验支付
        queryPurchases();

    }

    /**
     * It submits the event for the given player. Success logs the returned trace id, and failures
     * are ignored.
     */
    private void submitPlayerEvent(String playerId, String eventType) {
        PlayersClient client = Games.getPlayersClient(initActivity);
        Task<String> task = client.submitPlayerEvent(playerId, eventType);
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                MultiLogUtil.i(TAG, "submitPlayerEvent traceId: " + s);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {

                }
            }
        });
    }


    /**
     * This overload only logs and ignores all of its arguments.
     */
    @Override
    public void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String serverId, String serverName) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo String---------");
    }


    /**
     * This only logs, so the share callback is never called.
     */
    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "-------gameShare---------");
    }

    /**
     * The failure reason, usually an HMS status code as text, is passed to the login trace's
     * onAfter.
     */
    private void channelLoginFail(Activity activity, String loginFailMsg) {
        AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity, loginFailMsg);
    }

    @Override
    public void goToForum(Activity activity, HashMap<String, String> data, SdkResultCallBack call) {
    }

    /**
     * It always reports success with status -2 and shows no dialog.
     */
    @Override
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> data, SdkResultCallBack call) {
        MultiLogUtil.i(TAG, "========未咨询========== ");
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("status", -2);
        call.onSuccess(resultBundle);
    }

    @Override
    public void setUserIdCardListener(Activity activity, SdkResultCallBack call) {
    }


    /**
     * 新浮标方法的调用示例
     */
    private void showFloatWindowNewWay() {
        // 获取浮标客户端
        Games.getBuoyClient(initActivity).showFloatWindow();
    }

    /**
     * Mirrors showFloatWindowNewWay; onPause calls it once gameInit has run.
     */
    private void hideFloatWindowNewWay() {
        // 获取浮标客户端
        Games.getBuoyClient(initActivity).hideFloatWindow();
    }


    /************
     * 华为商品消耗和校验支付,处理补单
     */

    //查询支付
    private void queryPurchases() {
        // It asks for owned purchases using price type 0 and no continuation token. Only that
        // first page is read, and the returned token is just logged.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        req.setContinuationToken(null);
        Task<OwnedPurchasesResult> task1 = mClient.obtainOwnedPurchases(req);
        // One-element arrays let the anonymous listener change these values. After the loop they
        // hold the last entry's data and signature.
        final String[] inAppPurchaseData = {null};// 用户购买的商品信息。
        final String[] inAppPurchaseDataSignature = {null};// 用户支付完成服务器给的签名
        task1.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            public void onSuccess(OwnedPurchasesResult result) {
                Log.i(TAG, "obtainOwnedPurchases, success:" + result.getContinuationToken());
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    // Each owned purchase is sent to the server separately with isSupplyAgain "1";
                    // queryOrderid consumes it after approval. The signature list is read at the
                    // same index, so both lists must be the same length.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        inAppPurchaseData[0] = inAppPurchaseDataList.get(i);
                        inAppPurchaseDataSignature[0] = inAppSignature.get(i);
                        Log.i(TAG, "success inAppPurchaseData:" + inAppPurchaseData[0]);
                        Log.i(TAG, "success inAppPurchaseDataSignature:" + inAppPurchaseDataSignature[0]);
                        if (inAppPurchaseData[0] != null && inAppPurchaseDataSignature[0] != null) {
                            //服务器验证支付，通过后在queryOrderid里消耗
                            try {
                                JSONObject jsonObj = new JSONObject(inAppPurchaseData[0]);
                                String payOrderId = jsonObj.getString("payOrderId");//华为的订单号
                                String developerPayload = jsonObj.getString("developerPayload");//CP的订单号
                                int money = jsonObj.getInt("price");
                                // As in onActivityResult, the price is divided by 100 with integer
                                // division, so 1200 becomes "12".
                                int sxMoney = money / 100;
                                String hwSign = encoder(inAppPurchaseDataSignature[0]);
                                queryOrderid(inAppPurchaseData[0], hwSign, payOrderId, developerPayload, String.valueOf(sxMoney), "1");
                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }
                    }
                    // The cache is cleared when the list is empty, because the arrays then stay
                    // null, or when the last entry lacks data or a signature. Entries that are
                    // verified clear it themselves in queryOrderid.
                    if (inAppPurchaseData[0] == null || inAppPurchaseDataSignature[0] == null) {
                        removeCacheRequestId();
                        Log.i(TAG, "大兄弟，没有查询到你的订单啊");
                    }
                } else {
                    // A null list also counts as no pending purchase, so the cached order is
                    // dropped.
                    removeCacheRequestId();
                    Log.i(TAG, "大兄弟，我给你查询了订单—没有漏单撒");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // An obtainOwnedPurchases failure is only logged, and the cached order stays for the
            // next run.
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e(TAG, "obtainOwnedPurchases, fail:" + apiException.getStatusCode());
                    Log.e(TAG, "obtainOwnedPurchases, fail:" + apiException.getMessage());
                }
            }
        });
    }

    //华为消耗
    private void consumeOwnedPurchase(String inAppPurchaseDataStr) {
        // It parses the purchase JSON to get the purchase token and consumes that purchase.
        // queryOrderid calls it only after the server accepts the order. Any failure, including a
        // JSON parse error, is logged and nothing else happens.
        Log.i(TAG, "call consumeOwnedPurchase");
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

            Task<ConsumeOwnedPurchaseResult> task = mClient.consumeOwnedPurchase(createConsumeOwnedPurchaseReq(purchaseToken));

            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    Log.i(TAG, "consumeOwnedPurchase success");
                }
            }).addOnFailureListener(new OnFailureListener() {
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        Log.e(TAG, "consumeOwnedPurchase fail, IapApiException returnCode: " + returnCode);
                    } else {
                        // 其它外部错误
                        Log.e(TAG, "消耗商品：" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "call consumeOwnedPurchase：" + e.getMessage());
        }
    }

    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // Every consume request carries the fixed challenge "handConsume".
        req.setDeveloperChallenge("handConsume");
        return req;
    }


    //服务器验证
    private void queryOrderid(String purchaseData, String sign, String payOrderId, String changeid, String hwAmount, String isSupplyAgain) {
        // It posts the purchase, signature, order ids and amount for verification. isSupplyAgain
        // is "0" for a purchase that has just finished and "1" for one re-found by queryPurchases.
        // A network error or a parse error leaves both the purchase and the cache in place for a
        // later check.
        RequestParams params = new RequestParams();
        params.put("appId", AppUtil_OuterAccess.getHmAppid(initActivity));
        params.put("sdkVersion", AppUtil_OuterAccess.getSdkVersion(initActivity));
        params.put("changeId", changeid);
        params.put("amount", hwAmount);
        params.put("payOrderId", payOrderId);
        params.put("purchaseData", purchaseData);
        params.put("isSupplyAgain", isSupplyAgain);
        params.put("sign", sign);
        MultiLogUtil.i(TAG, "======支付验证=======" + params.toString());
        // new Handler() binds to the calling thread's looper, so the reply is handled on the
        // thread that called queryOrderid.
        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + Constants.orderUrl, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    MultiLogUtil.i(TAG, "dispatchMessage: 网络错误，请稍后重试");
                    return;
                }
                if (msg.what == 1) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                        int state = jsonObj.getInt("state");
                        if (state == 1) {
                            //此处很重要，如果验证失败了就不能消耗啦
                            removeCacheRequestId();//消耗商品，所以将当前的本地订单删除
                            consumeOwnedPurchase(purchaseData);//消耗必须放在当前这里来操作，不能放在外面
                            // The field is null until gamePay first runs in this session, which is
                            // why each callback below is checked for null.
                            MultiLogUtil.i(TAG, "CallBack等于null就是补单啦:"+String.valueOf(paySdkResultCallBack));
                            if (paySdkResultCallBack!=null){
                                paySdkResultCallBack.onSuccess(new Bundle());//补单时回调为null
                            }
                        } else {
                            MultiLogUtil.i(TAG, "订单验证失败:"+String.valueOf(paySdkResultCallBack));
                            if (paySdkResultCallBack!=null){
                                paySdkResultCallBack.onFailture(0, "支付验证失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MultiLogUtil.i(TAG, "解析异常 :" + e);
                    }
                }
            }
        });

    }

    /**
     * It URL-encodes the signature as UTF-8, so "a+b/c=" becomes "a%2Bb%2Fc%3D". It returns null
     * if encoding throws.
     */
    private String encoder(String sign) {
        String s = null;
        try {
            s = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.getMessage();
        }
        return s;
    }

    /**
     * It stores the callback and the tourist id, then opens the same game-scope sign-in under
     * Constants.BIND_SDK_USERID, so onActivityResult sends the result down the bind branch.
     */
    @Override
    public void onBindSdkUserId(Activity activity, String touristUserid, SdkResultCallBack call) {
        bindSdkResultCallBack = call;
        bindsdkUserid = touristUserid;
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        service = HuaweiIdAuthManager.getService(activity, authParams);
        activity.startActivityForResult(service.getSignInIntent(), Constants.BIND_SDK_USERID);
    }


    /**
     * It posts the same player fields as doLoginSuccess plus touristUserId, and reports to the
     * call argument. msg.what -1 is a network error and 1 carries the JSON reply; other values
     * produce no callback.
     */
    private void doBindSdkUserId(String playerId, Integer isAuth, String displayName, String gameAuthSign, String ts, String playerLevel, String touristUserId, SdkResultCallBack call) {
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(initActivity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(initActivity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(initActivity));
        params.put("new_deviceId", AppUtil_OuterAccess.getNewDeviceId(initActivity));
        params.put("playerId", playerId);
        params.put("isAuth", "" + isAuth);
        params.put("displayName", displayName);
        params.put("playerSSign", gameAuthSign);
        params.put("playerLevel", playerLevel);
        params.put("flag", "1");
        params.put("ts", ts);
        params.put("touristUserId", touristUserId);
        MultiLogUtil.i(TAG, "======绑定验证======");
        // Like the login post, this handler runs on the main looper.
        AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + Constants.bindUserId, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MultiLogUtil.i(TAG, "看看网络对不对咯: " + msg.what);

                if (msg.what == -1) {
                    MultiLogUtil.i(TAG, "网络异常-1");
                    call.onFailture(0, "网络异常-1");
                    return;
                }
                if (msg.what == 1) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "doBindSdkUserId成功的回调==: " + msg.obj.toString());
                        int state = jsonObj.getInt("state");
                        // The server's "msg" is read before the state check and becomes the
                        // failure text when the state is not 1.
                        String message = jsonObj.getString("msg");
                        if (state == 1) {
                            //绑定成功，回调给游戏方成功
                            Bundle resultBundle = new Bundle();
                            // On success the game receives state 1 and a fixed success message
                            // rather than the server's text.
                            resultBundle.putInt("state", state);
                            resultBundle.putString("msg", "绑定成功！");
                            call.onSuccess(resultBundle);

                        } else {
                            call.onFailture(0, message);
                        }
                    } catch (Exception e) {
                        // Parse failures and missing keys are reported as "绑定失败e".
                        MultiLogUtil.i(TAG, "异常 e:" + e.getMessage());
                        call.onFailture(0, "绑定失败e");
                    }
                }
            }
        });
    }


}
