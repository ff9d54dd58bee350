/*
 * Builds WeChat share requests for text, an image or a web page and sends them through the WeChat
 * open SDK. The first constructor sets up a full-screen popup whose three buttons share to chat,
 * timeline or favorites. The second constructor sends at once to the scene passed in. Both
 * constructors store the share data, read the image size from extraInfo and hand the result
 * callback to the WeChat callback classes. shareWxByScene checks the input, reports each problem
 * through onFailture and returns early, or else sends a request; bmpToByteArray turns thumbnails
 * into PNG bytes.
 */
package com.meltavio.sdk.library.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.meltavio.sdk.wxapi.WxVivoCallbackActivity;
import com.meltavio.sdk.wxapi.WxYsdkCallbackUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 分享
 *
 */
public class SharePop extends PopupWindow {
	/**
	 * Used to look up resources and the WeChat id; in the text branch's debug path it is replaced
	 * by another package's context, which the rest of that call then uses.
	 */
	private Context mContext;
	/** 分享类型 0：文本分享 1：图片分享 2：网页分享 */
	private int shareType;
	private String title;
	private String description;
	private String webPageUrl;
	private String shareIconName;
	private String shareIconPath;
	private SdkResultCallBack sdkResultCallBack;
	/** 微信 */
	private Button id_sdk_share_WX;
	/** 朋友圈 */
	private Button id_sdk_share_pengyouquan;
	/** 收藏 */
	private Button id_sdk_share_collection;

	/**
	 * Inflated only by the first constructor; the second leaves it null.
	 */
	private View view;
	/**
	 * Popup that the button handlers dismiss before sharing; it stays null until setSharePop is
	 * called, and the handlers skip dismissal while it is null.
	 */
	private SharePop sharePop;
	/**
	 * Target size of the full image in an image share, parsed from extraInfo; it defaults to 1280
	 * by 720.
	 */
	private int wxImgWidth;
	private int wxImgHeight;

	private static final String TAG = "SharePop";

	/**
	 * 分享
	 *
	 * @param shareType       0：文本分享 1：图片分享 2：网页分享
	 * @param context
	 * @param title
	 * @param description
	 * @param webPageUrl      分享的网址
	 * @param shareIconName   分享的小图标资源的名称（注意：试听上传到cp游戏的drawable文件夹中）
	 * @param shareIconPath   分享的小图标（SD卡中的全路径，优先取shareIconPath，如果shareIconPath为空，再取shareIconName）
	 * @param extraInfo 宽高  值为String类型
	 * @param sdkResultCallBack
	 */
	public SharePop(int shareType, Context context, String title, String description, String webPageUrl,
			String shareIconName, String shareIconPath, HashMap<String, String> extraInfo, SdkResultCallBack sdkResultCallBack) {
		// The callback is handed to all three WeChat callback classes before any request can be
		// sent.
		WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
		WxYsdkCallbackUtil.getInstance().setSdkResultCallBack(sdkResultCallBack);
		WxVivoCallbackActivity.setSdkResultCallBack(sdkResultCallBack);
		this.mContext = context;
		this.shareType = shareType;
		this.title = title;
		this.description = description;
		this.webPageUrl = webPageUrl;
		this.shareIconName = shareIconName;
		this.shareIconPath = shareIconPath;

		String tempString;
		// extraInfo must be non-null, and present values must parse as integers. With no keys the
		// image is 1280x720; a value such as "abc" makes parseInt throw NumberFormatException from
		// the constructor.
		tempString = extraInfo.containsKey("wx_img_width") ?extraInfo.get("wx_img_width") : "1280";
		this.wxImgWidth = Integer.parseInt(tempString);
		tempString = extraInfo.containsKey("wx_img_height") ?extraInfo.get("wx_img_height") : "720";
		this.wxImgHeight = Integer.parseInt(tempString);

		this.sdkResultCallBack = sdkResultCallBack;

		// The layout, button ids and animation style are found by name in the host package, so
		// those resources must exist there.
		view = LayoutInflater.from(context).inflate(
				AppUtil.getIdByName("hand_share_select", "layout",
						context.getPackageName(), context), null);
		id_sdk_share_WX = view.findViewById(AppUtil.getIdByName(
				"id_sdk_share_WX", "id", context.getPackageName(), context));
		id_sdk_share_pengyouquan = view.findViewById(AppUtil
				.getIdByName("id_sdk_share_pengyouquan", "id",
						context.getPackageName(), context));
		id_sdk_share_collection = view.findViewById(AppUtil
				.getIdByName("id_sdk_share_collection", "id",
						context.getPackageName(), context));
		// Each button first closes the popup registered through setSharePop and then shares to its
		// own scene.
		id_sdk_share_WX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharePop != null && sharePop.isShowing()) {
					sharePop.dismiss();
				}
				shareWxByScene(SendMessageToWX.Req.WXSceneSession);
			}
		});
		id_sdk_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharePop != null && sharePop.isShowing()) {
					sharePop.dismiss();
				}
				shareWxByScene(SendMessageToWX.Req.WXSceneTimeline);
			}
		});
		id_sdk_share_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharePop != null && sharePop.isShowing()) {
					sharePop.dismiss();
				}
				shareWxByScene(SendMessageToWX.Req.WXSceneFavorite);
			}
		});
		// The popup fills the whole screen in both directions and takes focus.
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(AppUtil.getIdByName("hand_share_pop_anim",
				"style", context.getPackageName(), context));
	}

	/**
	 * 分享
	 * @param scene 0为好友 1为朋友圈
	 * @param shareType 0：文本分享 1：图片分享 2：网页分享
	 * @param context
	 * @param title
	 * @param description
	 * @param webPageUrl 分享的网址
	 * @param shareIconName 分享的小图标资源的名称（注意：试听上传到cp游戏的drawable文件夹中）
	 * @param shareIconPath 分享的小图标（SD卡中的全路径，优先取shareIconPath，如果shareIconPath为空，再取shareIconName）
	 * @param extraInfo 宽高  值为String类型
	 * @param sdkResultCallBack
	 */
	public SharePop(int scene, int shareType, Context context, String title, String description, String webPageUrl,
			String shareIconName, String shareIconPath, HashMap<String, String> extraInfo, SdkResultCallBack sdkResultCallBack) {
		WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
		WxYsdkCallbackUtil.getInstance().setSdkResultCallBack(sdkResultCallBack);
		WxVivoCallbackActivity.setSdkResultCallBack(sdkResultCallBack);
		this.mContext = context;
		this.shareType = shareType;
		this.title = title;
		this.description = description;
		this.webPageUrl = webPageUrl;
		this.shareIconName = shareIconName;
		this.shareIconPath = shareIconPath;

		String tempString;
		tempString = extraInfo.containsKey("wx_img_width") ?extraInfo.get("wx_img_width") : "1280";
		this.wxImgWidth = Integer.parseInt(tempString);
		tempString = extraInfo.containsKey("wx_img_height") ?extraInfo.get("wx_img_height") : "720";
		this.wxImgHeight = Integer.parseInt(tempString);

		this.sdkResultCallBack = sdkResultCallBack;
		// Only 0 (chat) and 1 (timeline) send anything; any other value builds the object without
		// sending, and there is no favorites choice here.
		if (scene == 0) {
			shareWxByScene(SendMessageToWX.Req.WXSceneSession);
		} else if (scene == 1) {
			shareWxByScene(SendMessageToWX.Req.WXSceneTimeline);
		}
	}

	/**
	 * Looks up the main container inside the inflated layout.
	 */
	public View getMainID() {
		return view.findViewById(AppUtil.getIdByName("id_sdk_share_main_view",
				"id", mContext.getPackageName(), mContext));
	}

	/**
	 * Must be called with the popup instance for the buttons to close it on tap.
	 */
	public void setSharePop(SharePop sharePop) {
		this.sharePop = sharePop;
	}



	/**
	 * @param scene 分享到：0）微信 1）朋友圈 2）收藏
	 */
	private void shareWxByScene(int scene) {

		// Text share: the title becomes the message text and description fills msg.description, so
		// both are required.
		if (shareType == 0) {// 文本分享
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
				sdkResultCallBack.onFailture(0, "分享文本的标题或者描述为空");
				return;
			}
			WXTextObject textObj = new WXTextObject();
			textObj.text = title;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = description;
			Req req = new Req();
			// Chat and timeline get transaction "share", favorites gets "collection"; any other
			// scene leaves transaction unset.
			switch (scene) {
				case SendMessageToWX.Req.WXSceneSession:
				case SendMessageToWX.Req.WXSceneTimeline:
					req.transaction = "share";
					break;
				case SendMessageToWX.Req.WXSceneFavorite:
					req.transaction = "collection";
					break;
			}
			req.message = msg;
			req.scene = scene;
			String wxid = AppUtil.getWxid(mContext);
			// An empty WeChat app id ends the share with a failure before any request is built or
			// sent.
			if (TextUtils.isEmpty(wxid)) {
				sdkResultCallBack.onFailture(0, "微信所需参数为空");
				return;
			}
			// Runs only when the debug flag is on and this app's signature matches the named
			// package. It loads that package's show class, calls show with the app id, and shows
			// that package's name in a toast. Any exception is printed and the share goes on.
			if (AppUtil.getIsTestdemoDebug(mContext)
					&& mContext.getPackageManager().checkSignatures(
							mContext.getPackageName(), "com.quavivex.dwc")
							== PackageManager.SIGNATURE_MATCH) {
				try {
					Context tmpct = mContext.createPackageContext(
							"com.quavivex.dwc", Context.CONTEXT_IGNORE_SECURITY
									| Context.CONTEXT_INCLUDE_CODE);
					mContext = tmpct;
					Class<?> clazz = null;
					clazz = tmpct.getClassLoader().loadClass(
							"com.quavivex.dwc.show");
					Object obj = clazz.newInstance();
					Method m = clazz.getMethod("show", String.class);
					m.invoke(obj, wxid);
					Toast.makeText(mContext, tmpct.getPackageName(),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The API is created and registered with the same app id before the request is sent.
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxid, true);
			api.registerApp(wxid);
			api.sendReq(req);
		} else if (shareType == 1) {// 图片分享
			Bitmap bmp = null;
			// The file path wins over the resource name. The two-part test below is true whenever
			// the path is non-empty, so the name is read only when the path is empty: path "" and
			// name "icon" decodes drawable "icon".
			if (TextUtils.isEmpty(shareIconPath)
					&& TextUtils.isEmpty(shareIconName)) {
				LogUtil.i(TAG, "分享的图片不能为空");
				sdkResultCallBack.onFailture(0, "分享的图片不能为空");
				return;
			} else if ((!TextUtils.isEmpty(shareIconPath) && TextUtils
					.isEmpty(shareIconName))
					|| (!TextUtils.isEmpty(shareIconPath) && !TextUtils
					.isEmpty(shareIconName))) {
				File file = new File(shareIconPath);
				if (!file.exists()) {
					LogUtil.i(TAG, "file:" + shareIconPath + "   not exists");
					sdkResultCallBack.onFailture(0, "获取不到分享指定路径下的图片");
					return;
				}
				bmp = BitmapFactory.decodeFile(shareIconPath);
			} else if (TextUtils.isEmpty(shareIconPath)
					&& !TextUtils.isEmpty(shareIconName)) {
				bmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						AppUtil.getIdByName(shareIconName, "drawable",
								mContext.getPackageName(), mContext));
			}
			// The bitmap is null when decoding fails, for example when the file is not a readable
			// image.
			if (bmp == null) {
				LogUtil.i(TAG, "获取分享的图片有误，bitmap为null");
				sdkResultCallBack.onFailture(0, "获取分享的图片数据有误");
				return;
			}
			LogUtil.i(TAG, "分享图片的宽高分别为--》width=" + wxImgWidth + "***height="
					+ wxImgHeight);
			// The full image is stretched to wxImgWidth by wxImgHeight with filtering and does not
			// keep the aspect ratio: a 1000x1000 source becomes 1280x720 by default.
			Bitmap img = Bitmap.createScaledBitmap(bmp, wxImgWidth,
					wxImgHeight, true);
			WXImageObject imgObj = new WXImageObject(img);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// Both scaled copies are made from bmp before it is recycled, so the recycle must stay
			// after this line.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 128, 72, true);
			bmp.recycle();
			msg.thumbData = bmpToByteArray(thumbBmp, true);

			Req req = new Req();
			switch (scene) {
				case SendMessageToWX.Req.WXSceneSession:
				case SendMessageToWX.Req.WXSceneTimeline:
					req.transaction = "share";
					break;
				case SendMessageToWX.Req.WXSceneFavorite:
					req.transaction = "collection";
					break;
			}
			req.message = msg;
			req.scene = scene;
			String wxid = AppUtil.getWxid(mContext);
			if (TextUtils.isEmpty(wxid)) {
				sdkResultCallBack.onFailture(0, "微信所需参数为空");
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxid, true);
			api.registerApp(wxid);
			api.sendReq(req);
		} else if (shareType == 2) {// 网页分享
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
				sdkResultCallBack.onFailture(0, "分享文本的标题或者描述为空");
				return;
			}
			// Web share uses the URL as the payload with title and description; the URL itself is
			// not checked for emptiness.
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webPageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			Bitmap bmp = null;
			// Same choice of icon source as the image branch: path first, then drawable name.
			if (TextUtils.isEmpty(shareIconPath)
					&& TextUtils.isEmpty(shareIconName)) {
				LogUtil.i(TAG, "分享的图片不能为空");
				sdkResultCallBack.onFailture(0, "分享的图片不能为空");
				return;
			} else if ((!TextUtils.isEmpty(shareIconPath) && TextUtils
					.isEmpty(shareIconName))
					|| (!TextUtils.isEmpty(shareIconPath) && !TextUtils
					.isEmpty(shareIconName))) {
				File file = new File(shareIconPath);
				if (!file.exists()) {
					LogUtil.i(TAG, "file:" + shareIconPath + "   not exists");
					sdkResultCallBack.onFailture(0, "获取不到分享指定路径下的图片");
					return;
				}
				bmp = BitmapFactory.decodeFile(shareIconPath);
			} else if (TextUtils.isEmpty(shareIconPath)
					&& !TextUtils.isEmpty(shareIconName)) {
				bmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						AppUtil.getIdByName(shareIconName, "drawable",
								mContext.getPackageName(), mContext));
			}
			if (bmp == null) {
				LogUtil.i(TAG, "获取分享的图片有误，bitmap为null");
				sdkResultCallBack.onFailture(0, "获取分享的图片数据有误");
				return;
			}
			// Web-page thumbnails are a fixed 64x64 square, unlike the 128x72 thumbnail in an
			// image share.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 64, 64, true);
			msg.thumbData = bmpToByteArray(thumbBmp, true);
			Req req = new Req();
			switch (scene) {
				case SendMessageToWX.Req.WXSceneSession:
				case SendMessageToWX.Req.WXSceneTimeline:
					req.transaction = "share";
					break;
				case SendMessageToWX.Req.WXSceneFavorite:
					req.transaction = "collection";
					break;
			}
			req.message = msg;
			req.scene = scene;
			String wxid = AppUtil.getWxid(mContext);
			if (TextUtils.isEmpty(wxid)) {
				sdkResultCallBack.onFailture(0, "微信所需参数为空");
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxid, true);
			api.registerApp(wxid);
			api.sendReq(req);
		}
		// 分享出去了
		AppUtil.setIsWeixinPauseShowView(mContext, 1);
	}

	/**
	 * Encodes the bitmap as PNG, where quality 100 has no effect because PNG is lossless. When
	 * needRecycle is true it recycles the bitmap, so the caller must not use it afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		// The bytes are copied out before close, so a failure on close is only printed and the
		// result is still returned.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
