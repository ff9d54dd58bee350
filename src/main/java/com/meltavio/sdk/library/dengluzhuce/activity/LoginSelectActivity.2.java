package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * Login screen that holds pages 1 to 7 in one layout and switches between them by changing
 * visibility, not by starting new activities.
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {
    private View historicalUsernameView;
    private ListView historicalUsernames;
    private static int selectLoginType;
    private TextView id_loginSelect_page1_phone_tv;
    private ImageView id_loginSelect_page1_phone_iv;
    private LinearLayout id_loginselect_login_page_1;
    private LinearLayout id_loginselect_login_page_2;
    private LinearLayout id_loginselect_login_page_3;
    private LinearLayout id_loginselect_login_page_4;
    private LinearLayout id_loginselect_login_page_5;
    private LinearLayout id_loginSelect_page1_quick;
    private LinearLayout id_loginSelect_page1_phone;
    private LinearLayout id_loginSelect_page1_wx;
    private LinearLayout id_loginSelect_page1_more;
    private LinearLayout id_loginselect_page2_ll_loginbyaccount;
    private ImageView id_loginselect_page2_iv_back;
    private ImageView id_loginselect_page3_iv_back;
    private EditText id_loginselect_page3_et_username;
    private EditText id_loginselect_page3_et_psw;
    private TextView id_loginselect_page3_tv_findpsw;
    private Button id_loginselect_page3_btn_login;
    private EditText id_loginselect_page4_et_phonenum;
    private ImageView id_loginselect_page4_iv_reset;
    private Button id_loginselect_page4_btn_login;
    private LinearLayout id_loginselect_page4_ll_toselectlogin;
    private ImageView id_loginselect_page4_iv_back;
    private ImageView id_loginselect_page3_iv_eye_close;
    private ImageView id_loginselect_page3_iv_eye_open;

    private ImageView id_loginselect_page1_iv_back;
    private TextView id_loginselect_page7_ll_toselectlogin_text;
    private ImageView id_loginselect_page5_iv_back;
    private TextView id_loginselect_page5_tv_phonenum;
    private EditText id_loginselect_page5_et_phonemsg;
    private TextView id_loginselect_page5_tv_reacquire;
    private EditText id_loginselect_page5_et_setpsw;
    private Button id_loginselect_page5_btn_registerandlogin;
    private TextView id_loginselect_page5_tv_agree;
    private ImageView id_loginselect_page5_iv_reset;
    private TextView id_loginSelect_page1_quick_tv;
    private TextView id_loginSelect_page1_wx_tv;
    private TextView id_loginSelect_page1_more_tv;
    private LinearLayout id_loginselect_login_page_6;
    private ImageView id_loginselect_page6_iv_back;
    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part;
    private LinearLayout id_loginselect_page6_ll_phonecodelogin_part_change;
    private TextView id_loginselect_page6_ll_phonecodelogin_part_phonenumshow;
    private EditText id_loginselect_page6_ll_phonecodelogin_part_input;
    private TextView id_loginselect_page6_ll_phonecodelogin_part_reacquire;
    private LinearLayout id_loginselect_page6_ll_pswlogin_part_change;
    private TextView id_loginselect_page6_ll_pswlogin_part_phonenumshow;
    private EditText id_loginselect_page6_ll_pswlogin_part_input;
    private TextView id_loginselect_page6_ll_pswlogin_part_findpsw;
    private Button id_loginselect_page6_ll_pswlogin_part_login;
    private ImageView id_loginSelect_page1_quick_iv;
    private ImageView id_loginSelect_page1_wx_iv;
    private ImageView id_loginSelect_page1_more_iv;
    private LinearLayout id_loginselect_login_page_7;
    private ImageView id_loginselect_page7_iv_changeaccount_icon;
    private TextView id_loginselect_page7_tv_changeaccount_text;
    private LinearLayout id_loginselect_page7_ll_changeaccount;
    private ImageView id_loginselect_page7_iv_changeaccount_indicator;
    private ImageView id_loginselect_page7_iv_back;
    private Button id_loginselect_page7_btn_login;
    private LinearLayout id_loginselect_page7_ll_toselectlogin;
    private ListView id_loginselect_page7_lv_changeaccount_hisusernameshow;
    private String TAG = "LoginSelectActivity";

    /**
     * Binds every page's views, picks the starting page from selectLoginType, and fills page 1
     * from the login-type settings. The content view must already be set, because every lookup
     * goes through findViewById.
     */
    public void initView() {
        // View ids are looked up by resource name in the package of the activity held by SdkInit,
        // not by generated R constants. findViewById returns null if a name is missing from this
        // content view, and the setVisibility calls below would then throw.
        id_loginselect_login_page_1 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_2 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_3 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_4 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_4", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_5 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_5", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_6 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_6", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_login_page_7 = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_login_page_7", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Only mode 15 opens on page 4 with every other page hidden; every other value opens on
        // page 1. The static field is read here, so it must be set before this method runs.
        if (selectLoginType == 15) {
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
        id_loginselect_page1_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page1_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Page 1 never shows a back button at start.
        id_loginselect_page1_iv_back.setVisibility(View.INVISIBLE);
        id_loginSelect_page1_quick = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_ll", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_quick_iv = (ImageView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone_iv = (ImageView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx_iv = (ImageView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_lliv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more_iv = (ImageView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_iv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_quick_tv = (TextView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_quick_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_phone_tv = (TextView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_phone_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_wx_tv = (TextView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_wx_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginSelect_page1_more_tv = (TextView) findViewById(AppUtil.getIdByName("id_loginSelect_page1_more_tv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page2_ll_loginbyaccount = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page2_ll_loginbyaccount", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page2_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page2_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_et_username = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page3_et_username", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_et_psw = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page3_et_psw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_tv_findpsw = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page3_tv_findpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_tv_findpsw.setPaintFlags(id_loginselect_page3_tv_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        id_loginselect_page3_btn_login = (Button) findViewById(AppUtil.getIdByName("id_loginselect_page3_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_eye_close = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page3_iv_eye_open = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_loginselect_page4_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Outside mode 15 this back button keeps whatever visibility the layout gives it.
        if (selectLoginType == 15) {
            id_loginselect_page4_iv_back.setVisibility(View.VISIBLE);
        }
        id_loginselect_page4_et_phonenum = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page4_et_phonenum", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page4_iv_reset = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page4_iv_reset", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // The reset icon starts hidden until the phone field needs it.
        id_loginselect_page4_iv_reset.setVisibility(View.INVISIBLE);

        id_loginselect_page4_btn_login = (Button) findViewById(AppUtil.getIdByName("id_loginselect_page4_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page4_ll_toselectlogin = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page4_ll_toselectlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_phonenum = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_phonenum", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_et_phonemsg = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page5_et_phonemsg", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_reacquire = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_et_setpsw = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_btn_registerandlogin = (Button) findViewById(AppUtil.getIdByName("id_loginselect_page5_btn_registerandlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_tv_agree = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page5_tv_agree", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page5_iv_reset = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page5_iv_reset", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Hidden at start, like the page 4 reset icon.
        id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);

        id_loginselect_page6_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page6_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_change = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_change", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_phonenumshow = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_phonenumshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_input = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_input", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_phonecodelogin_part_reacquire = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_change = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_change", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_phonenumshow = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_phonenumshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_input = (EditText) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_input", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_findpsw = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_findpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page6_ll_pswlogin_part_findpsw.setPaintFlags(id_loginselect_page6_ll_pswlogin_part_findpsw.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
        id_loginselect_page6_ll_pswlogin_part_login = (Button) findViewById(AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        id_loginselect_page7_iv_changeaccount_icon = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_icon", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_tv_changeaccount_text = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page7_tv_changeaccount_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_changeaccount = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_iv_changeaccount_indicator = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_changeaccount_indicator", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_iv_back = (ImageView) findViewById(AppUtil.getIdByName("id_loginselect_page7_iv_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_btn_login = (Button) findViewById(AppUtil.getIdByName("id_loginselect_page7_btn_login", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_toselectlogin = (LinearLayout) findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_loginselect_page7_ll_toselectlogin_text = (TextView) findViewById(AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin_text", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        //过码登录时，文案改为切换手机号码
        if (selectLoginType == 15) {
            id_loginselect_page7_ll_toselectlogin_text.setText("切换手机号码");
            if (CacheHandler.getInstance().getMegnQu()) {
                id_loginselect_page7_iv_back.setVisibility(View.VISIBLE);
                id_loginselect_page7_ll_toselectlogin.setVisibility(View.INVISIBLE);
            }
        }
        id_loginselect_page7_lv_changeaccount_hisusernameshow = (ListView) findViewById(AppUtil.getIdByName("id_loginselect_page7_lv_changeaccount_hisusernameshow", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        // 显示几种登陆方式
        String firstking = AppUtil.getSelectLoginTypeNum_firstkind(this);
        String secondkind = AppUtil.getSelectLoginTypeNum_secondkind(this);
        // Page 1 entries come from two comma-separated setting strings. If both are empty, only
        // the phone entry is shown. If only the first is set, its codes alone decide which entries
        // show and "more" is hidden. If both are set, "more" is shown as well. If only the second
        // is set, no branch matches and the four entries keep their layout defaults.
        if (TextUtils.isEmpty(firstking) && TextUtils.isEmpty(secondkind)) {
            id_loginSelect_page1_more.setVisibility(View.GONE);
            id_loginSelect_page1_quick.setVisibility(View.GONE);
            id_loginSelect_page1_phone.setVisibility(View.VISIBLE);
            id_loginSelect_page1_wx.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(secondkind) && !TextUtils.isEmpty(firstking)) {
            id_loginSelect_page1_more.setVisibility(View.GONE);
            // For example, "1,3" shows quick and wx and hides phone. Tokens are matched exactly,
            // so " 3" with a space matches nothing. Unknown codes are ignored, and a repeated code
            // only sets VISIBLE twice.
            String[] firstStrings = firstking.split(",");
            id_loginSelect_page1_quick.setVisibility(View.GONE);
            id_loginSelect_page1_phone.setVisibility(View.GONE);
            id_loginSelect_page1_wx.setVisibility(View.GONE);
            // Splitting "," or ",," gives an empty array, which leaves all three entries GONE.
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
            // This repeats the mapping of the branch above (1 quick, 2 phone, 3 wx); change both
            // places together.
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

        // Logs both raw setting strings, including null or empty ones, to help trace why an entry
        // is shown or hidden.
        LogUtil.i(TAG, firstking + "====1=====" + secondkind);

        // The popup list is inflated from the SdkInit activity's context, not this activity's.
        LayoutInflater layoutInflater = LayoutInflater.from(SdkInit.getSdkInitActivtiy());
        // The layout is inflated with a null parent, so it is not attached here, and root layout
        // params from the XML are not applied until it is added to a container.
        historicalUsernameView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_listview_pop", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);
        historicalUsernames = (ListView) historicalUsernameView.findViewById(AppUtil.getIdByName("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Listeners are bound last, after every field above has been assigned.
        initEvent();
    }
}
