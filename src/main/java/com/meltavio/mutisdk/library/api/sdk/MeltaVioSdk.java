/*
 * Adapts the game-facing MultiSdkInterface to SdkHandler and a few direct HTTP calls, wrapping
 * each inner callback so its result reaches the game's SdkResultCallBack. Init, login, account
 * switch, exit, share and lifecycle calls go to SdkHandler, with extra steps that remember the
 * login type and the account-switch history. Payment goes through SdkHandler, or for payType 21
 * and 22 through a server request for pay parameters that are then handed to a pay executor. When
 * ConfigController.GAME_ISONLYSINGLE is 1, gamePay writes the bill number to the payRequestId
 * preferences, and setSwitchAccountListener later reads it back and queries the server until the
 * order settles. Real-name handling either queries the user's status, submits a name and ID number
 * under a ten-second timeout, or shows a dialog.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.ICode;
import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.StartActivity;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.alipay.PayExecutor;
import com.meltavio.sdk.library.app.SdkHandler;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.library.utils.repeat.http.HttpRepeatUtil;
import com.meltavio.sdk.library.view.RealNameAuthViewHandler;
import com.meltavio.sdk.library.wxpay.WxPayExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One instance serves one game session: initActivity from the constructor backs the preferences
 * and the login fallback, and the mutable fields below carry state between asynchronous callbacks.
 */
public class MeltaVioSdk implements MultiSdkInterface {
    private static final String TAG = "MeltaVioSdk";

    private static final String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";//保存到本地的订单

    /**
     * Activity given to the constructor. It launches StartActivity, backs the payRequestId
     * preferences and the token lookup, and is the Activity used when single-role mode re-enters
     * gameLogin.
     */
    private Activity initActivity;
    private Activity exitActivity;
    /**
     * Handler and task for the delayed order re-query; handCheckPay replaces both each time it
     * schedules a retry.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Order number from the latest payType 2 pay-params response, read later by the payment
     * success callback; a second payment that starts before the first one finishes overwrites it.
     */
    String orderNo;
    /**
     * Pending order id and good id that setSwitchAccountListener loads from the payRequestId
     * preferences in single-role mode.
     */
    private String unCheckPayRequestId = null;
    private String unCheckPayGoodId = null;
    boolean requestSuccess2 = false;
    /**
     * Account-switch history; changeAccount replaces it with the stored set and onDestroy writes
     * it back.
     */
    HashSet<String> userNameSet = new HashSet<>();
    /**
     * Attempt counter for handCheckPay. It starts at 1, goes up by one per scheduled retry, and
     * nothing in this class resets it.
     */
    int check = 1;

    /**
     * The Activity passed here is held for the life of the object and used by calls that take no
     * Activity of their own.
     */
    public MeltaVioSdk(Activity context) {
        super();
        this.initActivity = context;
    }


    //------------------------------------------------------游戏 生命周期函数----------------------------------------------------

    @Override
    public void gameInit(final SdkResultCallBack sdkResultCallBack) {
        // Initializes SdkHandler with the app id and key read through AppUtil_OuterAccess; the
        // inner success bundle or failure code and message pass to the game unchanged.
        MultiLogUtil.i(TAG, "-------gameInit---------");
        Intent i = new Intent(initActivity, StartActivity.class);
        // StartActivity is launched before SdkHandler init is called, so it opens whether or not
        // init later succeeds.
        initActivity.startActivity(i);

        SdkHandler.getInstance().gameInit(initActivity, AppUtil_OuterAccess.getHmAppid(initActivity), AppUtil_OuterAccess.getHmAppKey(initActivity), new com.meltavio.sdk.library.app.SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle b) {
                MultiLogUtil.i(TAG, "onSuccess: 初始化成功");
                sdkResultCallBack.onSuccess(b);
            }

            @Override
            public void onFailture(int code, String msg) {
                MultiLogUtil.i(TAG, "onSuccess: 初始化fail");
                sdkResultCallBack.onFailture(code, msg);
            }
        });
    }

    //----------------------------------------------------- 游戏登录 -------------------------------------------------------


    @Override
    public void gameLogin(final Activity activity, int selectLoginType, final SdkResultCallBack loginListener) {
        // Resolves which login type to use, then logs in through SdkHandler. With a null
        // loginListener nothing runs after the single-role check, so no login is attempted.
        MultiLogUtil.i(TAG, "-------gameLogin-------selectType1--" + selectLoginType);

        //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
        if (ConfigController.GAME_ISONLYSINGLE == 1 && (selectLoginType != SdkGameParam.LOGIN_TOURIST)) {
            // Single-role mode forces tourist login by re-entering with LOGIN_TOURIST and
            // initActivity. The type is then tourist, so this branch is skipped on the second pass
            // and the recursion stops after one level.
            gameLogin(initActivity, SdkGameParam.LOGIN_TOURIST, loginListener);
            return;
        }
        //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------

        //-----------------------------------自动登陆-----------------------------------
        if(loginListener !=null) {
            //自动登陆--如果不使用sdk—loginActivity|不是手动选择登陆方式
            if (AppUtil.getIsUseSdkLoginPage(activity) == 0 && selectLoginType == 0) {
                //使用上次登陆--强制登陆
                selectLoginType = AppUtil.getLastSelectLoginType(activity);
                // Auto-login applies only when the SDK login page is off and the caller passed 0;
                // the type saved by the last successful login replaces the 0.
                MultiLogUtil.i(TAG, "-------gameLogin-------getLastSelectLoginType--" + selectLoginType);

                if(DebugController.testLogNotAutoLogin){//测试--日志不自动登陆
                    MultiLogUtil.i(TAG,"testLogNotAutoLogin:"+selectLoginType);
                }

                // A saved type of 0 means no earlier login was recorded, for example on a first
                // run. The caller then gets ICode._1001 so it can show its own login page.
                if(selectLoginType == 0){// 自动登陆:如果没有默认的方式,则弹出登陆页面
                    loginListener.onFailture(ICode._1001, "回到登录页面");
                    return;
                }
            }

            // Final copy of the resolved type so the callback below can save it after success.
            final int login_type = selectLoginType;
            SdkHandler.getInstance().gameLogin(activity, selectLoginType, new com.meltavio.sdk.library.app.SdkResultCallBack() {

                @Override
                public void onSuccess(Bundle b) {
                    // 保存当前登陆方式
                    AppUtil.setLastSelectLoginType(activity, login_type);
                    // The type is stored both as the last choice for auto-login and in
                    // CacheHandler before the game hears of the success.
                    CacheHandler.getInstance().addisLogin_hand(activity, login_type);
                    // When getMegnQu() is true and the type is LOGIN_WX, hasBindMobile is set to
                    // "1" in the bundle the game receives. Other types get the bundle exactly as
                    // SdkHandler built it.
                    if(CacheHandler.getInstance().getMegnQu() == true) {
                        if (login_type == SdkGameParam.LOGIN_WX){
                            b.putString("hasBindMobile","1");
                        }
                    }
                    loginListener.onSuccess(b);
                }

                @Override
                public void onFailture(int code, String msg) {
                    MultiLogUtil.i(TAG, "onFailture: 登陆失败");
                    // 清除上次登陆缓存
                    CacheHandler.getInstance().removeCacheLogin_hand(activity);
                    // CacheHandler's login cache is cleared before the failure is forwarded, so
                    // the game is told only after that removal has returned.
                    loginListener.onFailture(code, msg);
                }
            });
        }
    }

    // ---------------------------------------------------账号切换-------------------------------------------------------
    @Override
    public void changeAccount(final Activity activity, final SdkResultCallBack changeAccountListener) {
        // On success the stored token is blanked, the username history is loaded into userNameSet
        // and the switch-account flag is set, all before the game's callback runs. Failures pass
        // through unchanged.
        MultiLogUtil.i(TAG, "-------changeAccount---------");

        SdkHandler.getInstance().changeAcount(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle b) {
                AppUtil.setToken(activity, "");

                Set<String> userNameHistory = AppUtil.getHistoryUserName(activity);
                MultiLogUtil.i(TAG,"-------strings---------"+userNameHistory.toString());
                // userNameSet now refers to the set returned by getHistoryUserName, and onDestroy
                // persists whatever that set holds at that time.
                userNameSet = (HashSet<String>) userNameHistory;
                for (int i = 0; i < userNameSet.size(); i++) //移除掉之前的缓存
                    userNameSet.remove(i);

                AppUtil.setSwitchAccount(activity, true);
                changeAccountListener.onSuccess(b);
            }

            @Override
            public void onFailture(int code, String msg) {
                changeAccountListener.onFailture(code, msg);
            }
        });
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, final SdkResultCallBack sdkResultCallBack) {
        // Registers a pass-through listener with SdkHandler; results reach the game unchanged.
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
        SdkHandler.getInstance().setBackToGameLoginListener(new com.meltavio.sdk.library.app.SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle b) {
                sdkResultCallBack.onSuccess(b);
            }

            @Override
            public void onFailture(int code, String msg) {
                sdkResultCallBack.onFailture(code, msg);
            }
        });
    }

    /**
     * 设置切换账号回调。
     */
    @Override
    public void setSwitchAccountListener(Activity activity, final SdkResultCallBack changeAccount) {
        // In single-role mode no switch listener is registered with SdkHandler. The callback
        // instead receives the outcome of checking a pending order that gamePay left in
        // preferences.
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
        if (ConfigController.GAME_ISONLYSINGLE == 1) {
            SharedPreferences sp = initActivity.getSharedPreferences("payRequestId", 0);
            // Missing keys read as empty strings. With nothing cached the order check is skipped
            // and the callback is never called.
            unCheckPayRequestId = sp.getString("requestId", "");
            unCheckPayGoodId = sp.getString("goodId", "");
            MultiLogUtil.i(TAG, "------检查初始化是否有订单参数--" + unCheckPayRequestId + " goodId:" + unCheckPayGoodId);
            if (!unCheckPayRequestId.isEmpty()) //如果本地有订单，检查订单是否完成
                handCheckPay(unCheckPayRequestId, unCheckPayGoodId, changeAccount);
        } else {
            // Outside single-role mode the listener goes to SdkHandler as a plain pass-through.
            SdkHandler.getInstance().setSwitchAccountListener(new com.meltavio.sdk.library.app.SdkResultCallBack() {

                @Override
                public void onSuccess(Bundle b) {
                    changeAccount.onSuccess(b);
                }

                @Override
                public void onFailture(int code, String msg) {
                    changeAccount.onFailture(code, msg);
                }
            });
        }
    }


    //--------------------------------------------------- 游戏支付  --------------------------------------------------------

    @Override
    public void gamePay(Activity activity, final String goodId,
                        String proName, double money, String billNo, String serverId, String serverName, int payType, int noLogin, final SdkResultCallBack payListener) {

        // Picks a payment route by payType: 22 and 21 call useClientPay with its own type 1 and 2,
        // and any other value goes to SdkHandler.gamePay.
        MultiLogUtil.i(TAG, "-------gamePay---------"+ YiTianUtils.isUpload());
        MultiLogUtil.i(TAG,"yitian_data:"+ YiTianUtils.ytData());

        //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
        if (ConfigController.GAME_ISONLYSINGLE == 1) {
            String orderNO =billNo;
            // Stored before the payment starts, so a later setSwitchAccountListener call can read
            // the bill number back and query its status. A newer payment overwrites it.
            addRequestIdToCache(orderNO, goodId);
        }
        //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------

        /**
         * 提根据 payType不同走不同的支付方式
         */
        if (payType == 22) {
            // Route 22 maps to client type 1. logPay gets 0 as its first argument here, and 1 for
            // success or 0 for failure as its second.
            useClientPay(activity,goodId, proName, money, billNo, serverId, serverName, 1, noLogin, new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle b) {

                    payListener.onSuccess(b);
                    LogServerUtil.getInstance().logPay(0, 1, 1);
                }
                @Override
                public void onFailture(int code, String msg) {
                    payListener.onFailture(code, msg);
                    //---------------------------日志打点------------------------
                    LogServerUtil.getInstance().logPay(0, 0, 1);
                    //---------------------------日志打点------------------------
                }
            });

            return;
        }
        if (payType == 21) {
            // Route 21 maps to client type 2 and passes 1 as logPay's first argument. Neither
            // client route clears the cached order, so in single-role mode it stays until
            // handCheckPay confirms it or the SdkHandler route clears it.
            useClientPay(activity,goodId, proName, money, billNo, serverId, serverName, 2, noLogin, new SdkResultCallBack() {
                        @Override
                        public void onSuccess(Bundle b) {

                            payListener.onSuccess(b);
                            // -------------------------------日志打点-------------------------------------
                            LogServerUtil.getInstance().logPay(1, 1, 1);
                            // -------------------------------日志打点-------------------------------------
                        }

                        @Override
                        public void onFailture(int code, String msg) {

                            payListener.onFailture(code, msg);
                            // -------------------------------日志打点-------------------------------------
                            LogServerUtil.getInstance().logPay(1, 0, 1);
                            // -------------------------------日志打点-------------------------------------
                        }
                    });

            return;
        }

        // In single-role mode the SdkHandler route clears the cached order after forwarding either
        // outcome, so the entry never outlives a payment made this way.
        SdkHandler.getInstance().gamePay(activity, proName, money, billNo, serverId, serverName, noLogin, new com.meltavio.sdk.library.app.SdkResultCallBack() {

            @Override
            public void onFailture(int code, String msg) {
                payListener.onFailture(code, msg);
                //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
                if(ConfigController.GAME_ISONLYSINGLE == 1)
                    removeCacheRequestId();
                //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
            }

            @Override
            public void onSuccess(Bundle b) {
                payListener.onSuccess(b);
                //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
                if(ConfigController.GAME_ISONLYSINGLE == 1)
                    removeCacheRequestId();
                //--------------------------------------------------唯一角色--ONLY_ROLE--------------------------------------------------
            }
        });
    }

    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack logoutListener) {
        // On success the SDK's bundle is dropped and the game gets a fresh one with dokillprocess
        // set to false; failures pass through.
        MultiLogUtil.i(TAG, "-------showExitDialog---------");

        SdkHandler.getInstance().showExitDialog(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle b) {

                Bundle arg = new Bundle();
                arg.putBoolean("dokillprocess", false);
                MultiLogUtil.i(TAG, "**********退出成功");
                logoutListener.onSuccess(arg);
            }

            @Override
            public void onFailture(int code, String msg) {
                logoutListener.onFailture(code, msg);
            }

        });
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook logs and then calls the SdkHandler method of the same name with the
        // same Activity.
        MultiLogUtil.i(TAG, "-------onStart---------");
        SdkHandler.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");
        SdkHandler.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------");
        SdkHandler.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------");
        SdkHandler.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");
        SdkHandler.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
        //保存切换账号的历史用户名
        AppUtil.setHistoryUserName(activity,userNameSet);

        // The username history is saved from the set that changeAccount last loaded, and this
        // happens before SdkHandler tears down.
        SdkHandler.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiLogUtil.i(TAG, "-------onActivityResult---------");
        SdkHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
        SdkHandler.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void submitRoleInfo(HashMap map) {
        // Role info is only logged here; neither overload passes it to SdkHandler.
        MultiLogUtil.i(TAG, "-------submitRoleInfo---------");
    }

    @Override
    public void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String zoneId, String zoneName) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo2---------");
    }


    @Override
    public void gameShare(final int isShareBySdk, final int shareScene, final int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, final SdkResultCallBack sdkResultCallBack) {
        // Every share argument is forwarded as given, and the inner result is passed through
        // unchanged.
        SdkHandler.getInstance().gameShare(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, new com.meltavio.sdk.library.app.SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle b) {
                sdkResultCallBack.onSuccess(b);
            }

            @Override
            public void onFailture(int code, String msg) {
                sdkResultCallBack.onFailture(code, msg);
            }
        });
    }

    @Override
    public void goToForum(Activity activity, HashMap<String, String> params, SdkResultCallBack sdkResultCallBack) {
    }

    /**
     * 查询订单
     */
    private void handCheckPay(String payRequestId, final String goodId, final SdkResultCallBack swSdkResultCallBack) {
        // Asks the server whether the order is paid. The base URL is DebugUrl.getUrl() when that
        // is non-empty and the built-in default otherwise, and the token is read through
        // initActivity.
        MultiLogUtil.i(TAG, "查询未完成的订单");
        RequestParams params = new RequestParams();
        params.put("order_id", payRequestId);
        params.put("token", AppUtil_OuterAccess.getToken(initActivity));
        MultiLogUtil.i(TAG, "handCheckPay参数: order_id=" + payRequestId);
        AppUtil_OuterAccess.doAppHttpClientPost((TextUtils.isEmpty(DebugUrl.getUrl()) ? "https://sdk-pay.example" : DebugUrl.getUrl()) + "/api/singleQueryPay", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // -1 signals a network error and 1 carries the response body. Any other what value
                // is ignored and produces no callback.
                if (msg.what == -1) {//网络错误
                    MultiLogUtil.i(TAG, "dispatchMessage: 网络错误，请稍后重试");
                    swSdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
                } else if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        MultiLogUtil.i(TAG, "查询订单: " + msg.obj.toString());
                        // getInt throws if errCode is absent, which lands in the catch below and
                        // reports nothing to the callback.
                        int errCode = jsonObj.getInt("errCode");

                        // errCode -1 means the order is not settled yet. With check at 1, one
                        // re-query is scheduled five seconds later and check becomes 2, so the
                        // next -1 reports 支付失败. Because check only grows, once it is 2 any later
                        // -1, even for another order, fails at once.
                        if (errCode == -1) {
                            if (check != 2) {
                                // The no-argument Handler binds to the Looper of the thread
                                // running this callback, and it replaces any handler and runnable
                                // left by an earlier retry.
                                handler = new Handler();
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        MultiLogUtil.i(TAG, "延迟五秒查询"+check);
                                        // The retry reuses the same order id, good id and
                                        // callback, so its outcome reaches the original caller.
                                        handCheckPay(payRequestId,goodId,swSdkResultCallBack);
                                    }
                                };
                                handler.postDelayed(runnable, 5000);
                                check++;
                            } else {
                                swSdkResultCallBack.onFailture(0, "支付失败");
                            }
                        } else if (errCode == 1) {
                            // For errCode 1 the game gets a bundle holding only goodId, and then
                            // the pending order is removed from preferences. Other errCode values
                            // produce no callback and keep the cache.
                            MultiLogUtil.i(TAG, "swSdkResultCallBack : " + swSdkResultCallBack);
                            MultiLogUtil.i(TAG, "成功"+goodId);
                            Bundle bundle = new Bundle();
                            bundle.putString("goodId",goodId);
                            swSdkResultCallBack.onSuccess(bundle);
                            removeCacheRequestId();

                        }
                    } catch (Exception e) {
                        // Parse failures are only printed, so the caller gets no answer.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 保存上次支付的orderId 到本地
     */
    private void addRequestIdToCache(String orderId, String goodId) {
        // Holds one pending order, so each call overwrites requestId and goodId. A null argument
        // leaves that key's previous value in place, and commit writes synchronously before
        // gamePay continues.
        MultiLogUtil.i(TAG, "保存订单到本地：" + orderId + " goodId" + goodId);
        SharedPreferences sp = initActivity.getSharedPreferences("payRequestId", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (orderId != null) editor.putString("requestId", orderId);
        if (goodId != null) editor.putString("goodId", goodId);
        editor.commit();
    }

    private void removeCacheRequestId() {
        // Clears the whole payRequestId file, so requestId and goodId are always removed together.
        SharedPreferences sp = initActivity.getSharedPreferences("payRequestId", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public void setUserIdCardListener(Activity activity, SdkResultCallBack sdkResultCallBack) {

    }

    @Override
    public void goToUserIdCardInputDialog(final Activity activity, HashMap<String, String> params, final SdkResultCallBack sdkResultCallBack) {
        // With non-empty params the route depends on idName and idCard. If both are empty, the
        // status query auth runs, tagging success with type 1 and failure with ICode._1002. If
        // either is given, the pair is submitted for verification with type 2 and ICode._1003, so
        // idName set with idCard empty still submits.
        if (params != null && params.size() > 0) { // 输入身份证进行验证
            String name = params.get("idName");
            String idCard = params.get("idCard");
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idCard)) {
                auth(activity, new SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        bundle.putInt("type",1);
                        sdkResultCallBack.onSuccess(bundle);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        sdkResultCallBack.onFailture(ICode._1002,msg);
                    }
                });
            } else {
                doSendRequest_realnameauth(activity, params.get("idName"), params.get("idCard"), new SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        bundle.putInt("type",2);
                        sdkResultCallBack.onSuccess(bundle);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        sdkResultCallBack.onFailture(ICode._1003,msg);
                    }
                });
            }
        } else { // 弹出实名认证页面进行处理
            // With null or empty params the dialog path runs only when a user id is cached;
            // without one the callback is never invoked.
            if (!TextUtils.isEmpty(SdkCache.getInstance().getUserId())) {
                RealNameAuthViewHandler.getInstance().auth(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle b) {
                        sdkResultCallBack.onSuccess(b);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        MultiLogUtil.i(TAG, "===============是否弹实名验证：" + code);
                        // Code 1 from RealNameAuthViewHandler.auth is the only code that opens the
                        // real-name dialog. Any other failure reaches the game as code 0 with its
                        // message.
                        if (code != 1) {

                            sdkResultCallBack.onFailture(0, msg);
                            return;
                        }

                        //----------------------------弹出实名认证框--------------------------------
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // runOnUiThread makes the dialog get created on the main thread,
                                // whichever thread delivered the auth result.
                                RealNameAuthViewHandler.getInstance().show(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                                    @Override
                                    public void onSuccess(Bundle b) {
                                        sdkResultCallBack.onSuccess(b);
                                    }

                                    @Override
                                    public void onFailture(int code, String msg) {
                                        sdkResultCallBack.onFailture(code, msg);
                                    }
                                });
                            }
                        });
                        //----------------------------弹出实名认证框--------------------------------
                    }
                });
            }
        }
    }

    private void useClientPay(final Activity activity, final String goodId,
                              final String proName, final double money,
                              String billNo, String serverId, final String serverName, final int payType, int noLogin, final SdkResultCallBack payListener) {
        // Requests pay parameters from AppConfig.BASE_URL plus /api/getPayParams, then hands them
        // to the executor chosen by payType. Type 1 uses WxPayExecutor, and type 2 uses
        // PayExecutor followed by a trade query once the payment succeeds.
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", AppUtil.getAppid(activity));
        requestParams.put("deviceId", AppUtil.getNewDeviceId(activity));
        requestParams.put("token", AppUtil.getToken(activity));
        requestParams.put("sversion", DeviceConfig.getSdkVersion());
        requestParams.put("sid", serverId);
        // money is sent as Java's double-to-string text; for example, 6.0 is sent as "6.0".
        requestParams.put("money", "" + money);
        requestParams.put("noLogin",""+noLogin);
        requestParams.put("channelId",AppUtil.getChannelId(activity));
        requestParams.put("proName", proName);
        requestParams.put("payType", "" + payType);
        requestParams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(activity));
        requestParams.put("yitian_data", YiTianUtils.ytData());
        requestParams.put("object", billNo);
        // The sign is the Md5 of the app key, an underscore and the app id; for key "k" and id "7"
        // the hashed input is "k_7".
        requestParams.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity)+"_"+AppUtil_OuterAccess.getHmAppid(activity)));
        MultiLogUtil.i(TAG,"track_data:"+ DataRecordWorker.getInstance().getTrackingioJSONObject_pay(activity) + "   yitian_data:"+ YiTianUtils.ytData() );
        AppUtil.doAppHttpClientPost(AppConfig.BASE_URL + "/api/getPayParams", requestParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtil.i(TAG, "==" + msg);
                // -1 is a network error. For any what value other than -1 or 1, and for a payType
                // other than 1 or 2, the listener is never called.
                if (msg.what == -1) {//网络错误
                    LogUtil.i(TAG, "--" + msg);
                    payListener.onFailture(0, "请求失败，请重试");
                } else if (msg.what == 1) {
                    if (payType == 1) {
                        try {

                            // payData is read from the data object. If data is missing,
                            // optJSONObject returns null and the resulting exception reports 请求出错
                            // through the catch.
                            WxPayExecutor.getInstance().pay(activity, new JSONObject(msg.obj.toString()).optJSONObject("data").optString("payData"),
                                    false, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                                        @Override
                                        public void onSuccess(Bundle b) {
                                            payListener.onSuccess(b);
                                        }
                                        @Override
                                        public void onFailture(int code, String msg) {
                                            payListener.onFailture(code, msg);
                                        }
                                    });
                        } catch (Exception e) {
                            payListener.onFailture(0, "请求出错，请重试");
                            e.printStackTrace();
                        }
                    } else if (payType == 2) {
                        try {
                            JSONObject jsonObject_data = new JSONObject(msg.obj.toString());
                            JSONObject jsonObject_payParm = jsonObject_data.optJSONObject("data");
                            String payData = jsonObject_payParm.optString("payData");
                            // orderNo goes into the shared field because the success callback
                            // reads it after the executor finishes.
                            orderNo = jsonObject_payParm.optString("orderNo");

                            // init sets up PayExecutor with the callback and payData, and pay()
                            // starts the payment.
                            PayExecutor.getInstance().init(activity, new com.meltavio.sdk.library.app.SdkResultCallBack() {
                                @Override
                                public void onSuccess(Bundle b) {

                                    // The game is told of success first, and then the trade query
                                    // is sent through HttpRepeatUtil. It carries outTradeNo from
                                    // orderNo and tradeNo from the result bundle, or an empty
                                    // string when trade_no is absent. Errors while building the
                                    // query are only logged.
                                    payListener.onSuccess(b);
                                    //支付宝交易查询请求
                                    try {
                                        RequestParams params = new RequestParams();
                                        params.put("appId", AppUtil.getAppid(activity));
                                        params.put("outTradeNo",orderNo);
                                        params.put("tradeNo", b.getString("trade_no",""));
                                        HttpRepeatUtil.getInstance().sendRepeat_alipay(AppConfig.BASE_URL + "/alipay/tradeQuery",params,4);
                                    }catch (Exception e){
                                        MultiLogUtil.i(TAG,"---"+e.getMessage());
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailture(int code, String msg) {
                                    payListener.onFailture(code, msg);
                                }
                            }, payData, false).pay();
                        } catch (Exception e) {
                            payListener.onFailture(0, "请求出错，请重试");
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Asks the server for the real-name state of the cached user id. The reply becomes a bundle
     * with status and age, or a failure carrying the server's msg.
     */
    public void auth(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(activity));
        logparams.put("channelId", AppUtil.getChannelId(activity));
        logparams.put("sysVersion", DeviceConfig.getSdkVersion());
        logparams.put("userId", SdkCache.getInstance().getUserId());

        AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/judgeRealNameAuth", logparams, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                LogUtil.i(TAG, "auth********" + (TextUtils.isEmpty(msg.toString()) ? "" : msg.toString()));
                if (msg.what == -1) {//网络错误
                    // With a null callback a network error is silent; otherwise the game is told
                    // and a toast is posted on the UI thread.
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                if (msg.what == 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Integer errCode = jsonObject.optInt("errCode");
                        Integer realNameAuth = jsonObject.optInt("realNameAuth");
                        // A missing age reads as -1. Any other age sets status to 1 at 18 or over
                        // and 0 below, so age 17 gives status 0 and age 18 gives 1.
                        Integer age = jsonObject.optInt("age",-1);
                        if(age!=-1){
                            Bundle bundle=new Bundle();
                            bundle.putInt("status", age>=18?1:0);
                            bundle.putInt("age", age);
                            LogUtil.i(TAG, "查询实名状态:"+bundle.toString());
                            sdkResultCallBack.onSuccess(bundle);
                        }else if (1 == realNameAuth.intValue()) {//已实名认证但无年龄信息
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", -1);
                            bundle.putInt("age", -1);
                            sdkResultCallBack.onSuccess(bundle);
                        }else {
                            // Every other reply goes to the failure path with the server's msg;
                            // errCode is read but plays no part in the choice.
                            sdkResultCallBack.onFailture(0, "" + jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {

                        // Parse errors are only logged, and the callback is not called.
                        LogUtil.i(TAG, "exception:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //请求实名认证
    private void doSendRequest_realnameauth(final Activity activity, final String realname, final String idcardno, final SdkResultCallBack sdkResultCallBack) {
        // answered makes sure only one of the timeout thread and the response handler reports,
        // whichever sets it first.
        final AtomicBoolean answered = new AtomicBoolean();
        // 10秒内无响应则提示系统繁忙
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If the sleep is interrupted, the thread goes straight to the check below
                    // without waiting out the ten seconds.
                    sleep(10 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the wait, the timer wins only if no response has claimed answered yet. It
                // then reports 系统繁忙 and shows a toast on the UI thread.
                if (answered.compareAndSet(false, true)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                                Toast.makeText(activity, "系统繁忙，请重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }.start();

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(activity));
        logparams.put("channelId", AppUtil.getChannelId(activity));
        logparams.put("sysVersion", DeviceConfig.getSdkVersion());
        logparams.put("idCard", idcardno);
        logparams.put("name", realname);
        logparams.put("userId", SdkCache.getInstance().getUserId());

        AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/realNameNew", logparams, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                LogUtil.i(TAG, "doSendRequest_realnameauth********" + (TextUtils.isEmpty(msg.toString()) ? "" : msg.toString()));
                // A response that arrives after the timer claimed answered is dropped entirely.
                // Once this handler claims it, the timer stays silent even if the branches below
                // call nothing, as happens for a what value other than -1 and 1 or for a parse
                // error.
                if (!answered.compareAndSet(false, true)) {
                    return;
                }

                if (msg.what == -1) {//网络错误
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Integer errCode = jsonObject.optInt("errCode");
                        final String ret_msg = jsonObject.optString("msg");
                        // optInt gives 0 when age is missing, so a success without an age reports
                        // status 0 and age 0; an age of 20 gives status 1.
                        Integer age = jsonObject.optInt("age");
                        if (1 == errCode) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", age<18?0:1);
                            bundle.putInt("age", age);
                            LogUtil.i(TAG, "身份证验证请求:"+bundle.toString());
                            sdkResultCallBack.onSuccess(bundle);
                        } else {
                            // On failure the server's msg goes both to the callback and into a
                            // toast.
                            sdkResultCallBack.onFailture(0, ret_msg);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "" + ret_msg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } catch (Exception e) {
                        LogUtil.i(TAG, "exceptiion:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBindSdkUserId(Activity activity, String touristUid, SdkResultCallBack sdkResultCallBack) {
        // Only logs; the callback is not called.
        MultiLogUtil.i(TAG, "-------onBindSdkUserId游客绑定渠道账号---------");
    }
}
