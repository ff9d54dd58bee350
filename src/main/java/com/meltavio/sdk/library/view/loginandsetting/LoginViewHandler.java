/*
 * Runs the SDK's login dialog: one Dialog holds seven stacked page layouts, and the code moves
 * between them by switching their visibility. The pages cover choosing a login method, account and
 * password, phone number entry, SMS registration, phone login by code or password, and a picker of
 * saved accounts. A single shared instance keeps the host Activity, every widget, and an in-memory
 * history of usernames tagged with a kind suffix: &0 phone, &1 tourist, &2 WeChat, &3 account. The
 * history is rebuilt from storage each time the dialog is shown and written back, cut to ten
 * entries, each time it is dismissed. Each server login shows a wait dialog, bumps a shared
 * request counter, starts a 10-second timeout thread and posts the request, and only the newest
 * request may report. On success the userid and token are stored, the account moves to the head of
 * the history, and a short banner appears before the caller's callback gets the result bundle.
 */
package com.meltavio.sdk.library.view.loginandsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.meltavio.sdk.library.app.SdkHandler;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.dengluzhuce.activity.HelpActivity;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;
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

import org.json.JSONObject;

/***
 *
 * 登陆和切换账号的界面处理类
 *
 */
public class LoginViewHandler implements View.OnClickListener {

    /**
     * Created lazily by getInstance. Being volatile lets the double-checked locking there publish
     * a fully constructed object to other threads.
     */
    private static volatile LoginViewHandler instance = null;
    private static Context currentLoginContext;
    /**
     * Owner of loginDialog and of every widget field below. show() rebuilds the whole dialog when
     * a different Activity is passed, so these widgets always belong to the window of this
     * Activity.
     */
    private Activity loginViewActivity; //登录界面Acitivty
    private Dialog loginDialog; //登录界面Dialog弹窗
    private View loginView; //登录界面view
    /**
     * Set to true when the post-login banner closes normally. Set back to false when the user
     * tapped "switch account" on that banner before it closed.
     */
    public static boolean isDoNotShowChangeAccountPopWhenManualLogin; //手动登录不显示切换账号的信息

    //第一个界面对应的数据
    private ImageView id_loginselect_page1_iv_back; //界面一返回按钮
    /**
     * The seven page layouts share one content view and overlap. Navigation shows the target page
     * and hides the page it leaves, so the pairs of setVisibility calls in onClick must stay
     * matched.
     */
    private LinearLayout id_loginselect_login_page_1; //登陆界面一响应布局Layout
    /**
     * These four method buttons are shown or hidden in initView from the saved login-type
     * settings, codes "1" to "3" plus the "more" switch.
     */
    private LinearLayout id_loginSelect_page1_quick,
            id_loginSelect_page1_phone, id_loginSelect_page1_wx, id_loginSelect_page1_more; //登陆界面一里面的四个方法
    private ImageView id_loginSelect_page1_quick_iv, id_loginSelect_page1_phone_iv,
            id_loginSelect_page1_wx_iv, id_loginSelect_page1_more_iv; //点击不同ll后相应的显示不同的iv
    private TextView id_loginSelect_page1_quick_tv, id_loginSelect_page1_phone_tv,
            id_loginSelect_page1_wx_tv, id_loginSelect_page1_more_tv; //点击不同ll后相应的显示不同的tv

    //第二个界面对应的数据
    private LinearLayout id_loginselect_login_page_2; //登陆界面二响应布局Layout
    private LinearLayout id_loginselect_page2_ll_loginbyaccount; //“账号登录”按钮
    private ImageView id_loginselect_page2_iv_back; //界面二返回按钮

    //第三个界面对应的数据
    private LinearLayout id_loginselect_login_page_3; //登陆界面三响应布局Layout
    private ImageView id_loginselect_page3_iv_back; //界面三返回按钮
    private EditText id_loginselect_page3_et_username, id_loginselect_page3_et_psw;//账号输入框、密码输入框
    private TextView id_loginselect_page3_tv_findpsw; //忘记密码
    private Button id_loginselect_page3_btn_login; //登录按钮
    private ImageView id_loginselect_page3_iv_eye_close, id_loginselect_page3_iv_eye_open;//不显示密码按钮、显示密码按钮

    //第四个界面对应的数据
    private LinearLayout id_loginselect_login_page_4; //登陆界面四响应布局Layout
    private ImageView id_loginselect_page4_iv_back; //界面四返回按钮
    private EditText id_loginselect_page4_et_phonenum; //手机号码输入输入框
    private ImageView id_loginselect_page4_iv_reset; //清空手机号码输入框按钮
    private LinearLayout id_loginselect_page4_ll_toselectlogin; // “其他登录方式”按钮
    private Button id_loginselect_page4_btn_login; //手机号码登录按钮

    //第五个界面对应的数据
    private LinearLayout id_loginselect_login_page_5; //登陆界面五响应布局Layout
    private ImageView id_loginselect_page5_iv_back, id_loginselect_page5_iv_reset;  //注册登录界面返回按钮、清空密码输入框按钮
    private TextView id_loginselect_page5_tv_phonenum, id_loginselect_page5_tv_reacquire;  //即将验证手机号码、重新获取验证码
    private EditText id_loginselect_page5_et_phonemsg, id_loginselect_page5_et_setpsw; //验证短信输入框、密码设置框
    private Button id_loginselect_page5_btn_registerandlogin; //注册/登录按钮
    private TextView id_loginselect_page5_tv_agree; //同意《手游服务条款》

    //第六个界面对应的数据
    private LinearLayout id_loginselect_login_page_6; //登陆界面六响应布局Layout
    private ImageView id_loginselect_page6_iv_back; //登录界面返回按钮
    //验证码登录部分
    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part, id_loginselect_page6_ll_phonecodelogin_part_change; //验证码登录、切换密码登录
    private TextView id_loginselect_page6_ll_phonecodelogin_part_phonenumshow, id_loginselect_page6_ll_phonecodelogin_part_reacquire; //即将登录手机号码显示、重新获取按钮
    private EditText id_loginselect_page6_ll_phonecodelogin_part_input; //验证码输入框
    //密码登录部分
    private LinearLayout id_loginselect_page6_ll_pswlogin_part, id_loginselect_page6_ll_pswlogin_part_change; //密码登录、切换验证码登录
    private TextView id_loginselect_page6_ll_pswlogin_part_phonenumshow, id_loginselect_page6_ll_pswlogin_part_findpsw; //即将登录手机号码显示、忘记密码按钮
    private EditText id_loginselect_page6_ll_pswlogin_part_input; //密码输入框
    private Button id_loginselect_page6_ll_pswlogin_part_login; //登录按钮

    //第七个界面对应的数据
    private LinearLayout id_loginselect_login_page_7; //登陆界面七响应布局Layout
    private LinearLayout id_loginselect_page7_ll_changeaccount, id_loginselect_page7_ll_toselectlogin;  //选择账号按钮、其他登录方式
    private ImageView id_loginselect_page7_iv_changeaccount_icon, id_loginselect_page7_iv_changeaccount_indicator;  //切换账号按钮对应的组件：图标、指示器
    private TextView id_loginselect_page7_tv_changeaccount_text; //切换账号按钮对应的组件：文字显示
    private Button id_loginselect_page7_btn_login; //选择账号登录按钮
    /**
     * Looked up in initView but not given listeners there; the history that appears in the popup
     * is drawn by historicalUsernames instead.
     */
    private ListView id_loginselect_page7_lv_changeaccount_hisusernameshow; //历史账号列表
    //历史账号列表对应的数据
    private Dialog hisUsernameDialog;
    /**
     * Dropdown that shows the history list under the page-7 selector. It is rebuilt on each open
     * by initPopupWindow and closed on item tap or when the last entry is deleted.
     */
    private PopupWindow hisUsernamePop;
    private View historicalUsernameView; //账号列表navi部分
    private ListView historicalUsernames;
    /**
     * The codes from here down are passed as the first argument to
     * showChangeAccountPopWhenManualLogin by each success path, tagging which login route produced
     * the banner.
     */
    private int LOGINTYPE_INPUTACCOUNT = 1 ; //表示通过输入账号密码登录游戏
    private int LOGINTYPE_TOURIST_SHOWALTER = 2 ;   //游客登录
    private int LOGINTYPE_TOURIST_NOTSHOWALTER = 3 ;   //游客登录
    private int LOGINTYPE_PHONELOGINBYPSWORCODE = 4 ;   //手机密码登录
    private int LOGINTYPE_REGISTERANDLOGIN = 5; //手机号码注册然后登录
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_TOURIST = 6; //表示通过切换账号的方式游客登录
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_PHONE = 7; //表示通过切换账号的方式手机登录
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT = 8; //表示通过切换账号的方式账号登录
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_WX= 9; //表示通过切换账号的方式微信登录
    public int LOGINTYPE_OTHERLOGINSDK_WX= 10; //表示通过微信SDK中点击登录的微信方式登录
    private int LOGINTYPE_WX = 10; //微信登录
    private HistoricalUsernameListAdapter historicalUsernameListAdapter;
    /**
     * Countdown that blocks re-sending the page-6 login code. It is null whenever no countdown
     * runs, and that null check is how the reacquire branch decides whether to start a new one.
     */
    private PhoneLoginTimeCount phoneLoginTimeCount; //注册和登录分布计时类
    /**
     * Same role for the page-5 registration code. Both doPhoneIsExists and the page-5 reacquire
     * branch start it only when it is null.
     */
    private PhoneRegisterTimeCount phoneRegisterTimeCount;
    /**
     * Number typed on page 4, stored when its login button is pressed. Pages 5 and 6 reuse it for
     * code requests, registration and login, so it must be set before either page is reached.
     */
    private String phoneNum;

    //初始化顺便获取
    private int currentLoginType ; //当前登录方式：-1表示在登录提示中点击了切换账号
    /**
     * Replaced on every show(). Every failure message and success bundle in this class goes to the
     * callback passed most recently.
     */
    private SdkResultCallBack sdkResultCallBack;
    /**
     * Shared by every request. Whether it is still showing is one of the two checks that decide
     * whether the timeout thread or the reply handler may still act.
     */
    private ProgressDialog waitDialog ;
    /**
     * Example: a tap sends request 5, then another tap sends request 6 before the reply to 5
     * arrives. The reply to 5 and its timeout thread both see 5 != 6 and do nothing.
     */
    private volatile int requestCount ; //请求的序号，超时线程只处理自己的请求
    /**
     * Newest first, each entry written as "name&kind". Index 0 is what page 7 preselects, and
     * success paths insert at 0 after removing any old copy, so each entry appears only once.
     */
    private List<String> hisUsernameLists ;
    /**
     * Storage form of the history: each entry prefixed with its list position and '#', for example
     * "0#alice&3", so the order survives being kept in a Set.
     */
    private Set<String> hisUsernames;
    /**
     * Success paths and onBackPressed set this to false. loginDialogOnStop records it and then
     * resets it to true for the next session.
     */
    private boolean isHomeFinish = true;  //是否HOME退出游戏
    private String TAG = LoginViewHandler.class.getSimpleName();
    private boolean isFistJump;


    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private LoginViewHandler() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LoginViewHandler getInstance() {
        if (instance == null) {
            synchronized (LoginViewHandler.class) {
                if (instance == null) {
                    instance = new LoginViewHandler();
                }
            }
        }

        return instance;
    }


    /**
     * Stores the callback and shows the dialog, building it first if needed. Showing fires the
     * onShow listener, which reloads history and picks the opening page.
     */
    public void show(Activity activity, SdkResultCallBack callBack) {

        sdkResultCallBack = callBack;

        // A Dialog is tied to the window of the Activity that created it. Passing a new Activity,
        // for example after recreation, therefore forces a full rebuild, which re-binds every
        // widget field.
        if (loginDialog == null || loginViewActivity != activity) { //换了Activity（如重建）时重新创建弹窗

            loginViewActivity = activity;

            // The dialog style and the layout are resolved by resource name through
            // AppUtil.getIdByName against the host package, as every resource in this class is.
            loginDialog = new Dialog(loginViewActivity,
                    AppUtil.getIdByName("hand_WaitProgressDialog", "style", loginViewActivity.getPackageName(), loginViewActivity));
            loginView = LayoutInflater.from(loginViewActivity).inflate(AppUtil.getIdByName("hand_layout_loginviewhandler", "layout", loginViewActivity.getPackageName(), loginViewActivity), null);

            loginDialog.setContentView(loginView);

            // On dismissal the floating view is shown again and the history is saved through
            // loginDialogOnStop. This is the only place the in-memory history is written back to
            // storage.
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppUtil.setFloatViewDoShow(loginViewActivity, true);
                    loginDialogOnPause();
                    loginDialogOnStop();
                }
            });

            // initData must run before prepareBeforeShow, because the second method reads the
            // hisUsernameLists that the first one rebuilds to decide whether page 7 opens.
            loginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AppUtil.setFloatViewDoShow(loginViewActivity, false);
                    loginDialogOnStart();
                    loginDialogOnResume();
                }
            });

            Window window = loginDialog.getWindow();
            window.setWindowAnimations(AppUtil.getIdByName("hand_settingview_dialogAnimation", "style", loginViewActivity.getPackageName(), loginViewActivity));  //添加动画
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            loginViewActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;
            // The dialog is 60% of the screen in each direction. For example, 1920x1080 pixels
            // gives a 1152x648 dialog.
            lp.width = (int) (screenWidth * 0.6); // 宽度也可以以这种方式直接赋值  0.7可调节大小
            lp.height = (int) (screenHeigh * 0.6);
            window.setAttributes(lp);

            // Runs only when the dialog is rebuilt, after the window is configured. It creates the
            // wait dialog, raises the change-account flag and binds every widget.
            loginDialogOnCreate();
        }

        // Showing an existing dialog again still fires onShow, so the history reload and page
        // choice happen on every call, not only the first.
        loginDialog.show();
    }


    /**
     * Called from the onShow listener; it only reloads the history.
     */
    private void loginDialogOnStart() {
        initData();
    }

    /**
     * Called from the onShow listener right after loginDialogOnStart, so the history is already
     * loaded.
     */
    private void loginDialogOnResume() {
        prepareBeforeShow();
    }

    /**
     * Has no body; the dismiss listener calls it just before loginDialogOnStop.
     */
    private void loginDialogOnPause() {

    }

    /**
     * Saves the session's state on dismissal: the SDK-init flag, the history capped at ten, and
     * the home-exit marker.
     */
    private void loginDialogOnStop() {

        // Only a close without a successful login clears the from-SDK-init flag.
        if (isHomeFinish) {  //如果是用户直接退出的，直接返回，不用关心是否是初始化
            AppUtil.setIsFromSdkInit(loginViewActivity, false);
        }

        // A fresh set is filled below from the list, so entries deleted or trimmed this session
        // drop out of storage.
        hisUsernames.clear();
        hisUsernames = new HashSet<>();

        //只保留最近的10个账号
        if (hisUsernameLists.size() > 10) {
            // Each pass removes the last entry from storage and from the list. The loop condition
            // reads the shrinking size each time, so for example 13 entries take three passes and
            // leave 10.
            int i = 1;
            while (i <= hisUsernameLists.size() - 10) {
                AppUtil.removeHisUsername(loginViewActivity, hisUsernameLists.get(hisUsernameLists.size() - 1));
                hisUsernameLists.remove(hisUsernameLists.size() - 1);
            }
        }

        // Writes each entry with its position. For example, ["bob&2","alice&3"] becomes
        // {"0#bob&2","1#alice&3"}, and initData uses the prefix to restore that order.
        for (int i = 0; i < hisUsernameLists.size(); i++) {
            hisUsernames.add(i + "#" + hisUsernameLists.get(i));
            LogUtil.i(TAG, i + "#" + hisUsernameLists.get(i));
        }

        AppUtil.setHisUsernameSet(loginViewActivity, hisUsernames);

        // Records 1 for a close without login and 0 otherwise. In the second case the field goes
        // back to true so the next session starts as a close without login.
        if (isHomeFinish){
            AppUtil.setIsHomeFinish(loginViewActivity,1);
        }else{
            AppUtil.setIsHomeFinish(loginViewActivity,0);
            isHomeFinish = true;
        }

    }


    /**
     * Rebuilds hisUsernameLists from scratch. Names migrated from the old storage come first, then
     * the stored indexed entries in their saved order.
     */
    public void initData() {

        hisUsernameLists = new ArrayList<>();

        // Read here and decoded at the end of this method. If it is null or empty, only migrated
        // names, if any, are loaded.
        hisUsernames = AppUtil.getHisUsernameSet(loginViewActivity);


        // 判断是否是新版本第一次打开
        if (AppUtil.getIsFirstLaunchNewVer(loginViewActivity)) {
            Set<String> setStrings = AppUtil.getHistoryUserName(loginViewActivity);

            if(setStrings != null && !setStrings.isEmpty()){
                for (String usename_old : setStrings) {

                    hisUsernameLists.add(usename_old+ "&3");

                }
            }

            String accountUsername = AppUtil.getUsername(loginViewActivity) ;
            String accountPsw =  AppUtil.getPassword(loginViewActivity);

            // Moved only when both a username and a password were saved. The entry goes to the
            // head of the list so page 7 preselects it.
            if (!TextUtils.isEmpty(accountUsername) && !TextUtils.isEmpty(accountPsw)){

                AppUtil.setHisUsernamePsw(loginViewActivity,accountUsername+ "&3",accountPsw);

                if (hisUsernameLists.isEmpty()) {
                    hisUsernameLists.add(accountUsername+ "&3");
                } else {
                    // Removing before inserting at index 0 keeps a single copy while moving it to
                    // the front.
                    if (hisUsernameLists.contains(accountUsername+ "&3")) {
                        hisUsernameLists.remove(accountUsername+ "&3");
                    }
                    hisUsernameLists.add(0, accountUsername+ "&3");
                }
            }

            // Turning the flag off and blanking the old single-account fields stops the migration
            // from running again.
            AppUtil.setIsFirstLaunchNewVer(loginViewActivity,false);
            AppUtil.setUsername(loginViewActivity,"");
            AppUtil.setPassword(loginViewActivity,"");
        }

        if (hisUsernames != null && !hisUsernames.isEmpty()) {
            // Ten slots match the cap of ten that loginDialogOnStop writes. The position prefix of
            // each entry chooses its slot.
            String[] strings = new String[10];

            for (String indexedUsername : hisUsernames) {

                // strs[0] is the position text before the first '#'; the rest of the entry is
                // taken by substring below.
                String[] strs = indexedUsername.split("#");

                // Skips the first two characters, one digit and '#', which fits because positions
                // run from 0 to 9. For example, "4#carol&1" gives "carol&1" in slot 4.
                String username_ = indexedUsername.substring(2, indexedUsername.length());

                strings[Integer.parseInt(strs[0])] = username_;
            }

            // Copies the slots in order and stops at the first empty slot, so the list keeps the
            // saved order and ends at the first gap.
            for (int i = 0; i < strings.length; i++) {
                if (TextUtils.isEmpty(strings[i])) {
                    break;
                }
                hisUsernameLists.add(strings[i]);
            }

        }
    }

    /**
     * Opens page 7 only when three things hold: the change-account flag is raised, no token is
     * stored, and there is history. It then lowers the flag, so later shows keep whatever page is
     * already visible.
     */
    public void prepareBeforeShow() {

        if (AppUtil.getIsDoChangeAccount(loginViewActivity)&& TextUtils.isEmpty(AppUtil.getToken(loginViewActivity))) {

            // With no history, the pages keep their current visibility, which after initView is
            // page 1.
            if (!hisUsernameLists.isEmpty()) {
                id_loginselect_login_page_7.setVisibility(View.VISIBLE);
                id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_6.setVisibility(View.INVISIBLE);


                String username_ ;
                if (hisUsernameLists != null && hisUsernameLists.size() > 0) {

                    username_ = hisUsernameLists.get(0);
                    LogUtil.i(TAG, username_);

                    // The split is at the last '&', so a name that itself contains '&' keeps that
                    // part. For example, "a&b&0" gives the name "a&b" with suffix "&0".
                    int index = username_.lastIndexOf("&");
                    String username = username_.substring(0, index);


                    id_loginselect_page7_tv_changeaccount_text.setText(username);

                    // The suffix picks the icon: &0 phone, &1 tourist, &2 WeChat, &3 account. Any
                    // other suffix leaves the previous icon in place.
                    if (username_.endsWith("&0")) {
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                    } else if (username_.endsWith("&1")) {
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                    } else if (username_.endsWith("&2")) {
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                    }else if (username_.endsWith("&3")) {
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                    }


                }

                // Lowered only after page 7 has been filled, so the next show with the same state
                // does not reset the page again.
                AppUtil.setIsDoChangeAccount(loginViewActivity,false);
            }

        }

    }

    /**
     * Runs once per dialog build, before the first show. Raising the change-account flag here is
     * what lets the first display open page 7 when there is saved history and no token.
     */
    private void loginDialogOnCreate() {
        // The single wait dialog that all requests share; it exists only after this point, which
        // is why each request checks it for null.
        waitDialog = new ProgressDialog(loginViewActivity, 0, false, 0);
        AppUtil.setIsDoChangeAccount(loginViewActivity,true);
        initView();
    }

    /**
     * Looks up every widget by resource name, resets the pages to page 1, sets up the page-1
     * buttons from the saved login-type settings, inflates the history list, and then wires the
     * listeners. Page 7 also calls it again when a saved phone entry has no password.
     */
    public void initView() {

        //========================================登陆界面布局LinearLayout=========================================
        id_loginselect_login_page_1 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_1", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_2 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_2", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_3 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_3", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_4 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_4", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_5 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_5", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_6 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_6", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_login_page_7 = loginView.findViewById(AppUtil.getIdByName("id_loginselect_login_page_7", "id", loginViewActivity.getPackageName(), loginViewActivity));
        // Whenever this runs, page 1 becomes the only visible page, including when it is called a
        // second time from page 7.
        id_loginselect_login_page_1.setVisibility(View.VISIBLE);
        id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
        id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
        id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
        id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
        id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
        id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
        //========================================登陆界面一中按钮的相关定义=========================================
        //界面1：首页登录方式选择布局相关定义
        id_loginselect_page1_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page1_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));
        // The back arrow on page 1 leads to page 7. It is made visible only when page 1 is reached
        // from page 7's "other methods" button.
        id_loginselect_page1_iv_back.setVisibility(View.INVISIBLE);
        //四个登陆方式
        id_loginSelect_page1_quick = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_phone = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_ll", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_wx = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_ll", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_more = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_ll", "id", loginViewActivity.getPackageName(), loginViewActivity));

        id_loginSelect_page1_quick_iv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_iv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_phone_iv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_iv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_wx_iv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_lliv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_more_iv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_iv", "id", loginViewActivity.getPackageName(), loginViewActivity));

        id_loginSelect_page1_quick_tv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_tv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_phone_tv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_tv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_wx_tv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_tv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginSelect_page1_more_tv = loginView.findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_tv", "id", loginViewActivity.getPackageName(), loginViewActivity));


        //========================================登陆界面二中按钮的相关定义=========================================
        //界面2：通过账号登录相关按钮
        id_loginselect_page2_ll_loginbyaccount = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page2_ll_loginbyaccount", "id", loginViewActivity.getPackageName(), loginViewActivity));
        //返回按钮
        id_loginselect_page2_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page2_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));

        //========================================登陆界面三中按钮的相关定义=========================================
        //界面3、通过账号密码登录界面
        id_loginselect_page3_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page3_et_username = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_et_username", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page3_et_psw = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_et_psw", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page3_tv_findpsw = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_tv_findpsw", "id", loginViewActivity.getPackageName(), loginViewActivity));
        // Adds the underline flag to the existing paint flags so the "forgot password" text looks
        // like a link.
        id_loginselect_page3_tv_findpsw.setPaintFlags(id_loginselect_page3_tv_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        id_loginselect_page3_btn_login = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page3_iv_eye_close = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page3_iv_eye_open = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id", loginViewActivity.getPackageName(), loginViewActivity));

        //========================================登陆界面四中按钮的相关定义=========================================
        //界面4：手机号码登录界面
        id_loginselect_page4_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page4_et_phonenum = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page4_iv_reset = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_reset", "id", loginViewActivity.getPackageName(), loginViewActivity));
        // Hidden until the phone field has text; PhoneNumLoginTextWatch shows it and hides it from
        // then on.
        id_loginselect_page4_iv_reset.setVisibility(View.INVISIBLE);
        id_loginselect_page4_btn_login = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page4_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page4_ll_toselectlogin = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page4_ll_toselectlogin", "id", loginViewActivity.getPackageName(), loginViewActivity));

        //========================================登陆界面五如果手机账户然后注册并登录界面=========================================
        //界面5：手机号码注册并且进行登录的界面
        id_loginselect_page5_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_tv_phonenum = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_phonenum", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_et_phonemsg = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_et_phonemsg", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_tv_reacquire = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_et_setpsw = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_btn_registerandlogin = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_btn_registerandlogin", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_tv_agree = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_agree", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page5_iv_reset = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_reset", "id", loginViewActivity.getPackageName(), loginViewActivity));
        // Hidden until the password field on page 5 has text; InputRegisterPswTextWatch controls
        // it after that.
        id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);

        //========================================登陆界面六中按钮的相关定义=========================================
        //界面6：手机号码登录界面
        id_loginselect_page6_iv_back = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity));
        //验证码登录部分
        id_loginselect_page6_ll_phonecodelogin_part = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_phonecodelogin_part_change = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_change", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_phonecodelogin_part_phonenumshow = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_phonenumshow", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_phonecodelogin_part_input = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_input", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_phonecodelogin_part_reacquire = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id", loginViewActivity.getPackageName(), loginViewActivity));
        //密码登录部分
        id_loginselect_page6_ll_pswlogin_part = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_pswlogin_part_change = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_change", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_pswlogin_part_phonenumshow = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_phonenumshow", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_pswlogin_part_input = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_input", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_pswlogin_part_findpsw = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_findpsw", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page6_ll_pswlogin_part_findpsw.setPaintFlags(id_loginselect_page6_ll_pswlogin_part_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        id_loginselect_page6_ll_pswlogin_part_login = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id", loginViewActivity.getPackageName(), loginViewActivity));

        //========================================登陆界面七中按钮的相关定义=========================================
        //界面7：首页选择账号登录界面
        id_loginselect_page7_iv_changeaccount_icon = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_icon", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_tv_changeaccount_text = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_tv_changeaccount_text", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_ll_changeaccount = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_iv_changeaccount_indicator = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_indicator", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_btn_login = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_ll_toselectlogin = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_loginselect_page7_lv_changeaccount_hisusernameshow = loginView.findViewById(AppUtil.getIdByName("id_loginselect_page7_lv_changeaccount_hisusernameshow", "id", loginViewActivity.getPackageName(), loginViewActivity));
        //登陆界面一中的信息的显示配置

        String firstkind = AppUtil.getSelectLoginTypeNum_firstkind(loginViewActivity);
        String secondkind = AppUtil.getSelectLoginTypeNum_secondkind(loginViewActivity);

        if (TextUtils.isEmpty(firstkind) && TextUtils.isEmpty(secondkind)) {
            id_loginSelect_page1_more.setVisibility(View.VISIBLE);
            id_loginSelect_page1_quick.setVisibility(View.VISIBLE);
            id_loginSelect_page1_phone.setVisibility(View.VISIBLE);
            id_loginSelect_page1_wx.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(secondkind) && !TextUtils.isEmpty(firstkind)) {
            id_loginSelect_page1_more.setVisibility(View.GONE);
            String[] firstStrings = firstkind.split(",");
            id_loginSelect_page1_quick.setVisibility(View.GONE);
            id_loginSelect_page1_phone.setVisibility(View.GONE);
            id_loginSelect_page1_wx.setVisibility(View.GONE);
            // Codes other than "1" to "3" are skipped, and repeating a code just sets the same
            // visibility again.
            if (firstStrings.length > 0) {
                for (int i = 0; i < firstStrings.length; i++) {
                    if (firstStrings[i].equals("1")) {
                        id_loginSelect_page1_quick.setVisibility(View.VISIBLE);
                    } else if (firstStrings[i].equals("2")) {
                        id_loginSelect_page1_phone.setVisibility(View.VISIBLE);
                    } else if (firstStrings[i].equals("3")) {
                        id_loginSelect_page1_wx.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (!TextUtils.isEmpty(secondkind) && !TextUtils.isEmpty(firstkind)) {
            // Same filtering as the branch above, except "more" stays visible because a second
            // group of methods is configured.
            id_loginSelect_page1_more.setVisibility(View.VISIBLE);
            String[] firstStrings = firstkind.split(",");
            id_loginSelect_page1_quick.setVisibility(View.GONE);
            id_loginSelect_page1_phone.setVisibility(View.GONE);
            id_loginSelect_page1_wx.setVisibility(View.GONE);
            if (firstStrings.length > 0) {
                for (int i = 0; i < firstStrings.length; i++) {
                    if (firstStrings[i].equals("1")) {
                        id_loginSelect_page1_quick.setVisibility(View.VISIBLE);
                    } else if (firstStrings[i].equals("2")) {
                        id_loginSelect_page1_phone.setVisibility(View.VISIBLE);
                    } else if (firstStrings[i].equals("3")) {
                        id_loginSelect_page1_wx.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        LogUtil.i(TAG, firstkind + "=========" + secondkind);


        //========================================登陆界面七ListView显示的数据=========================================
        //历史账号名字列表
        LayoutInflater layoutInflater = LayoutInflater.from(loginViewActivity);
        // Inflated on each initView call. It becomes the content of the history PopupWindow built
        // in initPopupWindow, and historicalUsernames is the ListView inside it.
        historicalUsernameView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_listview_pop", "layout", loginViewActivity.getPackageName(), loginViewActivity), null);
        historicalUsernames = historicalUsernameView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", loginViewActivity.getPackageName(), loginViewActivity));

        // Wired last, because the listeners need every widget field looked up first.
        initEvent();

    }

    //定义登陆界面的接口控制,以及一些特殊事项的处理
    public void initEvent() {
        //登陆界面一：点击不同的快速游戏／手机登陆／微信登陆等按钮
        id_loginselect_page1_iv_back.setOnClickListener(this);
        id_loginSelect_page1_quick.setOnClickListener(this);
        id_loginSelect_page1_phone.setOnClickListener(this);
        id_loginSelect_page1_wx.setOnClickListener(this);
        id_loginSelect_page1_more.setOnClickListener(this);

        //登陆界面二：通过账号登录按钮
        id_loginselect_page2_iv_back.setOnClickListener(this);
        id_loginselect_page2_ll_loginbyaccount.setOnClickListener(this);

        //登陆界面三：通过账号密码登录界面
        id_loginselect_page3_iv_back.setOnClickListener(this);
        id_loginselect_page3_et_username.setOnClickListener(this);
        id_loginselect_page3_et_psw.setOnClickListener(this);
        id_loginselect_page3_tv_findpsw.setOnClickListener(this);
        id_loginselect_page3_btn_login.setOnClickListener(this);
        id_loginselect_page3_iv_eye_close.setOnClickListener(this);
        id_loginselect_page3_iv_eye_open.setOnClickListener(this);

        //登陆界面四：通过手机登录
        id_loginselect_page4_iv_back.setOnClickListener(this);
        id_loginselect_page4_et_phonenum.addTextChangedListener(new PhoneNumLoginTextWatch(id_loginselect_page4_et_phonenum));
        id_loginselect_page4_iv_reset.setOnClickListener(this);
        id_loginselect_page4_btn_login.setOnClickListener(this);
        id_loginselect_page4_ll_toselectlogin.setOnClickListener(this);

        //登陆界面五：手机注册并且登录界面
        id_loginselect_page5_iv_back.setOnClickListener(this);
        id_loginselect_page5_et_phonemsg.setOnClickListener(this);
        id_loginselect_page5_tv_reacquire.setOnClickListener(this);
        // This watcher limits the page-5 password length and characters as they are typed.
        id_loginselect_page5_et_setpsw.addTextChangedListener(new InputRegisterPswTextWatch(id_loginselect_page5_et_setpsw));
        id_loginselect_page5_btn_registerandlogin.setOnClickListener(this);
        id_loginselect_page5_tv_agree.setOnClickListener(this);
        id_loginselect_page5_iv_reset.setOnClickListener(this);

        //登陆界面六：手机验证码/密码登录界面
        id_loginselect_page6_iv_back.setOnClickListener(this);
        //验证码登录部分
        id_loginselect_page6_ll_phonecodelogin_part_change.setOnClickListener(this);
        id_loginselect_page6_ll_phonecodelogin_part_input.setOnClickListener(this);
        id_loginselect_page6_ll_phonecodelogin_part_reacquire.setOnClickListener(this);
        //密码登录部分
        id_loginselect_page6_ll_pswlogin_part_change.setOnClickListener(this);
        id_loginselect_page6_ll_pswlogin_part_input.setOnClickListener(this);
        id_loginselect_page6_ll_pswlogin_part_findpsw.setOnClickListener(this);
        id_loginselect_page6_ll_pswlogin_part_login.setOnClickListener(this);
        //默认显示验证码登录部分
        id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.VISIBLE);
        id_loginselect_page6_ll_pswlogin_part.setVisibility(View.INVISIBLE);

        //登陆界面七：首页选择账号登录界面
        id_loginselect_page7_ll_changeaccount.setOnClickListener(this);
        id_loginselect_page7_btn_login.setOnClickListener(this);
        id_loginselect_page7_ll_toselectlogin.setOnClickListener(this);
    }


    //登陆界面各种按钮的相关操作类
    @Override
    public void onClick(final View v) {

        //第一个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // The stored alert flag is set by the reply to the alerting tourist login. When it is
            // off, the tourist login starts at once with no confirmation.
            if (!AppUtil.getIsDoShowAlert(loginViewActivity)) {
                doTouristLogin();
            } else {

                // A confirmation dialog is built fresh on each tap. Cancel only closes it; confirm
                // closes it and starts the tourist login that also refreshes the alert flag.
                final Dialog quickGameAlertDialog = new Dialog(loginViewActivity,
                        AppUtil.getIdByName("hand_WaitProgressDialog", "style", loginViewActivity.getPackageName(), loginViewActivity));
                LayoutInflater layoutInflater = LayoutInflater.from(loginViewActivity);

                View autoLoginView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_touristalert", "layout", loginViewActivity.getPackageName(), loginViewActivity), null);
                Button id_layout_touristalert_quick_false = autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_false", "id", loginViewActivity.getPackageName(), loginViewActivity));
                id_layout_touristalert_quick_false.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quickGameAlertDialog.dismiss();
                    }
                });

                Button id_layout_touristalert_quick_true = autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_true", "id", loginViewActivity.getPackageName(), loginViewActivity));
                id_layout_touristalert_quick_true.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quickGameAlertDialog.dismiss();
                        // Dismissed before the request starts, so the wait dialog does not sit on
                        // top of it.
                        doTouristLoginIsShowAlert();

                    }
                });

                // Outside touches cannot close it; the user must pick one of the two buttons.
                quickGameAlertDialog.setCanceledOnTouchOutside(false);
                quickGameAlertDialog.setContentView(autoLoginView);

                quickGameAlertDialog.show();

            }
        }

        // Opens phone-number entry on page 4.
        if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_phone_ll", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_4.setVisibility(View.VISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_wx_ll", "id", loginViewActivity.getPackageName(), loginViewActivity)) {

                // The WeChat result is delivered to WXEntryActivity, not here. It therefore
                // receives the current callback and this live history list so it can finish the
                // login and record the account.
                if(sdkResultCallBack!=null){
                    WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
                }
                //设置微信跳转到WXEntryActivity的历史列表信息，便于后续登录
                WXEntryActivity.setHisUsernameLists(hisUsernameLists);

                AppUtil.setIsWeixinPauseShowView(loginViewActivity,1);
                // Builds the WeChat API with the configured app id and sends an authorization
                // request for the snsapi_userinfo scope. The answer comes back later and not to
                // this method.
                IWXAPI api = WXAPIFactory.createWXAPI(loginViewActivity, AppUtil.getWxid(loginViewActivity), false);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                // Marked as not a plain exit, because leaving for WeChat may dismiss the dialog
                // without a login here.
                isHomeFinish = false;
        }

        // "More" opens page 2, which leads to the account and password page.
        if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_more_ll", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_2.setVisibility(View.VISIBLE);
        }

        // Goes back to page 7. The arrow is only visible after arriving from page 7.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page1_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_7.setVisibility(View.VISIBLE);
        }

        //第二个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page2_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_1.setVisibility(View.VISIBLE);
            id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
        }

        // Opens page 3 with the username and password fields filled from stored values.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page2_ll_loginbyaccount", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_3.setVisibility(View.VISIBLE);
            id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
            String accountUsername = AppUtil.getUsername(loginViewActivity);
            String accountPsw = AppUtil.getPassword(loginViewActivity);

            // Falls back to the history head only when a stored field is empty and the head is an
            // account entry. For example, with empty stored fields and head "alice&3", the fields
            // get "alice" and its saved password. With head "bob&2", the stored, possibly empty,
            // values stay.
            if (TextUtils.isEmpty(accountUsername)||TextUtils.isEmpty(accountPsw)){

                if (hisUsernameLists != null && !hisUsernameLists.isEmpty()) {

                    String  username_ = hisUsernameLists.get(0);

                    int index = username_.lastIndexOf("&");
                    String username = username_.substring(0, index);


                    if (username_.endsWith("&3")) {

                        accountUsername=username;
                        accountPsw =  AppUtil.getHisUsernamePsw(loginViewActivity,username_);


                    }
                }
            }
                id_loginselect_page3_et_username.setText(accountUsername);
                id_loginselect_page3_et_psw.setText(accountPsw);


        }

        //第三个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_2.setVisibility(View.VISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_et_username", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_et_psw", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        //找回密码
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_tv_findpsw", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // Opens HelpActivity with the extra "intent" set to "forgetpassword". The page-6 link
            // does the same.
            Intent intent = new Intent(loginViewActivity, HelpActivity.class);
            intent.putExtra("intent", "forgetpassword");
            loginViewActivity.startActivity(intent);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // Validation, the request and history updates all happen in doLoginByInputAccount.
            doLoginByInputAccount();
        }

        // Tapping the closed-eye icon swaps in the open-eye icon and sets the masked text-password
        // input type.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_page3_iv_eye_open.setVisibility(View.VISIBLE);
            id_loginselect_page3_iv_eye_close.setVisibility(View.GONE);
            id_loginselect_page3_et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable editable = id_loginselect_page3_et_psw.getText();
            // After the input type change, the cursor is moved to the end of the text so typing
            // continues after the existing characters.
            Selection.setSelection(editable, editable.length());
        }

        // Tapping the open-eye icon swaps back to the closed-eye icon and sets the
        // visible-password variation.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_page3_iv_eye_close.setVisibility(View.VISIBLE);
            id_loginselect_page3_iv_eye_open.setVisibility(View.GONE);
            id_loginselect_page3_et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable editable = id_loginselect_page3_et_psw.getText();
            Selection.setSelection(editable, editable.length());
        }

        //第四个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_1.setVisibility(View.VISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", loginViewActivity.getPackageName(), loginViewActivity)) {

        }

        // Clearing the text fires the watcher, which hides this button again.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_iv_reset", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            //清空输入框
            id_loginselect_page4_et_phonenum.setText("");
        }

        // The field phoneNum is taken from page 4 here. An empty number shows a toast and returns,
        // which ends this onClick early.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            //手机号码登录
            phoneNum = id_loginselect_page4_et_phonenum.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(loginViewActivity, "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
                return;
            }
            // The server's answer decides whether page 5 (registration) or page 6 (login) opens
            // next.
            doPhoneIsExists(phoneNum);
        }

        // "Other login methods" on page 4 goes back to page 1, like the back arrow above.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_ll_toselectlogin", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_1.setVisibility(View.VISIBLE);
        }

        //第五个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // Back from registration to phone-number entry; the typed code and password remain in
            // their fields.
            id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_4.setVisibility(View.VISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_et_phonemsg", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        // Starts the 60-second countdown only if none is running, then asks for a registration
        // code of type "0" for the stored phoneNum.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            LogUtil.i(TAG, "重新请求注册验证码");
            if (phoneRegisterTimeCount == null) {
                // 60000 ms in total with 1000 ms ticks, so the label updates once a second for a
                // minute.
                phoneRegisterTimeCount = new PhoneRegisterTimeCount(60000, 1000);
                phoneRegisterTimeCount.start();
            }
            doAcquirePhoneCode(phoneNum, "0");
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_iv_reset", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            //清空设置密码框内容
            id_loginselect_page5_et_setpsw.setText("");
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_btn_registerandlogin", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // doPhoneRegisterAndLogin checks the code and password before anything is sent.
            doPhoneRegisterAndLogin();
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_tv_agree", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // Opens the terms page in HelpActivity.
            doAgreeServiceItem();
        }
        //第六个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_iv_back", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            // Back from page 6 to page 4, whichever part of page 6 was showing.
            id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_4.setVisibility(View.VISIBLE);
        }

        // The code part and the password part overlap on page 6; these "change" links swap which
        // one is visible.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_change", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.INVISIBLE);
            id_loginselect_page6_ll_pswlogin_part.setVisibility(View.VISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_input", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        // Asks for a login code of type "1", then starts the countdown if none is running.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            doAcquirePhoneCode(phoneNum, "1");
            if (phoneLoginTimeCount == null) {
                phoneLoginTimeCount = new PhoneLoginTimeCount(60000, 1000);
                phoneLoginTimeCount.start();
            }
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_change", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.VISIBLE);
            id_loginselect_page6_ll_pswlogin_part.setVisibility(View.INVISIBLE);
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_input", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
        }

        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_findpsw", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            Intent intent = new Intent(loginViewActivity, HelpActivity.class);
            intent.putExtra("intent", "forgetpassword");
            loginViewActivity.startActivity(intent);
        }
        //登陆按钮，此处要实现判断当前是密码输入部分的登录按钮还是手机验证码登录部分的登录按钮，然后执行不同的事件
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            if (id_loginselect_page6_ll_pswlogin_part.isShown()) {
                String phonePsw = id_loginselect_page6_ll_pswlogin_part_input.getText().toString();
                String phoneLoginType = "1";
                if (TextUtils.isEmpty(phonePsw)) {
                    sdkResultCallBack.onFailture(0, "密码不能为空");
                    LogUtil.i(TAG, "密码为空");
                    return;
                }
                doPhoneLoginByPsw(phoneNum, phonePsw, phoneLoginType);
            } else if (id_loginselect_page6_ll_phonecodelogin_part.isShown()) {
                String phoneCode = id_loginselect_page6_ll_phonecodelogin_part_input.getText().toString();
                String phoneLoginType = "0";
                if (TextUtils.isEmpty(phoneCode)) {
                    sdkResultCallBack.onFailture(0, "验证码不能为空");
                    LogUtil.i(TAG, "验证码为空");
                    return;
                }
                doPhoneLoginByPsw(phoneNum, phoneCode, phoneLoginType);
                // Only the code field is cleared after sending, so a retry needs the code typed
                // again while a typed password stays.
                id_loginselect_page6_ll_phonecodelogin_part_input.setText("");
            }
        }

        //第七个界面按钮操作
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id", loginViewActivity.getPackageName(), loginViewActivity)) {

            // With empty history, a toast replaces the dropdown.
            if (hisUsernameLists != null && hisUsernameLists.isEmpty()) {
                Toast.makeText(loginViewActivity, "没有更多登录过的账号哦", Toast.LENGTH_SHORT).show();
            } else {
                hisUsernameDialog = new Dialog(loginViewActivity,
                        AppUtil.getIdByName("hand_WaitProgressDialog", "style", loginViewActivity.getPackageName(), loginViewActivity));

                //历史账号列表要填充的内容
                historicalUsernameListAdapter = new HistoricalUsernameListAdapter();
                historicalUsernames.setAdapter(historicalUsernameListAdapter);

                // Tapping a row only copies its name and kind icon onto the page-7 selector and
                // closes the dropdown. The login waits for the page-7 button.
                historicalUsernames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (hisUsernameLists!=null&&hisUsernameLists.size()>0){
                            String username_ = hisUsernameLists.get(position);

                            int index = username_.lastIndexOf("&");
                            final String username = username_.substring(0, index);

                            LogUtil.i(TAG, position + "--" + username);

                            if (!TextUtils.isEmpty(username)) {
                                id_loginselect_page7_tv_changeaccount_text.setText(username);

                                if (username_.endsWith("&0")) {
                                    id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                                } else if (username_.endsWith("&1")) {
                                    id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                                } else if (username_.endsWith("&2")) {
                                    id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                                }else if (username_.endsWith("&3")) {
                                    id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                                }
                            }
                            if (hisUsernamePop != null && hisUsernamePop.isShowing()) {
                                hisUsernamePop.dismiss();
                            }
                            if (hisUsernameDialog != null && hisUsernameDialog.isShowing()) {
                                hisUsernameDialog.dismiss();
                            }
                        }

                    }
                });

                // Sized and placed against the selector, so the selector has to be laid out, as it
                // is when clicked.
                initPopupWindow();
            }
        }

        // Takes the name from the selector label and checks it in the history under each suffix.
        // Each kind has its own login path, and an entry without a saved value shows a toast and
        // stops.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_btn_login", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            if (id_loginselect_page7_tv_changeaccount_text ==null){
                return;
            }
            String username = id_loginselect_page7_tv_changeaccount_text.getText().toString();
            if (!TextUtils.isEmpty(username)) {

                // For tourists the saved value is only checked for presence. doTouristLogin signs
                // in from device data, not from this name.
                if (hisUsernameLists.contains(username+ "&1")) { //判断该用户名字是否是游客

                    String touristHisUsernamePsw = AppUtil.getHisUsernamePsw(loginViewActivity, username+ "&1");
                    if (TextUtils.isEmpty(touristHisUsernamePsw)) {
                        Toast.makeText(loginViewActivity, username + ":登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    doTouristLogin();
                }
                if (hisUsernameLists.contains(username+ "&0")) { //判断该用户名字是否是手机用户
                    String phoneHisUsernamePsw = AppUtil.getHisUsernamePsw(loginViewActivity, username+ "&0");
                    if (TextUtils.isEmpty(phoneHisUsernamePsw)) {
                        Toast.makeText(loginViewActivity, username + ":登录信息失效，请重新输入账号密码!", Toast.LENGTH_SHORT).show();
                        // When a phone entry has no saved password, the change-account flag is
                        // raised on the SdkInit activity and the views are rebuilt by initView,
                        // which returns to page 1.
                        AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(),true);
                        initView();
                        return;
                    }
                    // A saved phone entry logs in again with its saved password as loginType "1",
                    // the same call page 6 uses for password login.
                    doPhoneLoginByPsw(username,phoneHisUsernamePsw,"1");

                }

                if (hisUsernameLists.contains(username+ "&2")) { //判断该用户名字是否是微信用户
                    String wxHisUsernamePsw = AppUtil.getHisUsernamePsw(loginViewActivity, username+ "&2");
                    if (TextUtils.isEmpty(wxHisUsernamePsw)) {
                        Toast.makeText(loginViewActivity, username + ":登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // WeChat entries sign in again with the stored refresh token.
                    doWxLogin(username);
                }

                if (hisUsernameLists.contains(username+ "&3")) { //判断该用户名字是否是账号用户
                    String accountHisUsernamePsw = AppUtil.getHisUsernamePsw(loginViewActivity, username+ "&3");
                    if (TextUtils.isEmpty(accountHisUsernamePsw)) {
                        Toast.makeText(loginViewActivity, username + ":登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Account entries send the name and its saved password to the account login
                    // endpoint.
                    doAccountLogin(username,accountHisUsernamePsw);
                }

            } else {
                // An empty selector label reports a failure through the callback instead of a
                // toast.
                sdkResultCallBack.onFailture(0, "登录账号不能为空");
            }
        }

        // "Other methods" on page 7 opens page 1 and shows its back arrow so the user can return.
        if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
            id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_1.setVisibility(View.VISIBLE);
            id_loginselect_page1_iv_back.setVisibility(View.VISIBLE);
        }
    }


    /***
     *
     * 游客登录，如果服务器限制提醒，则要显示,否则不需要显示一键游戏
     */
    private void doTouristLoginIsShowAlert() {
        // Shown only if it is not already up, so back-to-back requests share one visible wait
        // dialog.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        // The request number is fixed here. The timeout thread and the reply handler both compare
        // it with requestCount, so a newer request silences this one.
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        // Identifies the app, channel and device, the SDK version, and whether the WeChat SDK is
        // integrated; the server creates or finds the tourist account from these.
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity)); //是否集成微信参数
        // Only when this debug switch is on and a tourist id was cached by an earlier success is
        // that id sent as uniqueId.
        if (DebugController.testTouristBingingWechat && !TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(loginViewActivity))) {
            logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(loginViewActivity));//绑定的游客信息
        }

        // Extra data from YiTianUtils is added only when it reports that uploading is on.
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // Sleeps 10 seconds. If this is still the newest request and the wait dialog is still up,
        // it closes the dialog and reports "system busy" on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }

            }
        }.start();


        // The Handler is created inside the click, on the UI thread, so handleMessage runs there
        // and may touch the widgets and callback directly.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v2/touristLogin", logparams, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Leaves if a newer request exists or the timeout already closed the wait dialog.
                // Dismissing that dialog is how the first of the two paths to act marks the
                // request as answered.
                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                // what -1 means the request failed at the network level and 1 carries the response
                // body; other values are ignored.
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {

                            // A successful login must not count as a plain exit when the dialog is
                            // later dismissed.
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");

                            // hasBindMobile 0 turns on the confirmation for the next quick-game
                            // tap, and 1 turns it off. Other values leave it unchanged.
                            int isNotShowDialog = data.getInt("hasBindMobile");
                            if (isNotShowDialog == 0) { //如果为0 ， 则表示为需要弹窗提醒
                                isShowTouristAlert = true;
                                AppUtil.setIsDoShowAlert(loginViewActivity, true);
                            } else if (isNotShowDialog == 1) { //如果为1 ， 则表示为不需要弹窗提醒
                                isShowTouristAlert = false;
                                AppUtil.setIsDoShowAlert(loginViewActivity, false);
                            }

                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");

                            // With the debug switch on, the returned userid is cached as the
                            // tourist uniqueId that the next tourist request sends.
                            if (DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(loginViewActivity, userid);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // 用于标识游戏是否已经注册，如"0"表示账号不存在，未注册为游戏账号，"1"表示账号已注册为游戏账号
                            String hasRegistered = data.getString("hasRegistered");

                            // Saved before the banner and callback, so the token is stored by the
                            // time the caller hears of the success.
                            AppUtil.setUserid(loginViewActivity, userid);
                            AppUtil.setToken(loginViewActivity, token);


                            // The tourist history key is name&1, saved with itself as the value so
                            // that page 7's presence check passes later.
                            String touristUsername = username+ "&1";

                            AppUtil.setHisUsernamePsw(loginViewActivity,touristUsername,touristUsername);

                            // Remove then insert at 0: a single copy of the tourist entry, now at
                            // the head for next time.
                            if (hisUsernameLists.contains(touristUsername)) {
                                hisUsernameLists.remove(touristUsername);
                            }
                            hisUsernameLists.add(0, touristUsername);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                            }

                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appId", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", token);
                                bundle.putString("username", username);

                                // "F" is the marker that the SDK's own login paths store here; the
                                // WeChat refresh-token path stores "Y".
                                AppUtil.setOtherLogin(loginViewActivity, "F");

                                // The caller's onSuccess fires only after the banner times out,
                                // and not at all if the user taps "switch account" on it.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_SHOWALTER, username, "","", bundle,sdkResultCallBack);


                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });
    }


    /***
     *
     * 游客登录，不显示提醒，直接登录
     */
    private void doTouristLogin() {
        // Same request, timeout and reply handling as doTouristLoginIsShowAlert. It leaves the
        // alert setting unchanged and tags the banner LOGINTYPE_TOURIST_NOTSHOWALTER.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        // Page 7's tourist entries also come here, so a saved tourist is signed in by device data,
        // like the quick-game button.
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity)); //是否集成微信参数

        if (DebugController.testTouristBingingWechat && !TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(loginViewActivity))) {
            logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(loginViewActivity));//绑定的游客信息
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // Example of the race: if the reply arrives after 12 seconds, this thread has already
        // reported "busy" and closed the wait dialog, so the reply handler's isShowing check drops
        // the late reply.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }

            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v2/touristLogin", logparams, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A newer request or an earlier timeout makes this reply a no-op, so the caller
                // gets at most one outcome from this path.
                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {

                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");

                            //游客账号是否绑定了手机账号， 0表示游客账号没有绑定手机账号 ，1表示游客账号绑定了手机账号
                            int isBindingPhone = data.getInt("hasBindMobile");

                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");
                            if (DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(loginViewActivity, userid);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            // 用于标识游戏是否已经注册，如"0"表示账号不存在，未注册为游戏账号，"1"表示账号已注册为游戏账号
                            String hasRegistered = data.getString("hasRegistered");

                            AppUtil.setUserid(loginViewActivity, userid);
                            AppUtil.setToken(loginViewActivity, token);


                            // Kept under the same name&1 key as the alerting path, so both tourist
                            // routes share one history entry per username.
                            String touristUsername = username + "&1";
                            AppUtil.setHisUsernamePsw(loginViewActivity,touristUsername,touristUsername);

                            if (hisUsernameLists.contains(touristUsername)) {
                                hisUsernameLists.remove(touristUsername);
                            }
                            hisUsernameLists.add(0, touristUsername);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                            }


                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appId", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", token);
                                bundle.putString("username", username);

                                AppUtil.setOtherLogin(loginViewActivity, "F");

                                // The bundle has userid, appId, token and username, and it reaches
                                // the callback after the banner delay.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_NOTSHOWALTER, username, "","", bundle,sdkResultCallBack);

                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }

        });
    }


    /***
     *
     *  判断手机号码是否存在，不存在则进入注册登录界面，存在则进入手机登录界面
     *  请求方式:POST
     * @param phoneNum 输入的手机号码
     */
    public void doPhoneIsExists(final String phoneNum) {

        // Asks the server whether the number from page 4 is registered. State 1 opens page 6 on
        // its password part, state 0 opens page 5 and requests a registration code, and states 2
        // and 3 report the server message.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        // Only the app, channel and device ids plus the number are sent; the lookup carries no SDK
        // version or WeChat flag.
        logparams.put("mobile", phoneNum);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000); //等待10秒，超时则提示系统繁忙
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        // The reply handler shares the request counter with every other login call, so starting
        // another request before this answer arrives makes the answer be ignored.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/isExists", logparams, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
                            id_loginselect_login_page_6.setVisibility(View.VISIBLE);
                            // Both parts of page 6 show the number, so switching between code and
                            // password keeps it in view.
                            id_loginselect_page6_ll_phonecodelogin_part_phonenumshow.setText("即将登录手机号码：" + phoneNum);
                            id_loginselect_page6_ll_pswlogin_part_phonenumshow.setText("即将登录手机号码：" + phoneNum);

                            // A registered number starts on the password part, overriding the
                            // code-part default set in initEvent.
                            id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.INVISIBLE);
                            id_loginselect_page6_ll_pswlogin_part.setVisibility(View.VISIBLE);

                        } else if (state == 0) {
                            id_loginselect_login_page_5.setVisibility(View.VISIBLE);
                            id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
                            id_loginselect_page5_tv_phonenum.setText("即将验证手机号码:" + phoneNum);

                            // The code is requested right away. That call bumps requestCount and
                            // shows the wait dialog again, which this handler has just dismissed.
                            String phoneCodeType = "0";
                            doAcquirePhoneCode(phoneNum, phoneCodeType);
                            // Only started when no countdown is running, so looking up the number
                            // again within 60 seconds does not restart it.
                            if (phoneRegisterTimeCount == null) {
                                phoneRegisterTimeCount = new PhoneRegisterTimeCount(60000, 1000);
                                phoneRegisterTimeCount.start();
                            }

                        } else if (state == 2) {
                            // States 2 and 3 leave page 4 showing and only pass the server message
                            // to the callback.
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);
                        } else if (state == 3) {
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }

        });

    }


    /***
     *
     * 获取手机验证码，type=0表示获取注册验证码，type=1表示获取登录验证码
     * @param  phoneNum 输入的手机号码
     * @param  phoneCodeType 获取的验证码的类型 0 表示要获取注册的验证码 1表示要获取登录的验证码
     */
    public void doAcquirePhoneCode(final String phoneNum, final String phoneCodeType) {

        // Sends the number and the code type to the getCode endpoint. Success only logs, and
        // states 0 and 2 report the server message.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("mobile", phoneNum);
        // The type is sent under the key "code": "0" asks for a registration code and "1" for a
        // login code.
        logparams.put("code", phoneCodeType);

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000); //等待10秒，超时则提示系统繁忙
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/getCode", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        // Success changes nothing on screen; the countdown started by the caller
                        // is the only visible sign.
                        if (state == 1) {
                            LogUtil.i(TAG, resultMsg);
                        } else if (state == 0) {
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);
                        } else if (state == 2) {
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----出现异常------");
                            sdkResultCallBack.onFailture(0, "发送验证码出现错误，请稍后重试");
                        }
                    }
                }
            }

        });

    }


    /***
     *
     * 查看服务条款
     */
    public void doAgreeServiceItem() {
        // Opens HelpActivity with the extra "intent" set to "serviceItem".
        Intent intent = new Intent(loginViewActivity, HelpActivity.class);
        intent.putExtra("intent", "serviceItem");
        loginViewActivity.startActivity(intent);
    }

    /***
     *
     * 手机号码注册并且登录
     */
    public void doPhoneRegisterAndLogin() {
        // Reads the code and the new password from page 5 and checks them before any request. An
        // empty code, an empty password, or one shorter than six characters, for example "abc12",
        // reports a failure and stops. The input watcher already limits the password to 16
        // characters.
        String phoneCode = id_loginselect_page5_et_phonemsg.getText().toString();
        String psw = id_loginselect_page5_et_setpsw.getText().toString();

        if (TextUtils.isEmpty(phoneCode)) {
            sdkResultCallBack.onFailture(0, "验证码不能为空");
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            sdkResultCallBack.onFailture(0, "密码不能为空");
            return;
        }
        if (psw.length() < 6) {
            sdkResultCallBack.onFailture(0, "密码不能少于6位");
            return;
        }

        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        // The number comes from the phoneNum field set on page 4, not from page 5's display text.
        logparams.put("mobile", phoneNum);
        logparams.put("code", phoneCode);
        // The new password goes out under the key "passWord", next to the SMS code.
        logparams.put("passWord", psw);
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity));
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000); //等待10秒，超时则提示系统繁忙
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/mobileReg", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");

                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");
                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(loginViewActivity, userid);
                            AppUtil.setToken(loginViewActivity, token);


                            // The history is keyed by the phone number with &0, not by the server
                            // username. The password is saved so page 7 can log in again without
                            // asking.
                            String phoneUsername = phoneNum+ "&0";
                            AppUtil.setHisUsernamePsw(loginViewActivity,phoneUsername,psw);

                            if (hisUsernameLists.contains(phoneUsername)) {
                                hisUsernameLists.remove(phoneUsername);
                            }
                            hisUsernameLists.add(0, phoneUsername);

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "这个手机号码没有注册过");
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "这个手机号码已经注册过");
                            }

                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", token);
                                bundle.putString("username", username);

                                AppUtil.setOtherLogin(loginViewActivity, "F");
                                // The banner shows the server username, while the history keeps
                                // the phone number.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_REGISTERANDLOGIN, username, "","", bundle,sdkResultCallBack);

                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 2) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 3) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 4) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 5) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----出现异常------");
                            sdkResultCallBack.onFailture(0, "注册或登录失败，请重试。");
                        }
                    }
                }
            }

        });

    }


    /***
     *
     * 手机密码/验证码登录
     * @param phoneNum 输入的手机号码
     */
    public void doPhoneLoginByPsw(final String phoneNum, final String loginpass, final String loginType) {

        // Used by both parts of page 6 and by page 7's phone entries. loginType "0" means the
        // secret is an SMS code and "1" means it is a password.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity));
        logparams.put("mobile", phoneNum);
        // Both types send the secret under "code" together with "loginType". Any other loginType
        // sends neither key.
        if (loginType.equals("0")) {
            logparams.put("code", loginpass);
            logparams.put("loginType", loginType);
        } else if (loginType.equals("1")) {
            logparams.put("code", loginpass);
            logparams.put("loginType", loginType);
        }

        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(10000); //等待10秒，超时则提示系统繁忙
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/login", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        // Set before the body is parsed, so even a failed state counts as not a
                        // plain exit when the dialog is dismissed.
                        isHomeFinish = false;
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");

                            String userid = data.getString("userid");
                            String username = data.getString("username");
                            String token = data.getString("token");
                            String hasRegistered = data.getString("hasRegistered");
                            AppUtil.setUserid(loginViewActivity, userid);
                            AppUtil.setToken(loginViewActivity, token);

                            // Only password logins are written to the history with their password.
                            // A code login leaves the history unchanged.
                            if (loginType.equals("1")) {
                                String phoneUsername = phoneNum+ "&0";
                                AppUtil.setHisUsernamePsw(loginViewActivity,phoneUsername,loginpass);

                                if (hisUsernameLists.contains(phoneUsername)) {
                                    hisUsernameLists.remove(phoneUsername);
                                }
                                hisUsernameLists.add(0, phoneUsername);
                            }

                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "这个手机号码没有注册过");
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "这个手机号码已经注册过");
                            }

                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", token);
                                bundle.putString("username", username);

                                AppUtil.setOtherLogin(loginViewActivity, "F");

                                // Unlike the other paths, the banner here shows the phone number
                                // rather than the server username.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_PHONELOGINBYPSWORCODE, phoneNum, loginpass,loginType, bundle,sdkResultCallBack);
                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 2) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 3) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });

    }



    /***
     *
     *  登录类:通过输入账号/密码登录
     *  请求方式:POST
     *  username：用户名
     *  password：密码
     */
    public void doLoginByInputAccount() {

        // Reads page 3's fields. An empty username or password reports a failure and sends
        // nothing.
        final String inputUsername = id_loginselect_page3_et_username.getText().toString();
        final String inputPassword = id_loginselect_page3_et_psw.getText().toString();

        if (TextUtils.isEmpty(inputUsername)) {
            sdkResultCallBack.onFailture(0, "用户名不能为空");
            return;
        } else if (TextUtils.isEmpty(inputPassword)) {
            sdkResultCallBack.onFailture(0, "密码不能为空");
            return;
        }

        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        // Sends the typed username and password to the account login endpoint, with app, channel
        // and device ids.
        logparams.put("appid", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("username", inputUsername);
        logparams.put("password", inputPassword);
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity)); //是否集成微信参数

        LogUtil.i(TAG, "onClick: " + AppUtil.getChannelId(loginViewActivity));

        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login", logparams, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {

                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");

                            String userid = data.getString("userid");
                            String token = data.getString("token");

                            AppUtil.setUserid(loginViewActivity, userid);
                            AppUtil.setToken(loginViewActivity, token);


                            // Keeps the kind an existing history entry already has, checked in the
                            // order &0, &1, &2, &3. For example, if "alice&0" is saved, logging in
                            // as "alice" here moves that entry to the head and stores this
                            // password under it.
                            if (hisUsernameLists.contains(inputUsername+ "&0")) { //判断该用户是否为手机用户

                                hisUsernameLists.remove(inputUsername+ "&0");
                                hisUsernameLists.add(0, inputUsername+ "&0");

                                String accountUsername = inputUsername+ "&0";
                                AppUtil.setHisUsernamePsw(loginViewActivity, accountUsername,inputPassword);


                            } else if (hisUsernameLists.contains(inputUsername+ "&1")) { //判断该用户是否为游客用户

                                hisUsernameLists.remove(inputUsername+ "&1");
                                hisUsernameLists.add(0, inputUsername+ "&1");

                                String accountUsername = inputUsername+ "&1";
                                AppUtil.setHisUsernamePsw(loginViewActivity, accountUsername,inputPassword);

                            } else if (hisUsernameLists.contains(inputUsername+ "&2")) { //判断该用户是否为微信用户

                                hisUsernameLists.remove(inputUsername+ "&2");
                                hisUsernameLists.add(0, inputUsername+ "&2");

                                String accountUsername = inputUsername+ "&2";
                                AppUtil.setHisUsernamePsw(loginViewActivity, accountUsername,inputPassword);

                            } else if (hisUsernameLists.contains(inputUsername+ "&3")) { //判断该用户名字是否是账号用户

                                hisUsernameLists.remove(inputUsername+ "&3");
                                hisUsernameLists.add(0, inputUsername+ "&3");

                                String accountUsername = inputUsername+ "&3";
                                AppUtil.setHisUsernamePsw(loginViewActivity, accountUsername,inputPassword);

                            } else { //其余的情况，一律作为普通账号记录

                                hisUsernameLists.add(0, inputUsername+ "&3");

                                String accountUsername = inputUsername+ "&3";
                                AppUtil.setHisUsernamePsw(loginViewActivity, accountUsername,inputPassword);

                            }

                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appId", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", token);
                                bundle.putString("username", inputUsername);

                                AppUtil.setOtherLogin(loginViewActivity, "F");

                                // The banner and the bundle use the name as it was typed.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_INPUTACCOUNT,inputUsername,"","", bundle,sdkResultCallBack);

                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sdkResultCallBack != null) {
                            LogUtil.i(TAG, "-----游客登录出现异常------");
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }

        });
    }


    /***
     *
     * 使用保存的微信刷新令牌登录游戏
     * @param username 输入的微信账号
     */
    private void doWxLogin(final String username) {

        // Signs in with the stored WeChat refresh token instead of a fresh authorization code,
        // which is why code is sent empty.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("wxAppId", AppUtil.getWxid(loginViewActivity));
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("code", "");
        logparams.put("refToken", AppUtil.getWxRefreshToken(loginViewActivity));
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }


        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        // This Handler is bound to the main looper explicitly, so the reply is handled on the UI
        // thread.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/wxlogin", logparams, new Handler(loginViewActivity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i(TAG, "state: " + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {

                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(loginViewActivity, data.getString("userid"));
                            AppUtil.setToken(loginViewActivity, data.getString("token"));
                            // The server returns a new refresh token, which replaces the stored
                            // one for the next page-7 login.
                            AppUtil.setWxRefreshToken(loginViewActivity, data.getString("refToken"));

                            String hasRegistered = data.getString("hasRegistered");

                            if (hasRegistered.equals("1")) {
                            } else if (hasRegistered.equals("0")) {
                            }

                            // The WeChat key is the server username with &2, saved with itself as
                            // the value so page 7's presence check passes.
                            String wxHisUsername = data.getString("username")+ "&2";
                            AppUtil.setHisUsernamePsw(loginViewActivity,wxHisUsername,wxHisUsername);

                            if (hisUsernameLists.contains(wxHisUsername)) {
                                hisUsernameLists.remove(wxHisUsername);
                            }
                            hisUsernameLists.add(0, wxHisUsername);

                            // "Y" is stored here, where the other success paths store "F".
                            AppUtil.setOtherLogin(loginViewActivity, "Y");

                            Bundle bundle = new Bundle();
                            bundle.putString("userid", data.getString("userid"));
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("appid", AppUtil.getAppid(loginViewActivity));
                            bundle.putString("username", data.getString("username"));

                            // WeChat results add thirdName and thirdHeadUr to the bundle on top of
                            // the usual fields.
                            bundle.putString("thirdName", data.getString("thirdName"));
                            bundle.putString("thirdHeadUr", data.getString("thirdHeadUr"));

                            showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_WX,data.getString("username"),"","", bundle,sdkResultCallBack);

                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 2) {
                            LogUtil.i(TAG, resultMsg);
                            sdkResultCallBack.onFailture(0, resultMsg);

                            String wxUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
                            hisUsernameLists.remove(wxUsername+ "&2");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, "微信登录失败");
                        sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                    }
                }
            }

        });
    }

    /**
     * Logs in a saved account-kind entry with its saved password. On success the password is saved
     * again, the entry moves to the head, and auto-login is turned on.
     */
    private void doAccountLogin(final String accountUsername, final String accountPsw) {

        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        final int request = ++requestCount;

        RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(loginViewActivity));
        logparams.put("username", accountUsername);
        logparams.put("password", accountPsw);
        logparams.put("channelId", AppUtil.getChannelId(loginViewActivity));
        logparams.put("deviceId", AppUtil.getDeviceId(loginViewActivity));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(loginViewActivity));


        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (request == requestCount && waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();

                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });

                }
            }
        }.start();

        // Same endpoint as doLoginByInputAccount, with the credentials taken from history instead
        // of page 3.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (request != requestCount || !waitDialog.isShowing()) {
                    return; //已超时或已有新的请求，不再处理
                }
                waitDialog.dismiss();

                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", "state: " + jsonObj.optInt("state"));

                        int state = jsonObj.getInt("state");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(loginViewActivity,data.getString("userid"));
                            AppUtil.setToken(loginViewActivity,data.getString("token"));

                            String accountHisUsername = accountUsername+ "&3";
                            AppUtil.setHisUsernamePsw(loginViewActivity,accountHisUsername,accountPsw);

                            if (hisUsernameLists.contains(accountHisUsername)) {
                                hisUsernameLists.remove(accountHisUsername);
                            }
                            hisUsernameLists.add(0, accountHisUsername);

                            // Only this path sets auto-login here.
                            AppUtil.setIsAutoLogin(loginViewActivity,true);
                            if (sdkResultCallBack != null) {


                                Bundle bundle = new Bundle();
                                bundle.putString("userid", data.getString("userid"));
                                bundle.putString("appid", AppUtil.getAppid(loginViewActivity));
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("userName", accountUsername);

                                AppUtil.setOtherLogin(loginViewActivity, "F");

                                // Tagged LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT, since this route
                                // starts from the saved-accounts page.
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT,accountUsername,"","", bundle,sdkResultCallBack);

                            }
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));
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

    /***
     *
     * 显示切换账号的记录
     * @param loginType   登录渠道类型
     * @param username 登陆的用户名
     * bundle 登录成功后回调的数据
     * @param sdkResultCallBack 回调类
     */
    public void showChangeAccountPopWhenManualLogin(int loginType,String username,String loginpass,final String loginTypeParams,Bundle bundle,final SdkResultCallBack sdkResultCallBack){

        // A banner popup that is as wide as the screen width minus one third, using integer
        // division. For example, 1080 gives 720, and 1000 gives 1000 - 333 = 667.
        View changeAccountPopView = loginViewActivity.getLayoutInflater().inflate(AppUtil.getIdByName("hand_layout_changeaccount_pop", "layout", loginViewActivity.getPackageName(), loginViewActivity), null);
        final PopupWindow changeAccountPop = new PopupWindow(changeAccountPopView, DeviceConfig.getWpi(loginViewActivity) - DeviceConfig.getWpi(loginViewActivity) / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 设置PopupWindow的触摸和背景
        changeAccountPop.setTouchable(true);
        changeAccountPop.setOutsideTouchable(true);
        // A background drawable built from a null bitmap, together with the outside-touchable
        // setting, lets a tap outside close the banner.
        changeAccountPop.setBackgroundDrawable(new BitmapDrawable(loginViewActivity.getResources(), (Bitmap) null));
        changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", loginViewActivity.getPackageName(), loginViewActivity));

        // The banner shows the name the caller passed, which is the phone number on the
        // phone-login path.
        TextView id_layout_changeaccount_pop_tv_username = changeAccountPopView.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", loginViewActivity.getPackageName(), loginViewActivity));
        id_layout_changeaccount_pop_tv_username.setText(username);

        TextView changeAccountTv = changeAccountPopView.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", loginViewActivity.getPackageName(), loginViewActivity));
        changeAccountTv.setFocusable(true);
        changeAccountTv.setClickable(true);
        // A tap within the banner's lifetime marks the session for account switching and shows the
        // login dialog again, which reruns initData and prepareBeforeShow.
        changeAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentLoginType =  -1;

                LoginViewHandler.getInstance().show(loginViewActivity, sdkResultCallBack);

            }
        });

        // Shown at the top of the host activity's root view.
        loginViewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeAccountPop.showAtLocation(loginViewActivity.getWindow().getDecorView().getRootView(),
                        Gravity.TOP, 0, 0);

            }
        });

        // After 1.2 seconds the banner closes on the UI thread, and currentLoginType decides
        // between delivering the success and discarding it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (changeAccountPop != null) {
                    loginViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeAccountPop.dismiss();

                            isDoNotShowChangeAccountPopWhenManualLogin = true;

                            // For a switch, the token is cleared and the change-account flag
                            // raised, so the next prepareBeforeShow can open page 7. The caller's
                            // onSuccess is not called, and the marker goes back to 0.
                            if (currentLoginType ==  -1){
                                AppUtil.setToken(loginViewActivity,"");
                                AppUtil.setIsDoChangeAccount(loginViewActivity,true);
                                isDoNotShowChangeAccountPopWhenManualLogin = false;
                                currentLoginType = 0;
                            }else{
                                // Otherwise the bundle goes to the callback passed into this
                                // method, which is the one the login path supplied.
                                sdkResultCallBack.onSuccess(bundle);
                            }

                        }
                    });

                }


            }
        }).start();


    }




    private void initPopupWindow() {

        // The dropdown is as wide as the selector and twice its height minus 40 pixels. For
        // example, a 120-pixel selector gives a 200-pixel list.
        hisUsernamePop = new PopupWindow(historicalUsernameView, id_loginselect_page7_ll_changeaccount.getWidth(), id_loginselect_page7_ll_changeaccount.getHeight()*2-40);
        hisUsernamePop.setFocusable(true);
        hisUsernamePop.setOutsideTouchable(true);
        hisUsernamePop.setBackgroundDrawable(new BitmapDrawable());
        // Opens under the selector, moved up 13 pixels so it overlaps the selector's bottom edge.
        hisUsernamePop.showAsDropDown(id_loginselect_page7_ll_changeaccount, 0, -13);

    }


    /**
     * Shows the clear button on page 4 while the phone field has text and hides it once the field
     * is empty.
     */
    class PhoneNumLoginTextWatch implements TextWatcher {

        private View view;
        private CharSequence temp;  //监听前的文本
        private CharSequence onChangeTemp;  //在文字改变时的文本

        private int editStart;   //光标开始位置
        private int editEnd;


        /**
         * The stored view is compared by id in afterTextChanged, so a watcher attached to another
         * field does nothing.
         */
        public PhoneNumLoginTextWatch(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the new text so afterTextChanged, which runs later, can tell whether the
            // field is now empty.
            onChangeTemp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            temp = charSequence;  //记录输入前的文本
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (view.getId() == AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
                editStart = id_loginselect_page4_et_phonenum.getSelectionStart();
                editEnd = id_loginselect_page4_et_phonenum.getSelectionEnd();

                // Shown first, then hidden below if the field is now empty; after the last
                // character is deleted the button ends up GONE.
                id_loginselect_page4_iv_reset.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(onChangeTemp)) {
                    id_loginselect_page4_iv_reset.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Limits the page-5 password to 16 characters and to the character class below. In both cases
     * it removes the character just before the cursor, and it toggles the clear button.
     */
    class InputRegisterPswTextWatch implements TextWatcher {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        private View view;
        private CharSequence onChangeTemp;  //在文字改变时的文本

        public InputRegisterPswTextWatch(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onChangeTemp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;  //记录输入前的文本
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (view.getId() == AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
                editStart = id_loginselect_page5_et_setpsw.getSelectionStart();
                editEnd = id_loginselect_page5_et_setpsw.getSelectionEnd();
                // Checks temp, stored in beforeTextChanged. Over 16 characters, the character
                // before the cursor is deleted. For example, a 17th character typed at the end
                // gives editStart 17 and delete(16, 17).
                if (temp.length() > 16) {
                    Toast.makeText(loginViewActivity, "你输入的字数已经超过了限制！",
                            Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    id_loginselect_page5_et_setpsw.setSelection(editStart);
                }

                id_loginselect_page5_iv_reset.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(onChangeTemp)) {
                    // The text is checked against letters, digits and the listed ASCII and
                    // full-width symbols. When regexUtil.validatePattern rejects it, a toast
                    // appears and the character before the cursor is removed, as above.
                    final boolean isValid = regexUtil.validatePattern(onChangeTemp.toString(), "^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】\u2018；：”“'。，、？]+");
                    if (!isValid) {
                        ToastUtils.showToast(loginViewActivity, "不能包含非法字符");
                        s.delete(editStart - 1, editEnd);
                        id_loginselect_page5_et_setpsw.setSelection(editStart);
                    }

                } else {
                    // An empty field hides the clear button again.
                    id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    //手机登录倒计时重新获取
    class PhoneLoginTimeCount extends CountDownTimer {

        /**
         * The caller passes the total time and the tick interval; both countdowns here use 60000
         * and 1000 ms.
         */
        public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // At the end the resend link is enabled again with its label restored.
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
            // Nulling the field lets the next tap on the resend link create a new countdown.
            phoneLoginTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the link disabled and shows the whole seconds left. For example,
            // 45300 ms left shows "45s".
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);

            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

    //手机注册倒计时重新获取
    class PhoneRegisterTimeCount extends CountDownTimer {

        /**
         * Built with 60000 ms and 1000 ms ticks by doPhoneIsExists and by the page-5 resend link.
         */
        public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // The page-5 resend link is enabled again with its label restored.
            id_loginselect_page5_tv_reacquire.setText("重新获取");
            id_loginselect_page5_tv_reacquire.setClickable(true);
            // Cleared so the next lookup or resend can start a new countdown.
            phoneRegisterTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the page-5 link disabled and shows the whole seconds left, once per tick.
            id_loginselect_page5_tv_reacquire.setClickable(false);
            id_loginselect_page5_tv_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }


    /**
     * Draws hisUsernameLists in the dropdown, one row per entry with its kind icon, name and
     * delete button. It reads the list live, so after a change notifyDataSetChanged is enough.
     */
    class HistoricalUsernameListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (hisUsernameLists == null || hisUsernameLists.isEmpty()) {
                return 0;
            } else {
                return hisUsernameLists.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the entry is read from hisUsernameLists in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated and their child views cached in a ViewHolder; recycled rows
            // reuse the holder from the tag.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(loginViewActivity, AppUtil.getIdByName("hand_layout_changeaccount_name_list", "layout", loginViewActivity.getPackageName(), loginViewActivity), null);
                viewHolder.icon = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_icon", "id", loginViewActivity.getPackageName(), loginViewActivity));
                viewHolder.textView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", loginViewActivity.getPackageName(), loginViewActivity));
                viewHolder.imageView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", loginViewActivity.getPackageName(), loginViewActivity));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //复用的条目也要绑定当前位置
            viewHolder.imageView.setOnClickListener(new DeleteItemListener(position));

            // Split at the last '&' into the displayed name and the kind suffix that picks the
            // icon below.
            String username_ = hisUsernameLists.get(position);

            int index = username_.lastIndexOf("&");
            String username = username_.substring(0, index);


            LogUtil.i(TAG, position + "--" + username);

            if (!TextUtils.isEmpty(username)) {
                viewHolder.textView.setText(username);

                if (username_.endsWith("&0")) {

                    viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                } else if (username_.endsWith("&1")) {
                    viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                } else if (username_.endsWith("&2")) {

                    viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                }else if (username_.endsWith("&3")) {

                    viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                }


            }



            return convertView;
        }


        /**
         * Caches the icon, name text and delete button of one row so recycled rows skip the
         * lookups.
         */
        class ViewHolder {
            ImageView icon;
            TextView textView;
            ImageView imageView;
        }


        /**
         * Deletes the entry at the position captured when the row was bound. notifyDataSetChanged
         * rebinds every visible row, so the captured positions match the list again after each
         * removal.
         */
        class DeleteItemListener implements View.OnClickListener {
            private int deletePosition;

            public DeleteItemListener(int position) {
                this.deletePosition = position;
            }

            @Override
            public void onClick(View v) {

                if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", loginViewActivity.getPackageName(), loginViewActivity)) {
                    // With more than one entry: remove it from storage and from the list, refresh
                    // the dropdown, and update the selector if it showed the deleted name.
                    if (hisUsernameLists.size() > 1) {

                        AppUtil.removeHisUsername(loginViewActivity,hisUsernameLists.get(deletePosition));


                        String deleteUsername_= hisUsernameLists.get(deletePosition);
                        int index = deleteUsername_.lastIndexOf("&");
                        String deleteUsername = deleteUsername_.substring(0, index);



                        hisUsernameLists.remove(deletePosition);
                        historicalUsernameListAdapter.notifyDataSetChanged();
                        String currentShowUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
                        // Compares names without their suffixes. For example, deleting "alice&0"
                        // while the selector shows "alice" moves the selector to the new head
                        // entry.
                        if (!TextUtils.isEmpty(currentShowUsername) && currentShowUsername.equals(deleteUsername)) {

                            String firstUsername_ = hisUsernameLists.get(0);


                            int index2 = firstUsername_.lastIndexOf("&");
                            String firstUsername = firstUsername_.substring(0, index2);

                            id_loginselect_page7_tv_changeaccount_text.setText(firstUsername);

                            if (firstUsername_.endsWith("&0")) {

                                id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                            } else if (firstUsername_.endsWith("&1")) {

                                id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                            } else if (firstUsername_.endsWith("&2")) {

                                id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));

                            }else if (firstUsername_.endsWith("&3")) {

                                id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", loginViewActivity.getPackageName(), loginViewActivity));


                            }
                        }
                        // Returning here matters: without it the list, now one entry shorter,
                        // could meet the single-entry check below and lose another entry on the
                        // same tap, for example going from 2 entries to 0.
                        return;
                    }

                    // Deleting the last entry clears the selector, closes the dropdown and returns
                    // to page 1 with its back arrow hidden, since page 7 has nothing left to show.
                    if (hisUsernameLists.size() == 1) {
                        AppUtil.removeHisUsername(loginViewActivity,hisUsernameLists.get(deletePosition));
                        hisUsernameLists.remove(deletePosition);
                        historicalUsernameListAdapter.notifyDataSetChanged();
                        if (hisUsernameDialog != null && hisUsernameDialog.isShowing()) {
                            hisUsernameDialog.dismiss();
                        }
                        id_loginselect_page7_tv_changeaccount_text.setText("");

                        if (hisUsernamePop != null && hisUsernamePop.isShowing()) {
                            hisUsernamePop.dismiss();
                        }


                        id_loginselect_login_page_1.setVisibility(View.VISIBLE);
                        id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
                        id_loginselect_page1_iv_back.setVisibility(View.INVISIBLE);

                    }
                }
            }
        }

    }



    /**
     * Mirrors the stored alert setting as last set by the reply to the alerting tourist login:
     * true for hasBindMobile 0, false for 1.
     */
    private boolean isShowTouristAlert = true;

    /**
     * These activity hooks have empty bodies, so forwarding lifecycle events to them changes
     * nothing in the login dialog.
     */
    public void onStart(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {


    }

    public void onNewIntent(final Activity activity, Intent intent) {



    }

    /**
     * Marks the exit as not a plain close: it stores 0 and sets the field to false, so the next
     * dismissal also stores 0 and keeps the SDK-init flag. It returns false so the back press is
     * not consumed.
     */
    public boolean onBackPressed(final Activity activity) {

        AppUtil.setIsHomeFinish(activity, 0);
        isHomeFinish = false;

        return false;
    }


    /**
     * Blocks on the monitor of the SdkHandler instance until that object is notified or the thread
     * is interrupted. The flag is set to false after the first wake-up, so the loop runs only
     * once.
     */
    private class WaitThread extends Thread {
        private WaitThread waitThread;

        @Override
        public void run() {
            boolean flag = true;
            do {
                synchronized (SdkHandler.getInstance()) {

                    LogUtil.i("waitnotify", "wait!!");

                    try {
                        SdkHandler.getInstance().wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    flag = false;

                }
            } while (flag);

        }

    }


}
