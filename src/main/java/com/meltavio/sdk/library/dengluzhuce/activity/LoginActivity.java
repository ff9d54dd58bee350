/*
 * Shows a centred, dialog-sized login window for an SDK. It signs a user in with name and password
 * through a POST to the login API, or hands off to WeChat authorization, and reports the outcome
 * through a static SdkResultCallBack that the caller sets beforehand. Known usernames load from
 * AppUtil into userNameSet and its positional copy userNameList, which feed a drop-down popup;
 * deletions and new names are written back in onDestroy. Register, help and forgot-password each
 * start another activity and finish this one. onPause always finishes the activity, so leaving the
 * screen for any reason closes it.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.utils.regexUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    public EditText mEdtName;
    public EditText mEdtPass;
    public Button mBtnLogin;
    public Button mBtnRegister;
    //  注册到登录
    public Button id_login_register_go;
    /**
     * Points at the live activity from onCreate until onDestroy, where it is set back to null.
     */
    private static Activity instance;

    private static final String TAG = "LoginActivity";
    private TextView id_login_forgetPassword;


    //    历史账号
    private List<String> userNameList = new ArrayList<String>();
    private InputMethodManager inputMethodManager;
    private ProgressDialog waitDialog;

    /**
     * Set to true just before starting RegisterActivity so the next onUserLeaveHint skips raising
     * the home-finish flag; onUserLeaveHint resets it to false.
     */
    private boolean isNotSetHomeFinish;
    /**
     * Becomes true once a WeChat auth request is sent; onPause and onUserLeaveHint then force the
     * home-finish flag back to 0.
     */
    private boolean isWeixinFinish;
    /**
     * Replaced in onCreate by the stored history set and saved back in onDestroy, so additions and
     * deletions persist only when the activity is destroyed.
     */
    private HashSet<String> userNameSet = new HashSet<String>();
    private PowerManager powerManager;

    /**
     * Static, so it outlives any one instance and is used by the next login window. It is also
     * passed on to WXEntryActivity and RegisterActivity so their results reach the same caller.
     */
    private static SdkResultCallBack sdkResultCallBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView. Turning off
        // finish-on-touch-outside keeps the dialog-like window open when the user taps around it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        // Layout and view ids are resolved by name through AppUtil against the package of the
        // activity held by SdkInit. Every view lookup in this class follows the same pattern.
        setContentView(AppUtil.getIdByName("hand_activity_login", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // The window is sized as a fraction of the display, with the fraction chosen by resolution
        // bands.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();//定义一个DisplayMetrics 对象
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
        // isFit is always true here, so the branch taken depends only on the two display sizes.
        boolean isFit = true;


        // The first band that matches wins, so the bands run from large to small. For example,
        // 1080x1920 fails this band because 1080 is below 1440, and the next band gives height
        // 1080*0.6=648 and width 1920*0.55=1056.
        if (isFit && screenHeigh >= 1440 && screenWidth >= 2400) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.55);
            p.width = (int) (screenWidth * 0.55);
        } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1920) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.6);
            p.width = (int) (screenWidth * 0.55);
        } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1770) {
            p.height = (int) (screenHeigh * 0.62);
            p.width = (int) (screenWidth * 0.55);
        } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1690) {
            LogUtil.i(TAG, "onCreate: ================");
            p.height = (int) (screenHeigh * 0.54);
            p.width = (int) (screenWidth * 0.55);
        } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1600) {
            p.height = (int) (screenHeigh * 0.54);
            p.width = (int) (screenWidth * 0.55);
        } else if (isFit && screenHeigh >= 720 && screenWidth >= 1200) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.62);
            p.width = (int) (screenWidth * 0.6);
        } else if (isFit && screenHeigh >= 720 && screenWidth >= 1000) {
            p.height = (int) (screenHeigh * 0.54);
            p.width = (int) (screenWidth * 0.6);

        } else if (isFit && screenHeigh >= 700 && screenWidth >= 900) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.58);
            p.width = (int) (screenWidth * 0.6);
        } else if (isFit && screenHeigh >= 500 && screenWidth >= 900) {
            p.height = (int) (screenHeigh * 0.55);
            p.width = (int) (screenWidth * 0.5);
        } else if (isFit && screenHeigh >= 470 && screenWidth >= 790) {
            p.height = (int) (screenHeigh * 0.7);
            p.width = (int) (screenWidth * 0.6);
        } else if (isFit && screenHeigh >= 160 && screenWidth >= 140) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.7);
            p.width = (int) (screenWidth * 0.7);

        } else if (isFit) {
            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
            p.height = (int) (screenHeigh * 0.62);
            p.width = (int) (screenWidth * 0.6);
        }
        // Alpha 1 keeps the window fully opaque, and dimAmount 0 leaves whatever is behind it
        // undimmed.
        p.alpha = 1.0f;  //设置本身透明度
        p.dimAmount = 0.0f;      //设置黑暗度
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);//设置居中显示
        waitDialog = new ProgressDialog(this, 0, false);

        Set<String> strings = AppUtil.getHistoryUserName(this);
        userNameSet = (HashSet<String>) strings;

        for (int i = 0; i < userNameList.size(); i++) {
            userNameList.remove(i);
        }
        // With no stored history the list stays empty, and the drop-down indicator then does
        // nothing.
        if (strings != null) {
            for (String s : strings) {
                userNameList.add(s);
            }
        }
        // Used in onPause to tell whether the pause came from the screen switching off.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        instance = this;

        initView();
    }

    /**
     * Looks up every view by name and routes most clicks to onClick, which dispatches on the view
     * id. It must run after setContentView because findViewById searches the inflated layout.
     */
    public void initView() {
        mEdtName = findViewById(AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Each field gets its own watcher instance. The watcher picks its branch by comparing the
        // wrapped view's id.
        mEdtName.addTextChangedListener(new MyLoginTextWatch(mEdtName));
        mEdtPass = findViewById(AppUtil.getIdByName("id_login_etPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        mEdtPass.addTextChangedListener(new MyLoginTextWatch(mEdtPass));
        mBtnLogin = findViewById(AppUtil.getIdByName("btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        mBtnLogin.setOnClickListener(this);

        id_login_iv_help = findViewById(AppUtil.getIdByName("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_help.setOnClickListener(this);


        id_login_register_go = findViewById(AppUtil.getIdByName("id_login_register_go", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_register_go.setOnClickListener(this);

        // The down and up indicators are two separate views whose visibility is swapped to show
        // whether the history popup is open.
        id_login_iv_indicator = findViewById(AppUtil.getIdByName("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator.setOnClickListener(this);
        id_login_iv_indicator_up = findViewById(AppUtil.getIdByName("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator_up.setOnClickListener(this);

        mEdtName.setOnClickListener(this);

        id_login_iv_psw_close = findViewById(AppUtil.getIdByName("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_close.setOnClickListener(this);
        id_login_iv_psw_open = findViewById(AppUtil.getIdByName("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_open.setOnClickListener(this);

        LayoutInflater layoutInflater = LayoutInflater.from(SdkInit.getSdkInitActivtiy());
        // Inflated once with no parent. Each showPop wraps this same view in a new PopupWindow.
        popView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_listview_pop", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);


        // Anchors the popup below it and supplies the popup's width.
        lineView = findViewById(AppUtil.getIdByName("id_login_line", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_login_lv_historyinfo = popView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));


        id_login_lv_historyinfo.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String userName = userNameList.get(position);
                // The password is filled only when the chosen name matches the last stored
                // username; otherwise it is cleared so a password is never paired with a different
                // account.
                if (AppUtil.getUsername(LoginActivity.this).equals(userName)) {
                    mEdtPass.setText(AppUtil.getPassword(LoginActivity.this));
                } else {
                    mEdtPass.setText("");
                }
                mEdtName.setText(userName);
                mEdtName.setSelection(userName.length());
                id_login_iv_indicator_up.setVisibility(View.GONE);
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                // popupWindow is non-null here because this list lives inside the popup, which
                // exists only after showPop.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }


        });

        // Created here but attached to the list only when the drop-down is first opened.
        myListAdapter = new MyListAdapter();

        id_login_forgetPassword = findViewById(AppUtil.getIdByName("id_login_forgetPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_forgetPassword.setOnClickListener(this);

        id_login_iv_wx = findViewById(AppUtil.getIdByName("id_login_iv_wx", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_wx.setOnClickListener(this);
        // WeChat login is offered only when both the WeChat id and key from AppUtil are non-empty.
        if (TextUtils.isEmpty(AppUtil.getWxid(this)) || TextUtils.isEmpty(AppUtil.getWxKey(this))) {
            id_login_iv_wx.setVisibility(View.GONE);
        } else {
            id_login_iv_wx.setVisibility(View.VISIBLE);
        }

        id_login_iv_qq = findViewById(AppUtil.getIdByName("id_login_iv_qq", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_qq.setOnClickListener(this);
        id_login_iv_qq.setVisibility(View.GONE);

    }


    /**
     * The checks below are independent ifs with no else, so every id is resolved and compared on
     * each click. Only the branch matching the clicked view acts.
     */
    @Override
    public void onClick(View v) {
// weixin
        if (v.getId() == AppUtil.getIdByName("id_login_iv_wx", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {

            // Handing the callback over before sending the request lets the WeChat response path
            // report to the same caller.
            if (LoginActivity.sdkResultCallBack != null) {
                WXEntryActivity.setSdkResultCallBack(LoginActivity.sdkResultCallBack);
            }
            AppUtil.setIsWeixinPauseShowView(SdkInit.getSdkInitActivtiy(), 1);

            // Builds a WeChat API object with the stored app id and sends an authorization request
            // with scope snsapi_userinfo. The reply is delivered through the WeChat SDK's entry
            // activity, not back to this one.
            IWXAPI api = WXAPIFactory.createWXAPI(SdkInit.getSdkInitActivtiy(), (AppUtil.getWxid(SdkInit.getSdkInitActivtiy())), false);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            // Set before finish() so the onPause that follows resets the home-finish flag to 0.
            isWeixinFinish = true;
            finish();
            Toast.makeText(this, "微信正在登录中...", Toast.LENGTH_LONG).show();


        }
//QQ
        if (v.getId() == AppUtil.getIdByName("id_login_iv_qq", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {


        }


        if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {


        }


        if (v.getId() == AppUtil.getIdByName("btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // canLogin shows a toast and focuses the bad field on failure, so nothing is sent.
            if (canLogin()) {
                boolean isAdd = true;
                final String logName = mEdtName.getText().toString();
                // isAdd turns false if the name is already listed, which keeps the list free of
                // duplicates. Adding to the set is harmless either way because a set ignores
                // repeats.
                if (userNameList != null && userNameList.size() >= 0) {
                    for (int i = 0; i < userNameList.size(); i++) {
                        if (logName.equals(userNameList.get(i))) {
                            isAdd = false;
                        }
                    }
                }
                userNameSet.add(logName);
                if (isAdd) {
                    LogUtil.i(TAG, "onClick: " + isAdd + "====" + logName);
                    userNameList.add(logName);
                }
                final String logPw = mEdtPass.getText().toString();

                // These controls stay disabled until the response handler or the timeout
                // re-enables them, which blocks double submission.
                id_login_iv_help.setEnabled(false);
                id_login_register_go.setEnabled(false);
                mBtnLogin.setEnabled(false);
                waitDialog.show();

                RequestParams logparams = new RequestParams();

                logparams.put("appid", AppUtil.getAppid(this) + "");
                logparams.put("username", logName);
                logparams.put("password", logPw);
                logparams.put("channelId", AppUtil.getChannelId(this));
                logparams.put("deviceId", AppUtil.getDeviceId(this));
                logparams.put("sversion", DeviceConfig.getSdkVersion() + "");
                logparams.put("integrateWx", AppUtil.getIsUseWxSdk(this));

                LogUtil.i(TAG, "onClick: " + AppUtil.getChannelId(this));
                // 3 秒后仍在等待则视为超时，恢复按钮并回调失败；之后到达的应答不再处理
                final AtomicBoolean answered = new AtomicBoolean();
                // The timeout thread and the response handler race through
                // answered.getAndSet(true); only the first to flip it acts. If the response
                // arrives after 2 s, the timer finds answered already set. If it arrives after 5
                // s, the timer has already reported failure and the late reply is dropped, so no
                // token is stored.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The timer acts only while the dialog is still showing. If onPause has
                        // already dismissed it, the timer does nothing and answered stays false,
                        // so a later response is still handled.
                        if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
                            waitDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    id_login_iv_help.setEnabled(true);
                                    mBtnLogin.setEnabled(true);
                                    id_login_register_go.setEnabled(true);

                                    if (sdkResultCallBack != null) {
                                        sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                                    }


                                }
                            });

                        }

                    }
                }.start();
                // The Handler is created on the UI thread and uses its looper, so handleMessage
                // runs on the UI thread. what == -1 means the request failed; what == 1 carries
                // the response body in msg.obj.
                AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login", logparams, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (answered.getAndSet(true)) {
                            return;
                        }

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }


                        // Controls are re-enabled for every answered outcome, including message
                        // codes other than -1 and 1, which report nothing.
                        id_login_iv_help.setEnabled(true);
                        mBtnLogin.setEnabled(true);
                        id_login_register_go.setEnabled(true);
                        if (msg.what == -1) {

                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");

                            }
                        }
                        if (msg.what == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i("request", "login response received");
                                // state 1 means success with a data object. state 0 means failure,
                                // with a server message passed to the callback. Any other state
                                // reports nothing.
                                int state = jsonObj.getInt("state");
                                if (state == 1) {//登录成功
                                    JSONObject data = jsonObj.getJSONObject("data");


                                    // Stores userid, token, username and password through AppUtil.
                                    // onResume and the history click read the name and password
                                    // back to prefill the form.
                                    AppUtil.setUserid(LoginActivity.this, data.getString("userid"));
                                    AppUtil.setToken(LoginActivity.this, data.getString("token"));
                                    AppUtil.setUsername(LoginActivity.this, logName);
                                    AppUtil.setPassword(LoginActivity.this, logPw);


                                    // The activity finishes before the callback runs. The callback
                                    // receives userid, appid, token and userName in its bundle.
                                    LoginActivity.this.finish();
                                    if (sdkResultCallBack != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", data.getString("userid"));
                                        bundle.putString("appid", AppUtil.getAppid(LoginActivity.this));
                                        bundle.putString("token", data.getString("token"));
                                        LogUtil.i(TAG, "handleMessage:bundle ");
                                        bundle.putString("userName", logName);
                                        sdkResultCallBack.onSuccess(bundle);

                                    }
                                    AppUtil.setIsAutoLogin(LoginActivity.this, true);
                                } else if (state == 0) {
                                    if (sdkResultCallBack != null) {
                                        sdkResultCallBack.onFailture(0, (jsonObj.getString("msg")));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                if (sdkResultCallBack != null) {
                                    sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                                }
                            }
                        }
                    }
                });
            }
        }
        //        显示历史登录username
        if (v.getId() == AppUtil.getIdByName("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // The popup opens only when there is at least one stored name.
            if (userNameList.size() >= 1) {

                id_login_iv_indicator_up.setVisibility(View.VISIBLE);
                id_login_iv_indicator.setVisibility(View.GONE);
                // Setting the adapter on every open makes the list reflect names added or removed
                // since the last open.
                id_login_lv_historyinfo.setAdapter(myListAdapter);


                showPop();
            }
        }
//        隐藏pop
        if (v.getId() == AppUtil.getIdByName("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {

            popupWindow.dismiss();
            id_login_iv_indicator.setVisibility(View.VISIBLE);
            id_login_iv_indicator_up.setVisibility(View.GONE);

        }

//        密码关闭
        if (v.getId() == AppUtil.getIdByName("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {

            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
            // Clicking the close icon masks the password and shows the open icon; the open branch
            // below does the reverse.
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            Editable editable = mEdtPass.getText();
            // Changing the input type resets the cursor, so it is moved back to the end of the
            // text.
            Selection.setSelection(editable, editable.length());

        }

        if (v.getId() == AppUtil.getIdByName("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            id_login_iv_psw_close.setVisibility(View.VISIBLE);
            id_login_iv_psw_open.setVisibility(View.GONE);
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            Editable editable = mEdtPass.getText();
            Selection.setSelection(editable, editable.length());

        }


        if (v.getId() == AppUtil.getIdByName("id_login_register_go", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            RegisterActivity.setSdkResultCallBack(sdkResultCallBack);

            // Guards the onUserLeaveHint that may run during the switch to RegisterActivity, so
            // the switch is not recorded as going home.
            isNotSetHomeFinish = true;


            startActivity(new Intent(this, RegisterActivity.class));


            LoginActivity.this.finish();
        }

        if (v.getId() == AppUtil.getIdByName("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            // Help and forgot-password both open HelpActivity. The "intent" extra selects the
            // page, "from" records that the user came from login, and this window then finishes.
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("intent", "help");
            intent.putExtra("from", "login");

            startActivity(intent);
            LoginActivity.this.finish();

        }


        if (v.getId() == AppUtil.getIdByName("id_login_forgetPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("intent", "forgetpassword");
            intent.putExtra("from", "login");
            startActivity(intent);
            LoginActivity.this.finish();
        }

        // Tapping the name field closes an open history popup and restores the down indicator.
        if (v.getId() == AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                id_login_iv_indicator_up.setVisibility(View.GONE);

            }
        }


    }

    /**
     * Checks the name first, then the password, and stops at the first failure so only one toast
     * appears.
     */
    public boolean canLogin() {
        if (!isNameAviable()) {
            ToastUtils.showToast(this, "请重新检查用户名格式");
            return false;
        }
        if (!isPassAviable()) {
            ToastUtils.showToast(this, "请重新检查密码格式");

            return false;
        }

        return true;
    }

    /**
     * The name is valid when its trimmed form is non-empty and its untrimmed length is at least 6.
     * For example, "abcdef" passes, while "  abc" fails on length without taking focus.
     */
    public boolean isNameAviable() {
        if (mEdtName.getText().toString().trim().equals("") || mEdtName.getText().toString().trim().isEmpty()) {
            mEdtName.requestFocus();
            return false;
        }
        return !(mEdtName.getText().toString().length() < 6);
    }

    /**
     * The password is valid when its trimmed length is at least 6; "abc12" fails and the password
     * field takes focus.
     */
    public boolean isPassAviable() {
        if (mEdtPass.getText().toString().trim().length() < 6) {
            mEdtPass.requestFocus();
            return false;
        }

        if (mEdtPass.getText().toString().trim().equals("") || mEdtPass.getText().toString().trim().isEmpty()) {
            mEdtPass.requestFocus();
            return false;
        }
        return true;
    }


    public class MyLoginTextWatch implements TextWatcher {
        /**
         * temp and onChangeTemp keep the sequences passed to beforeTextChanged and onTextChanged,
         * which afterTextChanged reads.
         */
        private CharSequence temp, onChangeTemp;
        private int editStart;
        private int editEnd;
        private View view;


        public MyLoginTextWatch(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            onChangeTemp = charSequence;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (view.getId() == AppUtil.getIdByName("id_login_etName", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                editStart = mEdtName.getSelectionStart();
                editEnd = mEdtName.getSelectionEnd();
                // Over 20 characters, the character just before the cursor is deleted. Typing a
                // 21st character at the end, with the cursor at 21, removes the range [20,21).
                // Editing the Editable here re-enters this watcher.
                if (temp.length() > 20) {
                    Toast.makeText(LoginActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEdtName.setSelection(tempSelection);
                }


                LogUtil.i(TAG, "afterTextChanged: " + onChangeTemp);
                if (!TextUtils.isEmpty(onChangeTemp)) {

                    //                只能包含字母或数字
                    boolean flag = regexUtil.validatePattern(onChangeTemp.toString(), "^[A-Za-z0-9]+");
                    // When the letters-and-digits check fails, the character just before the
                    // cursor (the one just typed, when typing at the end) is removed.
                    if (!flag) {
                        ToastUtils.showToast(LoginActivity.this, "只能包含字母或数字");
                        editable.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        mEdtName.setSelection(tempSelection);
                    }


                }

                // Called for its side effect only: an empty name moves focus back to the name
                // field. The result is ignored.
                isNameAviable();
            }
            if (view.getId() == AppUtil.getIdByName("id_login_etPassword", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                editStart = mEdtPass.getSelectionStart();
                editEnd = mEdtPass.getSelectionEnd();
                if (temp.length() > 20) {//如果长度大于20 不允许输入字符
                    Toast.makeText(LoginActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEdtPass.setSelection(tempSelection);
                }


                if (!TextUtils.isEmpty(onChangeTemp)) {
                    boolean flag = regexUtil.validatePattern(onChangeTemp.toString(), "^[A-Za-z0-9]+");

                    if (!flag) {
                        ToastUtils.showToast(LoginActivity.this, "只能包含字母或数字");
                        editable.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        mEdtPass.setSelection(tempSelection);
                    }
                }


                // Same as for the name: while the password is shorter than 6, focus stays on the
                // password field.
                isPassAviable();
            }
        }

    }


    /**
     * Dismissing the dialog here also stops the 3 s timer from firing its failure path, because
     * the timer checks isShowing. A response that arrives later is still delivered to the handler
     * after finish.
     */
    protected void onPause() {
        super.onPause();

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();

        }
        if (!mBtnLogin.isEnabled()) {
            mBtnLogin.setEnabled(true);
        }
        // With the screen off the home-finish flag is set to 1. After a WeChat hand-off it is
        // overridden to 0 just below.
        boolean screenOn = powerManager.isScreenOn();
        if (!screenOn) {
            AppUtil.setIsHomeFinish(this, 1);
        }
        if (isWeixinFinish) {
            AppUtil.setIsHomeFinish(this, 0);
        }
        // Unconditional, so any pause (home, another activity, screen off) closes the login
        // window.
        finish();
        LogUtil.i(TAG, "onPause: ");
    }

    //    pop
    private PopupWindow popupWindow;

    private View lineView;
    private ImageView id_login_iv_wx;
    private ImageView id_login_iv_qq;
    private MyListAdapter myListAdapter;
    private View popView;
    private ListView id_login_lv_historyinfo;
    private LinearLayout id_login_ll_nametext;
    private ImageView id_login_iv_help;
    private ImageView id_login_iv_indicator;
    private ImageView id_login_iv_indicator_up;
    private ImageView id_login_iv_psw_close;
    private ImageView id_login_iv_psw_open;


    /**
     * Reads userNameList directly, so any change to the list must be followed by
     * notifyDataSetChanged. getItem returns the position, not the name.
     */
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return userNameList.size();

        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            // Reuses recycled rows through the ViewHolder stored in the view tag, so the two child
            // lookups happen only when a row is first inflated.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(SdkInit.getSdkInitActivtiy(), AppUtil.getIdByName("hand_layout_name_list", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
                mViewHolder.textView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                mViewHolder.imageView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();

            }
            mViewHolder.textView.setText(userNameList.get(i));
            // A new listener on every bind captures the current position. Because deletion calls
            // notifyDataSetChanged, rows are rebound and the positions stay in step with the list.
            mViewHolder.imageView.setOnClickListener(new DeleteItemListener(i));

            return convertView;
        }

        class DeleteItemListener implements View.OnClickListener {
            private int deletePosition;

            public DeleteItemListener(int position) {
                deletePosition = position;
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
                    if (userNameSet != null) {
                        // The name is read from the list before the list entry is removed, so the
                        // same name leaves the set. The set change is saved only in onDestroy.
                        userNameSet.remove(userNameList.get(deletePosition));
                    }
                    userNameList.remove(deletePosition);
                    myListAdapter.notifyDataSetChanged();
                    // When the last name is deleted the popup closes and the down indicator
                    // returns.
                    if (userNameList.size() == 0) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            id_login_iv_indicator.setVisibility(View.VISIBLE);
                            id_login_iv_indicator_up.setVisibility(View.GONE);

                        }
                    }
                }

            }

        }

        class ViewHolder {
            TextView textView;
            ImageView imageView;

        }
    }


    /**
     * The popup matches lineView's width and is twice the name field's height plus 30 px; a 120 px
     * field gives 270 px. The soft keyboard is hidden so it does not cover the list.
     */
    public void showPop() {
        popupWindow = new PopupWindow(popView, lineView.getWidth(), mEdtName.getHeight() * 2 + 30);


        popupWindow.update();
        popupWindow.showAsDropDown(lineView);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtName.getWindowToken(), 0);


    }


    /**
     * On every resume, a stored username refills the form with the saved name and password, masks
     * the password and shows the open-eye icon, replacing whatever was typed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(AppUtil.getUsername(this))) {
            mEdtName.setText(AppUtil.getUsername(this));
            mEdtName.setSelection(AppUtil.getUsername(this).length());
            mEdtPass.setText(AppUtil.getPassword(this));
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable editable = mEdtPass.getText();
            Selection.setSelection(editable, editable.length());
            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
        }
        AppUtil.setIsHelpActivity(this, 0);
    }

    /**
     * Saves the history set, closes any open popup so its window is not left attached, and clears
     * the static instance.
     */
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.setHistoryUserName(this, userNameSet);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        instance = null;
    }


    /**
     * Must be called before this activity is shown. The value is static, so it also applies to
     * later instances until it is replaced.
     */
    public static void setSdkResultCallBack(SdkResultCallBack _sdkResultCallBack){
        sdkResultCallBack=_sdkResultCallBack;
    }
    @Override
    public void onBackPressed() {
        // Unlike the other paths, this calls the callback without a null check, so
        // setSdkResultCallBack must have been called first.
        sdkResultCallBack.onFailture(0,"退出登录页");
        super.onBackPressed();
    }
    //app出现在后台的走的方法
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Raises the home-finish flag unless a deliberate switch (register) was just started.
        // After a WeChat hand-off it is set back to 0, and the suppression lasts for one call
        // only.
        if (!isNotSetHomeFinish) {
            AppUtil.setIsHomeFinish(LoginActivity.this, 1);
            LogUtil.i(TAG, "onUserLeaveHint: ");
        }
        if (isWeixinFinish) {
            AppUtil.setIsHomeFinish(this, 0);
        }
        isNotSetHomeFinish = false;
    }
}
