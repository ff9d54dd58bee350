/*
 * Drives an in-game login window whose pages lead either to another page or to one of the do*
 * request methods. Every request method shows waitDialog, builds RequestParams, starts a 10-second
 * watchdog thread and posts through AppHttpClient.loginpost to a Handler that reads a JSON reply
 * whose state field picks success or a failure. A state-1 login reply stores userid and token
 * through AppUtil, usually moves the account's suffixed history entry to the front of
 * hisUsernameLists and, when a callback is set, passes a result Bundle to
 * showChangeAccountPopWhenManualLogin, which calls onSuccess. The history is rebuilt from storage
 * in onStart, read by onResume to open the saved-account page, and trimmed and written back in
 * onStop, so those steps depend on that order. finish is overridden to send the task to the back,
 * so the instance is not destroyed by it.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.data.event.AppUserActionConf;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.LoginActDisplayUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.utils.regexUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Login screen that holds pages 1 to 7 in one layout and switches between them by changing
 * visibility, not by starting new activities.
 *
 * This activity holds the controls for seven login and registration pages and acts as the single
 * click handler for all of them.
 *
 * It offers several sign-in paths, including tourist login against
 * /api/v2/touristLogin and phone-code countdowns. Results go to the static sdkResultCallBack, so
 * it must be set before the activity starts; when it is null, every success and failure is
 * silently dropped.
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {

    private String TAG = "LoginSelectActivity";

	/**
	 * Static, so the callback outlives this Activity and is handed on to WXEntryActivity for
	 * WeChat login; every handler checks it for null, so a screen opened before any login set it
	 * reports nothing.
	 */
    private static SdkResultCallBack sdkResultCallBack;

    private ImageView id_loginselect_page1_iv_back;

    private ImageView id_loginselect_page2_iv_back;

    private ImageView id_loginselect_page4_iv_back;

    private ImageView id_loginselect_page5_iv_back;

    private ImageView id_loginselect_page6_iv_back;

    private ImageView id_loginselect_page7_iv_back;

    private ImageView id_loginselect_page3_iv_back;
    /**
     * Clear buttons for the page-5 password field and the page-4 phone field. Both start hidden in
     * initView, and the two TextWatchers show them once their field holds text.
     */
    private ImageView id_loginselect_page5_iv_reset;
    private ImageView id_loginselect_page4_iv_reset;


    /**
     * Inner ListView of the history layout inflated in initView. It gets a fresh
     * HistoricalUsernameListAdapter each time the page-7 account row is tapped, and
     * initPopupWindow shows its parent view under that row.
     */
    private ListView historicalUsernames;


    /**
     * Only one of the two eye icons is visible at a time. Tapping the visible one swaps them and
     * switches the page-3 password field between masked and plain text.
     */
    private ImageView id_loginselect_page3_iv_eye_open;
    private ImageView id_loginselect_page3_iv_eye_close;

    /**
     * Doubles as the countdown label. PhoneRegisterTimeCount writes the remaining seconds here and
     * keeps it unclickable until the minute ends, then restores its text.
     */
    private TextView id_loginselect_page5_tv_reacquire;
    private TextView id_loginselect_page5_tv_agree;
    private TextView id_loginselect_page5_tv_phonenum;
    /**
     * Countdown label and resend link of the page-6 code part. PhoneLoginTimeCount disables it and
     * shows the seconds left while a countdown runs.
     */
    private TextView id_loginselect_page6_ll_phonecodelogin_part_reacquire;

    private TextView id_loginselect_page3_tv_findpsw;

    private LinearLayout id_loginselect_page2_ll_loginbyaccount;
    private LinearLayout id_loginSelect_page1_wx;
    private LinearLayout id_loginSelect_page1_quick;
    private LinearLayout id_loginselect_page4_ll_toselectlogin;
    private LinearLayout id_loginselect_page7_ll_toselectlogin;
    private LinearLayout id_loginselect_page7_ll_changeaccount;

    /**
     * Set from hasBindMobile after a confirmed tourist login: true when no phone is bound and
     * false when one is, the same value stored through AppUtil.setIsDoShowAlert.
     */
    private boolean isShowTouristAlert = true;

    private LinearLayout id_loginSelect_page1_phone, id_loginSelect_page1_more;

    private TextView id_loginSelect_page1_more_tv, id_loginSelect_page1_phone_tv, id_loginSelect_page1_wx_tv, id_loginSelect_page1_quick_tv;
    private ImageView id_loginSelect_page1_more_iv, id_loginSelect_page1_phone_iv, id_loginSelect_page1_wx_iv, id_loginSelect_page1_quick_iv;

    private EditText id_loginselect_page6_ll_phonecodelogin_part_input;
    private EditText id_loginselect_page6_ll_pswlogin_part_input;
    private EditText id_loginselect_page5_et_phonemsg;
    private EditText id_loginselect_page5_et_setpsw;
    private EditText id_loginselect_page3_et_psw;

    private TextView id_loginselect_page6_ll_pswlogin_part_findpsw;

    /**
     * Both page-6 parts show the same prompt with the number. doPhoneIsExists fills both when the
     * number turns out to be registered, so the text is already right whichever part the user
     * switches to.
     */
    private TextView id_loginselect_page6_ll_phonecodelogin_part_phonenumshow;
    private TextView id_loginselect_page6_ll_pswlogin_part_phonenumshow;

    private EditText id_loginselect_page4_et_phonenum;

    private EditText id_loginselect_page3_et_username;

    private Button id_loginselect_page5_btn_registerandlogin;
    private Button id_loginselect_page4_btn_login;
    private Button id_loginselect_page3_btn_login;
    private Button id_loginselect_page6_ll_pswlogin_part_login;
    private Button id_loginselect_page7_btn_login;

    /**
     * The seven page containers share one window. Navigation hides one page and shows another, and
     * initView resets them so only page 1 or page 4 is visible.
     */
    private LinearLayout id_loginselect_login_page_1;
    private LinearLayout id_loginselect_login_page_2;
    private LinearLayout id_loginselect_login_page_3;
    private LinearLayout id_loginselect_login_page_4;
    private LinearLayout id_loginselect_login_page_5;
    private LinearLayout id_loginselect_login_page_6;
    private LinearLayout id_loginselect_login_page_7;

    private ImageView id_loginselect_page7_iv_changeaccount_indicator;
    private ImageView id_loginselect_page7_iv_changeaccount_icon;
    private TextView id_loginselect_page7_tv_changeaccount_text;
    private TextView id_loginselect_page7_ll_toselectlogin_text;
    private ListView id_loginselect_page7_lv_changeaccount_hisusernameshow;

    /**
     * Created anew each time the page-7 account row is tapped. DeleteItemListener calls
     * notifyDataSetChanged on whichever instance this field holds.
     */
    private HistoricalUsernameListAdapter historicalUsernameListAdapter;
    /**
     * Saved accounts, newest at index 0. Each entry is the bare name plus "&" and a one-digit
     * kind: 0 phone, 1 tourist, 2 WeChat, 3 account. Display code keeps the text before the last
     * "&", so "alice&3" shows as "alice" with the account icon. The list is rebuilt on every
     * onStart and cut to 10 entries in onStop.
     */
    private List<String> hisUsernameLists;


    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part;
    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part_change;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part_change;
    /**
     * Number typed on page 4, stored before the existence check. Pages 5 and 6 request codes,
     * register and log in with this field and never read page 4 again.
     */
    private String phoneNum;
    /**
     * Non-null only while a 60-second login-code countdown runs. onFinish sets it back to null,
     * and the click handler starts a new timer only when it is null, so repeated taps never stack
     * timers.
     */
    private PhoneLoginTimeCount phoneLoginTimeCount;


    /**
     * Register-code countdown with the same rule: non-null while running, cleared in onFinish, and
     * started only when null.
     */
    private PhoneRegisterTimeCount phoneRegisterTimeCount;


    /**
     * Codes passed as the loginType argument of showChangeAccountPopWhenManualLogin to mark which
     * path produced the login.
     */
    private int LOGINTYPE_INPUTACCOUNT = 1;
    private int LOGINTYPE_TOURIST_SHOWALTER = 2;

    private int LOGINTYPE_TOURIST_NOTSHOWALTER = 3;
    private int LOGINTYPE_PHONELOGINBYPSWORCODE = 4;
    private int LOGINTYPE_REGISTERANDLOGIN = 5;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_TOURIST = 6;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_PHONE = 7;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT = 8;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_WX = 9;
    /**
     * LOGINTYPE_OTHERLOGINSDK_WX and LOGINTYPE_WX both hold 10, and only the first is visible
     * outside the class.
     */
    public int LOGINTYPE_OTHERLOGINSDK_WX = 10;
    private int LOGINTYPE_WX = 10;


    /**
     * Set to -1 when the user taps the change-account link on the post-login pop. The delayed
     * close then skips onSuccess, clears the token and sets this back to 0.
     */
    private int currentLoginType;

    /**
     * Static, so setSdkLoginSelectType can set it before any instance exists. initView reads it to
     * open on page 4 when it equals SdkGameParam.LOGIN_PHONE and on page 1 otherwise. Several back
     * buttons read it to pick their target page.
     */
    private static int selectLoginType;
    private boolean isFistJump;

    //历史用户名
    private Set<String> hisUsernames;
    /**
     * Spinner shown by every request method. It is closed by that request's reply handler or by
     * its 10-second watchdog, and whether it is still showing is part of the watchdog's firing
     * condition.
     */
    private ProgressDialog waitDialog;
    /**
     * Static context the post-login pop is shown on. showChangeAccountPopWhenManualLogin casts it
     * to Activity, and when it is null the result goes straight to onSuccess with no pop.
     */
    private static Context currentLoginContext;

    //悬浮历史用户名窗口
    private PopupWindow hisUsernamePop;
    /**
     * Inflated on each initView call from hand_layout_listview_pop with a null parent. It is the
     * content of every history PopupWindow built afterwards.
     */
    private View historicalUsernameView;
    /**
     * Dialog created when the account row is tapped. The item-click and delete handlers close it
     * if it is showing.
     */
    private Dialog hisUsernameDialog;

    /**
     * Tells onStop whether the screen was left by going home (true) or closed by the code after a
     * login, cancel, back press or WeChat hand-off (false). onStop stores 1 or 0 through
     * AppUtil.setIsHomeFinish to match, then resets this to true.
     */
    private boolean isHomeFinish = true;//默认为true。
    /**
     * Becomes true once the post-login pop has closed. It goes back to false when the user tapped
     * change-account on that pop.
     */
    public static boolean isDoNotShowChangeAccountPopWhenManualLogin;

    /**
     * Builds the window before any page logic: a layout picked by two CacheHandler flags, a window
     * sized to a share of the screen, then initView for all seven pages. Layouts and view ids are
     * looked up by name against the package of SdkInit's activity, so resource names here must
     * match the layout files exactly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置dialog样式
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the window does not close it. Only the back key and the page buttons can
        // close it.
        this.setFinishOnTouchOutside(false);
        final boolean ischangeSkin = CacheHandler.getInstance().getMegnQu();
        final boolean iswodebuyu = CacheHandler.getInstance().isWodebuyu();
        // The first true flag wins: the getMegnQu layout, then the isWodebuyu layout, then the
        // default layout.
        setContentView(AppUtil.getIdByName(ischangeSkin?"hand_activity_login_select_mqyy":iswodebuyu?"hand_activity_login_select_wodebuyu":"hand_activity_login_select", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));


        WindowManager.LayoutParams p = getWindow().getAttributes();

        //根据手机类型，确定自定义弹窗显示的屏幕比例
        if (AppUtil.getIsDoPortrait(this) == 1) {//竖屏
            // The returned list holds the window width first and the height second for portrait.
            List<Integer> intList = LoginActDisplayUtil.getInstance().getDisplayMetrics(this, true);
            p.width = intList.get(0);
            p.height = intList.get(1);

        } else {//横屏
            // In landscape the window takes a fraction of the pixel size, from the first rung
            // below whose height and width minimums the screen meets. For a 1080 by 1920 screen
            // the first rung fails (1080 < 1440) and the second matches: 1080 * 0.6 = 648 px high
            // and 1920 * 0.55 = 1056 px wide.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;

            double factorWidth = 0.6;
            double factorHeigh = 0.54;

            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);

            // Always true, so every rung can match and the final branch catches screens smaller
            // than 160 by 140.
            boolean isFit = true;
            // Largest screens get 55 percent each way: 1440 by 2560 gives 792 by 1408 px.
            if (isFit && screenHeigh >= 1440 && screenWidth >= 2400) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.55;
                factorHeigh = 0.55;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1920) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.55;
                factorHeigh = 0.6;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1770) {
                // A 1080 by 1800 screen stops here: 1080 * 0.62 = 669.6, cut to 669 px high, and
                // 1800 * 0.55 = 990 px wide.
                factorWidth = 0.55;
                factorHeigh = 0.62;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1670) {
                LogUtil.i(TAG, "onCreate: ================");
                factorWidth = 0.55;
                factorHeigh = 0.6;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1600) {
                factorWidth = 0.55;
                factorHeigh = 0.6;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 720 && screenWidth >= 1200) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                // A 720 by 1280 screen lands here: 720 * 0.62 = 446.4, cut to 446 px high, and
                // 1280 * 0.6 = 768 px wide.
                factorWidth = 0.6;
                factorHeigh = 0.62;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);
            } else if (isFit && screenHeigh >= 720 && screenWidth >= 1100) {
                factorWidth = 0.6;
                factorHeigh = 0.5;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 720 && screenWidth >= 1000) {
                factorWidth = 0.6;
                factorHeigh = 0.54;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 700 && screenWidth >= 900) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.6;
                factorHeigh = 0.58;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 500 && screenWidth >= 900) {
                factorWidth = 0.5;
                factorHeigh = 0.55;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 470 && screenWidth >= 790) {
                // Small screens get a larger share: 480 by 800 gives 480 * 0.7 = 336 px high and
                // 800 * 0.6 = 480 px wide.
                factorWidth = 0.6;
                factorHeigh = 0.7;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 160 && screenWidth >= 140) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.7;
                factorHeigh = 0.7;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.6;
                factorHeigh = 0.62;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);
            }

        }
        // A fully opaque window with dimAmount 0 leaves whatever is behind it undimmed.
        p.alpha = 1.0f;      //设置本身透明度
        p.dimAmount = 0f;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER);  //设置位置

        waitDialog = new ProgressDialog(this, 0, false, 0);

        // Marks a change-account as pending. onResume then opens page 7 on the newest saved
        // account, provided no token is stored and history exists.
        AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);

        // initView only sets up views and listeners. The history it relies on for page 7 is loaded
        // later, in onStart.
        initView();
    }

    /**
     * Only logs. The window size worked out in onCreate is not recomputed here on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);//切换横屏竖屏时调用

        LogUtil.i(TAG, "============onConfigurationChanged: ");

    }

    /**
     * Rebuilds hisUsernameLists from storage. It is called from every onStart, so the list is
     * replaced each time the activity comes back. On a first launch flagged by AppUtil, it first
     * moves older stores (a name set plus one remembered username and password) into "&3" entries
     * and blanks the old pair. It then appends the entries from the indexed set that onStop
     * writes.
     */
    public void initData() {
        hisUsernameLists = new ArrayList<>();
        hisUsernames = AppUtil.getHisUsernameSet(this);

        if (AppUtil.getIsFirstLaunchNewVer(this)) {
            // Older history had no kind suffix, so every restored name is treated as a plain
            // account (&3).
            Set<String> setStrings = AppUtil.getHistoryUserName(this);
            if (setStrings != null && !setStrings.isEmpty()) {
                //还原出曾经登录过的帐号
                for (String username : setStrings) {
                    hisUsernameLists.add(username + "&3");
                }
            }

            //还原出最近登录帐号的信息
            String accountUsername = AppUtil.getUsername(this);
            String accountPsw = AppUtil.getPassword(this);
            // The last remembered account goes to index 0, with its password saved under its
            // suffixed key. A copy already restored from the name set is removed first so the name
            // appears only once.
            if (!TextUtils.isEmpty(accountUsername) && !TextUtils.isEmpty(accountPsw)) {
                //存
                AppUtil.setHisUsernamePsw(this, accountUsername + "&3", accountPsw);
                //存在则覆盖掉
                if (hisUsernameLists.isEmpty()) {
                    hisUsernameLists.add(accountUsername + "&3");
                } else {
                    if (hisUsernameLists.contains(accountUsername + "&3")) {
                        hisUsernameLists.remove(accountUsername + "&3");
                    }
                    hisUsernameLists.add(0, accountUsername + "&3");
                }
            }

            //更新
            AppUtil.setIsFirstLaunchNewVer(this, false);
            // Blanking the old pair and clearing the first-launch flag makes this migration run
            // once.
            AppUtil.setUsername(this, "");
            AppUtil.setPassword(this, "");
        }


        // Stored entries look like "3#alice&3". The number before "#" is the list position onStop
        // wrote, so giving each position its own array slot restores the order that the set does
        // not keep.
        if (hisUsernames != null && !hisUsernames.isEmpty()) {
            // Ten slots, one per position 0 to 9, the range onStop keeps by cutting the list to
            // 10.
            String[] strings = new String[10];
            //遍历所有存在本地的用户名
            for (String storedUsername : hisUsernames) {
                String[] strs = storedUsername.split("#");
                //前两个字符为序号前缀，其后为用户名
                String username_ = storedUsername.substring(2, storedUsername.length());
                // For "3#alice&3", strs[0] is "3" and substring(2) is "alice&3", so slot 3 gets
                // that entry. The fixed offset of 2 relies on the position being a single digit.
                strings[Integer.parseInt(strs[0])] = username_;
                LogUtil.i(TAG, "initdata:遍历取到的用户名：" + storedUsername);
            }

            // Copying stops at the first empty slot. Entries after a gap in the stored numbering
            // are not restored, and restored entries follow any migrated above.
            for (int i = 0; i < strings.length; i++) {
                if (TextUtils.isEmpty(strings[i])) {
                    break;
                }
                //直接把用户名按占位依次存储进去
                hisUsernameLists.add(strings[i]);
            }

        }


    }

    /**
     * Finds every page view by resource name, sets the starting page, the page-1 options and the
     * page-7 texts, then calls initEvent. onResume and the page-7 login button call it again, and
     * each call resets the visible page to page 1 or page 4.
     */
    public void initView() {
        id_loginselect_login_page_1 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_2 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_3 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_4 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_4", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_5 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_5", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_6 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_6", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_7 = findViewById(AppUtil.getIdByName("id_loginselect_login_page_7", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Phone-only mode opens straight on the phone-number page 4. Every other mode opens on the
        // option page 1.
        if (selectLoginType == SdkGameParam.LOGIN_PHONE) {
            id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_4.setVisibility(View.VISIBLE);
            id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
        } else {
            id_loginselect_login_page_1.setVisibility(View.VISIBLE);
            id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
            id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
        }
        id_loginselect_page1_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page1_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Page 1's back arrow stays hidden until the user arrives from page 7, whose switch link
        // shows it.
        id_loginselect_page1_iv_back.setVisibility(View.INVISIBLE);
        id_loginSelect_page1_quick = findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone = findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx = findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more = findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_quick_iv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone_iv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx_iv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_lliv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more_iv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_quick_tv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone_tv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx_tv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more_tv = findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page2_ll_loginbyaccount = findViewById(AppUtil.getIdByName("id_loginselect_page2_ll_loginbyaccount", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page2_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page2_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_et_username = findViewById(AppUtil.getIdByName("id_loginselect_page3_et_username", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_et_psw = findViewById(AppUtil.getIdByName("id_loginselect_page3_et_psw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_tv_findpsw = findViewById(AppUtil.getIdByName("id_loginselect_page3_tv_findpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_tv_findpsw.setPaintFlags(id_loginselect_page3_tv_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        id_loginselect_page3_btn_login = findViewById(AppUtil.getIdByName("id_loginselect_page3_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_eye_close = findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_eye_open = findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_loginselect_page4_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // In phone-only mode page 4 is the first page, so its back arrow is shown and becomes the
        // way to close the screen.
        if (selectLoginType == SdkGameParam.LOGIN_PHONE) {
            id_loginselect_page4_iv_back.setVisibility(View.VISIBLE);
        }
        id_loginselect_page4_et_phonenum = findViewById(AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page4_iv_reset = findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_reset", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page4_iv_reset.setVisibility(View.INVISIBLE);

        id_loginselect_page4_btn_login = findViewById(AppUtil.getIdByName("id_loginselect_page4_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page4_ll_toselectlogin = findViewById(AppUtil.getIdByName("id_loginselect_page4_ll_toselectlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_phonenum = findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_phonenum", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_et_phonemsg = findViewById(AppUtil.getIdByName("id_loginselect_page5_et_phonemsg", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_reacquire = findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_et_setpsw = findViewById(AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_btn_registerandlogin = findViewById(AppUtil.getIdByName("id_loginselect_page5_btn_registerandlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_agree = findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_agree", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_iv_reset = findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_reset", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);

        id_loginselect_page6_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page6_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_change = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_change", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_phonenumshow = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_phonenumshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_input = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_input", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_reacquire = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_change = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_change", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_phonenumshow = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_phonenumshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_input = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_input", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_findpsw = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_findpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_findpsw.setPaintFlags(id_loginselect_page6_ll_pswlogin_part_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        id_loginselect_page6_ll_pswlogin_part_login = findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_loginselect_page7_iv_changeaccount_icon = findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_icon", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_tv_changeaccount_text = findViewById(AppUtil.getIdByName("id_loginselect_page7_tv_changeaccount_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_changeaccount = findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_iv_changeaccount_indicator = findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_indicator", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_iv_back = findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_btn_login = findViewById(AppUtil.getIdByName("id_loginselect_page7_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_toselectlogin = findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_toselectlogin_text = findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        //过码登录时，文案改为切换手机号码
        if (selectLoginType == SdkGameParam.LOGIN_PHONE) {
            // In phone-only mode page 7's switch link leads back to page 4, so its text asks to
            // switch phone number. With the getMegnQu flag the link is hidden and page 7's back
            // arrow is shown instead.
            id_loginselect_page7_ll_toselectlogin_text.setText("切换手机号码");
            if (CacheHandler.getInstance().getMegnQu()) {
                id_loginselect_page7_iv_back.setVisibility(View.VISIBLE);
                id_loginselect_page7_ll_toselectlogin.setVisibility(View.INVISIBLE);
            }
        }
        id_loginselect_page7_lv_changeaccount_hisusernameshow = findViewById(AppUtil.getIdByName("id_loginselect_page7_lv_changeaccount_hisusernameshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        // 显示几种登陆方式
        String firstking = AppUtil.getSelectLoginTypeNum_firstkind(this);
        String secondkind = AppUtil.getSelectLoginTypeNum_secondkind(this);
        // firstkind lists the page-1 options as comma-separated codes: 1 quick, 2 phone, 3 WeChat.
        // A non-empty secondkind also shows the more button. With both empty only phone shows;
        // with firstkind "1,3" and no secondkind, quick and WeChat show while phone and more are
        // hidden. When only secondkind is set, no branch matches and the layout's own visibilities
        // stay.
        if (TextUtils.isEmpty(firstking) && TextUtils.isEmpty(secondkind)) {
            id_loginSelect_page1_more.setVisibility(View.GONE);
            id_loginSelect_page1_quick.setVisibility(View.GONE);
            id_loginSelect_page1_phone.setVisibility(View.VISIBLE);
            id_loginSelect_page1_wx.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(secondkind) && !TextUtils.isEmpty(firstking)) {
            id_loginSelect_page1_more.setVisibility(View.GONE);
            String[] firstStrings = firstking.split(",");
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
        } else if (!TextUtils.isEmpty(secondkind) && !TextUtils.isEmpty(firstking)) {
            id_loginSelect_page1_more.setVisibility(View.VISIBLE);
            String[] firstStrings = firstking.split(",");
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

        LogUtil.i(TAG, firstking + "====1=====" + secondkind);

        LayoutInflater layoutInflater = LayoutInflater.from(SdkInit.getSdkInitActivtiy());
        // The history list view is built here once per initView. initPopupWindow later wraps it in
        // a PopupWindow anchored to the page-7 account row.
        historicalUsernameView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_listview_pop", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
        historicalUsernames = historicalUsernameView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        initEvent();
    }

	/**
	 * Registers this activity as the click listener of every page control, so onClick has to match
	 * each id. The page-4 number field and the page-5 password field get TextWatchers. Page 6
	 * starts on its code part here, but doPhoneIsExists switches it to the password part before
	 * showing page 6.
	 */
	public void initEvent(){
		//登录选择界面第1个菜单的各控件
		id_loginselect_page1_iv_back.setOnClickListener(this); //返回按钮，关闭界面
		id_loginSelect_page1_quick.setOnClickListener(this); //快速登录
		id_loginSelect_page1_phone.setOnClickListener(this); //手机登录/注册
		id_loginSelect_page1_wx.setOnClickListener(this);  //微信登录
		id_loginSelect_page1_more.setOnClickListener(this); //更多方式登录
		
		
		//登录选择界面第2个用户名登录的各控件
		id_loginselect_page2_iv_back.setOnClickListener(this); //返回登录选择
		id_loginselect_page2_ll_loginbyaccount.setOnClickListener(this); //普通账号登录
		//登录选择界面第3个普通账号登录各控件
		id_loginselect_page3_iv_back.setOnClickListener(this); //返回登录选择
		id_loginselect_page3_et_username.setOnClickListener(this); //账号
		id_loginselect_page3_et_psw.setOnClickListener(this); //密码
		id_loginselect_page3_tv_findpsw.setOnClickListener(this); //找回密码
		id_loginselect_page3_btn_login.setOnClickListener(this); //普通账号登录按钮
		id_loginselect_page3_iv_eye_close.setOnClickListener(this); //闭眼
		id_loginselect_page3_iv_eye_open.setOnClickListener(this); //睁眼
		
		
		//登录选择界面第4个手机登录
		id_loginselect_page4_iv_back.setOnClickListener(this); //返回登录选择
		id_loginselect_page4_et_phonenum.addTextChangedListener(new PhoneNumLoginTextWatch(id_loginselect_page4_et_phonenum)); //手机号码
		id_loginselect_page4_iv_reset.setOnClickListener(this); //手机号码文本框清空按钮
		id_loginselect_page4_btn_login.setOnClickListener(this); //手机号码登录，注册按钮
		id_loginselect_page4_ll_toselectlogin.setOnClickListener(this); //其他账号登录
		
		//登录选择界面第5个手机注册
		id_loginselect_page5_iv_back.setOnClickListener(this); //返回上一个界面
		id_loginselect_page5_et_phonemsg.setOnClickListener(this); //手机号码
		id_loginselect_page5_tv_reacquire.setOnClickListener(this); //点击重新获取验证码
		id_loginselect_page5_et_setpsw.addTextChangedListener(new InputRegisterPswTextWatch(id_loginselect_page5_et_setpsw)); //输入密码
		id_loginselect_page5_btn_registerandlogin.setOnClickListener(this); //注册并登录
		id_loginselect_page5_tv_agree.setOnClickListener(this); //注册即视为同意授权服务协议
		id_loginselect_page5_iv_reset.setOnClickListener(this); //清空密码
		
		
		//登录选择界面第6个登录选择
		id_loginselect_page6_iv_back.setOnClickListener(this); //返回上一个界面
		
		id_loginselect_page6_ll_phonecodelogin_part_change.setOnClickListener(this); //切换登录方式
		id_loginselect_page6_ll_phonecodelogin_part_input.setOnClickListener(this); //输入验证码文本框
		id_loginselect_page6_ll_phonecodelogin_part_reacquire.setOnClickListener(this); //重新获取验证码点击
		
		id_loginselect_page6_ll_pswlogin_part_change.setOnClickListener(this); //切换登录方式
		id_loginselect_page6_ll_pswlogin_part_input.setOnClickListener(this); //输入密码文本框
		id_loginselect_page6_ll_pswlogin_part_findpsw.setOnClickListener(this); //找回密码
		id_loginselect_page6_ll_pswlogin_part_login.setOnClickListener(this); // 密码登录方式的登录按钮
		
		id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.VISIBLE); //手机验证码登录部分
		id_loginselect_page6_ll_pswlogin_part.setVisibility(View.INVISIBLE); //密码登录部分
		
		//登录选择界面第7个其他账号登录类型
		id_loginselect_page7_iv_back.setOnClickListener(this); //返回上一个界面
		id_loginselect_page7_ll_changeaccount.setOnClickListener(this); //更改账号方式登录
		id_loginselect_page7_btn_login.setOnClickListener(this); // 登录按钮
		id_loginselect_page7_ll_toselectlogin.setOnClickListener(this); //返回登录选择页面
	}

	/**
	 * Dispatcher for all page controls. Each block compares the view id with an id looked up by
	 * name. The blocks are separate ifs, so every lookup runs on each click and only the matching
	 * block acts. Page moves are pairs of visibility changes; action blocks call the do* methods,
	 * which report back through sdkResultCallBack.
	 */
	@Override
	public void onClick(final View v) {
		
		// Quick login asks for confirmation only while the stored alert flag is on. A confirmed
		// tourist login turns the flag off when the server reports a bound phone; after that this
		// tap logs in at once through doTouristLogin.
		if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			boolean isDoShowAlert = AppUtil.getIsDoShowAlert(LoginSelectActivity.this);
			if(!isDoShowAlert){
				doTouristLogin();
				return;
			}
			// The confirmation uses the progress-dialog style. Its cancel button only closes it,
			// and its confirm button closes it and starts doTouristLoginIsShowAlert.
			final Dialog quickGameAlertDialog = new Dialog(LoginSelectActivity.this, AppUtil.getIdByName("hand_WaitProgressDialog", "style",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			LayoutInflater layoutInflater = LayoutInflater.from(SdkInit.getSdkInitActivtiy());
			final View autoLoginView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_touristalert", "layout",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()), null);
			
			Button id_layout_touristalert_quick_false = autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_false", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			id_layout_touristalert_quick_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickGameAlertDialog.dismiss();
				}
			});
			
			Button id_layout_touristalert_quick_true = autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_true", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			id_layout_touristalert_quick_true.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickGameAlertDialog.dismiss();
					doTouristLoginIsShowAlert();
				}
			});
			
			quickGameAlertDialog.setCanceledOnTouchOutside(false);
			quickGameAlertDialog.setContentView(autoLoginView);				
			quickGameAlertDialog.show();
		}
		// 手机注册跳转
		if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_phone_ll", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_4.setVisibility(View.VISIBLE);
		}
		// 微信登录
		if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_wx_ll", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// WeChat login finishes outside this activity. The callback, the live history list and
			// this instance are handed to WXEntryActivity's static setters before the auth request
			// is sent, because the auth reply arrives there and not here.
			if (sdkResultCallBack != null) {
				WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
			}
			WXEntryActivity.setHisUsernameLists(hisUsernameLists);
			
			WXEntryActivity.setLoginSelectActivity(this);
			
			AppUtil.setIsWeixinPauseShowView(SdkInit.getSdkInitActivtiy(), 1);
			
			// The API object is created with the WeChat app id stored through AppUtil. When
			// isWXAppInstalled reports false, the missing-app message goes to the callback.
			IWXAPI api = WXAPIFactory.createWXAPI(SdkInit.getSdkInitActivtiy(),
					AppUtil.getWxid(SdkInit.getSdkInitActivtiy()), false);
			boolean wxAppInstalled = api.isWXAppInstalled();
			if (!wxAppInstalled) {
				if (sdkResultCallBack != null) {
					sdkResultCallBack.onFailture(0, "请安装微信或者升级新版微信");
				}
			}

			// snsapi_userinfo is the WeChat OAuth scope that allows reading the user's profile.
			// state comes back unchanged in the auth response.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
			
			// isHomeFinish false marks this close as deliberate for onStop, and the overridden
			// finish only moves the task to the back.
			isHomeFinish = false;
			LoginSelectActivity.this.finish();
		}
		// 更多
		if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_more_ll", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_2.setVisibility(View.VISIBLE);
		}
		// Page 1's back arrow returns to the saved-account page 7. It is visible only after the
		// user came from there.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page1_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_7.setVisibility(View.VISIBLE);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page2_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_1.setVisibility(View.VISIBLE);
			id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
		}
		// 账号登录跳转
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page2_ll_loginbyaccount", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// Opening the account form prefills it. The stored username and password are used when
			// both exist; otherwise the newest history entry is used if it is a plain account. For
			// a first entry "alice&3", lastIndexOf("&") is 5, so the field gets "alice" and the
			// password saved under "alice&3".
			id_loginselect_login_page_3.setVisibility(View.VISIBLE);
			id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
			
			String accountUsername = AppUtil.getUsername(LoginSelectActivity.this);
			String accountPsw = AppUtil.getPassword(LoginSelectActivity.this);
			if (TextUtils.isEmpty(accountUsername) || TextUtils.isEmpty(accountPsw)) {
				if (hisUsernameLists != null && !hisUsernameLists.isEmpty()) {
					String username_ = hisUsernameLists.get(0);
					int index = username_.lastIndexOf("&");
					String username = username_.substring(0, index);
					if (username_.endsWith("&3")) {
						accountUsername = username;
						accountPsw = AppUtil.getHisUsernamePsw(LoginSelectActivity.this, username_);
					}
				}
			}
			id_loginselect_page3_et_username.setText(accountUsername);
			id_loginselect_page3_et_psw.setText(accountPsw);
		}

		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_2.setVisibility(View.VISIBLE);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_et_username", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_et_psw", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_tv_findpsw", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// 跳转至忘记密码界面
			Intent intent = new Intent(LoginSelectActivity.this, HelpActivity.class);
			intent.putExtra("intent", "forgetpassword");
			startActivity(intent);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_btn_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			doLoginByInputAccount();
		}
		
		// Tapping the closed eye masks the password and swaps in the open eye; the block below
		// does the reverse. After the input type changes, the selection is set to the end so
		// typing continues after the last character.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page3_iv_eye_open.setVisibility(View.VISIBLE);
			id_loginselect_page3_iv_eye_close.setVisibility(View.GONE);
			
			id_loginselect_page3_et_psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable editable = id_loginselect_page3_et_psw.getText(); 
			Selection.setSelection(editable, editable.length()); 
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page3_iv_eye_close.setVisibility(View.VISIBLE);
			id_loginselect_page3_iv_eye_open.setVisibility(View.GONE);
			
			id_loginselect_page3_et_psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable editable = id_loginselect_page3_et_psw.getText(); 
			Selection.setSelection(editable, editable.length()); 
		}

		// In phone-only mode page 4 is the root, so back closes the screen and reports a cancel.
		// Otherwise it returns to option page 1.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			if(selectLoginType == SdkGameParam.LOGIN_PHONE){
				AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
				isHomeFinish = false;
				LoginSelectActivity.this.finish();
				
				sdkResultCallBack.onFailture(0, "取消登陆");
				LogFileUtil.getInstance().write2File("LoginSelectActivity  onBackPressed", 1);
			}else{
				id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
				id_loginselect_login_page_1.setVisibility(View.VISIBLE);
			}
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_iv_reset", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page4_et_phonenum.setText("");
		}
		// The typed number is stored in phoneNum before the existence check, because the later
		// register and login steps read that field. An empty number shows a toast and sends
		// nothing.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_btn_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			phoneNum = id_loginselect_page4_et_phonenum.getText().toString();
			if(TextUtils.isEmpty(phoneNum)){
				Toast.makeText(this, "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
				return;
			}
			
			doPhoneIsExists(phoneNum);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_ll_toselectlogin", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_1.setVisibility(View.VISIBLE);
		}
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_4.setVisibility(View.VISIBLE);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_et_phonemsg", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		// A resend starts a new 60-second countdown only when none runs, but the code request goes
		// out on every tap that gets here. Code type "0" is what the register page sends, and "1"
		// is what the code-login part of page 6 sends.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			LogUtil.i(TAG, "重新请求注册验证码");
			if (phoneRegisterTimeCount == null) {
				phoneRegisterTimeCount = new PhoneRegisterTimeCount(60000,1000);
				phoneRegisterTimeCount.start();
			}
			doAcquirePhoneCode(phoneNum,"0");
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_iv_reset", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page5_et_setpsw.setText("");
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_btn_registerandlogin", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			doPhoneRegisterAndLogin();
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_tv_agree", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			doAgreeServiceItem();
		}
		
		//动态密码界面，密码界面
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// Page-6 back returns to number entry on page 4, leaving phoneNum as it was.
			id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_4.setVisibility(View.VISIBLE);
		}
		// The two page-6 parts sit on top of each other. Each part's change link hides its own
		// part and shows the other, so exactly one of code login and password login is visible.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_change", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.INVISIBLE);
			id_loginselect_page6_ll_pswlogin_part.setVisibility(View.VISIBLE);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_input", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		// A login code is requested with type "1". Here the request goes first and the countdown
		// second, the reverse of the register page, and again only when no countdown is running.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			doAcquirePhoneCode(phoneNum, "1");
			if (phoneLoginTimeCount == null) {
				phoneLoginTimeCount = new PhoneLoginTimeCount(60000,1000);
				phoneLoginTimeCount.start();
			}
		}
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_change", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.VISIBLE);
			id_loginselect_page6_ll_pswlogin_part.setVisibility(View.INVISIBLE);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_input", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
		}
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_findpsw", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// 找回密码界面
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("intent", "forgetpassword");
			startActivity(intent);
		}
		
		// The visible part decides the login kind sent as loginType. The password part sends "1"
		// with the typed password, and the code part sends "0" with the typed code. An empty field
		// reports a failure and sends nothing.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			if (id_loginselect_page6_ll_pswlogin_part.isShown()) {
				String phonePsw = id_loginselect_page6_ll_pswlogin_part_input.getText().toString();
				String phoneLoginType = "1";
				if (TextUtils.isEmpty(phonePsw)) {
					if (sdkResultCallBack != null) {
						sdkResultCallBack.onFailture(0, "密码不能为空");
					}
					LogUtil.i(TAG, "密码为空");
					return;
				}
				doPhoneLoginByPsw(phoneNum, phonePsw, phoneLoginType);
			}else if (id_loginselect_page6_ll_phonecodelogin_part.isShown()) {
				String phoneCode = id_loginselect_page6_ll_phonecodelogin_part_input.getText().toString();
				String phoneLoginType = "0";
				if (TextUtils.isEmpty(phoneCode)) {
					if (sdkResultCallBack != null) {
						sdkResultCallBack.onFailture(0, "验证码不能为空");
					}
					LogUtil.i(TAG, "验证码为空");
					return;
				}
				doPhoneLoginByPsw(phoneNum, phoneCode, phoneLoginType);
				
				// The code field is emptied as soon as the request starts, before any reply, so a
				// retry needs the code typed again.
				id_loginselect_page6_ll_phonecodelogin_part_input.setText("");
			}
		}
		
		
		//选择界面
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			
			// Page 7's back arrow closes the screen as a user cancel. setIsHomeFinish 0 and
			// isHomeFinish false mark the close as deliberate for onStop.
			AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
			isHomeFinish = false;
			LoginSelectActivity.this.finish();
			
			if (sdkResultCallBack != null) {
				sdkResultCallBack.onFailture(0, "取消登陆");
			}
			LogFileUtil.getInstance().write2File("LoginSelectActivity  onBackPressed", 1);
		}
		// Opens the saved-account list under the account row. An empty list shows a toast and
		// stops. A null list does not stop here; the adapter then reports zero rows.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			Toast.makeText(this, "===切换账号条===", Toast.LENGTH_SHORT).show();
			if(hisUsernameLists != null && hisUsernameLists.isEmpty()){
				Toast.makeText(this, "没有更多登录过的账号哦", Toast.LENGTH_SHORT).show();
				return;
			}
			hisUsernameDialog = new Dialog(this, AppUtil.getIdByName("hand_WaitProgressDialog", "style",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			historicalUsernameListAdapter = new HistoricalUsernameListAdapter();
			historicalUsernames.setAdapter(historicalUsernameListAdapter);
			// Choosing a row puts its bare name and kind icon into the page-7 account row and
			// closes the list. The suffix stays only in hisUsernameLists, so the login button has
			// to try each suffix to find the entry again.
			historicalUsernames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(hisUsernameLists != null && hisUsernameLists.size() > 0){
						String username_ = hisUsernameLists.get(position);
						int index = username_.lastIndexOf("&");
						String username = username_.substring(0, index);
						LogUtil.i(TAG, position + "--" + username);
						if(!TextUtils.isEmpty(username)){
							
							id_loginselect_page7_tv_changeaccount_text.setText(username);
							if (username_.endsWith("&0")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap",
										SdkInit.getSdkInitActivtiy().getPackageName(),
										SdkInit.getSdkInitActivtiy()));
							} else if (username_.endsWith("&1")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap",
										SdkInit.getSdkInitActivtiy().getPackageName(),
										SdkInit.getSdkInitActivtiy()));
							} else if (username_.endsWith("&2")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap",
										SdkInit.getSdkInitActivtiy().getPackageName(),
										SdkInit.getSdkInitActivtiy()));
							} else if (username_.endsWith("&3")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap",
										SdkInit.getSdkInitActivtiy().getPackageName(),
										SdkInit.getSdkInitActivtiy()));
							}
						}
						// The list may be held by the popup or the dialog, so both are checked and
						// closed.
						if (hisUsernamePop != null&& hisUsernamePop.isShowing()) {
							hisUsernamePop.dismiss();
						}
						if (hisUsernameDialog != null&& hisUsernameDialog.isShowing()) {
							hisUsernameDialog.dismiss();
						}
					}
				}
			});
			initPopupWindow();
		}
		
		// Logs in the account shown on page 7 by looking up its name with each suffix in
		// hisUsernameLists. Tourist and WeChat entries store their own key as the saved secret, so
		// the empty check there only tests that the stored entry still exists. An account entry
		// needs its real saved password.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_btn_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			if(id_loginselect_page7_tv_changeaccount_text == null){
				return;
			}
			String username = id_loginselect_page7_tv_changeaccount_text.getText().toString();
			Log.i("HandMutilSDK", "======手机登录username======" + username);
			if(!TextUtils.isEmpty(username)){

				if(hisUsernameLists.contains(username + "&1")){
					if(TextUtils.isEmpty(AppUtil.getHisUsernamePsw(this, username + "&1"))){
						Toast.makeText(this, username + ":" + "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
					doTouristLogin();
				}
				Log.i("HandMutilSDK", "======手机登录q======");
				// A saved phone entry is not logged in from here. The user is told the password
				// expired, the stored entry is removed, and initView rebuilds the pages with the
				// change-account flag set.
				if (hisUsernameLists.contains(username + "&0")) {
					AppUtil.getHisUsernamePsw(
							LoginSelectActivity.this, username + "&0");
					Toast.makeText(LoginSelectActivity.this, username + ":登录密码失效，请重新输入", Toast.LENGTH_SHORT).show();
					AppUtil.removeHisUsername(LoginSelectActivity.this, username + "&0");
					AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);
					initView();
					return;
				}
				if (hisUsernameLists.contains(username + "&2")) {
					if(TextUtils.isEmpty(AppUtil.getHisUsernamePsw(this, username + "&2"))){
						Toast.makeText(LoginSelectActivity.this, username + ":登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
					doWxLogin(username);
				}
				if (hisUsernameLists.contains(username + "&3")) {
					String psw = AppUtil.getHisUsernamePsw(this, username + "&3");
					if (TextUtils.isEmpty(psw)) {
						Toast.makeText(LoginSelectActivity.this, username + ":登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
					
					doAccountLogin(username, psw);
				}
				
			} else{
				// An empty label means no account was chosen, and that is reported as a failure.
				if (sdkResultCallBack != null) {
					sdkResultCallBack.onFailture(0, "登录账号不能为空");
				}
			}
		}
		// Leaving page 7 shows page 4 in phone-only mode and page 1 otherwise. It also reveals
		// that page's back arrow so the user can return to page 7.
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			
			if(selectLoginType == SdkGameParam.LOGIN_PHONE){
				id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
				id_loginselect_login_page_4.setVisibility(View.VISIBLE);
				id_loginselect_page4_iv_back.setVisibility(View.VISIBLE);
			}else{
				id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
				id_loginselect_login_page_1.setVisibility(View.VISIBLE);
				id_loginselect_page1_iv_back.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Replaces the static callback for every instance. showChangeAccountPopWhenManualLogin sets it
     * again before reopening this activity for an account switch.
     */
    public static void setSdkResultCallBack(SdkResultCallBack _sdkResultCallBack) {
        sdkResultCallBack = _sdkResultCallBack;
    }

    /**
     * Must be set before the activity is created, because initView reads it on each call to pick
     * the first page.
     */
    public static void setSdkLoginSelectType(int type) {
        LoginSelectActivity.selectLoginType = type;
    }



    /**
     * Cancels both countdowns so their ticks stop writing to views of a destroyed activity, then
     * stores 0 through setIsHomeFinish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHandler.getInstance().gameLogger("Hand", this.getClass().getName().toString() + ":onDestroy");
        LogUtil.i(TAG, "onDestroy");
        if (phoneRegisterTimeCount != null) {
            phoneRegisterTimeCount.cancel();
        }
        if (phoneLoginTimeCount != null) {
            phoneLoginTimeCount.cancel();
        }
        AppUtil.setIsHomeFinish(this, 0);
        LogFileUtil.getInstance().write2File("LoginSelectActivity onDestroy", 1);
    }


    /**
     * 游客登录，并根据是否绑定手机记录是否需要弹出绑定提示
     */
    private void doTouristLoginIsShowAlert() {
        // The 10-second watchdog below and the reply handler both claim the answered flag.
        // Whichever runs first answers the caller, and the other one does nothing.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();

        }

        // Both tourist paths send the same parameters. track_data goes only when data recording is
        // on. uniqueId goes only under DebugController.testTouristBingingWechat, and only when a
        // tourist id is cached.
        final RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if(AppUtil.getIsDoOpenDataRecord(this)==1){
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(this));
        }

        if(DebugController.testTouristBingingWechat){
            if(!TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this))) {
                logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this));
            }
        }

        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // 超过10秒未请求到数据，即可认为网络异常，关闭进度对话框，并提示用户
        final AtomicBoolean answered = new AtomicBoolean();
        // The watchdog also needs waitDialog to be showing. If the dialog was closed some other
        // way, it reports nothing even when no reply has come.
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {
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

        // The anonymous Handler is created on the UI thread during the click, so handleMessage
        // runs there. msg.what -1 means the request failed, 1 carries the response text in
        // msg.obj, and any other value is ignored.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v2/touristLogin", logparams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (answered.getAndSet(true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", jsonObj.toString());

                        // state 1 is success and state 0 is a failure carrying the server's msg.
                        // Any other state closes the dialog and reports nothing.
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            // Cleared before the remaining fields are read, so it stays false even
                            // when a missing field sends control to the catch.
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            // 1 means a phone is bound and 0 means it
                            // is not. Any other value leaves both isShowTouristAlert and the
                            // stored flag unchanged.
                            final int hasBindMobile = data.getInt("hasBindMobile");
                            if (hasBindMobile == 0) {//0是未绑定
                                isShowTouristAlert = true;
                                // The stored flag is what the quick-login click reads next time:
                                // unbound keeps the confirmation, bound skips it.
                                AppUtil.setIsDoShowAlert(LoginSelectActivity.this,true);
                            } else if (hasBindMobile == 1) {//1是绑定
                                isShowTouristAlert = false;
                                AppUtil.setIsDoShowAlert(LoginSelectActivity.this,false);
                            }
                            final String userid = data.getString("userid");
                            final String username = data.getString("username");
                            String token = data.getString("token");
                            if(DebugController.testTouristBingingWechat) {
                                try {
                                    // Only in this debug mode. The cached userid is what the next
                                    // tourist request sends as uniqueId.
                                    CacheHandler.getInstance().setUniqueIdTourist(LoginSelectActivity.this,userid);
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            }

                            String hasRegistered = data.getString("hasRegistered");


                            AppUtil.setUserid(LoginSelectActivity.this, userid);
                            AppUtil.setToken(LoginSelectActivity.this, token);
                            // A tourist has no password, so its history key is saved as its own
                            // secret. The entry moves to index 0: ["bob&3", "guest1&1"] becomes
                            // ["guest1&1", "bob&3"].
                            String touristHisUsername = username + "&1";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, touristHisUsername, touristHisUsername);
                            if (hisUsernameLists.contains(touristHisUsername)) {
                                hisUsernameLists.remove(touristHisUsername);
                            }
                            hisUsernameLists.add(0, touristHisUsername);
                            // hasRegistered "0" is recorded as a register action and "1" as a
                            // login action. Any other value records neither.
                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER,infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过==========");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN,infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                // logintype is set only on tourist results. The other paths leave
                                // it out of the Bundle.
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                AppUtil.setOtherLogin(LoginSelectActivity.this,"F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_SHOWALTER, username, "", "", bundle, sdkResultCallBack);
                            }
                            finish();
                        } else if (state == 0) {
                            if (sdkResultCallBack != null) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing field ends here with one generic failure,
                        // and the screen stays open.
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


    /**
     * 游客登陆
     */
    private void doTouristLogin() {
        // Sends the same request as doTouristLoginIsShowAlert. It is called when the stored alert
        // flag is off and by the page-7 login for tourist entries. The reply differs only in
        // ignoring hasBindMobile and passing LOGINTYPE_TOURIST_NOTSHOWALTER.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if(AppUtil.getIsDoOpenDataRecord(this)==1){
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(this));
        }
        if(DebugController.testTouristBingingWechat){
            if(!TextUtils.isEmpty(CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this))) {
                logparams.put("uniqueId", CacheHandler.getInstance().getUniqueIdTourist(LoginSelectActivity.this));
            }
        }

        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data", YiTianUtils.ytData());
        }

        // 超过10秒未请求到数据，即可认为网络异常，关闭进度对话框，并提示用户
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The dialog check comes before getAndSet. When the dialog is already closed, the
                // watchdog leaves answered unset, and a later reply is still handled.
                if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {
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
                if (answered.getAndSet(true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) {
                    if (sdkResultCallBack != null) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }
                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("quick", jsonObj.toString());
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            // The value is not kept, but getInt still throws when hasBindMobile is
                            // missing or not a number, which sends the reply to the catch as a
                            // failed login.
                            data.getInt("hasBindMobile");
                            final String userid = data.getString("userid");
                            final String username = data.getString("username");
                            final String token = data.getString("token");
                            if(DebugController.testTouristBingingWechat) {
                                try {
                                    CacheHandler.getInstance().setUniqueIdTourist(LoginSelectActivity.this,userid);
                                }catch (Throwable t){
                                    t.printStackTrace();
                                }
                            }
                            String hasRegistered = data.getString("hasRegistered");


                            AppUtil.setUserid(LoginSelectActivity.this, userid);
                            AppUtil.setToken(LoginSelectActivity.this, token);
                            // Same history rule as the confirmed path: the key is its own secret
                            // and the entry moves to index 0.
                            String touristHisUsername = username + "&1";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, touristHisUsername, touristHisUsername);
                            if (hisUsernameLists.contains(touristHisUsername)) {
                                hisUsernameLists.remove(touristHisUsername);
                            }
                            hisUsernameLists.add(0, touristHisUsername);
                            if (hasRegistered.equals("0")) {
                                LogUtil.i(TAG, "游客这个账号没有注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER,infoMap);
                            } else if (hasRegistered.equals("1")) {
                                LogUtil.i(TAG, "游客这个账号已经注册过");
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.put("userid", userid);
                                infoMap.put("method", "tourist");
                                infoMap.put("is_success", ""+1);
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN,infoMap);
                            }
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", userid);
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", token);
                                bundle.putString("username", username);
                                bundle.putString("logintype", String.valueOf(SdkGameParam.LOGIN_TOURIST));
                                AppUtil.setOtherLogin(LoginSelectActivity.this,"F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_TOURIST_NOTSHOWALTER, username, "", "", bundle, sdkResultCallBack);
                            }
                            finish();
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

	/***************检测手机号是否存在****************************/
 	// 第四步：检测手机号是否存在，成功请求之后跳转他界面(不存在，已经注册)
	public void doPhoneIsExists(final String phoneNum) {
		// Checks whether phoneNum already has an account and routes to the next page; it does not
		// log in. state 1 opens page 6 on its password part. state 0 opens page 5 and sends a
		// register code. States 2 and 3 report the server message.
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
		
		logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
		logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
		logparams.put("mobile", phoneNum);// 手机号码
		
		// Unlike the login requests, this check sends no sversion, integrateWx or tracking data,
		// only ids and the number.
		final AtomicBoolean answered = new AtomicBoolean();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}
		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/isExists",
				logparams, new Handler() {

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (answered.getAndSet(true)) {
							return;
						}
						if (waitDialog != null&&waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
						// A failed request keeps page 4 on screen, so the user can tap the button
						// again.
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
								
								// For a registered number both page-6 parts get the number text,
								// but the password part is the one made visible.
								if(state==1){//手机号码已注册
									id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
									id_loginselect_login_page_6.setVisibility(View.VISIBLE);
									id_loginselect_page6_ll_phonecodelogin_part_phonenumshow.setText("即将登录手机号码："+phoneNum);
									id_loginselect_page6_ll_pswlogin_part_phonenumshow.setText("即将登录手机号码："+phoneNum);
									
									id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.INVISIBLE);
									id_loginselect_page6_ll_pswlogin_part.setVisibility(View.VISIBLE);
								}else if(state==0){//手机号码未注册
									// An unregistered number goes to page 5, which at once sends a
									// register code of type "0" and starts the 60-second countdown
									// if none runs. This check's reply has already closed
									// waitDialog, so doAcquirePhoneCode shows it again.
									id_loginselect_login_page_5.setVisibility(View.VISIBLE);
									id_loginselect_login_page_4.setVisibility(View.INVISIBLE);

									
									//第五步：检测手机号是否注册，未注册，请求发送验证码
									id_loginselect_page5_tv_phonenum.setText("即将验证手机号码:"+phoneNum);
									String phoneCodeType = "0";
									doAcquirePhoneCode(phoneNum, phoneCodeType);
									
									if(phoneRegisterTimeCount==null){
										phoneRegisterTimeCount = new PhoneRegisterTimeCount(60000, 1000);
										phoneRegisterTimeCount.start();
									}
								}else if (state == 2) {
									LogUtil.i(TAG, resultMsg);
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								} else if (state == 3) {
									LogUtil.i(TAG, resultMsg);
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								} 
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									LogUtil.i(TAG, "-----出现异常------");
									sdkResultCallBack
											.onFailture(0,
													"登录失败，请重试。");
								}
							}
						}
					}
				});
	}
	
	/*****************************第五步：手机注册****************************************/
	//向服务器请求验证码
	public void doAcquirePhoneCode(String phoneNum, String phoneCodeType) {
		// Asks the server to send a code to the given number, with code carrying the code type.
		// Success only logs. States 0 and 2 report the server message, and other states are
		// ignored.
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));

		logparams.put("mobile", phoneNum);// 手机号码
		logparams.put("code", phoneCodeType);// 验证码类型
		
		// This request has its own watchdog and answered flag, separate from any countdown started
		// for the same number.
		final AtomicBoolean answered = new AtomicBoolean();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}
		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/getCode",
				logparams, new Handler() {

					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (answered.getAndSet(true)) {
							return;
						}
						if (waitDialog != null&&waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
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
								
								// A sent code needs no page change, because the caller already
								// shows the page that holds the code field.
								if (state == 1) {//发送验证码成功
									LogUtil.i(TAG, resultMsg);
								} else if (state == 0) {//发送失败
									LogUtil.i(TAG, resultMsg);
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								} else if (state == 2) {
									LogUtil.i(TAG, resultMsg);
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0, resultMsg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (sdkResultCallBack != null) {
									LogUtil.i(TAG, "-----出现异常------");
									sdkResultCallBack
											.onFailture(0,
													"发送验证码出现错误，请稍后重试");
								}
							}
						}
					}
				});
	}

	// 点击同意用户服务协议
	public void doAgreeServiceItem() {
		// Opens HelpActivity with the serviceItem extra. The login screen stays underneath, so
		// page 5 is unchanged on return.
		Intent intent = new Intent(LoginSelectActivity.this, HelpActivity.class);
		intent.putExtra("intent", "serviceItem");
		startActivity(intent);
	}
	
	//注册手机号，并且登陆
	public void doPhoneRegisterAndLogin() {
		// Registers phoneNum with the typed code and password, and logs in on success. The checks
		// run before any request: an empty code, an empty password or a password under 6
		// characters each report a failure and return, so "abc12" (5 characters) never reaches the
		// server.
		String phoneCode = id_loginselect_page5_et_phonemsg.getText().toString();
		final String psw = id_loginselect_page5_et_setpsw.getText().toString();
		
		if (TextUtils.isEmpty(phoneCode)) { // 为空
			if (sdkResultCallBack != null) {
				sdkResultCallBack.onFailture(0, "验证码不能为空");
			}
			return;
		}

		if (TextUtils.isEmpty(psw)) { // 为空
			if (sdkResultCallBack != null) {
				sdkResultCallBack.onFailture(0, "密码不能为空");
			}
			return;
		}
		if (psw.length() < 6) { // 少于6位
			if (sdkResultCallBack != null) {
				sdkResultCallBack.onFailture(0, "密码不能少于6位");
			}
			return;
		}
		
		if (waitDialog != null&&!waitDialog.isShowing()) {
			waitDialog.show();
		}
		
		RequestParams logparams = new RequestParams();
		logparams.put("appId", "" + AppUtil.getAppid(LoginSelectActivity.this));
		logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
		
		logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
		logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
		logparams.put("sversion", "" + DeviceConfig.getSdkVersion());// 版本号

		logparams.put("mobile", phoneNum);// 手机号码
		logparams.put("code", phoneCode);// 验证码
		// Sent under the key passWord with a capital W, unlike the password key that /api/login
		// gets.
		logparams.put("passWord", psw);// 登陆密码
		logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));//保存是否集成微信

		if (AppUtil.getIsDoOpenDataRecord(this) == 1) {// 表示开启数据采集
			String tracking_data = DataRecordWorker.getInstance().getTrackingioJSONObject(this);
			logparams.put("track_data", tracking_data);
		}

		// 是否上传易天数据
		if (YiTianUtils.isUpload()) {
			logparams.put("yitian_data", YiTianUtils.ytData());
		}
		
		final AtomicBoolean answered = new AtomicBoolean();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
					waitDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run(){
							if (sdkResultCallBack != null) {
								LogUtil.i(TAG, "系统繁忙，请稍后再试");
								sdkResultCallBack.onFailture(0,
										"系统繁忙，请稍后再试");
							}
						}
					});
				}
			}

		}.start();
		AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/v1/mobileLogin/mobileReg",
				logparams, new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (answered.getAndSet(true)) {
							return;
						}
						if (waitDialog != null&&waitDialog.isShowing()) {
							waitDialog.dismiss();
						}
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

								// Registration success is also a login: it stores userid and token
								// and ends like the other login paths.
								if (state == 1) {// 注册成功
									isHomeFinish = false;
									JSONObject data = jsonObj.getJSONObject("data");
									String userid = data.getString("userid");// 用户id
									String username = data.getString("username");// 游戏帐号
									String token = data.getString("token");// 身份令牌
									String hasRegistered = data.getString("hasRegistered");// 0表示没有注册过，1表示已经注册

			    					AppUtil.setUserid(LoginSelectActivity.this,userid);//保存userId
			    					AppUtil.setToken(LoginSelectActivity.this,token);//保存token

			    					//保存账号密码
									String phoneUsername = phoneNum+"&"+"0";
			    					// The password typed at registration becomes the secret of the
			    					// number's "&0" entry, which moves to index 0. That lets a
			    					// later password login on page 6 find the same key.
			    					AppUtil.setHisUsernamePsw(LoginSelectActivity.this,phoneUsername, psw);
			    					if(hisUsernameLists.contains(phoneUsername)){
			    						hisUsernameLists.remove(phoneUsername);
			    					}
			    					hisUsernameLists.add(0, phoneUsername);

									if (hasRegistered.equals("0")) {
										LogUtil.i(TAG, "这个手机号码没有注册过");

										HashMap<String, String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", userid);// 游戏用户的ID
										infoMap.put("method", "phone");// 注册的方式
										infoMap.put("is_success", "1");// 注册的结果
										AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);

									} else if (hasRegistered.equals("1")) {
										LogUtil.i(TAG, "这个手机号码已经注册过");

										HashMap<String, String> infoMap = new HashMap<String, String>();
										infoMap.put("userid", userid);// 游戏用户的ID
										infoMap.put("method", "phone");// 注册的方式
										infoMap.put("is_success", "1");// 注册的结果
										AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
									}

									// The Bundle has userid, appid, token and the server's
									// username, and the pop shows that username, not the phone
									// number.
									if (sdkResultCallBack != null) {
										Bundle bundle = new Bundle();
										bundle.putString("userid", userid);
										bundle.putString("appid",
												AppUtil.getAppid(LoginSelectActivity.this));
										bundle.putString("token", token);
										bundle.putString("username", username);
										AppUtil.setOtherLogin(LoginSelectActivity.this,"F");

										//登陆窗口
										showChangeAccountPopWhenManualLogin(LOGINTYPE_REGISTERANDLOGIN,username,"","",bundle,sdkResultCallBack);
									}
									finish();

								} else if (state == 0) {
									// Failure states 0, 2, 3, 4 and 5 all pass the server's msg to
									// the callback unchanged. Any other state reports nothing.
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
									sdkResultCallBack
											.onFailture(0,
													"注册或登录失败，请重试。");
								}
							}
						}
					}
				});
	}

    /*
     * 手机登陆方法分两种：
     * 一种是直接填写手机号和密码登陆；
     * 一种是在填写手机号后获取验证码登陆；
     */

    /**
     * 手机登陆
     * @param phoneNumString 电话号码
     * @param loginPswString 密码或者验证码
     * @param type 登陆方式，作为 loginType 传给服务端（"0" 或 "1"）
     */
    public void doPhoneLoginByPsw(final String phoneNumString , final String loginPswString , final String type){
        // Sends a phone login with either a password or a one-time code. Which one is decided by
        // type, chosen in onClick from the visible page-6 part.
        if(waitDialog!=null&&!waitDialog.isShowing()){
            waitDialog.show();
        }
        //if test mq ,lock send btn
        if(DebugController.testPhoneLoginMengqu){
            // Under this debug flag the page-6 login button stays unclickable until the reply
            // handler or the watchdog's failure callback turns it back on.
            id_loginselect_page6_ll_pswlogin_part_login.setClickable(false);
        }

        RequestParams logparams=new RequestParams();
        logparams.put("appId", ""+AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId",AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId",AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId",AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", ""+DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));

        logparams.put("mobile", phoneNumString); // 手机号
        // Both accepted types send the secret as code together with loginType. A type other than
        // "0" or "1" sends neither key.
        if(type.equals("0")){
            logparams.put("code",loginPswString);
            logparams.put("loginType", type);
        }
        else if(type.equals("1")){
            logparams.put("code",loginPswString);
            logparams.put("loginType", type);
        }

        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data",DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
        //yitian data
        if(YiTianUtils.isUpload()){
            logparams.put("yitian_data",YiTianUtils.ytData());
        }


        // 10 秒后仍在等待则提示系统繁忙
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(waitDialog!=null&&waitDialog.isShowing()&&!answered.getAndSet(true))
                {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if(sdkResultCallBack!=null)
                            {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                                //if test mq ,unlock send btn
                                if(DebugController.testPhoneLoginMengqu){
                                    id_loginselect_page6_ll_pswlogin_part_login.setClickable(true);
                                }
                            }
                        }
                    });
                }
            }

        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL+"/api/v1/mobileLogin/login", logparams,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if (answered.getAndSet(true)) {
                            return;
                        }

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        //if test mq ,unlock send btn
                        if(DebugController.testPhoneLoginMengqu){
                            id_loginselect_page6_ll_pswlogin_part_login.setClickable(true);
                            id_loginselect_page6_ll_pswlogin_part_input.setText("");
                        }

                        if (msg.what == -1) {
                            if(sdkResultCallBack!=null){
                                LogUtil.i(TAG, "网络异常，请稍候再试");
                                sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                            }
                        }
                        if (msg.what == 1) {
                            try {
                                // Cleared for every parsed reply, failures included, so after a
                                // rejected login onStop still records a deliberate close.
                                isHomeFinish = false;
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());
                                LogUtil.i("request", "state: " + jsonObj.opt("state"));
                                int state = jsonObj.getInt("state");
                                String resultMsg = jsonObj.getString("msg");

                                if (state == 1) {

                                    JSONObject data = jsonObj.getJSONObject("data");
                                    String userid = data.getString("userid"); // 用户id
                                    String username = data.getString("username"); // 账号
                                    String token = data.getString("token"); // 登陆token
                                    String hasRegistered = data.getString("hasRegistered"); // 是否已经注册过

                                    AppUtil.setUserid(LoginSelectActivity.this,userid);
                                    AppUtil.setToken(LoginSelectActivity.this,token);

                                    // Only a password login (type "1") is remembered. The number
                                    // gets an "&0" entry at index 0 with the password as its
                                    // secret. A code login leaves the history unchanged.
                                    if(type.equals("1")){
                                        String phoneLoginType = "0"; //0是手机登陆
                                        String accountString =   phoneNumString + "&" + phoneLoginType;
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountString,loginPswString);

                                        //将手机登陆的账号放在首位
                                        if (hisUsernameLists.contains(accountString)) {
                                            hisUsernameLists.remove(accountString);
                                        }
                                        hisUsernameLists.add(0, accountString);
                                    }

                                    //开始统计
                                    if (hasRegistered.equals("0")) {
                                        LogUtil.i(TAG,"这个手机号码没有注册过");
                                        HashMap<String, String> infoMap = new HashMap<String, String>();
                                        infoMap.put("userid", userid);
                                        infoMap.put("method", "phone");
                                        infoMap.put("is_success", "1");
                                        AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                                    } else if (hasRegistered.equals("1")) {
                                        LogUtil.i(TAG,"这个手机号码已经注册过");
                                        HashMap<String, String> infoMap = new HashMap<String, String>();
                                        infoMap.put("userid", userid);
                                        infoMap.put("method", "phone");
                                        infoMap.put("is_success", "1");
                                        AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                                    }
                                    if (sdkResultCallBack != null){

                                        //LoginResult
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", userid);
                                        bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                        bundle.putString("token", token);
                                        bundle.putString("username", username);

                                        AppUtil.setOtherLogin(LoginSelectActivity.this, "F");
                                        // The pop is given the phone number as the name to show,
                                        // whereas the register path passes the server username.
                                        showChangeAccountPopWhenManualLogin(LOGINTYPE_PHONELOGINBYPSWORCODE,phoneNumString,loginPswString,type,bundle,sdkResultCallBack);

                                    }

                                    finish();
                                }
                                else if (state == 0) {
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



    /*
     * 账号登陆
     * 就是直接输入账号和密码登陆
     */
    public void doLoginByInputAccount(){

        /**
         * 新账号登陆
         */
        String inputUsername = id_loginselect_page3_et_username.getText().toString();
        // Logs in with the page-3 fields. An empty username or password reports a failure before
        // any request is sent.
        String inputPassword = id_loginselect_page3_et_psw.getText().toString();
        if(TextUtils.isEmpty(inputUsername)){
            if (sdkResultCallBack != null) {
                sdkResultCallBack.onFailture(0, "用户名不能为空");
            }
            return;
        }
        if(TextUtils.isEmpty(inputPassword)){
            if (sdkResultCallBack != null) {
                sdkResultCallBack.onFailture(0, "密码不能为空");
            }
            return;
        }

        if(waitDialog!=null&&!waitDialog.isShowing()){
            waitDialog.show();
        }
        RequestParams logparams=new RequestParams();
        // This endpoint gets appid in lower case, as doAccountLogin also sends it, while the phone
        // and tourist requests use appId.
        logparams.put("appid", ""+AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("channelId",AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId",AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId",AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", ""+DeviceConfig.getSdkVersion());
        logparams.put("username", inputUsername);
        logparams.put("password", inputPassword);
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data",
                    DataRecordWorker.getInstance().getTrackingioJSONObject(
                            LoginSelectActivity.this));
        }
        LogUtil.i(TAG, "onClick: " + AppUtil.getChannelId(LoginSelectActivity.this));
        // 10 秒后仍在等待则提示系统繁忙
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(waitDialog!=null&&waitDialog.isShowing()&&!answered.getAndSet(true))
                {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if(sdkResultCallBack!=null)
                            {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }

        }.start();

        AppHttpClient.loginpost(AppConfig.BASE_URL+"/api/login", logparams,
                new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if (answered.getAndSet(true)) {
                            return;
                        }

                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }

                        if (msg.what == -1) {
                            if(sdkResultCallBack!=null) 
                            {
                                LogUtil.i(TAG, "网络异常，请稍候再试");
                                sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                            }
                        }

                        if (msg.what == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj.toString());

                                LogUtil.i("quick", "state: " + jsonObj.opt("state"));

                                int state = jsonObj.getInt("state");
                                String resultMsg = jsonObj.getString("msg");

                                if (state == 1) {

                                    isHomeFinish = false;
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    String userid = data.getString("userid"); // 用户id
                                    String token = data.getString("token");
                                    // The typed name keeps the kind of an entry it already has.
                                    // Suffixes are tried in the order &0, &1, &2, &3; the first
                                    // match moves to index 0 and takes the typed password as its
                                    // secret, and a name with no entry is added as "&3". Logging
                                    // in as "alice" with ["bob&1", "alice&3"] gives ["alice&3",
                                    // "bob&1"].
                                    AppUtil.setUserid(LoginSelectActivity.this,userid);
                                    AppUtil.setToken(LoginSelectActivity.this,token);

                                    //新账号登陆开始添加历史数据
                                    if (hisUsernameLists.contains(inputUsername+"&0")) { //重复
                                        hisUsernameLists.remove(inputUsername+"&0");
                                        hisUsernameLists.add(0,inputUsername+"&0");
                                        //账号密码
                                        String accountUsername = inputUsername +"&0";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&1")){ //重复
                                        hisUsernameLists.remove(inputUsername+"&1");
                                        hisUsernameLists.add(0,inputUsername+"&1");

                                        String accountUsername = inputUsername +"&1";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&2")){ //重复
                                        hisUsernameLists.remove(inputUsername+"&2");
                                        hisUsernameLists.add(0,inputUsername+"&2");

                                        String accountUsername = inputUsername +"&2";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);

                                    }else if(hisUsernameLists.contains(inputUsername+"&3")) { //重复
                                        hisUsernameLists.remove(inputUsername+"&3");
                                        hisUsernameLists.add(0,inputUsername+"&3");

                                        String accountUsername = inputUsername +"&3";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);
                                    }else{ ///如果这是个新账号
                                        hisUsernameLists.add(0, inputUsername + "&3");

                                        String accountUsername = inputUsername + "&3";
                                        AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountUsername, inputPassword);
                                    }

                                    // The action is recorded with method "acount", while
                                    // doAccountLogin sends "account". Both record ACTION_LOGIN,
                                    // and this path never records a registration.
                                    HashMap<String, String> infoMap = new HashMap<String, String>();
                                    infoMap.put("userid", data.getString("userid"));
                                    infoMap.put("method", "acount");
                                    infoMap.put("is_success", "1");
                                    AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                                    if (sdkResultCallBack != null){

                                        //LoginResult
                                        Bundle bundle = new Bundle();
                                        bundle.putString("userid", userid);
                                        bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                        bundle.putString("token", token);
                                        // The Bundle carries the typed name, because this reply's
                                        // data is read only for userid and token.
                                        bundle.putString("username", inputUsername);

                                        AppUtil.setOtherLogin(LoginSelectActivity.this, "F");

                                        showChangeAccountPopWhenManualLogin(LOGINTYPE_INPUTACCOUNT,inputUsername,"","",bundle,sdkResultCallBack);

                                    }
                                    finish();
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

    /**
     * Logs in a saved WeChat account without opening WeChat. code is sent empty and the stored
     * refresh token is sent as refToken. On success the server's new refresh token replaces the
     * stored one, so each login relies on the token saved by the one before it.
     */
    private void doWxLogin(String username) {
        if (null != waitDialog && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("wxAppId", AppUtil.getWxid(LoginSelectActivity.this));
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("code", "");
        logparams.put("refToken", AppUtil.getWxRefreshToken(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
        if (YiTianUtils.isUpload()) {
            logparams.put("yitian_data", YiTianUtils.ytData());
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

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
        // Created with the main looper, so handleMessage runs on the UI thread whichever thread
        // calls this method.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/wxlogin", logparams, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (answered.getAndSet(true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                if (msg.what == -1) { // 网络异常
                    if (null != sdkResultCallBack) {
                        LogUtil.i(TAG, "网络异常，请稍候再试");
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
                    }
                }

                if (msg.what == 1) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i(TAG, "state=" + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        String resultMsg = jsonObj.getString("msg");
                        if (state == 1) {
                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(LoginSelectActivity.this, data.getString("userid"));
                            AppUtil.setToken(LoginSelectActivity.this, data.getString("token"));
                            AppUtil.setWxRefreshToken(LoginSelectActivity.this, data.getString("refToken"));
                            // Like the other paths, hasRegistered "1" is recorded as a login and
                            // "0" as a registration, with method "weixin".
                            String hasRegistered = data.getString("hasRegistered");

                            if (hasRegistered.equals("1")) {
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.clear();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "weixin");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            } else if (hasRegistered.equals("0")) {
                                HashMap<String, String> infoMap = new HashMap<String, String>();
                                infoMap.clear();
                                infoMap.put("userid", data.getString("userid"));
                                infoMap.put("method", "weixin");
                                infoMap.put("is_success", "1");
                                AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_REGISTER, infoMap);
                            }
                            //“username”在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                            //存的时候带后缀存起来，取出的时候比如(xxxxxx&3)，取到后去掉&3展示在界面上
                            String wxHisUsername = data.getString("username") + "&2";
                            // As with tourists, a WeChat entry's saved secret is its own key, and
                            // the page-7 login only checks that it is non-empty.
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, wxHisUsername, wxHisUsername);
                            if (hisUsernameLists.contains(wxHisUsername)) {
                                hisUsernameLists.remove(wxHisUsername);
                            }
                            hisUsernameLists.add(0, wxHisUsername);
                            // OtherLogin is "Y" only on this path. Every other login in this class
                            // stores "F".
                            AppUtil.setOtherLogin(LoginSelectActivity.this, "Y");
                            String thirdHeadUrl = data.getString("thirdHeadUrl").replaceAll("\\\\", "");
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", data.getString("userid"));
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                            bundle.putString("username", data.getString("username"));
                            bundle.putString("thirdName", data.getString("thirdName"));
                            bundle.putString("thirdHeadUrl", thirdHeadUrl);
                            if (null != sdkResultCallBack) {
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_WX, data.getString("username"), "", "", bundle, sdkResultCallBack);
                            }
                            finish();
                        } else if (state == 0) {
                            if (null != sdkResultCallBack) {
                                LogUtil.i(TAG, resultMsg);
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                        } else if (state == 2) {
                            // State 2 reports the server message and drops from the list the "&2"
                            // entry whose name page 7 shows, which is the row this login was
                            // started from.
                            LogUtil.i(TAG, resultMsg);
                            if (null != sdkResultCallBack) {
                                sdkResultCallBack.onFailture(0, resultMsg);
                            }
                            String wxUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
                            hisUsernameLists.remove(wxUsername + "&2");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.i(TAG, "微信登录失败");
                        if (null != sdkResultCallBack) {
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }
            }
        });
    }


    /**
     * Logs in a saved plain account with its stored password through /api/login, the endpoint the
     * page-3 form also uses. Success stores the entry as "&3" at index 0, sets the auto-login flag
     * and passes LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT. state 0 reports the server msg, and other
     * states report nothing.
     */
    private void doAccountLogin(final String accountUsername, final String accountPsw) {
        if (null != waitDialog && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        final RequestParams logparams = new RequestParams();
        logparams.put("appid", "" + AppUtil.getAppid(LoginSelectActivity.this));
        logparams.put("username", accountUsername);
        logparams.put("password", accountPsw);
        logparams.put("channelId", AppUtil.getChannelId(LoginSelectActivity.this));
        logparams.put("deviceId", AppUtil.getDeviceId(LoginSelectActivity.this));
        logparams.put("new_deviceId", AppUtil.getNewDeviceId(LoginSelectActivity.this));
        logparams.put("sversion", "" + DeviceConfig.getSdkVersion());
        logparams.put("integrateWx", AppUtil.getIsUseWxSdk(LoginSelectActivity.this));
        if (AppUtil.getIsDoOpenDataRecord(LoginSelectActivity.this) == 1) {
            logparams.put("track_data", DataRecordWorker.getInstance().getTrackingioJSONObject(LoginSelectActivity.this));
        }
        final AtomicBoolean answered = new AtomicBoolean();
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
                    waitDialog.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (null != sdkResultCallBack) {
                                LogUtil.i(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }

                        }
                    });

                }
            }
        }.start();
        // Created on the UI thread during the page-7 click, so this handler, like the others, runs
        // its view and callback work there.
        AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login", logparams, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (answered.getAndSet(true)) {
                    return;
                }
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                if (msg.what == -1) { // 网络异常
                    if (null != sdkResultCallBack) {
                        sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
                    }
                }
                if (msg.what == 1) {
                    try {

                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        LogUtil.i("request", "state=" + jsonObj.optInt("state"));
                        int state = jsonObj.getInt("state");
                        if (state == 1) {

                            isHomeFinish = false;
                            JSONObject data = jsonObj.getJSONObject("data");
                            AppUtil.setUserid(LoginSelectActivity.this, data.getString("userid"));

                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            infoMap.clear();
                            infoMap.put("userid", data.getString("userid"));
                            infoMap.put("method", "account");
                            infoMap.put("is_success", "1");
                            AppUserActionMaster.getInstance().setUserAction(AppUserActionConf.ACTION_LOGIN, infoMap);
                            //获取token
                            AppUtil.setToken(LoginSelectActivity.this, data.getString("token"));
                            //保存历史登陆 "username"在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                            String accountHisUsername = accountUsername + "&3";
                            AppUtil.setHisUsernamePsw(LoginSelectActivity.this, accountHisUsername, accountPsw);
                            if (hisUsernameLists.contains(accountHisUsername)) {
                                hisUsernameLists.remove(accountHisUsername);
                            }
                            hisUsernameLists.add(0, accountHisUsername);
                            // Only this path turns on AppUtil's auto-login flag.
                            AppUtil.setIsAutoLogin(LoginSelectActivity.this, true);
                            if (sdkResultCallBack != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", data.getString("userid"));
                                bundle.putString("appid", AppUtil.getAppid(LoginSelectActivity.this));
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("username", accountUsername);
                                AppUtil.setOtherLogin(LoginSelectActivity.this, "F");
                                showChangeAccountPopWhenManualLogin(LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT, accountUsername, "", "", bundle, sdkResultCallBack);
                            }
                            finish();
                        } else if (state == 0) {
                            if (null != sdkResultCallBack) {
                                sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != sdkResultCallBack) {
                            sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                        }
                    }
                }

            }
        });
    }

    public void showPop(View popView, View lineView, int width, int height) {

    }

    /**
     * Chooses the page once history is loaded, since onStart has already run initData. A pending
     * switch-account flag, or the getMegnQu flag, rebuilds the pages through initView. Otherwise,
     * when a change-account is pending, no token is stored and history exists, page 7 opens on the
     * newest saved account and the pending flag is cleared so later resumes keep the current page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONRESUME, null);
        LogUtil.i(TAG, "onResume" + AppUtil.getSwitchAccount(LoginSelectActivity.this));
        if (AppUtil.getSwitchAccount(LoginSelectActivity.this)) {
            LogUtil.i(TAG, "onResume 切换账号");
            initView();
            AppUtil.setSwitchAccount(LoginSelectActivity.this, false);
        } else if (CacheHandler.getInstance().getMegnQu()) {
            AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);
            initView();
        } else {
            // hisUsernameLists is set by initData in onStart, which runs before every onResume, so
            // it is not null here.
            if (AppUtil.getIsDoChangeAccount(LoginSelectActivity.this) && TextUtils.isEmpty(AppUtil.getToken(LoginSelectActivity.this)) && !hisUsernameLists.isEmpty()) {// 切换账号
                id_loginselect_login_page_7.setVisibility(View.VISIBLE);
                id_loginselect_login_page_1.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_3.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_4.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_5.setVisibility(View.INVISIBLE);
                id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
                if (hisUsernameLists != null && hisUsernameLists.size() > 0) {
                    String username_ = hisUsernameLists.get(0);
                    LogUtil.i(TAG, username_);
                    // For "bob&2" the label gets "bob", and the last digit 2 picks the WeChat
                    // icon.
                    int index = username_.lastIndexOf("&");
                    String username = username_.substring(0, index);
                    id_loginselect_page7_tv_changeaccount_text.setText(username);

                    //“username”在sdk内部进行区分：微信--&2   上次登录的账号&3  游客--&1  手机游客--&0
                    //取出的时候比如(xxxxxx&3)，去掉&3展示在界面上，后缀决定图标
                    if (username_.endsWith("&0")) {//手机游客
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&1")) {//游客
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&2")) {// 微信
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    } else if (username_.endsWith("&3")) {// 账号
                        id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    }
                }
                AppUtil.setIsDoChangeAccount(LoginSelectActivity.this, false);
            }
        }
    }

    /**
     * Reports the pause to AppUserActionMaster, matching the resume report in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppUserActionMaster.getInstance().setActivityAction(this, AppUserActionConf.ACTION_ACTIVITY_ONPAUSE, null);
        LogUtil.i(TAG, "onPause");
    }

    /**
     * Reloads history on every start. It then opens BlankActivity on top when AppUtil says this
     * start did not come through SdkInit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SdkHandler.getInstance().gameLogger("Hand",
                getClass().getName().toString() + ":onStart");
        LogUtil.i(TAG, "onStart");
        initData();
        if (!AppUtil.getIsFromSdkInit(LoginSelectActivity.this)) {
            startActivity(new Intent(this, BlankActivity.class));
        }
    }

    /**
     * Writes history back when leaving the screen. Entries past the tenth are removed from the end
     * of the list and from storage. Each remaining entry is then saved as its index, "#" and the
     * entry, so ["alice&3", "bob&1"] is stored as "0#alice&3" and "1#bob&1", which initData turns
     * back into the same order.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SdkHandler.getInstance().gameLogger("Hand",
                getClass().getName().toString() + ":onStop");
        LogUtil.i(TAG, "onStop");
        // Only a close not marked deliberate clears the from-SdkInit flag, so the next onStart
        // then opens BlankActivity.
        if (isHomeFinish) {
            AppUtil.setIsFromSdkInit(LoginSelectActivity.this, false);
        }
        hisUsernames.clear();
        hisUsernames = new HashSet<String>();
        // keep only the 10 most recent history entries
        if (hisUsernameLists.size() > 10) {
            // The condition is re-read on each pass as the list shrinks. With 13 entries the last
            // three are removed and the loop stops at 10, the ten slots initData can restore.
            int i = 1;
            while (i <= hisUsernameLists.size() - 10) {
                AppUtil.removeHisUsername(LoginSelectActivity.this, hisUsernameLists.get(hisUsernameLists.size() - 1));
                hisUsernameLists.remove(hisUsernameLists.size() - 1);
            }
        }
        for (int i = 0; i < hisUsernameLists.size(); i++) {
            hisUsernames.add(i + "#" + hisUsernameLists.get(i));
            LogUtil.i(TAG, i + "#" + hisUsernameLists.get(i));
        }
        AppUtil.setHisUsernameSet(LoginSelectActivity.this, hisUsernames);
        // Stores which kind of close this was, then resets the flag to true so a later home press
        // again counts as leaving by home.
        if (isHomeFinish) {
            AppUtil.setIsHomeFinish(LoginSelectActivity.this, 1);
        } else {
            AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
            isHomeFinish = true;
        }
    }


    /**
     * Does not call super.finish. moveTaskToBack(true) sends the task holding this activity behind
     * other tasks, so each finish() call in this class keeps the instance and its fields for the
     * next showing. onDestroy runs only when the system removes the activity.
     */
    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        moveTaskToBack(true);
        LogFileUtil.getInstance().write2File("LoginSelectActivity  finish", 1);
    }

    /**
     * Back on any page closes the whole screen as a user exit, without going to the previous page.
     * The failure is reported after the task has moved back.
     */
    @Override
    public void onBackPressed() {
        AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
        isHomeFinish = false;
        finish();
        if (sdkResultCallBack != null) {
            sdkResultCallBack.onFailture(0, "退出登录");
        }
        LogFileUtil.getInstance().write2File("LoginSelectActivity  onBackPressed", 1);
    }

    /**
     * Shows the history list under the page-7 account row: as wide as the row, twice the row's
     * height minus 40 px, and 13 px up. A row 600 px wide and 100 px high gives a 600 by 160
     * popup. With a background set and outside touch on, a tap outside closes it.
     */
    private void initPopupWindow() {
        hisUsernamePop = new PopupWindow(historicalUsernameView, id_loginselect_page7_ll_changeaccount.getWidth(), id_loginselect_page7_ll_changeaccount.getHeight() * 2 - 40);
        hisUsernamePop.setFocusable(true);
        hisUsernamePop.setOutsideTouchable(true);
        hisUsernamePop.setBackgroundDrawable(new BitmapDrawable());
        hisUsernamePop.showAsDropDown(id_loginselect_page7_ll_changeaccount, 0, -13);
    }

	/**
	 * Returns true when a running process whose name equals the SdkInit application's package is
	 * marked IMPORTANCE_FOREGROUND. A null process list gives false.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) SdkInit.getSdkInitActivtiy().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = SdkInit.getSdkInitActivtiy().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Our own process, running in the foreground.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Delivers a login result after a short account pop on currentLoginContext. With no context
	 * the Bundle goes straight to onSuccess. Otherwise the pop stays up for 1200 ms on a
	 * background thread and then closes; onSuccess runs only if the change-account link was not
	 * tapped in that time. The callback parameter hides the static field, so the result goes to
	 * the callback passed in.
	 */
	public void showChangeAccountPopWhenManualLogin(int loginType, final String username, final String loginpass, final String loginTypeParams, final Bundle bundle, final SdkResultCallBack sdkResultCallBack) {

		if(currentLoginContext==null){
			sdkResultCallBack.onSuccess(bundle);
			return;
		}
		final Activity activity=(Activity)currentLoginContext;
		//切换账号弹窗提示
		final View hand_layout_changeaccount_pop=activity.getLayoutInflater().inflate(AppUtil.getIdByName("hand_layout_changeaccount_pop", "layout", activity.getPackageName(), activity), null);
		int popupWindowWidth;
		// Portrait keeps nine tenths of the width from DeviceConfig.getWpi and landscape keeps two
		// thirds. For 1080 that is 1080 - 108 = 972 px in portrait; for 2400 in landscape it is
		// 2400 - 800 = 1600 px.
		if(AppUtil.getIsDoPortrait(this)==1){
			popupWindowWidth=DeviceConfig.getWpi(activity)-DeviceConfig.getWpi(activity)/10;
		}else{
			popupWindowWidth=DeviceConfig.getWpi(activity)-DeviceConfig.getWpi(activity)/3;
		}
		final PopupWindow changeAccountPop = new PopupWindow(hand_layout_changeaccount_pop,
				popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		changeAccountPop.setTouchable(true);
		changeAccountPop.setOutsideTouchable(true);
		changeAccountPop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
		changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", activity.getPackageName(), activity));


		final TextView id_layout_changeaccount_pop_tv_username= hand_layout_changeaccount_pop.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", activity.getPackageName(), activity));
		id_layout_changeaccount_pop_tv_username.setText(username);
		final TextView changeAccount= hand_layout_changeaccount_pop.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", activity.getPackageName(), activity));
		changeAccount.setFocusable(true);
		changeAccount.setClickable(true);
		changeAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the tap for the delayed close. The callback is registered again because
				// the reopened screen reads the static field.
				currentLoginType=-1;
				LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
				activity.startActivity(new Intent(activity,LoginSelectActivity.class));
			}
		});

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				changeAccountPop.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
			}
		});
		// Sleeps on its own thread so the UI is not held for the 1200 ms. The close and the result
		// both run on the context activity's UI thread.
		final Runnable runnable=new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(changeAccountPop!=null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							changeAccountPop.dismiss();
							isDoNotShowChangeAccountPopWhenManualLogin=true;
							// After a change-account tap, the token is cleared and the
							// change-account flag set, so the reopened screen's onResume can show
							// page 7. currentLoginType returns to 0 for the next login.
							if(currentLoginType==-1){
								AppUtil.setToken(activity,"");
								AppUtil.setIsDoChangeAccount(activity,true);
								isDoNotShowChangeAccountPopWhenManualLogin=false;
								currentLoginType=0;
							}else{
								sdkResultCallBack.onSuccess(bundle);
							}
						}
					});
				}
			}
		};


		new Thread(runnable).start();

	}

	/**
	 * Must be given an Activity, because the pop code casts it. Passing null makes logins report
	 * success with no pop.
	 */
	public static void setCurrentLoginContext(Context context) {
		currentLoginContext=context;
		
	}

	/**
	 * Blocks on the monitor of com.meltavio.sdk.library.app.SdkHandler's instance, a different
	 * class from the imported game SdkHandler, until another thread notifies it. It then calls the
	 * overridden finish once; the loop body runs a single time because flag is cleared after the
	 * first wake-up.
	 */
	private class WaitThread extends Thread{
		private WaitThread waitThread;
		@Override
		public void run() {
			boolean flag=true;
			while (flag) {
				synchronized (com.meltavio.sdk.library.app.SdkHandler.getInstance()) {
					LogUtil.i("waitnotify", "wait!!");
					try {
						com.meltavio.sdk.library.app.SdkHandler.getInstance().wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				finish();
				LogUtil.i("waitnotify", "wait---notify!!");
				flag=false;
			}

		}
	};

    /**
     * Countdown for the page-5 resend link. Each tick shows the whole seconds left and keeps the
     * link unclickable, so 45500 ms left shows "45s". At the end the link text comes back and the
     * timer field is cleared so a new countdown can start.
     */
    class PhoneRegisterTimeCount extends CountDownTimer {
        public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page5_tv_reacquire.setText("重新获取");
            id_loginselect_page5_tv_reacquire.setClickable(true);
            phoneRegisterTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page5_tv_reacquire.setClickable(false);
            id_loginselect_page5_tv_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * The same countdown for the page-6 resend link. It clears phoneLoginTimeCount when done,
     * which lets the next resend tap start another one.
     */
    class PhoneLoginTimeCount extends CountDownTimer {
        public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
            phoneLoginTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

	/**
	 * Applies the page-5 password rules while typing. It shows the clear icon for non-empty text
	 * and removes the character before the cursor when the text is over 16 characters or fails the
	 * allowed-character check. It hides the icon when the text is empty.
	 */
	class InputRegisterPswTextWatch implements TextWatcher {

		// 输入框输入后的字符串
		private CharSequence onChangeTemp;

		// 记录输入框输入前的字符串
		private CharSequence temp;

		private int editStart;
		private int editEnd;
		private View view;

		public InputRegisterPswTextWatch(View view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onChangeTemp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {


			// This watcher is built in initEvent only for the page-5 password field, so the id
			// check matches there.
			if (view.getId() == AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
				editStart = id_loginselect_page5_et_setpsw.getSelectionStart();
				editEnd = id_loginselect_page5_et_setpsw.getSelectionEnd();
				if (temp.length() > 16) {
					Toast.makeText(LoginSelectActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					// Deletes from editStart - 1 to editEnd, which is the character before the
					// cursor when nothing is selected. With the cursor at 3 that is the range 2 to
					// 3.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					id_loginselect_page5_et_setpsw.setSelection(tempSelection);

				}

				id_loginselect_page5_iv_reset.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(onChangeTemp)) {
					// Text stays only when regexUtil.validatePattern accepts it against this set
					// of ASCII letters, digits, and ASCII and full-width punctuation. Otherwise
					// the character before the cursor is removed.
					boolean flag = regexUtil.validatePattern(onChangeTemp.toString(), "^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]+");
					if (!flag) {
						ToastUtils.showToast(LoginSelectActivity.this, "不能包含非法字符");
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						id_loginselect_page5_et_setpsw.setSelection(tempSelection);
					}
				} else {
					id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Only switches the page-4 clear icon: visible while the number field has text, GONE when it
	 * is empty. It does not limit or check the number.
	 */
	class PhoneNumLoginTextWatch implements TextWatcher {

		// 输入框输入后的字符串
		private CharSequence onChangeTemp;

		// 记录输入框输入前的字符串
		private CharSequence temp;

		private int editStart;
		private int editEnd;
		private View view;

		public PhoneNumLoginTextWatch(View view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onChangeTemp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (view.getId() == AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
				editStart = id_loginselect_page4_et_phonenum.getSelectionStart();
				editEnd = id_loginselect_page4_et_phonenum.getSelectionEnd();
				id_loginselect_page4_iv_reset.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(onChangeTemp)) {
					id_loginselect_page4_iv_reset.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Reads hisUsernameLists directly, so row positions match list indexes and any change to the
	 * list needs notifyDataSetChanged. getItem returns the position itself.
	 */
	class HistoricalUsernameListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (hisUsernameLists == null || hisUsernameLists.isEmpty()) {
				return 0;
			}
			return hisUsernameLists.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(SdkInit.getSdkInitActivtiy(), AppUtil.getIdByName("hand_layout_changeaccount_name_list", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
				viewHolder.icon = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_icon", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				viewHolder.textView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				viewHolder.imageView = convertView.findViewById(AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rebound on every call so a recycled row deletes its current item
			viewHolder.imageView.setOnClickListener(new DeleteItemListener(position));
			// Same display rule as page 7: the text before the last "&" is the label and the final
			// digit picks the icon.
			String username_ = hisUsernameLists.get(position);
			int index = username_.lastIndexOf("&");
			String username = username_.substring(0, index);
			LogUtil.i(TAG, position + "--" + username);
			if (!TextUtils.isEmpty(username)) {
				viewHolder.textView.setText(username);
				if (username_.endsWith("&0")) {
					viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				} else if (username_.endsWith("&1")) {
					viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				} else if (username_.endsWith("&2")) {
					viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				} else if (username_.endsWith("&3")) {
					viewHolder.icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
			ImageView icon;
		}

		// 删除item的监听
		class DeleteItemListener implements OnClickListener {
			/**
			 * Position captured when the row was bound. It stays correct because
			 * notifyDataSetChanged rebinds every visible row after a delete.
			 */
			private int deletePosition;

			public DeleteItemListener(int position) {
				this.deletePosition = position;
			}

			@Override
			public void onClick(View v) {
				// With more than one entry, the row is removed from storage and from the list. If
				// the page-7 label showed that bare name, the new first entry takes its place.
				// Deleting the last entry also closes the list, blanks the label, and leaves page
				// 7 for page 4 in phone-only mode or page 1 otherwise.
				if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
					if (hisUsernameLists.size() > 1) {
						AppUtil.removeHisUsername(LoginSelectActivity.this, hisUsernameLists.get(deletePosition));
						String deleteUsername_ = hisUsernameLists.get(deletePosition);
						int index = deleteUsername_.lastIndexOf("&");
						String deleteUsername = deleteUsername_.substring(0, index);
						hisUsernameLists.remove(deletePosition);
						historicalUsernameListAdapter.notifyDataSetChanged();
						String currentShowUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
						if (!TextUtils.isEmpty(currentShowUsername) && currentShowUsername.equals(deleteUsername)) {

							String firstUsername_ = hisUsernameLists.get(0);
							int index2 = firstUsername_.lastIndexOf("&");
							String firstUsername = firstUsername_.substring(0, index2);
							id_loginselect_page7_tv_changeaccount_text.setText(firstUsername);
							if (firstUsername_.endsWith("&0")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_phone", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
							} else if (firstUsername_.endsWith("&1")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_tourist", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
							} else if (firstUsername_.endsWith("&2")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_wx", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
							} else if (firstUsername_.endsWith("&3")) {
								id_loginselect_page7_iv_changeaccount_icon.setImageResource(AppUtil.getIdByName("hand_login_account_icon_account", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
							}
						}
					} else if (hisUsernameLists.size() == 1) {
						AppUtil.removeHisUsername(LoginSelectActivity.this, hisUsernameLists.get(deletePosition));
						hisUsernameLists.remove(deletePosition);
						historicalUsernameListAdapter.notifyDataSetChanged();
						if (hisUsernameDialog != null && hisUsernameDialog.isShowing()) {
							hisUsernameDialog.dismiss();
						}
						id_loginselect_page7_tv_changeaccount_text.setText("");
						if(hisUsernamePop!=null && hisUsernamePop.isShowing()){
							hisUsernamePop.dismiss();
						}
						if(selectLoginType==SdkGameParam.LOGIN_PHONE){
							id_loginselect_login_page_4.setVisibility(View.VISIBLE);
						}else{
							id_loginselect_login_page_1.setVisibility(View.VISIBLE);
						}

						id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
						// Page 1's back arrow is shown even when page 4 was the page opened.
						id_loginselect_page1_iv_back.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}

}
