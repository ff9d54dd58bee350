package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This activity holds the controls for seven login and registration pages and acts as the single
 * click handler for all of them.
 */
public class LoginSelectActivity extends Activity implements View.OnClickListener {
	//登录选择界面第1个菜单的各控件
	private ImageView id_loginselect_page1_iv_back; //返回按钮，关闭界面
	private LinearLayout id_loginSelect_page1_quick; //快速登录
	private LinearLayout id_loginSelect_page1_phone; //手机登录/注册
	private LinearLayout id_loginSelect_page1_wx;  //微信登录
	private LinearLayout id_loginSelect_page1_more; //更多方式登录
	
	
	//登录选择界面第2个用户名登录的各控件
	private ImageView id_loginselect_page2_iv_back; //返回登录选择
	private LinearLayout id_loginselect_page2_ll_loginbyaccount; //普通账号登录
	//登录选择界面第3个普通账号登录各控件
	private ImageView id_loginselect_page3_iv_eye_open;//睁开眼睛
	private ImageView id_loginselect_page3_iv_eye_close;//闭上眼睛
	private ImageView id_loginselect_page3_iv_back;
	private EditText id_loginselect_page3_et_username; //账号
	private EditText id_loginselect_page3_et_psw; //密码
	private TextView id_loginselect_page3_tv_findpsw; //找回密码
	private Button id_loginselect_page3_btn_login; //普通账号登录按钮
	
	
	//登录选择界面第4个手机登录
	private ImageView id_loginselect_page4_iv_back; //返回登录选择
	private EditText id_loginselect_page4_et_phonenum; //手机号码
	private ImageView id_loginselect_page4_iv_reset; //手机号码文本框清空按钮
	private Button id_loginselect_page4_btn_login; //手机号码登录，注册按钮
	private LinearLayout id_loginselect_page4_ll_toselectlogin; //其他账号登录
	
	//登录选择界面第5个手机注册
	private ImageView id_loginselect_page5_iv_back; //返回上一个界面
	private EditText id_loginselect_page5_et_phonemsg; //手机号码
	private TextView id_loginselect_page5_tv_agree; //注册即视为同意授权服务协议
	private EditText id_loginselect_page5_et_setpsw; //输入密码
	private Button id_loginselect_page5_btn_registerandlogin; //注册并登录
	private TextView id_loginselect_page5_tv_reacquire; //重新获取验证码
	private ImageView id_loginselect_page5_iv_reset; //清空密码
	
	
	//登录选择界面第6个登录选择
	private ImageView id_loginselect_page6_iv_back; //返回上一个界面
	
	private LinearLayout id_loginselect_page6_ll_phonecodelogin_part; //验证码登录部分的登录选择界面
		private LinearLayout id_loginselect_page6_ll_phonecodelogin_part_change; //切换登录方式
		private EditText id_loginselect_page6_ll_phonecodelogin_part_input; //输入验证码文本框
		private TextView id_loginselect_page6_ll_phonecodelogin_part_reacquire; //重新获取验证码点击
	
	private LinearLayout id_loginselect_page6_ll_pswlogin_part; //密码登录部分的登录选择界面
		private LinearLayout id_loginselect_page6_ll_pswlogin_part_change; //切换登录方式
		private EditText id_loginselect_page6_ll_pswlogin_part_input; //输入密码文本框
		private TextView id_loginselect_page6_ll_pswlogin_part_findpsw; //找回密码
		private Button id_loginselect_page6_ll_pswlogin_part_login; // 密码登录方式的登录按钮
	
	//登录选择界面第7个其他账号登录类型
	private ImageView id_loginselect_page7_iv_back; //返回上一个界面
	private LinearLayout id_loginselect_page7_ll_changeaccount; //更改账号方式登录
		private Button id_loginselect_page7_btn_login; // 登录按钮
	private LinearLayout id_loginselect_page7_ll_toselectlogin; //返回登录选择页面
	
	/**
	 * Every field must be bound to its view before this runs, or the first unbound field throws a
	 * NullPointerException. Every click goes to this activity's onClick, so that handler must tell
	 * the views apart by id.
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
		// A click listener on an EditText fires on taps after the field already has focus, not on
		// the first tap that gives it focus.
		id_loginselect_page3_et_username.setOnClickListener(this); //账号
		id_loginselect_page3_et_psw.setOnClickListener(this); //密码
		id_loginselect_page3_tv_findpsw.setOnClickListener(this); //找回密码
		id_loginselect_page3_btn_login.setOnClickListener(this); //普通账号登录按钮
		// Both eye icons get the listener, so whichever one is showing can switch how the password
		// is displayed.
		id_loginselect_page3_iv_eye_close.setOnClickListener(this); //闭眼
		id_loginselect_page3_iv_eye_open.setOnClickListener(this); //睁眼
		
		
		//登录选择界面第4个手机登录
		id_loginselect_page4_iv_back.setOnClickListener(this); //返回登录选择
		// The phone number field reacts to typing through a text watcher instead of a click
		// listener. The watcher gets the field itself so it can read the current text.
		id_loginselect_page4_et_phonenum.addTextChangedListener(new PhoneNumLoginTextWatch(id_loginselect_page4_et_phonenum)); //手机号码
		id_loginselect_page4_iv_reset.setOnClickListener(this); //手机号码文本框清空按钮
		id_loginselect_page4_btn_login.setOnClickListener(this); //手机号码登录，注册按钮
		id_loginselect_page4_ll_toselectlogin.setOnClickListener(this); //其他账号登录
		
		//登录选择界面第5个手机注册
		id_loginselect_page5_iv_back.setOnClickListener(this); //返回上一个界面
		id_loginselect_page5_et_phonemsg.setOnClickListener(this); //手机号码
		id_loginselect_page5_tv_reacquire.setOnClickListener(this); //点击重新获取验证码
		// The registration password field is also watched as the user types. Clicks on it are not
		// handled here.
		id_loginselect_page5_et_setpsw.addTextChangedListener(new InputRegisterPswTextWatch(id_loginselect_page5_et_setpsw)); //输入密码
		id_loginselect_page5_btn_registerandlogin.setOnClickListener(this); //注册并登录
		id_loginselect_page5_tv_agree.setOnClickListener(this); //注册即视为同意授权服务协议
		id_loginselect_page5_iv_reset.setOnClickListener(this); //清空密码
		
		
		//登录选择界面第6个登录选择
		id_loginselect_page6_iv_back.setOnClickListener(this); //返回上一个界面
		
		// The two switch links on page 6 share one handler, so it must flip both parts' visibility
		// together.
		id_loginselect_page6_ll_phonecodelogin_part_change.setOnClickListener(this); //切换登录方式
		id_loginselect_page6_ll_phonecodelogin_part_input.setOnClickListener(this); //输入验证码文本框
		id_loginselect_page6_ll_phonecodelogin_part_reacquire.setOnClickListener(this); //重新获取验证码点击
		
		id_loginselect_page6_ll_pswlogin_part_change.setOnClickListener(this); //切换登录方式
		id_loginselect_page6_ll_pswlogin_part_input.setOnClickListener(this); //输入密码文本框
		id_loginselect_page6_ll_pswlogin_part_findpsw.setOnClickListener(this); //找回密码
		id_loginselect_page6_ll_pswlogin_part_login.setOnClickListener(this); // 密码登录方式的登录按钮
		
		// Page 6 starts in verification-code mode. The password part is set INVISIBLE rather than
		// GONE, so it still takes up its layout space while hidden, and the two parts must be
		// toggled as a pair to keep only one shown.
		id_loginselect_page6_ll_phonecodelogin_part.setVisibility(View.VISIBLE); //手机验证码登录部分
		id_loginselect_page6_ll_pswlogin_part.setVisibility(View.INVISIBLE); //密码登录部分
		
		//登录选择界面第7个其他账号登录类型
		id_loginselect_page7_iv_back.setOnClickListener(this); //返回上一个界面
		// On page 7 the switch-account row and the login button nested inside it each get their
		// own listener, so the handler sees separate view ids for them.
		id_loginselect_page7_ll_changeaccount.setOnClickListener(this); //更改账号方式登录
		id_loginselect_page7_btn_login.setOnClickListener(this); // 登录按钮
		id_loginselect_page7_ll_toselectlogin.setOnClickListener(this); //返回登录选择页面
	}
}
