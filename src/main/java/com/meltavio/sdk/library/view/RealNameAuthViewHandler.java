/*
 * Runs an SDK real-name check in two ways. auth() asks the server whether the current user is
 * already verified. show() opens a dialog where the user enters a name and ID number, which are
 * posted for verification. Results reach the caller through an SdkResultCallBack: onSuccess gets a
 * Bundle with "age" and "status" (0 under 18, 1 otherwise), and onFailture reports other outcomes.
 * One shared instance keeps the dialog, its activity, the latest callback and a submission
 * counter, so the callback from the last show() call receives every later result.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

public class RealNameAuthViewHandler {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    private static volatile RealNameAuthViewHandler instance = null;
    private String TAG = "RealNameAuthViewHandler";

    /**
     * The activity the current dialog and views were built for; show() compares against it to
     * decide whether to rebuild.
     */
    private Activity authViewActivity;
    private View authView;

    private Dialog authDialog;
    /**
     * Replaced on every show() call, and read by the close button, the submit reply handler and
     * the timeout watchdog.
     */
    private SdkResultCallBack sdkResultCallBack;
    private Button page_realname_auth_iv_submit;
    private ImageView page_realname_auth_iv_close;

    private EditText page_realname_auth_et_realname;
    private EditText page_realname_auth_et_idcardnum;

    private ProgressDialog waitDialog;//等待遮罩
    private volatile int requestCount;//提交的次数，超时线程只管自己那次提交

    private RealNameAuthViewHandler() {

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an object.
     */
    public static RealNameAuthViewHandler getInstance() {
        if (instance == null) {
            // 防止多线程并发操作出现多个对象
            synchronized (RealNameAuthViewHandler.class) {
                if (instance == null) {
                    instance = new RealNameAuthViewHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Queries the server about the current user's real-name status without showing any UI. The
     * reply goes straight to the given callback, not to the stored field that show() sets.
     */
    public void auth(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(activity));
        logparams.put("channelId", AppUtil.getChannelId(activity));
        logparams.put("sysVersion", DeviceConfig.getSdkVersion());
        logparams.put("userId", SdkCache.getInstance().getUserId());

        // new Handler() binds to the Looper of the thread calling auth(), so handleMessage runs on
        // that thread. Only what values -1 and 1 are acted on; any other value is ignored.
        AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/judgeRealNameAuth", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtil.i(TAG, "********" + (TextUtils.isEmpty(msg.toString()) ? "" : msg.toString()));
                if (msg.what == -1)//返回错误消息
                {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_LONG).show();
                        sdkResultCallBack.onFailture(0, "网络异常，请重试");
                    }
                } else if (msg.what == 1)//返回正确消息
                {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        Integer errCode = jsonObj.optInt("errCode");
                        Integer realNameAuth = jsonObj.optInt("realNameAuth");
                        // A missing "age" falls back to -1, which the next branch treats as not
                        // verified. The failure code passed on is realNameAuth, or 0 if that key
                        // is missing.
                        Integer age = jsonObj.optInt("age", -1);
                        if(age ==-1){
                            //未通过实名认证
                            sdkResultCallBack.onFailture(realNameAuth, "");
                        }else{
                            Bundle bundle = new Bundle();

                            //通过实名认证
                            Integer status = age < 18? 0 : 1;
                            bundle.putInt("status", status);
                            bundle.putInt("age", age);

                            sdkResultCallBack.onSuccess(bundle);
                        }
                    } catch (Exception ex) {
                        LogUtil.i(TAG, "exception:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The dialog, its views and listeners are built on the first call and bound to that call's
     * activity. Later calls from the same activity only replace the callback and show the same
     * dialog again; a call from a different activity builds them again for it.
     */
    public void show(Activity activity, SdkResultCallBack callBack) {
        this.sdkResultCallBack = callBack;
        // Rebuilds on the first call or when the activity changes, because the Dialog and inflated
        // views are tied to the activity they were created with.
        if (authDialog == null || authViewActivity != activity) {
            this.authViewActivity = activity;

            this.authDialog = new Dialog(this.authViewActivity, AppUtil.getIdByName("hand_WaitProgressDialog", "style", authViewActivity.getPackageName(), authViewActivity));
            // Portrait uses the port layout. In landscape, the flag from CacheHandler picks
            // between two landscape layouts. Layout, style and view ids are all resolved by name
            // at runtime.
            this.authView = LayoutInflater.from(authViewActivity).inflate(AppUtil.getIdByName(
                    AppUtil.getIsDoPortrait(authViewActivity) == 1 ?
                            "hand_layout_view_realname_auth_port" : CacheHandler.getInstance().getMegnQu() ? "hand_mqyy_layout_view_realname_auth_land" : "hand_layout_view_realname_auth_land", "layout", authViewActivity.getPackageName(), authViewActivity), null);
            this.authDialog.setContentView(this.authView);
            // The back key cannot close the dialog. Only the close button or a successful
            // submission dismisses it.
            this.authDialog.setCancelable(false);
            // Dismiss runs pause then stop, and show runs start then resume, mirroring activity
            // lifecycle order.
            this.authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    authDialogOnPause();
                    authDialogOnStop();
                }
            });
            this.authDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    authDialogOnStart();
                    authDialogOnResume();
                }
            });
            Window window = this.authDialog.getWindow();
            window.setWindowAnimations(AppUtil.getIdByName("hand_settingview_dialogAnimation", "style", authViewActivity.getPackageName(), authViewActivity));//动画
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            authViewActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;
            // Portrait fills the screen. Landscape uses 60% by 82%; for example, 1920x1080 gives
            // 1152x885, because the int cast truncates 885.6.
            if (AppUtil.getIsDoPortrait(authViewActivity) == 1) {//竖屏
                lp.width = screenWidth;
                lp.height = screenHeigh;
            } else {//横屏
                lp.width = (int) (screenWidth * 0.6);
                lp.height = (int) (screenHeigh * 0.82);
            }
            window.setAttributes(lp);

            // Must run after authView is inflated, since initView looks up the child views inside
            // it.
            authDialogOnCreate(this.authView);
        }
        this.authDialog.show();
    }

    private void authDialogOnCreate(View view) {
        // The wait overlay is recreated with each rebuild so it belongs to the current activity.
        waitDialog = new ProgressDialog(authViewActivity, 0, false, 0);
        // initView must precede initEvent, or the listeners would be attached to null fields.
        initView();
        initEvent();
        initData();
    }

    private void initData() {

    }

    private void initEvent() {
        // Closing reports failure code 0 to the callback before dismissing, so the caller learns
        // the user gave up.
        page_realname_auth_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sdkResultCallBack != null)
                    sdkResultCallBack.onFailture(0, "关闭页面");
                authDialog.dismiss();
            }
        });
        page_realname_auth_iv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed first, so input made only of spaces counts as empty. The
                // trimmed values are what get sent.
                if (TextUtils.isEmpty(page_realname_auth_et_realname.getText().toString().trim())) {
                    Toast.makeText(authViewActivity, "姓名不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(page_realname_auth_et_idcardnum.getText().toString().trim())) {
                    Toast.makeText(authViewActivity, "身份证号码不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                doSendRequest_realnameauth(page_realname_auth_et_realname.getText().toString().trim(), page_realname_auth_et_idcardnum.getText().toString().trim());
            }
        });
    }

    private void initView() {
        page_realname_auth_iv_close=authView.findViewById(AppUtil.getIdByName("id_layout_view_realname_auth_iv_close", "id", authViewActivity.getPackageName(), authViewActivity));
        page_realname_auth_et_realname=authView.findViewById(AppUtil.getIdByName("id_layout_view_realname_auth_et_realname", "id", authViewActivity.getPackageName(), authViewActivity));
        page_realname_auth_et_idcardnum=authView.findViewById(AppUtil.getIdByName("id_layout_view_realname_auth_et_idcardnum", "id", authViewActivity.getPackageName(), authViewActivity));
        page_realname_auth_iv_submit=authView.findViewById(AppUtil.getIdByName("id_layout_view_realname_auth_iv_submit", "id", authViewActivity.getPackageName(), authViewActivity));
    }

    private void authDialogOnStart() {
    }

    private void authDialogOnResume() {
    }

    private void authDialogOnPause() {
    }

    private void authDialogOnStop() {

    }


    /**
     * Shows the wait overlay, starts a 10-second watchdog thread and posts the name and ID number.
     * Whichever finishes first closes the overlay: if the reply arrives within 10 s, or a later
     * submission has started, the watchdog does nothing; otherwise the watchdog closes it and
     * shows a retry toast. A reply arriving after the timeout is still handled.
     */
    private void doSendRequest_realnameauth(String realname, String idcardno) {
        // Showing only when hidden keeps repeated taps from re-showing an overlay that is already
        // up.
        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.show();
        // Each submission gets its own number. If the user submits twice, the first watchdog holds
        // 1 while requestCount is 2, so it does nothing and only the second watchdog can time out.
        final int request = ++requestCount;
        //开启一个等待，假如超过10秒，那么关闭等待窗口，并提示重试
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If the sleep is interrupted, the exception is only printed and the timeout
                    // check runs at once.
                    sleep(10 * 1000);//休眠10秒
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The overlay is still showing only if no reply for this submission has arrived,
                // because the reply handler dismisses it first.
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {//判断10秒后，等待窗口是否还存在，若存在则说明请求超时，那么则应该把它dismiss掉，并提示用户重试
                    waitDialog.dismiss();
                    // The watchdog runs on a background thread, so the toast is posted to the
                    // activity's UI thread. It appears only when a callback is registered.
                    authViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                Toast.makeText(authViewActivity, "系统繁忙，请重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }.start();

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(authViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(authViewActivity));
        logparams.put("sysVersion", DeviceConfig.getSdkVersion());

        logparams.put("idCard",idcardno);
        logparams.put("name",realname);
        logparams.put("userId", SdkCache.getInstance().getUserId());

        // This Handler is bound to the thread calling doSendRequest_realnameauth, which is the UI
        // thread when reached from the submit button.
        AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL + "/api/realNameNew", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtil.i(TAG, "********" + (TextUtils.isEmpty(msg.toString()) ? "" : msg.toString()));
                // Every reply closes the overlay, error or success. A watchdog that wakes later
                // then finds it hidden and stays silent.
                if (waitDialog != null && waitDialog.isShowing())
                    waitDialog.dismiss();
                if (msg.what == -1)//返回错误消息
                {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        Toast.makeText(authViewActivity, "网络异常，请重试", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 1)//返回正确消息
                {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        Integer errCode = jsonObj.optInt("errCode");
                        String errMsg = jsonObj.optString("msg");
                        // Unlike auth(), a missing "age" defaults to 0 here, which would give
                        // status 0.
                        Integer age = jsonObj.optInt("age");
                        // errCode 1 means accepted. Any other value only shows the server's "msg"
                        // text and leaves the dialog open for another try, without notifying the
                        // callback.
                        if (errCode == 1) {
                            Bundle bundle = new Bundle();
                            Integer status = age < 18? 0 : 1;
                            bundle.putInt("status", status);
                            bundle.putInt("age", age);
                            if (sdkResultCallBack != null)
                                sdkResultCallBack.onSuccess(bundle);
                            // Clearing the fields matters because the same dialog is reused on the
                            // next show() from this activity. Dismissing also triggers the
                            // onDismiss listener set up in show().
                            authViewActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    page_realname_auth_et_realname.setText("");
                                    page_realname_auth_et_idcardnum.setText("");
                                    authDialog.dismiss();
                                }
                            });

                        } else {
                            Toast.makeText(authViewActivity, errMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        LogUtil.i(TAG,"exceptiion:"+ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


}
