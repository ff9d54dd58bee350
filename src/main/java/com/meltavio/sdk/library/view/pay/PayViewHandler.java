/*
 * Shows a centered dialog sized to 60% of the screen that holds a payment WebView, and turns calls
 * from the page's "fee" JavaScript bridge into payment launches and results on an
 * SdkResultCallBack. Each show call stores the activity and callback in the singleton and builds a
 * fresh dialog. The dialog's show listener then sets up the WebView and loads the pay page, with
 * order and device values in the query string. shouldOverrideUrlLoading hands app-launch URLs to
 * an intent and loads every other URL in the same WebView. onPageStarted records whether the
 * loading page counts as a base page, and most bridge methods check that flag. Result calls report
 * to onSuccess or onFailture and dismiss the dialog.
 */
package com.meltavio.sdk.library.view.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavio.sdk.library.alipay.PayExecutor;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.NetUtils;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.view.loginandsetting.SettingViewHandler;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @ClassName: PayViewHandler
 * @Description: 充值主页面
 * 
 */
public class PayViewHandler implements View.OnClickListener {
	private static final String TAG = PayViewHandler.class.getSimpleName();
	private Dialog payViewDialog;
	private View payView;
	private Activity payViewActivity;
	private LinearLayout id_payweb_ll_topBar;
	private View id_payweb_viewleft, id_payweb_viewright;
	private WebView webView;
	private WebSettings ws;
	/**
	 * Shared by the chrome client's progress callbacks and checkWx; show resets it to null so each
	 * show creates a new one.
	 */
	private ProgressDialog progressDialog;
	private ImageView id_payweb_back;
	/**
	 * Replaced on every show, so bridge results always go to the callback of the most recent show
	 * call.
	 */
	private SdkResultCallBack payViewCallBack;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
	 */
	private static volatile PayViewHandler instance = null;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	private PayViewHandler() {

	};

	/**
	 * Takes the lock only while no instance exists; the inner null check keeps two racing threads
	 * from creating two instances.
	 */
	public static PayViewHandler getInstance() {
		if (instance == null) {
			synchronized (PayViewHandler.class) {
				if (instance == null) {
					instance = new PayViewHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds a new dialog and view on every call, even with the same activity; the order arguments
	 * are captured by the show listener and used only once the dialog appears.
	 */
	public void show(Activity activity, final double money,
			final String productName, final String token, final int isNoLogin,
			final String object, final String sid,
			SdkResultCallBack sdkResultCallBack) {
		payViewActivity = activity;
		progressDialog = null; // 进度框随本次的Activity重建
		payViewCallBack = sdkResultCallBack;
		payViewDialog = new Dialog(activity, AppUtil.getIdByName(
				"hand_WaitProgressDialog", "style", activity.getPackageName(),
				activity));
		payView = LayoutInflater.from(activity).inflate(
				AppUtil.getIdByName("hand_layout_payviewhandler", "layout",
						activity.getPackageName(), activity), null);
		payViewDialog.setContentView(payView);

		payViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		payViewDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				payViewDialogOnCreate(money, productName, token, isNoLogin,
						object, sid);
			}
		});
		// Touches outside the window do not close the dialog, so the page's own calls are the main
		// way to end it.
		payViewDialog.setCanceledOnTouchOutside(false);

		Window window = payViewDialog.getWindow();
		window.setWindowAnimations(AppUtil.getIdByName(
				"hand_settingview_dialogAnimation", "style",
				activity.getPackageName(), activity));
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		// Both sides are scaled and then truncated: a 1000 by 721 pixel display gives a 600 by 432
		// window (432.6 truncated).
		lp.width = (int) (screenWidth * 0.6);
		lp.height = (int) (screenHeigh * 0.6);
		window.setAttributes(lp);
		payViewDialog.show();
	}

	private void payViewDialogOnCreate(final double money,
			final String productName, final String token, final int isNoLogin,
			final String object, final String sid) {

		// 返回按钮
		id_payweb_viewleft = payView
				.findViewById(AppUtil.getIdByName("id_payweb_viewleft", "id",
						payViewActivity.getPackageName(), payViewActivity));
		// Back and close views start hidden; onReceivedError shows them so the user can leave the
		// error page.
		id_payweb_viewleft.setVisibility(View.GONE);
		// 关闭按钮
		id_payweb_viewright = payView
				.findViewById(AppUtil.getIdByName("id_payweb_viewright", "id",
						payViewActivity.getPackageName(), payViewActivity));
		id_payweb_viewright.setVisibility(View.GONE);
		// 支付主界面
		webView = payView.findViewById(AppUtil.getIdByName(
				"id_payweb_wv_pay", "id", payViewActivity.getPackageName(),
				payViewActivity));

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// On gaining focus, writes 1.0 into WebView's private mDefaultScale through reflection; if
		// the field cannot be found or set, the exception is printed and the scale is left as it
		// was.
		webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 设置网页默认缩放比例为1.0
				if (hasFocus) {
					try {
						Field mDefaultScale = WebView.class
								.getDeclaredField("mDefaultScale");
						mDefaultScale.setAccessible(true);
						mDefaultScale.setFloat(webView, 1.0f); // 设置webview的默认比例
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		ws = webView.getSettings();
		ws.setSupportMultipleWindows(true);
		/** 设置webview 缩放控制 **/
		ws.setSupportZoom(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		/** 设置加载页面缓存模式 **/
		if (NetUtils.isNetworkAvailable(payViewActivity)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Requesting focus fires the focus listener above, which applies the default scale.
		webView.requestFocus();
		// 加载支付网页
		JSONObject dataeyeJson = new JSONObject();
		String dataeyeString = null;
		try {
			dataeyeString = URLEncoder.encode(dataeyeJson.toString(), "utf-8");
		} catch (Exception e) {
			LogUtil.i(TAG, "Dataeye参数拼接错误");
		}
		// The token is sent only when isNoLogin is 0 and is empty otherwise; money is appended
		// through Double's string form (6 becomes "6.0"); balanceRecharge is 1 only when
		// productName equals the fixed literal. Every other value is appended without encoding.
		webView.loadUrl(AppConfig.BASE_URL + "/pay/pay.action" + "?appid="
				+ AppUtil.getAppid(payViewActivity) + "&deviceId="
				+ AppUtil.getDeviceId(payViewActivity) + "&token="
				+ (isNoLogin == 0 ? AppUtil.getToken(payViewActivity) : "")
				+ "&sversion=" + DeviceConfig.getSdkVersion() + "&money="
				+ money + "&object=" + object + "&sid=" + sid
				+ "&hasAlipay=" + AppUtil.getHasAlipay(payViewActivity)
				+ "&noLogin=" + isNoLogin + "&channelId="
				+ AppUtil.getChannelId(payViewActivity) + "&proName="
				+ productName + "&dataeyeStr=" + dataeyeString
				+ "&balanceRecharge="
				+ ("手心币充值".equals(productName) ? 1 : 0));

		// 加载支付界面进度条
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			// The progress dialog is created on the first callback with that callback's value;
			// nothing is shown once the activity is null or destroyed.
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(payViewActivity,
							newProgress, true);
				}
				if (payViewActivity == null || payViewActivity.isDestroyed()) {
					return;
				}
				progressDialog.show();
				progressDialog.setMessage(newProgress + "");
				// Only an exact 100 dismisses; lower values keep the dialog visible with the
				// number as its message.
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// Sets the process-wide CookieManager to accept cookies, so this also affects other
		// WebViews in the app.
		CookieManager.getInstance().setAcceptCookie(true);
		// Final so the WebViewClient below can update its pageFromBase flag.
		final JsObj jsObj = new JsObj();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Handle the error
				LogUtil.i(TAG, errorCode + "");
				id_payweb_viewleft.setVisibility(View.VISIBLE);
				id_payweb_viewright.setVisibility(View.VISIBLE);
				view.loadUrl("file:///android_asset/html/nerworkError.html");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Runs for every page start, including the bundled error page, so the flag always
				// describes the page now loading.
				jsObj.pageFromBase = SettingViewHandler.isBasePage(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true in both branches, so the WebView never navigates on its own:
				// matching URLs become an intent and all others are reloaded through loadUrl,
				// which again passes through onPageStarted.
				if (parseScheme(url)) {
					try {
						Uri.parse(url);
						// The URL is parsed as an intent URI; adding CATEGORY_BROWSABLE and
						// clearing any component makes the intent resolve by its action and data.
						// Failures are swallowed and the page stays where it is.
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						payViewActivity.startActivityForResult(intent, 2000);
					} catch (Exception e) {
					}
				} else {
					LogUtil.i(TAG,
							"============view.loadUrl(url)====================");
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Reject pages whose certificate does not validate
				handler.cancel();
			}
		});
		webView.addJavascriptInterface(jsObj, "fee");
	}

	private void payViewDialogOnStart() {

	}

	private void payViewDialogOnResume() {

	}

	private void payViewDialogOnPause() {

	}

	private void payViewDialogOnStop() {

	}

	private void payViewDialogOnDestroy() {

	}

	/**
	 * Each method is called from page JavaScript through the fee bridge, which WebView runs off
	 * the UI thread.
	 */
	class JsObj {
		/**
		 * Set in onPageStarted: whether the page now loading is one of the backend's or the app's
		 * own asset page (SettingViewHandler.isBasePage). The bridge stays attached after
		 * navigation, so the calls that pay, report a result, load a URL or start an app are
		 * ignored from any other page.
		 */
		volatile boolean pageFromBase;

		@JavascriptInterface
		public void alipay(String info) {
			if (!pageFromBase) {
				return;
			}
			// Passes the raw order string from the page, with the current activity and callback,
			// to PayExecutor and starts the payment.
			PayExecutor.getInstance()
					.init(payViewActivity, payViewCallBack, info, true).pay();
		}

		@JavascriptInterface
		public void alipayWap(String url) {
			if (!pageFromBase) {
				return;
			}
			LogUtil.i(TAG, url);
			// what = 1 matches the only case urlHandler handles; sending a message makes loadUrl
			// run on the handler's looper rather than on the bridge thread.
			Message message = new Message();
			message.what = 1;
			message.obj = url;
			urlHandler.sendMessage(message);
		}

		@JavascriptInterface
		public void ipaynow(final String data) {
			if (!pageFromBase) {
				return;
			}
			LogUtil.i(TAG, "=========ipaynow: " + data);
			// Needs a package with a fixed name to be installed; otherwise it shows a toast and
			// returns. The data string is opened as a VIEW intent with request code 1000.
			if (!isWeixinAvilible(payViewActivity)) {
				ToastUtils.showToast(payViewActivity, "没有安装微信");
				return;
			}
			LogUtil.i(TAG, "=========ipaynow: " + data);
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(data));
			payViewActivity.startActivityForResult(intent, 1000);
		}

		@JavascriptInterface
		public void wxpay(final String data) {
			// Only logs the data, with no pageFromBase check.
			LogUtil.i(TAG, "==========wxpay: " + data);
		}

		/**
		 * 支付接口
		 */
		@JavascriptInterface
		public void checkWx(final int payresult, final String orderId,
				final String payType, final String payAmount) {
			if (!pageFromBase) {
				return;
			}
			LogUtil.i(TAG, "payResult: " + payresult + "-" + orderId + "-"
					+ payType + "-" + payAmount);
			// 0 reports failure and 1 reports success under the key userPayResult; any other
			// value, for example 2, sends no callback but still closes the progress and payment
			// dialogs.
			if (payresult == 0) {
				payViewCallBack.onFailture(0, "支付失败");
			} else if (payresult == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("userPayResult", "支付成功");
				payViewCallBack.onSuccess(bundle);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			payViewDialog.dismiss();
		}

		@JavascriptInterface
		public void balence(final int payresult) {
			if (!pageFromBase) {
				return;
			}
			// Dismisses before reporting, the reverse of checkWx's order, with the same 0/1
			// mapping.
			payViewDialog.dismiss();
			if (payresult == 0) {
				payViewCallBack.onFailture(0, "支付失败");
			} else if (payresult == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("userPayResult", "支付成功");
				payViewCallBack.onSuccess(bundle);
			}

		}

		@JavascriptInterface
		public void dialogClose() {
			// Runs from any page, with no pageFromBase check, and always reports failure code 0
			// before closing.
			payViewCallBack.onFailture(0, "退出支付");
			payViewDialog.dismiss();
		}

		@JavascriptInterface
		public void okSetting() {
			// 支付中心关闭
			payViewDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the singleton; it renders the message's HTML string with a null base URL.
	 */
	Handler ipayHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			webView.loadDataWithBaseURL(null, (String) message.obj,
					"text/html", "utf-8", null);
		}
	};
	/**
	 * Handles only what == 1 but returns true for every message, so no message falls through to a
	 * default handler.
	 */
	Handler urlHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 1) {
				webView.loadUrl((String) message.obj);
			}
			return true;
		}
	});

	/**
	 * Matches the substring anywhere in the URL, in the path or the query alike.
	 */
	public boolean parseScheme(String url) {
		if (url.contains("platformapi/startApp")) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the installed package list for an exact package-name match; a null list or no match
	 * returns false.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}
}
