/*
 * Runs a singleton full-screen dialog that binds a phone number to the current account in two
 * network steps: request an SMS code, then submit the number with that code. show builds the
 * dialog, looks up its views, attaches listeners and creates the wait dialog, in that order; the
 * listeners check the inputs, copy them into fields and call one of the two request methods. Each
 * request shows a shared wait dialog, posts form parameters, and starts a 10 s thread; a shared
 * counter lets the thread and the response handler tell whether their request is still the latest.
 * A successful code request starts a 60 s countdown that hides the get-code button until it ends.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

/**
 * All state lives in the one shared instance, so views, inputs and the callback persist between
 * show calls from the same activity.
 */
public class BindingViewHandler {
    private String TAG = "BindingViewHandler";
    private View bindingView;
    private Dialog bindingDialog;
    /**
     * Compared by identity in show to decide whether to rebuild the dialog; also the context for
     * every toast and the target of every runOnUiThread call.
     */
    private Activity bindingActivity;

    // 总弹层界面ImageView的组件
    private ImageView page_binding_phone_close, page_binding_phone_huoquyanzhengma;
    private Button page_binding_phone_confirm;
    private EditText page_binding_phone_shuruzhanghao, page_binding_phone_shuruyanzhengma;
    private TextView page_binding_phone_huoquyanzhengma_time;
    //获取验证码
    private String phoneNum;
    /**
     * Set only by the confirm listener and read only by the bind request.
     */
    private String phoneCode;
    /**
     * Created in initData each time the dialog is rebuilt. Both request methods and their timeout
     * threads share it, and whether it is showing serves as the "request still pending" test.
     */
    private ProgressDialog waitDialog;
    private volatile int requestCount; // 请求的次数，超时线程只管自己那次请求
    /**
     * Replaced with a new timer on each successful code send.
     */
    private GetVerCodeTimeCount getVerCodeTimeCount_bindingphone;

    private BindingViewHandler() {
    }

    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile BindingViewHandler instance = null;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static BindingViewHandler getInstance() {
        if (instance == null) {
            synchronized (BindingViewHandler.class) {
                if (instance == null) {
                    instance = new BindingViewHandler();
                }
            }
        }
        return instance;
    }
    /**
     * Replaced on every show call, so the close button, the bind timeout and bind success all
     * report to whichever callback was passed last.
     */
    private SdkResultCallBack sdkResultCallBack;
    public void show(Activity activity, SdkResultCallBack callBack) {
        sdkResultCallBack = callBack;
        // The dialog, its views and listeners are built on the first call and again when a
        // different activity is passed. Later calls from the same activity reuse them; only the
        // callback is replaced on each call.
        if (bindingDialog == null || bindingActivity != activity) {
            bindingActivity = activity;
            // The dialog style, layout and animation are resolved by resource name at run time
            // through AppUtil.getIdByName, using the activity's package.
            bindingDialog = new Dialog(bindingActivity,
                    AppUtil.getIdByName("hand_WaitProgressDialog", "style", bindingActivity.getPackageName(), bindingActivity));
            // getIsDoPortrait returning 1 picks the portrait layout; any other value picks the
            // landscape one. Inflated without a parent, so it has no layout params from a
            // container.
            bindingView = LayoutInflater
                    .from(bindingActivity)
                    .inflate(
                            AppUtil.getIdByName(AppUtil.getIsDoPortrait(bindingActivity) == 1 ? "hand_layout_view_binding_phone_port"
                                            : "hand_layout_view_binding_phone_land",
                                    "layout", bindingActivity.getPackageName(), bindingActivity), null);
            bindingDialog.setContentView(bindingView);
            bindingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            bindingDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                }
            });
            // Window设置
            Window window = bindingDialog.getWindow();
            window.setWindowAnimations(
                    AppUtil.getIdByName("hand_settingview_dialogAnimation", "style", bindingActivity.getPackageName(), bindingActivity));
            window.setGravity(Gravity.CENTER);
            // The dialog window is sized to the full display in pixels, for example 1080 by 2340
            // on such a screen, and centred.
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            bindingActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;
            lp.width = screenWidth;
            lp.height = screenHeigh;
            window.setAttributes(lp);
            // Must run after setContentView and inflation, because initView looks up every widget
            // inside bindingView.
            bindingDialogOnCreate(bindingView);
        }
        bindingDialog.show();
    }

    /**
     * The order matters: initView must fill the widget fields before initEvent attaches listeners
     * to them, or those calls fail on null fields.
     */
    private void bindingDialogOnCreate(View view) {
        initView();
        initEvent();
        initData();

    }

    /**
     * Arguments are passed through unchanged to the SDK's own ProgressDialog.
     */
    private void initData() {
        waitDialog = new ProgressDialog(bindingActivity, 0, false, 0);
    }

    private void initEvent() {
        // 关闭
        page_binding_phone_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code 0 to the caller before dismissing, so the caller learns the dialog
                // was closed without binding.
                sdkResultCallBack.onFailture(0,"关闭");
                bindingDialog.dismiss();
            }
        });
        // 获取验证码
        page_binding_phone_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the trimmed number is non-empty; no length or format check
                // happens before the request.
                if (TextUtils.isEmpty(page_binding_phone_shuruzhanghao.getText().toString().trim())) {
                    Toast.makeText(bindingActivity, "手机号不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored in a field because doSendRequest_getPhoneCode reads the number from
                // phoneNum, not from the input.
                phoneNum = page_binding_phone_shuruzhanghao.getText().toString().trim();
                doSendRequest_getPhoneCode();
            }
        });

        // 确定绑定
        page_binding_phone_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and the code are both required and are checked in that order, so an
                // empty number is reported first.
                if (TextUtils.isEmpty(page_binding_phone_shuruzhanghao.getText().toString().trim())) {
                    Toast.makeText(bindingActivity, "手机号不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(page_binding_phone_shuruyanzhengma.getText().toString().trim())) {
                    Toast.makeText(bindingActivity, "验证码不能为空哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values are read again when confirm is tapped, so a number edited after the
                // code was requested is the one sent for binding.
                phoneNum = page_binding_phone_shuruzhanghao.getText().toString().trim();
                phoneCode = page_binding_phone_shuruyanzhengma.getText().toString().trim();
                doSendRequest_phonebinding();
            }
        });

    }

    /**
     * Each widget id is looked up by its resource name rather than through R, matching the by-name
     * lookup used for the layout.
     */
    private void initView() {
        // 关闭
        page_binding_phone_close = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_iv_close", "id", bindingActivity.getPackageName(), bindingActivity));

        page_binding_phone_shuruzhanghao = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_et_account", "id", bindingActivity.getPackageName(), bindingActivity));

        page_binding_phone_shuruyanzhengma = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_et_yanzhengma", "id", bindingActivity.getPackageName(), bindingActivity));

        page_binding_phone_huoquyanzhengma = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_iv_huoquyanzhengma", "id", bindingActivity.getPackageName(), bindingActivity));

        page_binding_phone_confirm = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_iv_confirm", "id", bindingActivity.getPackageName(), bindingActivity));


        page_binding_phone_huoquyanzhengma_time = bindingView.findViewById(
                AppUtil.getIdByName("id_online_layout_view_binding_phone_tv_huoquyanzhengma_count", "id", bindingActivity.getPackageName(), bindingActivity));

    }

    /**
     * Public, so it can be called with no prior tap; it then sends whatever phoneNum last held,
     * possibly null.
     */
    public void doSendRequest_getPhoneCode() {
        // Reuses the dialog if it is already visible, for example when a code request is started
        // while a bind request is still pending.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Both request methods increment this counter, so any later request of either kind makes
        // this one stale. For example, if this call makes it 4 and a bind tap makes it 5, this
        // thread sees 4 != 5 and shows nothing.
        final int request = ++requestCount;
        // Timeout thread: sleeps 10 s and then acts only if this request is still the latest and
        // the wait dialog is still showing.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This check runs off the UI thread and races with the response handler, which
                // also dismisses the dialog. A reply that arrives close to the 10 s mark can show
                // both the busy message and the result. A later request makes this one stale.
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    bindingActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                Toast.makeText(bindingActivity, "系统繁忙，请稍后再试", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                }
            }
        }.start();

        // Both requests send the same app, channel, SDK version, mobile, codeType and token
        // fields; the bind request also sends the code.
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId",
                AppUtil.getAppid(bindingActivity));
        // channelId
        requestParams.put("channelId",
                AppUtil.getChannelId(bindingActivity));
        // sversion
        requestParams.put("sversion",
                DeviceConfig.getSdkVersion());
        requestParams.put("mobile", phoneNum);
        requestParams.put("codeType", "1");
        requestParams.put("token",
                AppUtil.getToken(bindingActivity));
        // new Handler() binds to the looper of the calling thread, so when called from the click
        // listener the response is handled on the main thread.
        AppUtil_OuterAccess.doAppHttpClientPost(
                AppConfig.BASE_URL+ "/api/getMobileCode",
                requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Dismisses the wait dialog whenever it is showing, without comparing
                        // request numbers, unlike the bind handler.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // what == 1 is the branch that treats msg.obj as a JSON body; inside it,
                        // errCode 1 means the code was sent.
                        if (msg.what == 1) {
                            try {
                                LogUtil.i(TAG, "getcode:" + msg.obj.toString());
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                int errCode = jsonObj.getInt("errCode");
                                if (errCode == 1) {
                                    bindingActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(bindingActivity, "已发送", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                    // 60 000 ms total with 1 000 ms ticks, so the get-code button
                                    // stays hidden for about a minute after each successful send.
                                    getVerCodeTimeCount_bindingphone = new GetVerCodeTimeCount(60 * 1000, 1 * 1000);
                                    getVerCodeTimeCount_bindingphone.start();
                                } else {
                                    // Shows the server's msg field, or the default text when that
                                    // field is absent.
                                    Toast.makeText(bindingActivity, jsonObj.optString("msg", "请求失败") + "", Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any what value other than 1 is shown as a network failure.
                            Toast.makeText(bindingActivity, "网络不好，请重试", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }


    /**
     * Same flow as the code request, but only the newest bind request whose wait dialog is still
     * showing acts on its response.
     */
    private void doSendRequest_phonebinding() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Shares the counter with doSendRequest_getPhoneCode, so a code request made while this
        // one is pending makes both its timeout thread and its response handler ignore it.
        final int request = ++requestCount;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Same 10 s fallback as the code request, but here a stall is reported to the
                    // caller through onFailture rather than only as a toast. A reply arriving
                    // after that is dropped.
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reports to the callback only if neither a later request nor the response has
                // dismissed the wait dialog first.
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    bindingActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0,"系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }
        }.start();

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId",
                AppUtil.getAppid(bindingActivity));
        // channelId
        requestParams.put("channelId",
                AppUtil.getChannelId(bindingActivity));
        // sversion
        requestParams.put("sversion",
                DeviceConfig.getSdkVersion());
        requestParams.put("mobile", phoneNum);
        requestParams.put("codeType", "1");
        requestParams.put("token",
                AppUtil.getToken(bindingActivity));
        // phoneCode is whatever the user typed; nothing ties it to the last code request.
        requestParams.put("code", phoneCode);

        AppUtil_OuterAccess.doAppHttpClientPost(
                AppConfig.BASE_URL + "/api/sdk/bindMobile",
                requestParams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The timeout thread dismisses the wait dialog before reporting failure,
                        // so a dialog that is no longer showing, or a changed counter, means this
                        // reply has already been handled or replaced.
                        if (request != requestCount || !waitDialog.isShowing()) {
                            return; // 已超时，超时线程已报给调用方
                        }
                        // Dismissed before parsing, so a malformed body does not leave the wait
                        // dialog on screen.
                        waitDialog.dismiss();
                        if (msg.what == 1) {
                            try {
                                LogUtil.i(TAG, "bind:" + msg.obj.toString());
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                int errCode = jsonObj.getInt("errCode");
                                // On success the dialog is closed and a toast is shown, and the
                                // callback gets an empty Bundle, so callers get no data back from
                                // the server.
                                if (errCode == 1) {
                                    bindingActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bindingDialog.dismiss();
                                            Toast.makeText(bindingActivity, "绑定成功", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    Bundle bundle = new Bundle();
                                    sdkResultCallBack.onSuccess(bundle);
                                } else {
                                    // Falls back to a generic retry message when the server sends
                                    // no msg field; the dialog stays open so the user can correct
                                    // the code.
                                    final String errorMsg = jsonObj.optString("msg", "绑定失败,请重试");
                                    bindingActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(bindingActivity, errorMsg + "", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed transport only shows a toast; unlike the timeout, it does
                            // not call onFailture, so the caller is not notified.
                            bindingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(bindingActivity, "网络不好，请重试", Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    }
                });
    }

    /**
     * An inner class, so its callbacks reach the enclosing instance's widget fields directly.
     */
    class GetVerCodeTimeCount extends CountDownTimer {
        public GetVerCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 如果计时器正常结束，则执行此代码
            page_binding_phone_huoquyanzhengma.setClickable(true);
            page_binding_phone_huoquyanzhengma.setVisibility(View.VISIBLE);
            page_binding_phone_huoquyanzhengma_time.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick hides the button and shows the label instead, so the user cannot ask for
            // another code during the countdown.
            page_binding_phone_huoquyanzhengma.setClickable(false);
            page_binding_phone_huoquyanzhengma.setVisibility(View.GONE);
            page_binding_phone_huoquyanzhengma_time.setVisibility(View.VISIBLE);
            // Integer division drops the fraction: 45 300 ms left is shown as "45s", and the last
            // ticks before the finish show "0s" or "1s".
            page_binding_phone_huoquyanzhengma_time.setText((millisUntilFinished / 1000) + "s");

        }
    }
}
