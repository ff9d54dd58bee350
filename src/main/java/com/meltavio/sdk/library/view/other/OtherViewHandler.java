/*
 * Shows a full-screen dialog anchored to the left edge that holds a WebView, and loads one of
 * three backend pages chosen by a target string. A lazily created singleton keeps the dialog, its
 * inflated view and the activity. show rebuilds them only when no dialog exists yet or the
 * activity differs from the last one; otherwise it reuses the dialog. The target is stored in a
 * field before the dialog is shown, and the show listener, attached once per dialog, reads that
 * field to set up the WebView. Pages can close the dialog through a JavaScript bridge named
 * usercenter.
 */
package com.meltavio.sdk.library.view.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

public class OtherViewHandler {
	private Dialog otherViewDialog;
	private View otherView;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile OtherViewHandler instance = null;
	/**
	 * Activity the current dialog was built for; show compares it by reference to decide whether
	 * to rebuild the dialog.
	 */
	private Activity otherViewActivity;
	/**
	 * Written by every show call and read later by the show listener, so the listener always sees
	 * the target of the latest show call.
	 */
	private String otherViewTarget;

	private OtherViewHandler() {

	};

	/**
	 * Takes the lock only while no instance exists; the second null check inside the lock stops
	 * two threads that both passed the first check from creating two objects.
	 */
	public static OtherViewHandler getInstance() {
		if (instance == null) {
			synchronized (OtherViewHandler.class) {
				if (instance == null) {
					instance = new OtherViewHandler();
				}
			}
		}
		return instance;
	}

	public void show(Activity activity, final String target) {
		otherViewTarget = target;
		// Compares by reference: show(A, "help") then show(A, "serviceItem") reuses one dialog and
		// only swaps the target, while a later show(B, ...) builds a new dialog, view and window
		// setup for B.
		if (otherViewDialog == null || otherViewActivity != activity) {
			otherViewActivity = activity;
			otherViewDialog = new Dialog(
					activity,
					AppUtil.getIdByName("hand_WaitProgressDialog", "style",
							activity.getPackageName(), activity));
			otherView = LayoutInflater.from(activity).inflate(
					AppUtil.getIdByName("hand_layout_helpviewhandler", "layout",
							activity.getPackageName(), activity), null);
			otherViewDialog.setContentView(otherView);
			otherViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
			otherViewDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					helpViewDialogOnCreate(otherViewTarget);
				}
			});
			Window window = otherViewDialog.getWindow();
			window.setWindowAnimations(AppUtil.getIdByName("hand_settingview_dialogAnimation", "style",
								activity.getPackageName(), activity));
			window.setGravity(Gravity.LEFT);

			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeigh = dm.heightPixels;

			lp.width = screenWidth;
			lp.height = screenHeigh;
			window.setAttributes(lp);
		}
		otherViewDialog.show();
	}

	/**
	 * Looks up the WebView in the inflated view, so show must have set otherView and
	 * otherViewActivity first; each call sets the WebView's clients, settings and bridge again.
	 */
	public void helpViewDialogOnCreate(String target) {
		// 帮助界面
		WebView id_help_wv = otherView.findViewById(AppUtil.getIdByName("id_help_wv", "id",
				otherViewActivity.getPackageName(), otherViewActivity));
		// The error-handling client set further down replaces this one, because a WebView keeps
		// only the most recently set WebViewClient.
		id_help_wv.setWebViewClient(new WebViewClient());
		id_help_wv.setWebChromeClient(new WebChromeClient() {
			// One progress dialog per chrome client, created on the first progress callback with
			// that callback's value and reused after that.
			ProgressDialog progressDialog;

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(otherViewActivity, newProgress, true);
				}
				progressDialog.show();
				progressDialog.setMessage(newProgress + "");
				// Only an exact 100 dismisses; a report of 40 shows the dialog with the message
				// "40" and leaves it up.
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			};
		});
		
		WebSettings webSettings = id_help_wv.getSettings(); // 得到WebSettings对象
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setJavaScriptEnabled(true);
		id_help_wv.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public void onReceivedError(WebView view, int errorCode,  
		            String description, String failingUrl) {  
		        // Any load error replaces the page with the error page bundled in the app assets.
		        view.loadUrl("file:///android_asset/html/nerworkError.html");
		    }  });
		id_help_wv.addJavascriptInterface(new HelpJs(), "usercenter");
		// A null target, or any string other than the three exact, case-sensitive names below,
		// loads nothing new.
		if (target != null) {
			if (target.equals("help")) {
				id_help_wv.loadUrl(AppConfig.BASE_URL
						+ "/help/help.action?appid="
						+ AppUtil.getAppid(otherViewActivity) + "&deviceId="
						+ AppUtil.getDeviceId(otherViewActivity) + "&token="
						+ AppUtil.getToken(otherViewActivity) + "&sversion="
						+ DeviceConfig.getSdkVersion() + "&channelId="
						+ AppUtil.getChannelId(otherViewActivity));
			}
			if (target.equals("serviceItem")) {
				id_help_wv.loadUrl(AppConfig.BASE_URL + "/help/agreement.action");
			}
			if (target.equals("forgetpassword")) {
				// Same query parameters as the help page, minus the token.
				id_help_wv.loadUrl(AppConfig.BASE_URL
						+ "/account/forgetPassword.action?appid="
						+ AppUtil.getAppid(otherViewActivity) + "&deviceId="
						+ AppUtil.getDeviceId(otherViewActivity) + "&sversion="
						+ DeviceConfig.getSdkVersion() + "&channelId="
						+ AppUtil.getChannelId(otherViewActivity));
			}
		}

	}

	class HelpJs {

		/**
		 * Called by page JavaScript through the usercenter bridge to close the shared dialog.
		 */
		@JavascriptInterface
		public void okSetting() {
			otherViewDialog.dismiss();
		}
	}
}
