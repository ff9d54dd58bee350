package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.LoginActDisplayUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LoginSelectActivity extends Activity implements View.OnClickListener {

    private String TAG = "LoginSelectActivity";

    private static SdkResultCallBack sdkResultCallBack;

    private ImageView id_loginselect_page1_iv_back;

    private ImageView id_loginselect_page2_iv_back;

    private ImageView id_loginselect_page4_iv_back;

    private ImageView id_loginselect_page5_iv_back;

    private ImageView id_loginselect_page6_iv_back;

    private ImageView id_loginselect_page7_iv_back;

    private ImageView id_loginselect_page3_iv_back;
    private ImageView id_loginselect_page5_iv_reset;
    private ImageView id_loginselect_page4_iv_reset;


    private ListView historicalUsernames;


    private ImageView id_loginselect_page3_iv_eye_open;
    private ImageView id_loginselect_page3_iv_eye_close;

    private TextView id_loginselect_page5_tv_reacquire;
    private TextView id_loginselect_page5_tv_agree;
    private TextView id_loginselect_page5_tv_phonenum;
    private TextView id_loginselect_page6_ll_phonecodelogin_part_reacquire;

    private TextView id_loginselect_page3_tv_findpsw;

    private LinearLayout id_loginselect_page2_ll_loginbyaccount;
    private LinearLayout id_loginSelect_page1_wx;
    private LinearLayout id_loginSelect_page1_quick;
    private LinearLayout id_loginselect_page4_ll_toselectlogin;
    private LinearLayout id_loginselect_page7_ll_toselectlogin;
    private LinearLayout id_loginselect_page7_ll_changeaccount;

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

    private TextView id_loginselect_page6_ll_phonecodelogin_part_phonenumshow;
    private TextView id_loginselect_page6_ll_pswlogin_part_phonenumshow;

    private EditText id_loginselect_page4_et_phonenum;

    private EditText id_loginselect_page3_et_username;

    private Button id_loginselect_page5_btn_registerandlogin;
    private Button id_loginselect_page4_btn_login;
    private Button id_loginselect_page3_btn_login;
    private Button id_loginselect_page6_ll_pswlogin_part_login;
    private Button id_loginselect_page7_btn_login;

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

    private HistoricalUsernameListAdapter historicalUsernameListAdapter;
    private List<String> hisUsernameLists;


    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part;
    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part_change;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part_change;
    private String phoneNum;
    private PhoneLoginTimeCount phoneLoginTimeCount;


    private PhoneRegisterTimeCount phoneRegisterTimeCount;


    private int LOGINTYPE_INPUTACCOUNT = 1;
    private int LOGINTYPE_TOURIST_SHOWALTER = 2;

    private int LOGINTYPE_TOURIST_NOTSHOWALTER = 3;
    private int LOGINTYPE_PHONELOGINBYPSWORCODE = 4;
    private int LOGINTYPE_REGISTERANDLOGIN = 5;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_TOURIST = 6;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_PHONE = 7;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_ACCOUNT = 8;
    private int LOGINTYPE_CHANGEACCOUNTLOGIN_WX = 9;
    public int LOGINTYPE_OTHERLOGINSDK_WX = 10;
    private int LOGINTYPE_WX = 10;


    private int currentLoginType;

    private static int selectLoginType;
    private boolean isFistJump;

    //历史用户名
    private Set<String> hisUsernames;
    private ProgressDialog waitDialog;
    private static Context currentLoginContext;

    //悬浮历史用户名窗口
    private PopupWindow hisUsernamePop;
    private View historicalUsernameView;
    private Dialog hisUsernameDialog;

    private boolean isHomeFinish = true;//默认为true。
    public static boolean isDoNotShowChangeAccountPopWhenManualLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置dialog样式
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // The window feature must be requested before setContentView, because Android throws an
        // exception if it is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With this set, touching outside the dialog-styled window does not close the login
        // screen.
        this.setFinishOnTouchOutside(false);
        final boolean ischangeSkin = CacheHandler.getInstance().getMegnQu();
        final boolean iswodebuyu = CacheHandler.getInstance().isWodebuyu();
        // The layout is chosen by skin flags, and the first flag takes precedence over the second.
        // The resource is looked up by name against the package of the SDK init activity, so that
        // activity must already be set before this screen is created.
        setContentView(AppUtil.getIdByName(ischangeSkin?"hand_activity_login_select_mqyy":iswodebuyu?"hand_activity_login_select_wodebuyu":"hand_activity_login_select", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));


        WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        //根据手机类型，确定自定义弹窗显示的屏幕比例
        if (AppUtil.getIsDoPortrait(this) == 1) {//竖屏
            List<Integer> intList = LoginActDisplayUtil.getInstance().getDisplayMetrics(this, true);
            p.width = intList.get(0);
            p.height = intList.get(1);

        } else {//横屏
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;

            double factorWidth = 0.6;
            double factorHeigh = 0.54;

            LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);

            // The branches run from the largest screen to the smallest, and the first match wins.
            // Any new size tier must be inserted in that order, or a larger tier will never be
            // reached.
            boolean isFit = true;
            if (isFit && screenHeigh >= 1440 && screenWidth >= 2400) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.55;
                factorHeigh = 0.55;
                // For a 2560x1440 screen the window is 1408 wide (2560*0.55) and 792 tall
                // (1440*0.55). The cast to int truncates the fraction.
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1920) {
                LogUtil.i(TAG, "onCreate: " + screenHeigh + "--" + screenWidth);
                factorWidth = 0.55;
                factorHeigh = 0.6;
                p.height = (int) (screenHeigh * factorHeigh);
                p.width = (int) (screenWidth * factorWidth);

            } else if (isFit && screenHeigh >= 1080 && screenWidth >= 1770) {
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
        p.alpha = 1.0f;      //设置本身透明度
        // A dimAmount of 0 leaves whatever is behind the window undimmed.
        p.dimAmount = 0f;
        // The edited attributes only take effect once they are set back on the window.
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER);  //设置位置

        waitDialog = new ProgressDialog(this, 0, false, 0);

        // The change-account flag is set on every creation of this screen, before the views are
        // built.
        AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);

        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Because this method is overridden, an orientation change declared in the manifest does
        // not recreate the activity. The window size computed in onCreate is therefore not
        // recalculated.
        super.onConfigurationChanged(newConfig);//切换横屏竖屏时调用

        LogUtil.i(TAG, "============onConfigurationChanged: ");

    }

    public void initData() {
        // The list is rebuilt from scratch on every call. Migrated entries come first and are
        // followed by the indexed names, and duplicates across the two sources are not removed.
        hisUsernameLists = new ArrayList<>();
        hisUsernames = AppUtil.getHisUsernameSet(this);

        // This migration runs once. The old history set and the last saved username and password
        // are copied into the list with the "&3" suffix, and the first-launch flag is then cleared
        // so the copy is not repeated.
        if (AppUtil.getIsFirstLaunchNewVer(this)) {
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
                    // The most recent account is removed and then reinserted at index 0, so it
                    // appears first and exactly once, even if the old history set already held it.
                    hisUsernameLists.add(0, accountUsername + "&3");
                }
            }

            //更新
            AppUtil.setIsFirstLaunchNewVer(this, false);
            // The old single-account username and password are blanked after migration, so the
            // only copy left is the one saved by setHisUsernamePsw.
            AppUtil.setUsername(this, "");
            AppUtil.setPassword(this, "");
        }


        // The set may be null or empty, and in that case only migrated entries, if any, end up in
        // the list.
        if (hisUsernames != null && !hisUsernames.isEmpty()) {
            String[] strings = new String[10];
            //遍历所有存在本地的用户名
            for (String _username_ : hisUsernames) {
                String[] strs = _username_.split("#");
                //前两个字符为序号前缀，其后为用户名
                String username_ = _username_.substring(2, _username_.length());
                // Each stored entry must carry its slot index before the first '#', in the range
                // 0-9, because the array has only 10 slots. An index of 10 or more throws
                // ArrayIndexOutOfBoundsException, and a non-numeric prefix throws
                // NumberFormatException. Two entries with the same index overwrite each other, and
                // the last one iterated wins.
                strings[Integer.parseInt(strs[0])] = username_;
                LogUtil.i(TAG, "initdata:遍历取到的用户名：" + _username_);
            }

            // Filling stops at the first empty slot, so names stored after a gap in the numbering
            // are never shown. With slots 0, 1 and 3 filled, only slots 0 and 1 are added.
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
     * This is the resend countdown on the register page. Ticks show the whole seconds left and
     * keep the resend text unclickable, and onFinish re-enables it and clears the field so a new
     * timer can be started.
     */
    class PhoneRegisterTimeCount extends CountDownTimer {
        public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page5_tv_reacquire.setText("重新获取");
            id_loginselect_page5_tv_reacquire.setClickable(true);
            // Clearing the reference lets callers use null to mean that no countdown is currently
            // running.
            phoneRegisterTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page5_tv_reacquire.setClickable(false);
            // Integer division rounds down, so 59,400 ms remaining shows as "59s".
            id_loginselect_page5_tv_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * This is the resend countdown for phone code login, and it follows the same tick and finish
     * rules as the register timer.
     */
    class PhoneLoginTimeCount extends CountDownTimer {
        public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
            // The field is reset to null so the next request can create a fresh timer.
            phoneLoginTimeCount = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);
            id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
