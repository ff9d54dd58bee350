/*
 * Shows a left-docked dialog panel with tabs, each backed by a WebView that loads a server page
 * built from the stored app id, device id, token, SDK version and channel id. The single shared
 * instance creates the dialog in show, then initView, initEvent and initUsercenterWebView find the
 * views, wire clicks and load the user-center page. onClick swaps WebViews in and out of one
 * frame, using currentWeb plus per-tab flags and markers to decide whether to reuse a page or
 * rebuild it. Page scripts call back through UserCenterJs, which posts numbered messages to
 * titleHandler to change the title and back button, or starts payment and logout.
 * prepareBeforeShow reloads the visible tab when the user or token has changed.
 */
package com.meltavio.sdk.library.view.loginandsetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkHandler;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.NetUtils;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * Single panel controller reached through getInstance and registered as the click listener for
 * every tab and back control. The HandlerLeak suppression covers titleHandler, an anonymous
 * Handler subclass that holds a reference to this object.
 */
@SuppressLint("HandlerLeak")
public class SettingViewHandler implements View.OnClickListener {

	private static final String TAG = SettingViewHandler.class.getSimpleName();
	/**
	 * Receives the logout result from backToGamaLogin; it is static, so one callback set through
	 * setBackToGameLoginCallBack serves whichever Activity currently hosts the panel.
	 */
	private static SdkResultCallBack backToGameLoginCallBack;
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile SettingViewHandler instance = null;
	private Activity settingViewActivity;
	private TextView id_setting_title;
	private ImageView id_setting_iv_back;
	private ImageView id_setting_iv_usercenter;
	/**
	 * These WebView fields are package-private; the tab WebViews other than usercenterWeb stay
	 * null until their tab is first clicked.
	 */
	WebView  usercenterWeb;
	WebView  libaoWeb;
	private ImageView id_setting_iv_libao;
	WebView  contentWebview;
	WebView errorWebView;
	private ImageView id_setting_iv_gongjv;
	FrameLayout id_setting_fl;

	private ImageView id_setting_iv_help;
	WebView helpWebView;


	private ImageView id_setting_iv_shimingzhi;
	WebView  shimingzhiWeb;
	private ImageView id_setting_iv_tuijian;
	WebView  tuijianWeb;
	View layout_setting_title_webview;
	TextView layoutTitle;
	private LinearLayout  id_setting_ll_back;
	private LinearLayout id_setting_ll_mime;
	private LinearLayout id_setting_ll_tuijian;
	private LinearLayout id_setting_ll_libao;
	private LinearLayout id_setting_ll_gongjv;
	private LinearLayout id_setting_ll_help;
	private LinearLayout id_setting_ll_shimingzhi;
	private TextView id_setting_tv_tuijian;
	private TextView id_setting_tv_usercenter;
	private TextView id_setting_tv_libao;
	private TextView id_setting_tv_gongjv;
	private TextView id_setting_tv_help;
	private TextView id_setting_tv_shimingzhi;
	/**
	 * The OneClick flags are set to true when another tab is selected and cleared when their own
	 * tab is opened. A tab that finds its flag true and its init marker non-zero reuses its page;
	 * otherwise it reloads, so a second click on an already open tab refreshes it.
	 */
	private boolean usercenterOneClickFlag;
    
    private boolean libaoOneClickFlag;
    private boolean helpOneClickFlag;
    private boolean shimingzhiOneClickFlag;
	private Dialog settingDialog;
	private View settingView;
	private PowerManager pm;
	boolean isHasJumpToBlankActivity;
	private String usercenterTitle = "用户中心";
	private String helpTitle = "帮助";
	/**
	 * Selected tab code: 1 user center, 2 libao, 3 shimingzhi, 4 help, 5 tuijian. The gongjv tab
	 * sets no code. prepareBeforeShow and message 6 depend on this value.
	 */
	private int currentWeb = 1;
	
	/**
	 * Last user name and token seen by prepareBeforeShow. The first comparison differs unless the
	 * stored values are literally these texts, so the first show after construction normally
	 * reloads the current tab.
	 */
	private String lastUserName = "lastUserName";
	private String lastUserToken = "lastUserToken";
    private boolean tuijianOneClickFlag;
    /**
     * Init markers are 1 after a tab's page has been loaded and 0 when it must be rebuilt. Error
     * handlers and prepareBeforeShow reset them to 0.
     */
    private int isUsercenterWebOneInit;
	private int isLibaoWebOneInit;
	private int isHelpWebOneInit;
	private int isShimingzhiWebOneInit;
	private int isTuijianWebOneInit;
    private int sameUsercenterWeb2Click;
	private int sameLibaoWeb2Click;
	private int sameHelpWeb2Click;
	private int sameShimingzhiWeb2Click;
	private SettingViewHandler() {

	}

	/**
	 * Lazily creates the shared handler. The inner synchronized check stops two threads that both
	 * saw null from creating two instances. The titleHandler field initializer runs here, so the
	 * handler is bound to the looper of the thread that first calls this method.
	 */
	public static SettingViewHandler getInstance() {
		if (instance == null) {
			synchronized (SettingViewHandler.class) {
				if (instance == null) {
					instance = new SettingViewHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Opens the panel over the given Activity. The dialog and all views are rebuilt only when no
	 * dialog exists yet or when the Activity differs from the last one. Otherwise the existing
	 * dialog and its loaded pages are reused.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void show(final Activity activity) {
		if (settingDialog == null || settingViewActivity != activity) {
			settingViewActivity = activity;
			// 换了Activity时面板重建、回到用户中心，其他页签的WebView在下次点开时重建
			currentWeb = 1;
			isLibaoWebOneInit = 0;
			isShimingzhiWebOneInit = 0;
			isTuijianWebOneInit = 0;
			// Styles, layouts and ids are looked up by resource name at run time through
			// AppUtil.getIdByName, so the host app must contain resources with these exact names.
			settingDialog = new Dialog(settingViewActivity, AppUtil.getIdByName("hand_WaitProgressDialog", "style", settingViewActivity.getPackageName(), settingViewActivity));
			settingView = LayoutInflater.from(settingViewActivity).inflate(AppUtil.getIdByName("hand_layout_settingviewhandler", "layout", settingViewActivity.getPackageName(), settingViewActivity), null);
			settingDialog.setContentView(settingView);
			// The float view is shown again on dismiss and hidden on show, so it stays hidden for
			// as long as the panel is visible.
			settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				    AppUtil.setFloatViewDoShow(settingViewActivity, true);
				}
			});
			settingDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					AppUtil.setFloatViewDoShow(settingViewActivity, false);
				}
			});
			Window window = settingDialog.getWindow();
			window.setWindowAnimations(AppUtil.getIdByName("hand_settingview_dialogAnimation", "style", settingViewActivity.getPackageName(), settingViewActivity));
			// Left gravity, combined with the width below, docks the panel against the left edge
			// of the screen.
			window.setGravity(Gravity.LEFT);
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeigh = dm.heightPixels;
			// The panel covers 60% of the screen width and the full height; on a 1080-pixel-wide
			// screen, lp.width becomes (int)(1080 * 0.6) = 648.
			lp.width = (int) (screenWidth * 0.6);
			lp.height = screenHeigh;
			window.setAttributes(lp);
			// initView must follow setContentView, because it looks up every child view in
			// settingView.
			initView();
		}
		// Runs on every show, including when the cached dialog is reused, so user or token changes
		// made while the panel was hidden are picked up before it appears.
		prepareBeforeShow();
		settingDialog.show();
	}

	/**
	 * Binds every tab row, icon and label from the inflated layout, then hands over to initEvent.
	 * It must run after settingView is inflated and settingViewActivity is set, as done in show.
	 */
	public void initView() {
		id_setting_fl = settingView.findViewById(AppUtil.getIdByName("id_setting_fl", "id", settingViewActivity.getPackageName(), settingViewActivity));
		
		//添加推荐试图查找
		id_setting_ll_tuijian =settingView.findViewById(AppUtil.getIdByName("id_setting_ll_tuijian", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_tuijian = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_tuijian", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_tuijian = settingView
				.findViewById(AppUtil.getIdByName("id_setting_iv_tuijian", "id", settingViewActivity.getPackageName(), settingViewActivity));
	    
		
		
		// The tuijian row is shown only when the stored setting equals 1; any other value hides
		// it.
		if(AppUtil.getIsSetRecommendVisibleOnSettingPage(settingViewActivity)==1){
			id_setting_ll_tuijian.setVisibility(View.VISIBLE);
		}else{		id_setting_ll_tuijian.setVisibility(View.GONE);
	    
		}
		id_setting_ll_libao = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_libao", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_libao = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_libao", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_libao = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_libao", "id", settingViewActivity.getPackageName(), settingViewActivity));
				
		
		id_setting_ll_gongjv = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_gongjv", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_gongjv = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_gongjv", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_gongjv = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_gongjv", "id", settingViewActivity.getPackageName(), settingViewActivity));
		
		id_setting_ll_help = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_help", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_help = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_help", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_help = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_help", "id", settingViewActivity.getPackageName(), settingViewActivity));
		
		id_setting_ll_shimingzhi = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_shimingzhi", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_shimingzhi = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_shimingzhi", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_shimingzhi = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_shimingzhi", "id", settingViewActivity.getPackageName(), settingViewActivity));
		
		id_setting_title = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_title", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_ll_mime = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_mime", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_usercenter = settingView.findViewById(AppUtil.getIdByName("id_setting_tv_usercenter", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_usercenter = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_usercenter", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_iv_back = settingView.findViewById(AppUtil.getIdByName("id_setting_iv_back", "id", settingViewActivity.getPackageName(), settingViewActivity));
		// Both the back arrow and its row route to the same back branch in onClick.
		id_setting_iv_back.setOnClickListener(this);
		


		id_setting_ll_back = settingView.findViewById(AppUtil.getIdByName("id_setting_ll_back", "id", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_ll_back.setOnClickListener(this);
				
		errorWebView = new WebView(settingViewActivity);
		errorWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// initEvent relies on the fields assigned above, so it has to come last.
		initEvent();
	}

	/**
	 * Registers this object for each tab row and for the user-center icon. initEvent then builds
	 * the user-center WebView, which makes user center the tab shown first.
	 */
	public void initEvent() {
	    id_setting_ll_tuijian.setOnClickListener(this);

	    id_setting_ll_libao.setOnClickListener(this);
	    id_setting_ll_gongjv.setOnClickListener(this);
		id_setting_ll_help.setOnClickListener(this);
		id_setting_ll_shimingzhi.setOnClickListener(this);
		id_setting_iv_usercenter.setOnClickListener(this);
		initUsercenterWebView();
	}
    
	/**
	 * Creates the user-center WebView, loads its page, installs its clients and JS bridge, sets
	 * the title to the user-center state and puts the WebView into the frame. It is called again
	 * only when show rebuilds the panel.
	 */
	public void initUsercenterWebView(){
			usercenterWeb = new WebView(settingViewActivity);
			usercenterWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			usercenterWeb.setHorizontalScrollBarEnabled(false);
			usercenterWeb.setVerticalScrollBarEnabled(false);
			WebSettings usercenterWebSettings = usercenterWeb.getSettings();
			// When the network is up, pages load normally. When it is down,
			// LOAD_CACHE_ELSE_NETWORK lets a previously cached copy appear instead.
			if (NetUtils.isNetworkAvailable(settingViewActivity)) {
				usercenterWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				usercenterWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			usercenterWebSettings.setJavaScriptEnabled(true);
			final UserCenterJs usercenterJs = new UserCenterJs();
			// Page scripts reach UserCenterJs under the name "usercenter". The help tab registers
			// a second instance under the same name.
			usercenterWeb.addJavascriptInterface(usercenterJs, "usercenter");
			// otherLogin is sent as "Y" when the stored value equals "Y", and as "F" for any other
			// value.
			usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
					+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity) + "&otherLogin=" + (AppUtil.getOtherLogin(settingViewActivity).equals("Y") ? "Y" : "F"));
			usercenterWeb.setWebChromeClient(new WebChromeClient() {
				// One progress dialog per chrome client, created on the first progress callback
				// and then reused for every later load in this WebView.
				ProgressDialog progressDialog;
				
				 @Override  
			        public void onReceivedTitle(WebView view, String title) {  
			            super.onReceivedTitle(view, title);  
			        }  
				
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
						Window win = progressDialog.getWindow();
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
						// The dialog window is shifted left by a sixth of DeviceConfig.getWpi; for
						// example, a value of 1080 gives params.x = -180.
						params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
						win.setAttributes(params);
					}
			// show is called on every progress step and dismiss only at 100, so a load that never
			// reaches 100 leaves the dialog on screen.
			progressDialog.show();
			progressDialog.setMessage(newProgress + "");
			if(newProgress==100){
				progressDialog.dismiss();
			}

					super.onProgressChanged(view, newProgress);
				}
			});
			usercenterWeb.setWebViewClient(new WebViewClient() {
				private boolean error;

				// Recomputed at the start of every navigation, so the bridge's payment and logout
				// calls are honoured only while the current page is a bundled asset or comes from
				// the same host, scheme and port as BASE_URL.
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					error = false;
					usercenterJs.pageFromBase = isBasePage(url);
					super.onPageStarted(view, url, favicon);
				}

				public void onPageFinished(WebView view, String url) {
					
					super.onPageFinished(view, url);
				}

				// Replaces the failed page with the bundled error page. It also zeroes the init
				// marker so the next click on this tab reloads the real page instead of reusing
				// the error page.
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					view.loadUrl("file:///android_asset/html/nerworkError.html");
					isUsercenterWebOneInit = 0;
				};
			});
					id_setting_title.setText("用户中心");
					usercenterTitle = "用户中心";
					id_setting_iv_back.setVisibility(View.INVISIBLE);
					id_setting_ll_back.setVisibility(View.INVISIBLE);
		
			// The frame holds one WebView at a time, so the previous one is removed before the new
			// one is added.
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(usercenterWeb);
	}
		

	/**
	 * Puts every tab icon and label back into its unselected image and the #a9a8a7 text colour,
	 * and hides the back controls. Each tab branch in onClick calls this first and then highlights
	 * its own row.
	 */
	private void resetStatus() {

        id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("hand_setting_tuijian_default", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_tuijian.setTextColor(Color.parseColor("#a9a8a7"));
		id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("hand_home_icon", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_usercenter.setTextColor(Color.parseColor("#a9a8a7"));
		id_setting_iv_libao.setImageResource(AppUtil.getIdByName("hand_libao1_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_libao.setTextColor(Color.parseColor("#a9a8a7"));
		
		id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("hand_luntan1_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_gongjv.setTextColor(Color.parseColor("#a9a8a7"));
		
		id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("hand_shiming1_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_shimingzhi.setTextColor(Color.parseColor("#a9a8a7"));
		
		id_setting_iv_help.setImageResource(AppUtil.getIdByName("hand_bangzhu1_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
		id_setting_tv_help.setTextColor(Color.parseColor("#a9a8a7"));
		
		id_setting_iv_back.setVisibility(View.INVISIBLE);
		 id_setting_ll_back.setVisibility(View.INVISIBLE);
		
		
	}

	
	

	/**
	 * Dispatches clicks by comparing the view id with ids looked up by name. The branches are
	 * separate if statements rather than else-if, but each id matches at most one of them.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == AppUtil.getIdByName("id_setting_iv_usercenter", "id", settingViewActivity.getPackageName(), settingViewActivity)) {
					
				resetStatus();
				id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("hand_home_icon_click", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
				id_setting_tv_usercenter.setTextColor(Color.parseColor("#FA8A0C"));
				// Marks every other tab as left, so returning to one of them reuses its loaded
				// page.
				tuijianOneClickFlag=true;
				libaoOneClickFlag = true;
				shimingzhiOneClickFlag = true;
				helpOneClickFlag = true;
				currentWeb = 1;
				id_setting_title.setText(usercenterTitle);
				// usercenterTitle remembers the sub-page title set through titleHandler, so the
				// back controls reappear when the user returns to a user-center sub-page.
				if (usercenterTitle.equals("用户中心")){
					id_setting_iv_back.setVisibility(View.INVISIBLE);
					 id_setting_ll_back.setVisibility(View.INVISIBLE);
				}else{
					id_setting_iv_back.setVisibility(View.VISIBLE);
					 id_setting_ll_back.setVisibility(View.VISIBLE);
				} 
			    // Example: the user opens libao, which sets usercenterOneClickFlag to true, then
			    // taps user center again. The flag is true and the marker is 1, so the page is
			    // kept and the flag cleared. A further tap finds the flag false and reloads the
			    // home page.
			    if(usercenterOneClickFlag && isUsercenterWebOneInit != 0){
			    	usercenterOneClickFlag=false;
			    }else{
			    		usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" 
								+ "?appid=" + AppUtil.getAppid(settingViewActivity) 
								+ "&deviceId=" + AppUtil.getDeviceId(settingViewActivity)
								+ "&token=" + AppUtil.getToken(settingViewActivity) 
								+ "&sversion=" + DeviceConfig.getSdkVersion()
								+ "&channelId=" + AppUtil.getChannelId(settingViewActivity)
								+ "&otherLogin=" + (AppUtil.getOtherLogin(settingViewActivity).equals("Y") ? "Y" : "F" ));
			    		usercenterOneClickFlag=false;
			    		id_setting_title.setText("用户中心");
			    		id_setting_iv_back.setVisibility(View.INVISIBLE);
			    		id_setting_ll_back.setVisibility(View.INVISIBLE);
			    		usercenterTitle = "用户中心";
			    		isUsercenterWebOneInit = 1;
			    }
			    id_setting_fl.removeAllViews();
				id_setting_fl.addView(usercenterWeb);   
		}

		// The libao tab builds a fresh WebView when it is first opened, when it is clicked while
		// already selected, or after an error or user change has zeroed its marker; otherwise it
		// shows the cached one.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_libao", "id", settingViewActivity.getPackageName(), settingViewActivity)) {
           resetStatus();
            tuijianOneClickFlag=true;
            usercenterOneClickFlag=true;
            shimingzhiOneClickFlag=true;
            helpOneClickFlag=true;
			currentWeb = 2;
			id_setting_iv_libao.setImageResource(AppUtil.getIdByName("hand_libao_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
			id_setting_tv_libao.setTextColor(Color.parseColor("#FA8A0C"));
			id_setting_title.setText("礼包");
			
			
			if(libaoOneClickFlag && isLibaoWebOneInit != 0){
				libaoOneClickFlag = false;
			}else{
				libaoWeb = new WebView(settingViewActivity);
				libaoWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				libaoWeb.setWebChromeClient(new WebChromeClient(){
					ProgressDialog progressDialog;
					@Override  
			        public void onReceivedTitle(WebView view, String title) {  
			            super.onReceivedTitle(view, title);  
			        }  
					
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
							Window win = progressDialog.getWindow();
							WindowManager.LayoutParams params = new WindowManager.LayoutParams();
							params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
							win.setAttributes(params);
						}
				progressDialog.show();
				progressDialog.setMessage(newProgress + "");
				if(newProgress==100){
					progressDialog.dismiss();
				}

						super.onProgressChanged(view, newProgress);
					}
				});
				// Downloads started from this page go through WebviewDownLoadListenerImpl, which
				// hands .apk links to an ACTION_VIEW intent.
				libaoWeb.setDownloadListener(new WebviewDownLoadListenerImpl());
				
				libaoWeb.setWebViewClient(new WebViewClient() {
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						view.loadUrl("file:///android_asset/html/nerworkError.html");
						isLibaoWebOneInit = 0;
					};
				});
				WebSettings webSettings = libaoWeb.getSettings();
				if (NetUtils.isNetworkAvailable(settingViewActivity)) {
					webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				webSettings.setJavaScriptEnabled(true);
				libaoWeb.loadUrl(AppConfig.BASE_URL + "/gift/gift.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
						+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
				libaoOneClickFlag = false;
				// Marks the page as loaded; onReceivedError sets the marker back to 0 if this load
				// fails.
				isLibaoWebOneInit = 1;
				}
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(libaoWeb);
		}

		// The gongjv tab creates a new WebView on every click and keeps no reference to it. It
		// changes neither currentWeb nor any OneClick flag, so prepareBeforeShow still refreshes
		// the tab that was selected before.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_gongjv", "id", settingViewActivity.getPackageName(), settingViewActivity)) {
		    resetStatus();
		    
			id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("hand_luntan_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
			id_setting_tv_gongjv.setTextColor(Color.parseColor("#FA8A0C"));
			id_setting_title.setText("论坛");
			
			   WebView forumWeb = new WebView(settingViewActivity);
			   forumWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
			   forumWeb.setWebChromeClient(new WebChromeClient(){
					ProgressDialog progressDialog;
					@Override  
			        public void onReceivedTitle(WebView view, String title) {  
			            super.onReceivedTitle(view, title);  
			        }  
					
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
							Window win = progressDialog.getWindow();
							WindowManager.LayoutParams params = new WindowManager.LayoutParams();
							params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
							win.setAttributes(params);
						}
				progressDialog.show();
				progressDialog.setMessage(newProgress + "");
				if(newProgress==100){
					progressDialog.dismiss();
				}

						super.onProgressChanged(view, newProgress);
					}
				});
				 
				
				forumWeb.setWebViewClient(new WebViewClient() {
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						view.loadUrl("file:///android_asset/html/nerworkError.html");
					};
				});
				forumWeb.setHorizontalScrollBarEnabled(false);
				forumWeb.setVerticalScrollBarEnabled(false);
				forumWeb.setVerticalScrollBarEnabled(false);
				   WebSettings forumWebSettings = forumWeb.getSettings();
				   if (NetUtils.isNetworkAvailable(settingViewActivity)) {
				    forumWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				   } else {
					   forumWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				   }
				   forumWebSettings.setJavaScriptEnabled(true);
				   // A fixed external forum address. Unlike the other tabs, it is not built from
				   // BASE_URL and carries no app id, device id, token or channel parameters.
				   forumWeb.loadUrl("http://tieba.baidu.com/f?kw=%E6%9B%BC%E8%81%94&fr=index&red_tag=w2534877532&qq-pf-to=pcqq.c2c");
				   id_setting_fl.removeAllViews();
			       id_setting_fl.addView(forumWeb);
		 
			
		}

		// The help tab resets helpTitle and hides the back controls because a freshly loaded help
		// page has no history to go back through.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_help", "id", settingViewActivity.getPackageName(), settingViewActivity)) {
			resetStatus();
			tuijianOneClickFlag=true;
			usercenterOneClickFlag=true;
			libaoOneClickFlag = true;
			shimingzhiOneClickFlag=true;
			currentWeb = 4;
			id_setting_title.setText("帮助");
			id_setting_iv_back.setVisibility(View.INVISIBLE);
			 id_setting_ll_back.setVisibility(View.INVISIBLE);
			id_setting_iv_help.setImageResource(AppUtil.getIdByName("hand_bangzhu_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
			id_setting_tv_help.setTextColor(Color.parseColor("#FA8A0C"));
			
		    // Zeroing the marker here makes the condition below false, so every click on this tab
		    // builds a new help WebView and reloads its page.
		    isHelpWebOneInit=0;
		    
			if(helpOneClickFlag && isHelpWebOneInit != 0){
				helpOneClickFlag = false;
			}else{
					helpTitle = "帮助";
					helpWebView = new WebView(settingViewActivity);
					helpWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
					helpWebView.setWebChromeClient(new WebChromeClient(){
						ProgressDialog progressDialog;
						@Override  
				        public void onReceivedTitle(WebView view, String title) {  
				            super.onReceivedTitle(view, title);  
				        }  
						
						@Override
						public void onProgressChanged(WebView view, int newProgress) {
							if (progressDialog == null) {
								progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
								Window win = progressDialog.getWindow();
								WindowManager.LayoutParams params = new WindowManager.LayoutParams();
								params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
								win.setAttributes(params);
							}
					progressDialog.show();
					progressDialog.setMessage(newProgress + "");
					if(newProgress==100){
						progressDialog.dismiss();
					}

							super.onProgressChanged(view, newProgress);
						}
					});
					
					// A separate bridge instance whose pageFromBase follows only the help
					// WebView's navigations, independent of the user-center bridge.
					final UserCenterJs helpJs = new UserCenterJs();
					helpWebView.setWebViewClient(new WebViewClient() {
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							helpJs.pageFromBase = isBasePage(url);
							super.onPageStarted(view, url, favicon);
						}

						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							view.loadUrl("file:///android_asset/html/nerworkError.html");
							isHelpWebOneInit = 0;
						};
					});
					helpWebView.addJavascriptInterface(helpJs, "usercenter");
					helpWebView.setHorizontalScrollBarEnabled(false);
					helpWebView.setVerticalScrollBarEnabled(false);
					WebSettings helpWebSetting = helpWebView.getSettings();
					if (NetUtils.isNetworkAvailable(settingViewActivity)) {
						helpWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
					} else {
						helpWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					}
					helpWebSetting.setJavaScriptEnabled(true);
				    helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action" + "?appid=" + AppUtil.getAppid(settingViewActivity)
						 + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token=" + AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
					// Style 0 is View.SCROLLBARS_INSIDE_OVERLAY.
					helpWebView.setScrollBarStyle(0);
					helpOneClickFlag = false;
		    	    isHelpWebOneInit = 1;
			    }
			
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(helpWebView);
		}

		 	
		// The shimingzhi tab reuses its page under the same rule as libao. Its WebView also
		// enables multiple windows, a wide viewport and the narrow-columns layout.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_shimingzhi", "id", settingViewActivity.getPackageName(), settingViewActivity)) {
			resetStatus();
			tuijianOneClickFlag=true;
			usercenterOneClickFlag=true;
			libaoOneClickFlag = true;
			helpOneClickFlag = true;
			currentWeb = 3;
			id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("hand_shiming_tb", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
			id_setting_tv_shimingzhi.setTextColor(Color.parseColor("#FA8A0C"));
			id_setting_title.setText("实名制");
			if(shimingzhiOneClickFlag && isShimingzhiWebOneInit != 0){
				shimingzhiOneClickFlag = false;
			}else{
					
					 	shimingzhiWeb = new WebView(settingViewActivity);
					 	shimingzhiWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
					 	shimingzhiWeb.setWebChromeClient(new WebChromeClient(){
							ProgressDialog progressDialog;
							@Override  
					        public void onReceivedTitle(WebView view, String title) {  
					            super.onReceivedTitle(view, title);  
					        }  
							
							@Override
							public void onProgressChanged(WebView view, int newProgress) {
								if (progressDialog == null) {
									progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
									Window win = progressDialog.getWindow();
									WindowManager.LayoutParams params = new WindowManager.LayoutParams();
									params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
									win.setAttributes(params);
								}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if(newProgress==100){
							progressDialog.dismiss();
						}

								super.onProgressChanged(view, newProgress);
							}
						});
					 	shimingzhiWeb.setWebViewClient(new  WebViewClient() {
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
								view.loadUrl("file:///android_asset/html/nerworkError.html");
								isShimingzhiWebOneInit = 0;
							};
						});
					 	shimingzhiWeb.setHorizontalScrollBarEnabled(false);
					 	shimingzhiWeb.setVerticalScrollBarEnabled(false);
					 	WebSettings shimingzhiWebSettings = shimingzhiWeb.getSettings();
					 	if (NetUtils.isNetworkAvailable(settingViewActivity)) {
							shimingzhiWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
						} else {
							shimingzhiWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						}
					 	shimingzhiWebSettings.setJavaScriptEnabled(true);
					 	shimingzhiWebSettings.setSupportMultipleWindows(true);
					 	shimingzhiWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
					    shimingzhiWebSettings.setUseWideViewPort(true);
					 	shimingzhiWeb.loadUrl(AppConfig.BASE_URL + "/user/safeCenter_realname.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" 
								+ AppUtil.getDeviceId(settingViewActivity) + "&token=" 
								+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() 
								+ "&channelId=" + AppUtil.getChannelId(settingViewActivity));
					 	shimingzhiWeb.setScrollBarStyle(0);
					 	shimingzhiOneClickFlag=false;
					 	isShimingzhiWebOneInit = 1;
				}
			
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(shimingzhiWeb);   
		}

		// The back controls step back in the user-center WebView and the help WebView
		// independently, whichever of them has history, not only in the visible tab. Titles are
		// reset to their tab's home title only for the sub-page titles listed.
		if (v.getId() == AppUtil.getIdByName("id_setting_iv_back", "id", settingViewActivity.getPackageName(), settingViewActivity)||v.getId() == AppUtil.getIdByName("id_setting_ll_back", "id", settingViewActivity.getPackageName(), settingViewActivity) ) {
			        if (usercenterWeb != null && usercenterWeb.canGoBack()) {
			        	usercenterWeb.goBack();
				        if(id_setting_title.getText().equals("账户安全") || id_setting_title.getText().equals("验证身份")) {
				        	id_setting_title.setText("用户中心");
							usercenterTitle="用户中心";
							id_setting_iv_back.setVisibility(View.INVISIBLE);
							 id_setting_ll_back.setVisibility(View.INVISIBLE);
				        }
			        }
			        if (helpWebView != null && helpWebView.canGoBack()) {
			        	helpWebView.goBack();
				        if(id_setting_title.getText().equals("找回密码")) {
				        	id_setting_title.setText("帮助");
					        id_setting_iv_back.setVisibility(View.INVISIBLE);
					        id_setting_ll_back.setVisibility(View.INVISIBLE);
					        helpTitle = "帮助";
					        
				        }
			         }
		 }

	        //添加推荐按钮点击事件
		    if(v.getId() == AppUtil.getIdByName("id_setting_ll_tuijian", "id", settingViewActivity.getPackageName(), settingViewActivity)){
		    	// The tuijian branch follows the same reuse rule as libao and attaches the same
		    	// .apk download listener.
		    	resetStatus();
				
					id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("hand_setting_tuijian_click", "mipmap", settingViewActivity.getPackageName(), settingViewActivity));
					id_setting_tv_tuijian.setTextColor(Color.parseColor("#FA8A0C"));
					id_setting_title.setText("推荐");
				
									libaoOneClickFlag = true;
					usercenterOneClickFlag=true;
					shimingzhiOneClickFlag=true;
					helpOneClickFlag=true;
					currentWeb = 5;
					// On the first visit isTuijianWebOneInit is 0, so the WebView is built even
					// though the flag may already be true.
					if(tuijianOneClickFlag && isTuijianWebOneInit != 0){
						tuijianOneClickFlag = false;
					}else{
						tuijianWeb = new WebView(settingViewActivity);
						tuijianWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
						tuijianWeb.setWebChromeClient(new WebChromeClient(){
							ProgressDialog progressDialog;
							@Override  
					        public void onReceivedTitle(WebView view, String title) {  
					            super.onReceivedTitle(view, title);  
					        }  
							
							@Override
							public void onProgressChanged(WebView view, int newProgress) {
								if (progressDialog == null) {
									progressDialog = new ProgressDialog(settingViewActivity, newProgress, true);
									Window win = progressDialog.getWindow();
									WindowManager.LayoutParams params = new WindowManager.LayoutParams();
									params.x = -DeviceConfig.getWpi(settingViewActivity) / 6;
									win.setAttributes(params);
								}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if(newProgress==100){
							progressDialog.dismiss();
						}

								super.onProgressChanged(view, newProgress);
							}
						});
						tuijianWeb.setDownloadListener(new WebviewDownLoadListenerImpl());
						tuijianWeb.setWebViewClient(new WebViewClient() {
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
								view.loadUrl("file:///android_asset/html/nerworkError.html");
								isTuijianWebOneInit = 0;
							};
						});
						WebSettings webSettings = tuijianWeb.getSettings();
						if (NetUtils.isNetworkAvailable(settingViewActivity)) {
							webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
						} else {
							webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						}
						webSettings.setJavaScriptEnabled(true);
						tuijianWeb.loadUrl(AppConfig.BASE_URL + "/recommend/recommend.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
								+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
						tuijianOneClickFlag = false;
						isTuijianWebOneInit = 1;
					}
					
					id_setting_fl.removeAllViews();
					id_setting_fl.addView(tuijianWeb);
					
				
			}
		    
		    
		
	}

	/**
	 * The first block reloads the user-center page once when the stored reload flag equals 1 and
	 * user center is the selected tab, then clears the flag. The second block compares the stored
	 * user name and token with those seen at the last show.
	 */
	protected void prepareBeforeShow() {
		if (currentWeb == 1 && AppUtil.getReloadPayFromPayWeb(settingViewActivity) == 1) {
			usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
					+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity) + "&otherLogin=" + (AppUtil.getOtherLogin(settingViewActivity).equals("Y") ? "Y" : "F" ) );
			AppUtil.setReloadPayFromPayWeb(settingViewActivity, 0);
		}
		String currentUserName = AppUtil.getUsername(settingViewActivity);
		String currentUserToken = AppUtil.getToken(settingViewActivity);
		// On a change of user name or token, the selected tab is reloaded with the new token, and
		// the other tabs' markers are zeroed so each rebuilds on its next visit. The marker of the
		// tab being reloaded is left as it is.
		if (!lastUserName.equals(currentUserName) || !lastUserToken.equals(currentUserToken)) {
			lastUserName = currentUserName;
			lastUserToken = currentUserToken;
			// Exactly one of these branches runs for currentWeb values 1 to 5. With any other
			// value, the remembered name and token are updated but no page is reloaded.
			if (currentWeb == 1) {
				usercenterWeb.loadUrl(AppConfig.BASE_URL + "/user/userCenter.action" + "?appid=" 
						+ AppUtil.getAppid(settingViewActivity) + "&deviceId=" 
						+ AppUtil.getDeviceId(settingViewActivity) + "&token=" 
						+ AppUtil.getToken(settingViewActivity) + "&sversion=" 
						+ DeviceConfig.getSdkVersion() + "&channelId=" 
						+ AppUtil.getChannelId(settingViewActivity) + "&otherLogin=" 
						+ (  AppUtil.getOtherLogin(settingViewActivity).equals("Y") ? "Y" : "F"));
				isShimingzhiWebOneInit  = 0;
				isHelpWebOneInit        = 0;
				isLibaoWebOneInit       = 0;
			    isTuijianWebOneInit     = 0;
			}
			if (currentWeb == 2) {
				libaoWeb.loadUrl(AppConfig.BASE_URL + "/gift/gift.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
						+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
				isShimingzhiWebOneInit = 0;
		        isHelpWebOneInit       = 0;
		        isUsercenterWebOneInit = 0; 
		        isTuijianWebOneInit     = 0;
			}
			
			if (currentWeb == 3) {
				shimingzhiWeb.loadUrl(AppConfig.BASE_URL + "/user/safeCenter_realname.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) 
						+ "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) 
						+ "&token=" + AppUtil.getToken(settingViewActivity) 
						+ "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
			    isLibaoWebOneInit 	   = 0;
				isHelpWebOneInit       = 0;
				isUsercenterWebOneInit = 0;
				isTuijianWebOneInit     = 0;
			}
			if (currentWeb == 4) {
				helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity)
						+ "&token=" + AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
				isShimingzhiWebOneInit = 0;
				isLibaoWebOneInit      = 0;
			    isUsercenterWebOneInit = 0;
			    isTuijianWebOneInit     = 0;
			}
			
			if (currentWeb == 5) {
				tuijianWeb.loadUrl(AppConfig.BASE_URL + "/recommend/recommend.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity)
						+ "&token=" + AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
				isShimingzhiWebOneInit = 0;
				isLibaoWebOneInit      = 0;
			    isUsercenterWebOneInit = 0;
			    isHelpWebOneInit     = 0;
			}
		}
	}

	/**
	 * Decides whether a URL is one the JS bridge may act on. Null gives false, bundled asset files
	 * give true, and other URLs must match BASE_URL's host and scheme (ignoring case) and its port
	 * exactly. Uri.getPort returns -1 when no port is written, so a URL that names its port
	 * explicitly does not match a base URL that omits it.
	 */
	public static boolean isBasePage(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		Uri page = Uri.parse(url);
		Uri base = Uri.parse(AppConfig.BASE_URL);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getPort() == page.getPort();
	}

	/**
	 * Stores the callback used by backToGamaLogin. It should be set before the user can log out
	 * from the page, because backToGamaLogin calls it in both its success and failure paths.
	 */
	public static void setBackToGameLoginCallBack(SdkResultCallBack callBack) {
		backToGameLoginCallBack = callBack;
	}
    //调用下载
	class WebviewDownLoadListenerImpl implements DownloadListener {
		/**
		 * Only URLs ending in ".apk" are acted on, by opening them with an ACTION_VIEW intent from
		 * the current Activity; any other download is ignored.
		 */
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					settingViewActivity.startActivity(intent);
				}
		}
	}

	/**
	 * JavaScript bridge methods run on a WebView background thread. Title changes are therefore
	 * posted as message codes to titleHandler, and the payment and logout methods first check
	 * pageFromBase.
	 */
	class UserCenterJs {
		/**
		 * volatile because onPageStarted writes it on the UI thread while the bridge methods read
		 * it on the JavaScript thread.
		 */
		volatile boolean pageFromBase;

		@JavascriptInterface
		public void setNickname() {
		}

		@JavascriptInterface
		public void changePassword() {
			// Message 1 switches the title to the change-password sub-page and shows the back
			// controls.
			titleHandler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void accountSecurity() {
			titleHandler.sendEmptyMessage(2);
		}

		/**
		 * Starts an SDK payment for the amount the page passes in; money must parse as a decimal
		 * for Double.valueOf. The panel is closed from a short-lived thread after 60 ms.
		 * Dialog.dismiss posts itself to the dialog's own thread when called from another one.
		 */
		@JavascriptInterface
		public void balanceRecharge(String money) {
			if (!pageFromBase) {
				return;
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(60);
						settingDialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			// Both flags are stored before gamePay, so the payment flow can tell it was started
			// from this panel's recharge.
			AppUtil.setPayFromRecharge(settingViewActivity, 1);
			AppUtil.setPayFromSettingActivity(settingViewActivity, 1);
			SdkHandler.getInstance().gamePay(settingViewActivity, "手心币充值", Double.valueOf(money), "", "", "", 0, new SdkResultCallBack() {
				@Override
				public void onSuccess(Bundle bundle) {
					ToastUtils.showToast(settingViewActivity, bundle.getString("userPayResult"));
				}

				@Override
				public void onFailture(int resultCode, String msg) {
					ToastUtils.showToast(settingViewActivity, msg);
				}
			});
		}

		/**
		 * Same flow as balanceRecharge, but gamePay receives an empty description and an amount of
		 * 0.
		 */
		@JavascriptInterface
		public void recharge() {
			if (!pageFromBase) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(60);
						settingDialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			AppUtil.setPayFromRecharge(settingViewActivity, 1);
			AppUtil.setPayFromSettingActivity(settingViewActivity, 1);
			SdkHandler.getInstance().gamePay(settingViewActivity, "", 0d, "", "", "", 0, new SdkResultCallBack() {
				@Override
				public void onSuccess(Bundle bundle) {
					ToastUtils.showToast(settingViewActivity, bundle.getString("userPayResult"));
				}

				@Override
				public void onFailture(int resultCode, String msg) {
					ToastUtils.showToast(settingViewActivity, msg);
				}
			});
		}

		@JavascriptInterface
		public void setIsAutoLogin(boolean flag) {
		}

		/**
		 * Logs the user out: it clears the stored token, closes the panel and reports the result
		 * through the static callback. Any exception raised along the way is sent to onFailture,
		 * with its message appended to the prefix text.
		 */
		@JavascriptInterface
		public void backToGamaLogin() {
			if (!pageFromBase) {
				return;
			}
			try {
				AppUtil.setSettingIsTop(settingViewActivity, false);
				AppUtil.setToken(settingViewActivity, "");
				settingDialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("back", "注销成功");
				backToGameLoginCallBack.onSuccess(bundle);
			} catch (Exception e) {
				backToGameLoginCallBack.onFailture(0, "注销异常信息：" + e.getMessage());
			}
		}

		@JavascriptInterface
		public void bindMobile() {
			// Codes 4 and 5 switch the title to the bind-phone and bind-email sub-pages
			// respectively.
			titleHandler.sendEmptyMessage(4);
		}

		@JavascriptInterface
		public void bindEmail() {
			titleHandler.sendEmptyMessage(5);
		}

		@JavascriptInterface
		public void forgetPassword() {
			// Code 6 reloads the help page only while the help tab is selected.
			titleHandler.sendEmptyMessage(6);
		}

		@JavascriptInterface
		public void commitUsername() {
			titleHandler.sendEmptyMessage(7);
		}

		@JavascriptInterface
		public void validate() {
			LogUtil.i("==========","validate: ");
			// Code 8 shows the verify-identity title, which the back branch in onClick later
			// resets to the user-center home.
			titleHandler.sendEmptyMessage(8);

		}
		
		@JavascriptInterface
		public void home(){
			// Code 9 puts the title and back controls back to the user-center home state.
			titleHandler.sendEmptyMessage(9);
		}
		//确定
		@JavascriptInterface
		public void okSetting(){
		    // Code 11 reloads the help home page regardless of which tab is selected.
		    titleHandler.sendEmptyMessage(11);
			
		}

	}

	/**
	 * Applies title and back-button changes requested by the JS bridge on the looper this Handler
	 * was created on. Each code writes the title into usercenterTitle as well, so onClick can
	 * restore it when the user returns to the user-center tab. Codes 6 and 11 act on helpWebView.
	 */
	Handler titleHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("设置昵称");
				usercenterTitle="设置昵称";
				
			}
			if (msg.what == 1) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("修改密码");
				usercenterTitle="修改密码";
			}
			if (msg.what == 2) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("账户安全");
				usercenterTitle="账户安全";
				
			}
			if (msg.what == 4) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("绑定手机");
				usercenterTitle="绑定手机";
				
			}
			if (msg.what == 5) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("绑定邮箱");
				usercenterTitle="绑定邮箱";
			}
			// Message 6 leaves the title as it is and reloads the help home page.
			if (msg.what == 6 && currentWeb == 4) {
					id_setting_iv_back.setVisibility(View.INVISIBLE);
					 id_setting_ll_back.setVisibility(View.INVISIBLE);
					helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
							+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
			}
			if (msg.what == 8) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				 id_setting_ll_back.setVisibility(View.VISIBLE);
				id_setting_title.setText("验证身份");
				usercenterTitle="验证身份";
			}
			
			if(msg.what == 9) {
				id_setting_title.setText("用户中心");
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				 id_setting_ll_back.setVisibility(View.INVISIBLE);
				usercenterTitle="用户中心";
			}
			// helpWebView must already exist here, since this reload runs without checking for
			// null.
			if(msg.what == 11){
				helpWebView.loadUrl(AppConfig.BASE_URL + "/help/help.action" + "?appid=" + AppUtil.getAppid(settingViewActivity) + "&deviceId=" + AppUtil.getDeviceId(settingViewActivity) + "&token="
						+ AppUtil.getToken(settingViewActivity) + "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(settingViewActivity));
				id_setting_title.setText("帮助");
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				 id_setting_ll_back.setVisibility(View.INVISIBLE);
			}
			
		}
	};

	

	/**
	 * The lifecycle hooks from here on have empty bodies, so calling them has no effect on the
	 * panel.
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

	public void onNewIntent(Activity activity, Intent newIntent) {
	}

	/**
	 * Returns false in every case and leaves the dialog untouched.
	 */
	public boolean onBackPressed(Activity activity) {
		return false;
	}
}
