package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.List;

/**
 * Drives the login screen as seven stacked page layouts inside one Activity; each click handler
 * hides one page and shows another by flipping visibility, so exactly one page is meant to be
 * visible at a time.
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so the value is shared by every instance; when it equals 15 the phone page (page 4)
	 * acts as the entry page, and its back arrows close the Activity instead of returning to page
	 * 1.
	 */
	private static int selectLoginType;
	
	private String TAG = "LoginSelectActivity";
	/**
	 * Static, so the callback outlives this Activity and is handed on to WXEntryActivity for
	 * WeChat login; several handlers call it without a null check, so it must be set before any of
	 * them can run.
	 */
	private static SdkResultCallBack sdkResultCallBack;

	private LinearLayout id_loginselect_login_page_1;
	private ImageView id_loginselect_page1_iv_back;

	private LinearLayout id_loginselect_login_page_2;

	private LinearLayout id_loginselect_login_page_3;
	private EditText id_loginselect_page3_et_username;
	private EditText id_loginselect_page3_et_psw;
	private ImageView id_loginselect_page3_iv_eye_open;
	private ImageView id_loginselect_page3_iv_eye_close;

	private LinearLayout id_loginselect_login_page_4;
	private ImageView id_loginselect_page4_iv_back;
	private EditText id_loginselect_page4_et_phonenum;

	private LinearLayout id_loginselect_login_page_5;
	private EditText id_loginselect_page5_et_setpsw;
	
	private LinearLayout id_loginselect_login_page_6;
	private LinearLayout id_loginselect_page6_ll_phonecodelogin_part;
	private EditText id_loginselect_page6_ll_phonecodelogin_part_input;
	
	private LinearLayout id_loginselect_page6_ll_pswlogin_part;
	
	private EditText id_loginselect_page6_ll_pswlogin_part_input;

	private LinearLayout id_loginselect_login_page_7;
	private ImageView id_loginselect_page7_iv_changeaccount_icon;
	private TextView id_loginselect_page7_tv_changeaccount_text;

	private ListView historicalUsernames;
	private List<String> hisUsernameLists;
	private Dialog hisUsernameDialog;
	private PopupWindow hisUsernamePop;
	private HistoricalUsernameListAdapter historicalUsernameListAdapter;
	
	private PhoneRegisterTimeCount phoneRegisterTimeCount;
	private PhoneLoginTimeCount phoneLoginTimeCount;
	
	private String phoneNum;

	/**
	 * Set to false on every path that finishes the Activity on purpose, such as WeChat login or
	 * cancel, so code elsewhere can tell those exits from other ways the Activity goes away.
	 */
	private boolean isHomeFinish = true;

	/**
	 * Disables the register-code resend link for the countdown period and re-enables it at the
	 * end; clearing the field on finish lets the next tap start a new timer.
	 */
	class PhoneRegisterTimeCount extends CountDownTimer{

		public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			id_loginselect_page5_tv_reacquire.setText("重新获取");
			id_loginselect_page5_tv_reacquire.setClickable(true);
			// The resend handler only creates a timer while this field is null, so leaving it set
			// would stop the countdown from ever restarting.
			phoneRegisterTimeCount = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			id_loginselect_page5_tv_reacquire.setClickable(false);
			id_loginselect_page5_tv_reacquire.setText((millisUntilFinished / 1000) + "s");
		}
	}
	
	/**
	 * Same countdown as the register timer, but for the login-code resend link on page 6.
	 */
	class PhoneLoginTimeCount extends CountDownTimer{

		public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
			// Must be cleared here, or the next resend tap would skip starting a new countdown.
			phoneLoginTimeCount = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText((millisUntilFinished / 1000) + "s");
		}
	}

	@Override
	public void onClick(final View v) {
		
		if (v.getId() == AppUtil.getIdByName("id_loginSelect_page1_quick_ll", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			boolean isDoShowAlert = AppUtil.getIsDoShowAlert(LoginSelectActivity.this);
			// When the stored flag says no warning should be shown, tourist login starts at once;
			// otherwise a confirm dialog comes first, and only its confirm button starts the
			// login.
			if(!isDoShowAlert){
				doTouristLogin();
				return;
			}
			final Dialog quickGameAlertDialog = new Dialog(LoginSelectActivity.this, AppUtil.getIdByName("hand_WaitProgressDialog", "style",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			LayoutInflater layoutInflater = LayoutInflater.from(SdkInit.getSdkInitActivtiy());
			final View autoLoginView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_touristalert", "layout",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()), null);
			
			Button id_layout_touristalert_quick_false = (Button) autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_false", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			id_layout_touristalert_quick_false.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickGameAlertDialog.dismiss();
				}
			});
			
			Button id_layout_touristalert_quick_true = (Button) autoLoginView.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_true", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			id_layout_touristalert_quick_true.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickGameAlertDialog.dismiss();
					doTouristLoginIsShowAlert();
				}
			});
			
			// Outside touches are ignored, so the dialog closes only through its two buttons.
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
			// The callback and the history list are passed to WXEntryActivity before the auth
			// request is sent, because this Activity finishes straight after and WXEntryActivity
			// receives the result.
			if (sdkResultCallBack != null) {
				WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
			}
			WXEntryActivity.setHisUsernameLists(hisUsernameLists);
			
			WXEntryActivity.setLoginSelectActivity(this);
			
			AppUtil.setIsWeixinPauseShowView(SdkInit.getSdkInitActivtiy(), 1);
			
			IWXAPI api = WXAPIFactory.createWXAPI(SdkInit.getSdkInitActivtiy(),
					AppUtil.getWxid(SdkInit.getSdkInitActivtiy()), false);
			boolean wxAppInstalled = api.isWXAppInstalled();
			// A missing WeChat app is reported through the callback, but the request is still
			// built and sent and the Activity still finishes.
			if (!wxAppInstalled) {
				sdkResultCallBack.onFailture(0, "请安装微信或者升级新版微信");
			}

			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
			
			// Cleared before finish() so this exit counts as an intended one.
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
			id_loginselect_login_page_3.setVisibility(View.VISIBLE);
			id_loginselect_login_page_2.setVisibility(View.INVISIBLE);
			
			String accountUsername = AppUtil.getUsername(LoginSelectActivity.this);
			String accountPsw = AppUtil.getPassword(LoginSelectActivity.this);
			// Each history entry is a name, then "&", then a type digit: 0 phone, 1 tourist, 2
			// WeChat, 3 account, as the icon choice on page 7 shows. For example, "alice&3" gives
			// the name "alice" and type 3. Only the newest entry, index 0, is used here, and only
			// when it is of type 3.
			if (TextUtils.isEmpty(accountUsername) || TextUtils.isEmpty(accountPsw)) {
				if (hisUsernameLists != null && !hisUsernameLists.isEmpty()) {
					String username_ = hisUsernameLists.get(0);
					// lastIndexOf is used so a name that itself holds "&" still splits at the
					// final one. An entry with no "&" gives -1, and substring(0, -1) then throws.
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
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_close", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page3_iv_eye_open.setVisibility(View.VISIBLE);
			id_loginselect_page3_iv_eye_close.setVisibility(View.GONE);
			
			// TYPE_CLASS_TEXT has to be combined with the variation bit, or the field does not
			// mask the text.
			id_loginselect_page3_et_psw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable = id_loginselect_page3_et_psw.getText(); 
			// Changing the input type puts the cursor at the start, so it is moved back to the end
			// of the text.
			Selection.setSelection(etable, etable.length()); 
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page3_iv_eye_open", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			id_loginselect_page3_iv_eye_close.setVisibility(View.VISIBLE);
			id_loginselect_page3_iv_eye_open.setVisibility(View.GONE);
			
			id_loginselect_page3_et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable etable = id_loginselect_page3_et_psw.getText(); 
			Selection.setSelection(etable, etable.length()); 
		}

		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// In phone-entry mode there is no page 1 to go back to, so back from page 4 cancels
			// the whole login and reports it through the callback.
			if(selectLoginType == 15){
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
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page4_btn_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			phoneNum = id_loginselect_page4_et_phonenum.getText().toString();
			// Only emptiness is checked here; any other check on the number is left to
			// doPhoneIsExists.
			if(TextUtils.isEmpty(phoneNum)){
				Toast.makeText(this, "手机号码不能为空哦", 0).show();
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
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page5_tv_reacquire", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			LogUtil.i(TAG, "重新请求注册验证码");
			// The countdown is started only when none is running, but the code request is sent on
			// every tap. Taps during the countdown are blocked only because onTick keeps the link
			// unclickable.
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
			id_loginselect_login_page_6.setVisibility(View.INVISIBLE);
			id_loginselect_login_page_4.setVisibility(View.VISIBLE);
		}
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
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_phonecodelogin_part_reacquire", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// This runs in the opposite order to the register resend: the code request goes out
			// first and the countdown starts after it.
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
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page6_ll_pswlogin_part_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			// isShown() picks whichever sub-panel of page 6 is visible. Type "1" sends the typed
			// password and type "0" sends the SMS code, both through doPhoneLoginByPsw. When
			// neither panel is shown, nothing is sent.
			if (id_loginselect_page6_ll_pswlogin_part.isShown()) {
				String phonePsw = id_loginselect_page6_ll_pswlogin_part_input.getText().toString();
				String phoneLoginType = "1";
				if (TextUtils.isEmpty(phonePsw)) {
					sdkResultCallBack.onFailture(0, "密码不能为空");
					LogUtil.i(TAG, "密码为空");
					return;
				}
				doPhoneLoginByPsw(phoneNum, phonePsw, phoneLoginType);
			}else if (id_loginselect_page6_ll_phonecodelogin_part.isShown()) {
				String phoneCode = id_loginselect_page6_ll_phonecodelogin_part_input.getText().toString();
				String phoneLoginType = "0";
				if (TextUtils.isEmpty(phoneCode)) {
					sdkResultCallBack.onFailture(0, "验证码不能为空");
					LogUtil.i(TAG, "验证码为空");
					return;
				}
				doPhoneLoginByPsw(phoneNum, phoneCode, phoneLoginType);
				
				// The code field is cleared after the request is made, so a code cannot be sent a
				// second time by accident.
				id_loginselect_page6_ll_phonecodelogin_part_input.setText("");
			}
		}
		
		
		//选择界面
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_iv_back", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			
			AppUtil.setIsHomeFinish(LoginSelectActivity.this, 0);
			isHomeFinish = false;
			LoginSelectActivity.this.finish();
			
			sdkResultCallBack.onFailture(0, "取消登陆");
			LogFileUtil.getInstance().write2File("LoginSelectActivity  onBackPressed", 1);
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_changeaccount", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			Toast.makeText(this, "===切换账号条===", 0).show();
			// A null list is not caught here, so it goes on to build the picker; only a list that
			// exists and is empty shows the message.
			if(hisUsernameLists != null && hisUsernameLists.isEmpty()){
				Toast.makeText(this, "没有更多登录过的账号哦", 0).show();
				return;
			}
			hisUsernameDialog = new Dialog(this, AppUtil.getIdByName("hand_WaitProgressDialog", "style",
					SdkInit.getSdkInitActivtiy().getPackageName(),
					SdkInit.getSdkInitActivtiy()));
			historicalUsernameListAdapter = new HistoricalUsernameListAdapter();
			historicalUsernames.setAdapter(historicalUsernameListAdapter);
			historicalUsernames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The chosen entry sets the page 7 label and an icon that matches its type
					// suffix, then closes whichever picker is showing.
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
		
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_btn_login", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			if(id_loginselect_page7_tv_changeaccount_text == null){
				return;
			}
			String username = id_loginselect_page7_tv_changeaccount_text.getText().toString();
			Log.i("HandMutilSDK", "======手机登录username======" + username);
			if(!TextUtils.isEmpty(username)){

				// The checks are separate ifs, so a name saved under more than one type can start
				// more than one login in a row. The type 0 check returns, so for such a name the
				// WeChat and account checks never run.
				if(hisUsernameLists.contains(username + "&1")){
					if(TextUtils.isEmpty(AppUtil.getHisUsernamePsw(this, username + "&1"))){
						Toast.makeText(this, username + ":" + "登录信息失效，请重新登录", 0).show();
						return;
					}
					doTouristLogin();
				}
				Log.i("HandMutilSDK", "======手机登录q======");
				// A phone-type entry has no stored password to reuse: the entry is removed, the
				// change-account flag is set, and the view is rebuilt so the user enters it again.
				if (hisUsernameLists.contains(username + "&0")) {
					AppUtil.getHisUsernamePsw(
							LoginSelectActivity.this, username + "&0");
					Toast.makeText(LoginSelectActivity.this, username + ":登录密码失效，请重新输入", 0).show();
					AppUtil.removeHisUsername(LoginSelectActivity.this, username + "&0");
					AppUtil.setIsDoChangeAccount(SdkInit.getSdkInitActivtiy(), true);
					initView();
					return;
				}
				if (hisUsernameLists.contains(username + "&2")) {
					if(TextUtils.isEmpty(AppUtil.getHisUsernamePsw(this, username + "&2"))){
						Toast.makeText(LoginSelectActivity.this, username + ":登录信息失效，请重新登录", 0).show();
						return;
					}
					doWxLogin(username);
				}
				if (hisUsernameLists.contains(username + "&3")) {
					String psw = AppUtil.getHisUsernamePsw(this, username + "&3");
					if (TextUtils.isEmpty(psw)) {
						Toast.makeText(LoginSelectActivity.this, username + ":登录信息失效，请重新登录", 0).show();
						return;
					}
					
					doAccountLogin(username, psw);
				}
				
			} else{
				sdkResultCallBack.onFailture(0, "登录账号不能为空");
			}
		}
		if (v.getId() == AppUtil.getIdByName("id_loginselect_page7_ll_toselectlogin", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy())) {
			
			// In phone-entry mode, choosing another login method goes to page 4 rather than page
			// 1, and the back arrow on that page is shown so the user can leave.
			if(selectLoginType == 15){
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
}
