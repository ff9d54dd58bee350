/*
 * Singleton IView that opens the user-center web page in a Dialog styled by the
 * hand_WaitProgressDialog resource. show builds a JavaScript-enabled WebView, loads the page with
 * identity fields in the query string, docks the dialog at the left edge and reports onSuccess
 * with an empty Bundle once the dialog is dismissed.
 */
package com.meltavio.sdk.library.onlinegame.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.rule.IView;
import com.meltavio.sdk.library.utils.AppUtil;

/**
 * 用户中心（网页），从悬浮窗“账号”打开；关闭时回调 onSuccess
 */
public class UserCenterViewHandler implements IView {

	private static volatile UserCenterViewHandler instance = null;

	private UserCenterViewHandler() {
	}

	public static UserCenterViewHandler getInstance() {
		if (instance == null) {
			synchronized (UserCenterViewHandler.class) {
				if (instance == null) {
					instance = new UserCenterViewHandler();
				}
			}
		}
		return instance;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void show(final Activity activity, final SdkResultCallBack resultBack) {
		// The style is resolved by name in the activity's package, not through a generated R
		// field.
		Dialog dialog = new Dialog(activity, AppUtil.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(AppConfig.BASE_URL + AppConfig.USERCENTER_URL + "?appid=" + AppUtil.getAppid(activity)
				+ "&deviceId=" + AppUtil.getNewDeviceId(activity) + "&token=" + AppUtil.getToken(activity)
				+ "&sversion=" + DeviceConfig.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(activity)
				+ "&otherLogin=" + (AppUtil.getOtherLogin(activity).equals("Y") ? "Y" : "F"));
		dialog.setContentView(webView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Dismissal is the only outcome reported, so this view never calls onFailture.
				if (resultBack != null) {
					resultBack.onSuccess(new Bundle());
				}
			}
		});
		// 与设置页相同：靠左，占屏宽 60%，全屏高
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, on a 2340x1080 screen the dialog is 1404 px wide and 1080 px high.
		lp.width = (int) (dm.widthPixels * 0.6);
		lp.height = dm.heightPixels;
		window.setAttributes(lp);
		dialog.show();
	}
}
