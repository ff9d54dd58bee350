/*
 * Entry point a game uses to drive the SDK: the four-argument constructor stores the app id and
 * key, reports init success, and posts an ingame request whose reply sets login types, the
 * floating view, update checks and several switches. Login starts at gameLogin, which hands off to
 * the Wx worker, runs a tourist login, replays the last remembered account from stored history, or
 * opens LoginSelectActivity. Each auto-login posts to a server URL while a 10-second timer thread
 * races the reply; an AtomicBoolean lets only the first of the two answer the callback, and most
 * failures clear the stored token and reopen the selection screen. The Context lives in a static
 * field shared by every instance and by the static doInGame, so the most recent constructor
 * decides which context all of them use. The remaining methods cover payment, account switching,
 * sharing, the exit dialog and activity lifecycle hooks the game forwards.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.MultiSdkSwitch;
import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.cp.mqyy.LoginWorker;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.PayWebActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.RegisterActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.SettingActivity;
import com.meltavio.sdk.library.dengluzhuce.login.wx.WxLoginWorker;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.suspension.SuspensionActivity;
import com.meltavio.sdk.library.suspension.SuspensionWindowUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.SignatureUtil;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.meltavio.sdk.library.utils.UpdateManager;
import com.meltavio.sdk.library.view.SharePop;
import com.meltavio.sdk.library.widget.FloatWindowService;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class SdkInit {
    private String init_appid;
    private String init_appkey;
    /**
     * Static, so every SdkInit instance, the static doInGame, getSdkInitActivtiy and
     * flowViewServiceHandler all share one value; each constructor overwrites it, and the last one
     * built wins for all of them.
     */
    private static Context context;
    /**
     * Receives the single init success report from serviceStart; it is never called, with success
     * or failure, when the app id or key is empty.
     */
    private SdkResultCallBack initSdkResultCallBack;
    private static final String TAG = "SdkInit";
    /**
     * Created only by the four-argument constructor, after doInGame and serviceStart have already
     * run. Instances built with the one-argument constructor keep it null, so their auto-login
     * methods show no dialog, and because every 10-second timeout requires this dialog to be
     * showing, their timeouts never report; only the server reply can answer.
     */
    private ProgressDialog waitDialog;
    private boolean isWxAutoLogin;
    private String ad_key;
    /**
     * Set false when doIsAutoLogin starts and true only once its server reply wins the race with
     * the timer; when the timer wins it stays false.
     */
    private boolean isAutoLoginFinish;
    private boolean isAutoLoginFlag;
    private SharePop sharePop;
    private Dialog exitDialog;
    private LoginSelectActivity loginSelectActivity;
    /**
     * Callback of the most recent gameLogin call, kept so onResume (home-finish code 5) and
     * showAnim can report to it; null until gameLogin has run on this instance.
     */
    private SdkResultCallBack loginSdkResultCallBack;
    /**
     * Gates the change-account popup in gameLogin: while false the popup is shown first, and the
     * popup's timer sets it true before calling gameLogin again. Nothing in this class sets it
     * back to false, so later gameLogin calls on the same instance go straight to the auto-login
     * dispatch.
     */
    private boolean isNotShowChangeAccountPopWhenAutoLogin;
    /**
     * Set by a tap on the change text in showChangeAccountPopWhenOnlyTouristLogin; read and reset
     * to false when that popup's 1.2-second timer ends.
     */
    private boolean isUserClickChangeAccountWhenOnlyTouristPopShow;
    /**
     * Static and shared; set true when the ingame reply's firstkind list contains the entry "1",
     * then handed to MultiSdkSwitch. This class only ever assigns true to it, so once set it stays
     * true for the life of the process.
     */
    private static boolean isGameT=false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this SdkInit. A message with what 0 must carry a SdkResultCallBack in obj, which
     * receives a busy failure with code 0; any other obj type throws ClassCastException, and other
     * what values are ignored.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SdkResultCallBack sdkResultCallBack = (SdkResultCallBack) msg.obj;
                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
            }
        }
    };

    /**
     * Any message, whatever its what, starts FloatWindowService through the static context. Being
     * a static field built with the no-argument Handler constructor, it binds to the looper of the
     * thread that first loads SdkInit, so that thread needs a Looper, such as the main thread.
     */
    static Handler flowViewServiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent flowIntent = new Intent(context, FloatWindowService.class);
            context.startService(flowIntent);
        }
    };

    /**
     * Light constructor: it only replaces the shared static context. The id, key, init callback
     * and waitDialog stay unset, no ingame request is sent and no init callback fires.
     */
    public SdkInit(Context context) {
        this.context = context;
    }

    /**
     * Order matters here: the static context and the stored app id and key must be in place before
     * doInGame, which reads them back through AppUtil, and before serviceStart, which checks
     * init_appid and init_appkey.
     */
    public SdkInit(Context context, String appId, String appKey, SdkResultCallBack sdkResultCallBack) {
        // Debug logging follows whatever AppUtil.getIsDebug reports for the host app; setDebug can
        // override it later.
        if (AppUtil.getIsDebug(context)) {
            LogUtil.isDebug = true;
        } else {
            LogUtil.isDebug = false;
        }
        LogUtil.i(TAG, "SdkInit: ");
        this.context = context;
        this.init_appid = appId;
        this.init_appkey = appKey;
        this.initSdkResultCallBack = sdkResultCallBack;

        // Persisted through AppUtil because doInGame and every login request read the app id from
        // there rather than from these fields.
        AppUtil.setAppid(context, appId);
        AppUtil.setAppkey(context, appKey);

        // Resets per-launch flags; in particular the home-finish code becomes 0, so onResume does
        // nothing special until another screen sets a code.
        AppUtil.setIsHomeFinish(context, 0);
        AppUtil.setIsPayWebActivity(context, false);
        AppUtil.setSettingIsTop(context, false);
        initData();

        // Fires the network request now; its reply arrives later through a handler and may call
        // getSdkInitActivtiy, which returns the context set above.
        doInGame();
        serviceStart(context);

        if (AppUtil.getUserWantShowMoveView(context) == 0) {
            AppUtil.getIsShowMoveView(context);
        }

        waitDialog = new ProgressDialog(context, 0, false, 0);
        LogFileUtil.getInstance().write2File("gameinit end", 1);
        // The signature check runs last, after serviceStart has already delivered the init success
        // callback.
        SignatureUtil.doCheck(context);
    }

    private void initData() {
        // Clears the app-update flag to 0 on every full construction.
        AppUtil.setIsDoAppUpdate(context, 0);
    }


    public void serviceStart(Context context) {
        LogUtil.i(TAG, "serviceStart: ");

        // Success is reported synchronously on the caller's thread with a Bundle holding the key
        // "gameInit". When either the id or key is empty the method returns without calling the
        // callback, so the game hears nothing in that case.
        if (!TextUtils.isEmpty(init_appid) && !TextUtils.isEmpty(init_appkey)) {

            Bundle bundle = new Bundle();
            bundle.putString("gameInit", "初始化完成");
            initSdkResultCallBack.onSuccess(bundle);
        } else {
            return;
        }


    }


    //激活
    public void doActive() {
        // Starts activation through AppInit.getAppInitInstance; the outcome is only written to the
        // log file and nothing is returned or reported to the game.
        LogFileUtil.getInstance().write2File("handmobisdk   doActive", 0);
        AppUtil.setIsActive(context, false);
        if (!AppUtil.getIsActive(context)) {
            AppInit.getAppInitInstance(context, new AppInit.AppInitCalkback() {
                @Override
                public void onSuccess() {
                    LogUtil.i("SdkInit", "onSuccess: ");
                    LogFileUtil.getInstance().write2File("handmobisdk  doActive 激活成功", 0);
                }

                @Override
                public void onFailure() {
                    LogUtil.i("SdkInit", "onFailure: ");
                    LogFileUtil.getInstance().write2File("handmobisdk doActive  激活失败", 0);
                }
            });

        }
    }

    public void doReadProperties(Context context) {
    }

    public void doReadDat(Context context) {
    }

    /**
     * 获取当前包的推广标识
     *
     * @return miAd
     */
	
    public static String getMiAd(Context context) {
        // Scans every entry of the installed package file at sourceDir and takes the first whose
        // name contains "META-INF/ad_", returning the name with that text removed; an entry
        // "META-INF/ad_42" yields "42". If no entry matches, or the file cannot be opened or read,
        // the default "101" is returned because IOException is caught without rethrowing.
        String miAd = "101";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            // Enumeration order decides which of several matching entries wins, since the loop
            // breaks on the first.
            Enumeration entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains("META-INF/ad_")) {
                    // replace removes every occurrence of the prefix text, and contains also
                    // matches names where it appears after other folders, so such a name keeps its
                    // leading path in the result.
                    miAd = entryName.replace("META-INF/ad_", "");
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            // Closed in finally so the package file handle is released on the found, not-found and
            // failed paths alike.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                }
            }
        }
        return miAd;
    }

    // 读取输入流的全部内容
    public static byte[] read(InputStream inStream) throws Exception {
        // Copies the stream into memory in 1024-byte chunks until read returns -1, then closes the
        // input stream, so callers must not use it afterwards. After every chunk the whole content
        // gathered so far is logged as a String.
        LogUtil.i(TAG, "read: " + inStream.toString());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
            LogUtil.i(TAG, "read: " + outputStream.toString());
        }
        inStream.close();
        return outputStream.toByteArray();
    }

    public void showDoPermissionDialog(final Context context) {

        // A non-cancelable dialog whose two buttons both record setUserWantShowMoveView(context,
        // 1), so the choice is remembered whichever button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("应用悬浮窗权限，\n如未开启，建议开启");
        builder.setCancelable(false);
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {

			
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // ACTION_APPLICATION_DETAILS_SETTINGS needs the package: URI set below to open
                // this app's own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
                dialog.dismiss();
                // Recorded after startActivity, so the flag is set regardless of what the user
                // then does in system settings.
                AppUtil.setUserWantShowMoveView(context, 1);
            }
        });

        builder.setNegativeButton("不再显示", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                AppUtil.setUserWantShowMoveView(context, 1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Static, so it reads everything through the static context and needs a constructor to have
     * set it first. It sends app id, device id, channel, SDK version, package version code and the
     * Wx integration flag to the ingame URL, then applies the reply to stored settings and
     * MultiSdkSwitch.
     */
    public static void doInGame() {

        LogFileUtil.getInstance().write2File("handmobisdk ingame", 0);
        RequestParams params = new RequestParams();
        LogUtil.i("SdkInit", "doInGame: ");
        params.put("appid", AppUtil.getAppid(context));
        params.put("deviceId", AppUtil.getNewDeviceId(context));
        params.put("channelId", AppUtil.getChannelId(context));
        params.put("sversion", DeviceConfig.getSdkVersion());
        params.put("pver", AppUtil.getVersionCode(context) + "");
        params.put("integrateWx", AppUtil_OuterAccess.getIsUseWxSdk(context));

        // Tracking data is attached only when the record switch equals exactly 1.
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            params.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }

        // Watchdog thread: after 10 seconds, if the ingame flag is still 0 it is set to -1; any
        // non-zero value is left unchanged.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(10000L);
                    if (StatusFlagUtil.getInstance().getFlagIngame() == 0) {
                        StatusFlagUtil.getInstance().setFlagIngame(-1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        LogUtil.i("SdkInit", AppUtil.getAppid(context) + "doInGame: " + AppUtil.getVersionCode(context) + "==" + AppUtil.getChannelId(context));
        // The response Handler has no Looper argument, so it runs on the looper of the thread that
        // called doInGame. what 1 means obj holds the body string; any other what is logged as a
        // network failure.
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.INGAME_URL, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.i("SdkInit", "ingame  onresponse****************" + msg.what);
                super.handleMessage(msg);
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("SdkInit", "ingame  onresponse****************" + msg.obj.toString());
                        // optInt defaults to -1, so a body without "state" matches neither branch
                        // and only the final log switch call takes effect.
                        int state = jsonObj.optInt("state", -1);

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            LogUtil.i("downloadinfo", "ingame:" + data.toString());
                            //--------------is support  show suspension view--------------------------
                            //--------------sfw is support show suspension flag--------------------------
                            int sfw = data.optInt("sfw", 0);
                            LogUtil.i("SdkInit", "INGAME_URL: " + sfw);

                            // sfw is stored as received; any non-zero value also initialises the
                            // suspension view on the static context and shows it straight away.
                            AppUtil.setIsShowMoveView(context, sfw);

                            if (sfw != 0) {
                                SuspensionWindowUtil.getInstance().init(SdkInit.getSdkInitActivtiy()).showSuspensionView();
                            }
                            LogUtil.i("ingamedemo   vinfo", data.has("vinfo") + "");
                            if (data.has("vinfo")) {
                                JSONObject vinfo = data.getJSONObject("vinfo");
                                LogUtil.i("SdkInit", "handleMessage:1 vinfo=" + vinfo.toString());
                                int lastVer = vinfo.optInt("lastVer", 0);
                                // lastVer defaults to 0, so a missing or non-positive version
                                // skips the update check. Inside, getInt and getString throw when
                                // forcedUpdate, downUrl or verName is missing, and the catch below
                                // then skips every later section of this reply, including
                                // firstkind, simple_switch and channelRealNameAuth.
                                if (lastVer > 0) {
                                    int forcedUpdate = vinfo.getInt("forcedUpdate");
                                    String downUrl = vinfo.getString("downUrl");
                                    String verName = vinfo.getString("verName");
                                    LogUtil.i("SdkInit", "handleMessage:2 vinfo=" + vinfo.toString());
                                    // An empty downUrl skips UpdateManager even when lastVer is
                                    // positive.
                                    if (!TextUtils.isEmpty(downUrl)) {
                                        //---------------检测更新信息--------------------------
                                        UpdateManager updateManager = new UpdateManager(context);
                                        updateManager.checkUpdate(lastVer, forcedUpdate, downUrl, verName);
                                    }
                                }
                            }

                            //-----------第一种登陆方式--------------------------------
                            LogUtil.i("ingamedemo   firstkind", data.has("firstkind") + "");
                            if (data.has("firstkind")) {
                                // The raw string is stored first, then split on commas and
                                // compared entry by entry; "3,1,2" contains "1" and sets isGameT,
                                // while " 1" with a leading space does not match.
                                String firstkind = data.getString("firstkind");
                                AppUtil.setSelectLoginTypeNum_firstkind(context, firstkind);
                                String[] firstStrings = firstkind.split(",");
                                for (int i = 0; i < firstStrings.length; i++) {
                                    if (firstStrings[i].equals("1")) {
                                        LogUtil.i("SdkInit", "firstStrings[i]=" + firstStrings[i]);
                                        isGameT=true;
                                    }
                                }
                                //-------------setGameTourist------------------------------------
                                MultiSdkSwitch.getInstance().setGameTourist(isGameT);

                            }
                            //-----------第二种登陆方式----------------（之外）---------------------
                            LogUtil.i("ingamedemo   secondkind", data.has("secondkind") + "");
                            if (data.has("secondkind")) {
                                // secondkind is only stored; this class does not parse it.
                                String secondkind = data.getString("secondkind");
                                AppUtil.setSelectLoginTypeNum_secondkind(context, secondkind);
                            }

                            //-----------设置页推荐游戏是否可见------------------------------------------
                            LogUtil.i("ingamedemo   recommend", data.has("recommend")+"");
                            if (data.has("recommend")) {
                                // getInt throws on a non-numeric value, which lands in the catch
                                // and skips simple_switch and channelRealNameAuth.
                                int recommend = data.getInt("recommend");
                                AppUtil.setIsSetRecommendVisibleOnSettingPage(context,recommend);
                            }

                            //-----------------simple_switch--------------
                            LogUtil.i("ingamedemo   simple_switch", data.has("simple_switch")+"");
                            if (data.has("simple_switch")) {
                                JSONObject simple_switch = data.getJSONObject("simple_switch");
                                int log_switch;
                                int log_data_upload;
                                int jump_h5_game;
                                int open_adv;
                                // Defaults when a key is absent: log_switch 0, log_data_upload 0,
                                // jump_h5_game 0 and open_adv 1, so ads stay enabled unless the
                                // server explicitly sends 0.
                                log_switch = simple_switch.optInt("log_switch", 0);
                                log_data_upload = simple_switch.optInt("log_data_upload", 0);
                                jump_h5_game = simple_switch.optInt("jump_h5_game", 0);
                                open_adv = simple_switch.optInt("open_adv", 1);

                                // log_data_upload feeds LogServerUtil, while log_switch is stored
                                // through setIsDoOpenLogUpload; keep this pairing in mind when
                                // changing either key.
                                LogServerUtil.getInstance().setLogSwitch_log(log_data_upload);
                                AppUtil.setIsDoOpenLogUpload(context,log_switch);
                                // Only exactly 0 turns the switch off; any other number, such as
                                // 2, turns H5 game jumping on. open_adv below follows the same
                                // rule.
                                if (jump_h5_game == 0) {
                                    MultiSdkSwitch.getInstance().setH5_game(false);
                                } else {
                                    MultiSdkSwitch.getInstance().setH5_game(true);
                                }


                                if (open_adv == 0) {
                                    MultiSdkSwitch.getInstance().setOpen_ad(false);
                                } else {
                                    MultiSdkSwitch.getInstance().setOpen_ad(true);
                                }

                            }

                            //------------是否显示渠道的实名认证---------------------------
                            CacheHandler.getInstance().setShowChannelRealNameAuth(data.optInt("channelRealNameAuth", 0) == 1);
                        } else if (state == 0) {
                            // state 0 only logs; no stored setting changes.
                            LogUtil.i("SdkInit", "INGAME_URL:state == 0: ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i("SdkInit", "INGAME_URL:Exception： inGameFail");
                    }
                } else {
                    LogUtil.i("SdkInit", "ingame  网络异常:code=" + msg.what);
                }

                // Runs after every outcome, whether success, state 0, a parse exception or a
                // network failure, so the forced log switch is applied on each ingame reply.
                LogServerUtil.getInstance().setLogSwitch_log_force();
            }
        });
    }

    /**
     * Returns the static context, which need not be an Activity; it is whatever the last
     * constructor received.
     */
    public static Context getSdkInitActivtiy() {
        return context;
    }


    //游戏登录
    public void gameLogin(final Context context, int selectType, final SdkResultCallBack sdkResultCallBack) {
        // Routes by selectType: Wx and tourist return early; any other type first tries to replay
        // the last remembered account when a token and username history exist, and otherwise opens
        // LoginSelectActivity. The callback is stored first so onResume and showAnim can use it
        // whichever branch runs.
        LogUtil.i("SdkInit", "==========登陆方式1========="+selectType);
        loginSdkResultCallBack = sdkResultCallBack;
        if (DebugController.testMuMuEmulator) {
            LogUtil.i(TAG, "-sdkinit  gamelogin-");
        }
        if (DebugController.testLogNotAutoLogin) {
            MultiLogUtil.i("SdkInit", "gameLogin");
        }

        //--------sdk登陆方式为 微信------------------
        if (selectType == SdkGameParam.LOGIN_WX) {
            // The chosen type is recorded before the Wx worker starts; the cast requires context
            // to be an Activity.
            AppUtil.setLastSelectLoginType(context, selectType);
            WxLoginWorker.getInstance().login((Activity) context, sdkResultCallBack);
            return;
        }

        //--------sdk登陆方式为 游客------------------
        if (selectType == SdkGameParam.LOGIN_TOURIST) {
            //-----记录少前端手动选择登陆方式--------
            AppUtil.setLastSelectLoginType(context, selectType);
            //-----其他渠道包如萌趣用-----------
            if (CacheHandler.getInstance().getMegnQu() && AppUtil_OuterAccess.getGameUseSdk(context) == 0) {
                LogUtil.i("SdkInit", "==========登陆方式萌趣官方=========");
                LoginWorker.getInstance().get(selectType).login((Activity) context, sdkResultCallBack);
            } else if (CacheHandler.getInstance().getMegnQu() && AppUtil_OuterAccess.getGameUseSdk(context) != 0) {
                LogUtil.i("SdkInit", "==========登陆方式萌趣渠道包=========");
                doOtherSdkTouristLogin(context, sdkResultCallBack);
            } else {
                LogUtil.i("SdkInit", "==========登陆方式doOtherSdkNeedTouristLogin========");
                doOtherSdkNeedTouristLogin(context, sdkResultCallBack);
            }
            return;
        }


        LogUtil.i("SdkInit", "==========登陆方式2========="+selectType);
        Set<String> hisUsernames = AppUtil.getHisUsernameSet(context);
        String autoUsername = null;
        if (DebugController.testMuMuEmulator) {
            LogUtil.i(TAG, "--sdkinit gamelogin--" + TextUtils.isEmpty(AppUtil.getToken(context)) + "--" + hisUsernames);
        }

        // Auto-login needs both a stored token and a non-empty history. An empty token, for
        // example after changeAcount or after a failed auto-login cleared it, sends the call on to
        // LoginSelectActivity below.
        if (!TextUtils.isEmpty(AppUtil.getToken(context)) && hisUsernames != null && !hisUsernames.isEmpty()) {//0代表最后一次登录

            // History entries look like "<flag>#<name>&<kind>", and the entry whose flag is "0" is
            // the last login. substring(2) drops the flag and the '#', so "0#player1&3" becomes
            // "player1&3". Set iteration order decides which entry is checked first, and without a
            // "0" entry autoUsername stays null.
            for (String hisUsername : hisUsernames) {
                String[] parts = hisUsername.split("#");
                String username = hisUsername.substring(2, hisUsername.length());
                if (parts[0].equals("0")) {
                    autoUsername = username;
                    break;
                }
            }
            //强开切换弹窗 --------------------------------------------------------
            if (!isNotShowChangeAccountPopWhenAutoLogin) {//如果为true 表示已经弹框关闭，从自动登录里回调过来的调游戏登陆方法
                // First pass only: the popup shows the name minus its two-character kind suffix
                // ("player1&3" shows "player1") and after 1.2 seconds sets the gate flag and calls
                // gameLogin again, which then reaches the dispatch below.
                showChangeAccountPopWhenAutoLogin(context, selectType, autoUsername.substring(0, autoUsername.length() - 2), sdkResultCallBack);
                return;
            }
            if (DebugController.testMuMuEmulator) {
                LogUtil.i(TAG, "获取到的用户名:" + autoUsername);
            }
            // The suffix after '&' picks the replay path: &0 phone, &1 tourist, &2 Wx, &3 account.
            // Each path requires a stored password for that entry before it starts, and returns
            // either way; an unknown suffix falls through to LoginSelectActivity.
            if (!TextUtils.isEmpty(autoUsername)) {
                if (autoUsername.endsWith("&0")) {// 手机登陆
                    String autoPsw = AppUtil.getHisUsernamePsw(context, autoUsername);
                    if (!TextUtils.isEmpty(autoPsw)) {
                        // Only when the SDK's own login page is in use (value 0) is the inferred
                        // type recorded as the last selection.
                        if (AppUtil.getIsUseSdkLoginPage(context) == 0) {//0表示使用总SDK登录页面
                            AppUtil.setLastSelectLoginType(context, SdkGameParam.LOGIN_PHONE);//记录少前端手动选择登陆方式
                        }
                        // The part before '&' is the phone number; the stored password is sent as
                        // the code with loginType "1".
                        String phoneNum = autoUsername.split("&")[0];
                        doPhoneLoginByPsw(context, phoneNum, autoPsw, "1", sdkResultCallBack);
                    }
                    return;
                }
                if (autoUsername.endsWith("&1")) {//游客登陆
                    if (AppUtil.getIsUseSdkLoginPage(context) == 0) {//0表示使用总SDK登录页面
                        AppUtil.setLastSelectLoginType(context, SdkGameParam.LOGIN_TOURIST);//记录少前端手动选择登陆方式
                    }
                    String autoPsw = AppUtil.getHisUsernamePsw(context, autoUsername);
                    if (!TextUtils.isEmpty(autoPsw)) {
                        // The tourist replay sends device identifiers, not the stored password;
                        // the password only has to be non-empty for it to start.
                        doTouristLogin(context, sdkResultCallBack);
                    }
                    return;
                } else if (autoUsername.endsWith("&2")) {//微信登陆
                    if (AppUtil.getIsUseSdkLoginPage(context) == 0) {
                        AppUtil.setLastSelectLoginType(context, SdkGameParam.LOGIN_WX);//记录少前端手动选择登陆方式
                    }
                    String autoPsw = AppUtil.getHisUsernamePsw(context, autoUsername);
                    if (!TextUtils.isEmpty(autoPsw)) {
                        // The Wx replay authenticates with the stored refresh token; the password
                        // is only checked for being non-empty.
                        doIsWXAutoLogin(context, sdkResultCallBack);
                    }
                    return;
                }else if(autoUsername.endsWith("&3")){//- 账号登陆
                    String  autoPsw = AppUtil.getHisUsernamePsw(context, autoUsername);
                    if(!TextUtils.isEmpty(autoPsw)) {
                        // The account replay sends the name before '&' and the stored password to
                        // doIsAutoLogin; unlike the other kinds it records no last selection type.
                        doIsAutoLogin(context,autoUsername.split("&")[0],autoPsw,sdkResultCallBack);
                    }
                    return;
                }
            }
        }
        // Recorded only for the phone type; other types reaching this point keep the previously
        // recorded selection.
        if (selectType == SdkGameParam.LOGIN_PHONE) {
            AppUtil.setLastSelectLoginType(context, selectType);//记录少前端手动选择登陆方式
        }
        LogUtil.i("SdkInit", "=========正常的调用登录方式========"+selectType);
        // Static setters hand the context, callback and type to LoginSelectActivity before it
        // starts, since the Intent itself carries no extras.
        LoginSelectActivity.setCurrentLoginContext(context);
        Intent intent = new Intent(context, LoginSelectActivity.class);
        LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
        LoginSelectActivity.setSdkLoginSelectType(selectType);
        context.startActivity(intent);

    }

    /**
     * Replays a Wx login with the stored refresh token and an empty code. Success stores userid,
     * token and the new refresh token, logs a login action and reports a bundle including
     * thirdName and thirdHeadUrl. Every failure (network -1, state 0, 2 or other, a parse error,
     * or the 10-second timeout) clears the token, reports code 0 and reopens LoginSelectActivity.
     * The cast requires an Activity context.
     */
    private void doIsWXAutoLogin(final Context context, final SdkResultCallBack sdkResultCallBack) {
        final Activity wxAutoLoginactivity = (Activity) context;
        wxAutoLoginactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown on the UI thread; the timeout below can only fire while this dialog is
                // still visible.
                if (waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
        RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(context));
        logparams.put("wxAppId", AppUtil.getWxid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
        logparams.put("code", "");
        logparams.put("refToken", AppUtil.getWxRefreshToken(context));
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // Whichever of the timer and the server reply calls compareAndSet first owns the result
        // and the other does nothing, so the callback fires at most once per call.
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wxAutoLoginactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fires only if the dialog is still showing after 10 seconds and the reply
                        // has not already claimed the result.
                        if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                            waitDialog.dismiss();//关闭等待对话框
                            if (sdkResultCallBack != null) {//3、其他回调
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "微信自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);

                            }
                        }
                    }
                });
            }
        }.start();
        LogUtil.i("SdkInit", "handleIntent: ========微信自动登录=======start");
        // Bound to the main looper, so the callback and startActivity run on the main thread.
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.WXLOGIN_URL, logparams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply arriving after the timer has already failed the login is dropped here.
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                wxAutoLoginactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();//关闭等待对话框
                        }
                    }
                });
                LogUtil.i("SdkInit", "handleMessage: =====1======end");
                // -1 is the transport failure case; a what other than -1 or 1 only dismisses the
                // dialog.
                if (msg.what == -1) {
                    LogUtil.i("SdkInit", "handleMessage: =====2======end");
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        AppUtil.setToken(context, "");
                        sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                        Intent intent = new Intent(context, LoginSelectActivity.class);
                        LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                        context.startActivity(intent);

                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i(TAG, jsonObj.toString());
                        LogUtil.i("SdkInit", "handleMessage: =====3======end" + jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        if (state == 1) {//1、微信token校验成功
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(context, data.getString("userid"));
                            AppUtil.setToken(context, data.getString("token"));
                            AppUtil.setWxRefreshToken(context, data.getString("refToken"));
                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            infoMap.put("userid", data.getString("userid"));
                            infoMap.put("method", "weixin");
                            infoMap.put("is_success", "1");
                            AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            String thirdHeadUrl = data.getString("thirdHeadUrl").replaceAll("\\\\", "");
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", data.getString("userid"));
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("appid", AppUtil.getAppid(context));
                            bundle.putString("username", data.getString("username"));
                            bundle.putString("thirdName", data.getString("thirdName"));
                            bundle.putString("thirdHeadUrl", thirdHeadUrl);
                            sdkResultCallBack.onSuccess(bundle);
                            // Marks the session as a third-party login with "Y", while account,
                            // phone and tourist logins store "F". It is set after onSuccess, so
                            // code inside the callback that reads it still sees the previous
                            // value.
                            AppUtil.setOtherLogin(context, "Y");
                        } else if (state == 0) {//2、微信token失效
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        } else if (state == 2) {//3、微信验证错误
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        } else {
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i("SdkInit", "handleMessage: =====微信自动登录异常======end");
                        if (sdkResultCallBack != null) {//异常
                            AppUtil.setToken(context, "");
                            sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                            Intent intent = new Intent(context, LoginSelectActivity.class);
                            LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }


  
    public void setSwitchAccountListener(SdkResultCallBack sdkResultCallBack) {

    }


    /**
     * 切换账号
     *
     * @param context
     */
    public void changeAcount(Context context, SdkResultCallBack sdkResultCallBack) {
        // Clearing the token makes the next gameLogin skip auto-login and open
        // LoginSelectActivity; the static flag re-enables that activity's change-account popup and
        // the change-account flag is stored. Success is reported at once with an empty Bundle, and
        // no server call is made.
        AppUtil.setToken(context, "");

        LoginSelectActivity.isDoNotShowChangeAccountPopWhenManualLogin = false;
        AppUtil.setIsDoChangeAccount(context, true);

        Bundle bundle = new Bundle();
        sdkResultCallBack.onSuccess(bundle);
    }

    /**
     * 充值接口
     */
    public void gamePay(final Context context, String goodName, double money, String object, String sid, String sname, int notUser, final SdkResultCallBack sdkResultCallBack) {
        // noLogin is 1 when no token is stored and 0 otherwise; it reaches the pay page through
        // the CPPayData singleton rather than the Intent.
        String token = AppUtil.getToken(context);
        int noLogin = TextUtils.isEmpty(token) ? 1 : 0;
        if ((noLogin == 0) && TextUtils.isEmpty(AppUtil.getToken(context))) {
            sdkResultCallBack.onFailture(0, "您还没登录哦");
            return;
        }
        final Intent intent = new Intent(context, PayWebActivity.class);
        // Order details go into a shared CPPayData instance, so a later gamePay call overwrites
        // them.
        CPPayData cpPayData = CPPayData.getInstance();
        cpPayData.setGoodName(goodName);
        cpPayData.setMoney(money);
        cpPayData.setUserPayInfo(object);
        cpPayData.setSid(sid);
        cpPayData.setSname(sname);
        cpPayData.setNoLogin(noLogin);
        PayWebActivity.setGamePayInfoCallBack(sdkResultCallBack);
        context.startActivity(intent);
        // Debug switch: starts PayWebActivity a second time, one second later, from a background
        // thread.
        if (DebugController.testPayController) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            context.startActivity(intent);
                        }
                    }
            ).start();
        }
    }


    public void setBackToGameLoginListener(SdkResultCallBack sdkResultCallBack) {
        // The same callback is registered with both the settings page and the suspension page.
        SettingActivity.setBackToGameLoginCallBack(sdkResultCallBack);
        SuspensionActivity.setBackToGameLoginCallBack(sdkResultCallBack);
    }


    public void showExitDialog(final Context context, final SdkResultCallBack sdkResultCallBack) {
        // Style, layout and button ids are looked up by name in the host package, so those
        // resources must exist there. Cancel reports onFailture(0, ...) meaning continue playing,
        // and exit reports onSuccess(null), leaving the actual exit to the game. exitDialog is
        // kept so onPause can dismiss it.
        exitDialog = new Dialog(context, AppUtil.getIdByName("hand_WaitProgressDialog",
                "style", context.getPackageName(), context));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View exitView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_gameexit", "layout",
                context.getPackageName(), context), null);
        Button cancelButton = exitView.findViewById(AppUtil.getIdByName("id_layout_gameexit_cancel",
                "id", context.getPackageName(), context));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                sdkResultCallBack.onFailture(0, "继续游戏");
            }
        });
        Button exitButton = exitView.findViewById(AppUtil.getIdByName("id_layout_gameexit_true",
                "id", context.getPackageName(), context));
        exitButton.setOnClickListener(new View.OnClickListener() {


			
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                MultiLogUtil.i(TAG, "退出成功***");
                sdkResultCallBack.onSuccess(null);
            }
        });

        // Only taps outside are blocked; the back key can still cancel the dialog, and then
        // neither callback fires.
        exitDialog.setCanceledOnTouchOutside(false);

        exitDialog.setContentView(exitView);

        exitDialog.show();

    }

    /**
     * Account auto-login: posts name and password to the login URL with the same timer race as the
     * other replays. Success stores userid and token, logs an "acount" login action and reports
     * userid, numeric appid, token and the given name; every failure clears the token and reopens
     * LoginSelectActivity.
     */
    public void doIsAutoLogin(final Context context, String accountUsername, String accountPsw, final SdkResultCallBack sdkResultCallBack) {
        final Activity accountAutoLoginactivity = (Activity) context;
        accountAutoLoginactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
        isAutoLoginFinish = false;
        RequestParams logparams = new RequestParams();
        logparams.put("appid", AppUtil.getAppid(context));
        logparams.put("username", accountUsername);
        logparams.put("password", accountPsw);
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                accountAutoLoginactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                            waitDialog.dismiss();//关闭等待对话框
                            if (sdkResultCallBack != null) {//4、其他回调
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "账户自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }.start();

        // Bound to the main looper, so callbacks and startActivity run on the main thread.
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.LOGIN_URL, logparams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                // Set only when the reply has won the race with the timer.
                isAutoLoginFinish = true;
                accountAutoLoginactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();    //关闭等待对话框
                        }
                    }
                });
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        AppUtil.setToken(context, "");
                        LogUtil.i(TAG, "账户自动登录失败，回到登录页面");
                        sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
                        Intent intent = new Intent(context, LoginSelectActivity.class);
                        LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                        context.startActivity(intent);
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i("request", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        if (state == 1) {//1、账号登录成功
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(context, data.getString("userid"));
                            AppUtil.setToken(context, data.getString("token"));
                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            infoMap.put("userid", data.getString("userid"));
                            infoMap.put("method", "acount");
                            infoMap.put("is_success", "1");
                            AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();//2、返回登录Token和用户信息
                                bundle.putString("userid", data.getString("userid"));
                                // appid is put in as an int here, unlike the other logins. A
                                // non-numeric stored appid such as "12a" throws, and the catch
                                // then clears the token just stored and reports failure.
                                bundle.putInt("appid", Integer.parseInt(AppUtil.getAppid(context)));
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("username", accountUsername);
                                AppUtil.setOtherLogin(context, "F");
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        } else if (state == 0) {//2、登录失败
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "账户自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {//异常
                            AppUtil.setToken(context, "");
                            LogUtil.i(TAG, "账户自动登录失败，回到登录页面");
                            sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
                            Intent intent = new Intent(context, LoginSelectActivity.class);
                            LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }




    public void onStart(Activity activity) {
        // SystemClock.currentThreadTimeMillis is CPU time of the calling thread, not wall-clock
        // time, so these log values only compare work on that thread.
        LogUtil.i("time", SystemClock.currentThreadTimeMillis() + "onStart");
    }


    public void onRestart(Activity activity) {

    }

    public void onResume(Activity activity) {
        LogUtil.i("time", SystemClock.currentThreadTimeMillis() + "onResume");
        // Flags the resume as coming through SdkInit, using the static context.
        AppUtil.setIsFromSdkInit(getSdkInitActivtiy(), true);
        // Acts on the home-finish code: 1 reopens LoginSelectActivity, 2 opens RegisterActivity, 5
        // fails the last gameLogin callback and shows a toast. Any code is then reset to 0 so each
        // acts only once.
        final int isHomeFinish = AppUtil.getIsHomeFinish(context);
        LogUtil.i(TAG, "onResume: ====" + isHomeFinish);
        if (isHomeFinish == 1) {
            // The 200 ms pause runs on a new thread so onResume returns at once; the reset below
            // therefore happens before the delayed activity starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        Intent intent = new Intent(context, LoginSelectActivity.class);
                        context.startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (isHomeFinish == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        Intent intent = new Intent(context, RegisterActivity.class);
                        context.startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (isHomeFinish == 5) {
            // Only when gameLogin has stored a callback; otherwise code 5 is cleared without any
            // report.
            if (loginSdkResultCallBack != null) {
                loginSdkResultCallBack.onFailture(0, "请重试登录！");
                Toast.makeText(context, "请再次登录！", Toast.LENGTH_LONG).show();
            }
        }
        // Reset whichever code was handled. The home pause flag set to 1 by onStop returns to 0
        // here, so a stop followed by a resume leaves it clear.
        AppUtil.setIsHomeFinish(context, 0);
        AppUtil.setIsHomePauseShowView(context, 0);
        AppUtil.setIsWeixinPauseShowView(context, 0);

        LogUtil.i("time", SystemClock.currentThreadTimeMillis() + "onResume");
    }

    public void setLoginSelectActivity(LoginSelectActivity loginSelectActivity) {
        this.loginSelectActivity = loginSelectActivity;
    }

    public void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: ========");
        // Dismisses the exit dialog when the game pauses; dismissal does not trigger either
        // button's callback.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }


    public void onStop(Activity activity) {
        LogUtil.i(TAG, "onStop: ==========");
        // Paired with onResume, which sets it back to 0.
        AppUtil.setIsHomePauseShowView(context, 1);

        // The share popup is dismissed only when the screen is off; a popup left by switching apps
        // with the screen on stays.
        if (sharePop != null && sharePop.isShowing()) {
            // PowerManager is looked up through the static context rather than the activity
            // argument.
            PowerManager powerManager = (PowerManager) getSdkInitActivtiy().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isScreenOn()) {//判断是否锁屏
                sharePop.dismiss();
            }
        }
    }

    public void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: ==========");
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }


    public boolean onBackPressed(Activity activity) {
        // Always returns true, whatever the activity.
        return true;
    }


    public void setDebug(boolean debug) {
        // Overrides the debug log flag that the four-argument constructor derived from the app.
        LogUtil.isDebug = debug;
    }


    public void gameWeixinLogin() {
    }


    public void showAnim(Context context) {
        // Only Activity contexts start LoginActivity, with the platform slide-in-left and
        // slide-out-right transition. It reuses the callback stored by the latest gameLogin, which
        // is null if gameLogin has not run.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(context, LoginActivity.class);
            LoginActivity.setSdkResultCallBack(loginSdkResultCallBack);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    //--------------app内直播----------------
    public void gameLivePlayer(final Activity activity,int liveWay,String url,SdkResultCallBack sdkResultCallBack){

    }
    public void gameShare(int isShareBySdk,int shareScene,int shareType,final Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack) {
        // isShareBySdk 1 builds the popup and shows it centred on its main view; 0 builds it with
        // shareScene and does not show it here; any other value leaves sharePop unchanged. Either
        // built popup replaces sharePop, which onStop checks.
        if (isShareBySdk == 1) {
            sharePop = new SharePop(shareType,activity, title, description, webPageUrl, shareIconName, shareIconPath, new HashMap<String, String>(), sdkResultCallBack);
            // The popup is handed a reference to itself after construction.
            sharePop.setSharePop(sharePop);
            sharePop.showAtLocation(sharePop.getMainID(), Gravity.CENTER, 0, 0);
        } else if (isShareBySdk == 0) {
            sharePop = new SharePop(shareScene,shareType,activity, title, description, webPageUrl, shareIconName, shareIconPath, new HashMap<String, String>(), sdkResultCallBack);
        }
    }


    /**
     * Tourist auto-login replay: posts device identifiers, plus the cached unique id under the
     * binding debug switch, to the tourist URL. Success stores userid and token, logs a register
     * or login action from hasRegistered and reports a bundle with logintype and isBindSdkUserId
     * as strings; failures clear the token and reopen LoginSelectActivity.
     */
    private void doTouristLogin(final Context context, final SdkResultCallBack sdkResultCallBack) {
        final Activity touristAutoLoginActivity = (Activity) context;
        touristAutoLoginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }
        // uniqueId is sent only with the debug switch on and a cached value present; under the
        // same switch the returned userid is cached as that unique id.
        if (DebugController.testTouristBingingWechat && !TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(context))) {
            logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(context));
        }
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                touristAutoLoginActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                            waitDialog.dismiss();//关闭等待对话框
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "游客自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }.start();

        // Same tourist URL as doOtherSdkTouristLogin, but handled on the main looper, and failures
        // send the user back to LoginSelectActivity.
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.TOURIST_URL, logparams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                touristAutoLoginActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();    //关闭等待对话框
                        }
                    }
                });
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        AppUtil.setToken(context, "");
                        LogUtil.i(TAG, "游客自动登录失败，回到登录页面");
                        sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
                        Intent intent = new Intent(context, LoginSelectActivity.class);
                        LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                        context.startActivity(intent);
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i("quick", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        // getString throws when "msg" is missing, so such a reply goes to the
                        // catch even when state is 1.
                        String stateMsg = jsonObj.getString("msg");
                        if (state == 1) {//1、游客登录成功
                            JSONObject data = jsonObj.getJSONObject("data");
                            LogUtil.i(TAG, "========doTouristLogin==" + data.toString());
                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");
                            // A missing or non-numeric isBindSdkUserId throws here, before userid
                            // and token are stored, and ends in the failure path.
                            int registered = data.getInt("isBindSdkUserId");



                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(context, userid);
                            AppUtil.setToken(context, token);
                            // Kept in its own try so a cache failure cannot abort the success
                            // path.
                            if (DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(context, userid);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }

                            // Only "0" (new account) and "1" (existing account) log an action; any
                            // other value logs none but success is still reported.
                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();//2、返回登录Token和用户信息
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(context));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                bundle.putString("isBindSdkUserId", String.valueOf(registered));
                                AppUtil.setOtherLogin(context, "F");
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        } else if (state == 0) {//2、登录失败
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "游客自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {//异常
                            AppUtil.setToken(context, "");
                            LogUtil.i(TAG, "游客自动登录失败，回到登录页面");
                            sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
                            Intent intent = new Intent(context, LoginSelectActivity.class);
                            LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Phone login with a number and a code or password; gameLogin's &0 replay calls it with
     * loginType "1". It shares the timer race and failure handling of the other replays, and
     * success logs a register or login action from hasRegistered.
     */
    public void doPhoneLoginByPsw(final Context context, final String phoneNum, final String loginpass, String loginType, final SdkResultCallBack sdkResultCallBack) {
        LogFileUtil.getInstance().write2File("handmobisdk  sdkinit   doPhoneLoginByPsw", 0);
        final Activity phoneAutoLoginActivity = (Activity) context;
        phoneAutoLoginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
            }
        });
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        logparams.put("mobile", phoneNum);


        // Both accepted types send the same two fields; with any other loginType neither code nor
        // loginType is sent.
        if (loginType.equals("0")) {
            logparams.put("code", loginpass);
            logparams.put("loginType", loginType);
        } else if (loginType.equals("1")) {
            logparams.put("code", loginpass);
            logparams.put("loginType", loginType);
        }

        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                phoneAutoLoginActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                            waitDialog.dismiss();    //关闭等待对话框
                            if (sdkResultCallBack != null) {//3、其他回调
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.PHONELOGIN_URL, logparams, new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                phoneAutoLoginActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();    //关闭等待对话框
                        }
                    }
                });
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        AppUtil.setToken(context, "");
                        LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                        sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                        Intent intent = new Intent(context, LoginSelectActivity.class);
                        LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                        context.startActivity(intent);
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i("request", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String stateMsg = jsonObj.getString("msg");
                        if (state == 1) {//1、手机号码登录成功
                            JSONObject data = jsonObj.getJSONObject("data");
                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");


                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(context, userid);
                            AppUtil.setToken(context, token);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "这个手机号码没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "phone");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "这个手机号码已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "phone");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();//2、返回登录Token和用户信息
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(context));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                AppUtil.setOtherLogin(context, "F");
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        } else if (state == 0) {//2、登录失败
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        } else if (state == 2) {
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        } else if (state == 3) {
                            if (sdkResultCallBack != null) {
                                AppUtil.setToken(context, "");
                                LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                                sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                                Intent intent = new Intent(context, LoginSelectActivity.class);
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {//异常
                            AppUtil.setToken(context, "");
                            LogUtil.i(TAG, "手机号码自动登录失败，回到登录页面");
                            sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
                            Intent intent = new Intent(context, LoginSelectActivity.class);
                            LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    public void doOtherSdkNeedTouristLogin(final Context context, SdkResultCallBack sdkResultCallBack) {
        // Public entry that forwards unchanged; gameLogin uses it when the MegnQu check does not
        // apply.
        doOtherSdkTouristLogin(context, sdkResultCallBack);
    }


    private void doOtherSdkTouristLogin(final Context context, final SdkResultCallBack sdkResultCallBack) {
        // A local dialog that shadows the waitDialog field, so this login shows a dialog and can
        // time out even on instances whose field is null. Unlike the replays, failures here never
        // clear the token or reopen LoginSelectActivity: they report the server's msg on state 0,
        // a retry message on other states or parse errors, a network message on -1 and a busy
        // message on timeout.
        final ProgressDialog waitDialog = new ProgressDialog(context, 0, false, 0);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }
        if (DebugController.testTouristBingingWechat && !TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(context))) {
            logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(context));
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Acts only while the local dialog is still showing and the reply has not claimed
                // the result.
                if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                    waitDialog.dismiss();    //关闭等待对话框
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {//3、其他回调
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }
        }.start();
        // No Looper argument, so the handler binds to the looper of the calling thread.
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.TOURIST_URL, logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();    //关闭等待对话框
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i(TAG, jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String stateMsg = jsonObj.getString("msg");
                        if (state == 1) {//1、游客登录成功
                            String userid;
                            String username;
                            String token;
                            JSONObject data = jsonObj.getJSONObject("data");
                            LogUtil.i(TAG, "========TouristLogin==" + data.toString());
                            // A reply without hasBindMobile fails here and goes to the catch, even
                            // though the value is not kept.
                            data.getInt("hasBindMobile");
                            userid = data.getString("userid");
                            username = data.getString("username");
                            token = data.getString("token");
                            int registered = data.getInt("isBindSdkUserId");
                            if (DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(context, userid);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }

                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(context, userid);
                            AppUtil.setToken(context, token);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();//2、返回登录Token和用户信息
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(context));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                bundle.putString("isBindSdkUserId", String.valueOf(registered));
                                AppUtil.setOtherLogin(context, "F");
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        } else if (state == 0) {//2、登录失败
                            if (sdkResultCallBack != null) {
                                // state 0 passes the server's own message on to the callback.
                                LogUtil.i(TAG, stateMsg);
                                sdkResultCallBack.onFailture(0, stateMsg);
                            }
                        } else {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "登录失败");
                                sdkResultCallBack.onFailture(0, "登录失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {//异常
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录出错，请重试。");
                        }
                    }
                }
            }
        });
    }

    /**
     * 游客登录，成功后先弹出切换账号提示再回调
     */
    final void doOtherSdkTouristLoginIsShowAlert(final Context context, final SdkResultCallBack sdkResultCallBack) {
        // Tourist login whose success goes through showChangeAccountPopWhenOnlyTouristLogin rather
        // than straight to onSuccess, and which also stores from hasBindMobile whether a tourist
        // alert should show. It uses the shared waitDialog field, so with a null field there is no
        // dialog and the timer never reports.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(context));
        logparams.put("channelId", AppUtil.getChannelId(context));
        logparams.put("deviceId", AppUtil.getDeviceId(context));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(context));
        logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        if (AppUtil.getIsDoOpenDataRecord(context) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(context));
        }
        if (DebugController.testTouristBingingWechat && !TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(context))) {
            logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(context));
        }
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This check and the busy callback run on the timer thread itself, unlike the
                // replays, which move to the UI thread first.
                if (waitDialog != null && waitDialog.isShowing() && answered.compareAndSet(false, true)) {
                    waitDialog.dismiss();    //关闭等待对话框
                    if (sdkResultCallBack != null) {//3、其他回调
                        LogUtil.i(TAG, "系统繁忙，请稍后再试");
                        sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                    }
                }
            }
        }.start();
        AppHttpClient.loginpost(AppConfig.BASE_URL + AppConfig.TOURIST_URL, logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();    //关闭等待对话框
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {//2、接口返回异常
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());//7、获取返回内容
                        LogUtil.i(TAG, jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String stateMsg = jsonObj.getString("msg");
                        if (state == 1) {//1、游客登录成功
                            String userid;
                            String username;
                            String token;
                            JSONObject data = jsonObj.getJSONObject("data");
                            LogUtil.i(TAG, "========TouristLoginIsShowAlert==" + data.toString());
                            // Per the inline note, 1 means do not show and 0 means show; any other
                            // value leaves the stored flag as it was.
                            int hasBindMobile = data.getInt("hasBindMobile");//1不显示，0显示
                            if (hasBindMobile == 0) {
                                AppUtil.setIsOtherSdkDoShowTouristAlert(context, true);
                            } else if (hasBindMobile == 1) {
                                AppUtil.setIsOtherSdkDoShowTouristAlert(context, false);
                            }
                            userid = data.getString("userid");
                            username = data.getString("username");
                            token = data.getString("token");
                            int registered = data.getInt("isBindSdkUserId");
                            if (DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(context, userid);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(context, userid);
                            AppUtil.setToken(context, token);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();//2、返回登录Token和用户信息
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(context));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                bundle.putString("isBindSdkUserId", String.valueOf(registered));
                                AppUtil.setOtherLogin(context, "F");
                                // Success is deferred: after 1.2 seconds the popup either delivers
                                // this bundle or opens LoginSelectActivity.
                                showChangeAccountPopWhenOnlyTouristLogin(context, username, bundle, sdkResultCallBack);
                            }
                        } else if (state == 0) {//2、登录失败
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, stateMsg);
                                sdkResultCallBack.onFailture(0, stateMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {//异常
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });
    }


    public void showChangeAccountPopWhenAutoLogin(final Context context, final int selectType, String username
            , final SdkResultCallBack sdkResultCallBack) {
        // Shows a top popup with the remembered name for 1.2 seconds, then sets the gate flag and
        // calls gameLogin again with the same type and callback. Tapping the change text clears
        // the token, so that second gameLogin skips auto-login and opens LoginSelectActivity
        // instead.
        final Activity activity = (Activity) context;
        final View changeAccountPopView = activity.getLayoutInflater().inflate(AppUtil.getIdByName("hand_layout_changeaccount_pop", "layout"
                , context.getPackageName(), context), null);
        final PopupWindow changeAccountPop;
        // Width is the getWpi width minus a margin: portrait uses a tenth, so 1080 gives 1080 −
        // 108 = 972 px; otherwise a third, so 1920 gives 1920 − 640 = 1280 px.
        if (AppUtil.getIsDoPortrait(context) == 1) {
            int width = DeviceConfig.getWpi(context);
            int margin = width / 10;
            changeAccountPop = new PopupWindow(changeAccountPopView, width - margin, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            int width = DeviceConfig.getWpi(context);
            int margin = width / 3;
            changeAccountPop = new PopupWindow(changeAccountPopView, width - margin, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        changeAccountPop.setTouchable(true);
        changeAccountPop.setOutsideTouchable(true);
        changeAccountPop.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", context.getPackageName(), context));
        final TextView usernameTextView = changeAccountPopView.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", context.getPackageName(), context));
        usernameTextView.setText(username);
        TextView changeAccountPopTextView = changeAccountPopView.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", context.getPackageName(), context));
        changeAccountPopTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.setToken(context, "");
            }
        });
        // Showing is posted to the UI thread, while the 1.2-second wait runs on a separate thread
        // so the caller is not blocked.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeAccountPop.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (changeAccountPop != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The gate flag must be set before gameLogin re-enters; otherwise
                            // gameLogin would show this popup again and repeat the cycle.
                            changeAccountPop.dismiss();
                            isNotShowChangeAccountPopWhenAutoLogin = true;
                            gameLogin(context, selectType, sdkResultCallBack);
                        }
                    });

                }
            }
        };
        new Thread(runnable).start();
    }

    public void showChangeAccountPopWhenOnlyTouristLogin(final Context currentLoginContext, String username
            , final Bundle bundle, final SdkResultCallBack sdkResultCallBack) {
        // Same layout as the auto-login popup but always a third narrower than the getWpi width,
        // so 1920 gives 1280 px. A tap on the change text only sets a flag; the decision is made
        // when the timer ends.
        final Activity activity = (Activity) currentLoginContext;
        final View changeAccountPopView = activity.getLayoutInflater().inflate(AppUtil.getIdByName("hand_layout_changeaccount_pop", "layout"
                , activity.getPackageName(), activity), null);
        final PopupWindow changeAccountPop;
        int width = DeviceConfig.getWpi(activity);
        int margin = width / 3;
        changeAccountPop = new PopupWindow(changeAccountPopView, width - margin, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        changeAccountPop.setTouchable(true);
        changeAccountPop.setOutsideTouchable(true);
        changeAccountPop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style"
                , activity.getPackageName(), activity));
        final TextView usernameTextView = changeAccountPopView
                .findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", activity.getPackageName(), activity));
        usernameTextView.setText(username);
        TextView changeAccountPopTextView = changeAccountPopView
                .findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", activity.getPackageName(), activity));
        changeAccountPopTextView.setFocusable(true);
        changeAccountPopTextView.setClickable(true);
        changeAccountPopTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUserClickChangeAccountWhenOnlyTouristPopShow = true;
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeAccountPop.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (changeAccountPop != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeAccountPop.dismiss();
                            // A tap within the 1.2 seconds clears the token, resets the flag for
                            // the next popup and opens LoginSelectActivity with the same callback,
                            // so the tourist bundle is never delivered; otherwise the bundle built
                            // by the tourist login goes to onSuccess.
                            if (isUserClickChangeAccountWhenOnlyTouristPopShow) {
                                AppUtil.setToken(currentLoginContext, "");
                                isUserClickChangeAccountWhenOnlyTouristPopShow = false;
                                LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
                                currentLoginContext.startActivity(new Intent(currentLoginContext, LoginSelectActivity.class));
                            } else {
                                sdkResultCallBack.onSuccess(bundle);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public int getPushOrPlayerType(int type) {
        // Returns 0 for every type.
        return 0;
    }

}
