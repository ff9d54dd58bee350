package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.utils.regexUtil;
import java.util.List;

public class LoginSelectActivity extends Activity implements OnClickListener {

	private String TAG = LoginSelectActivity.class.getSimpleName();
	private ImageView id_loginselect_page1_iv_back;
	private ImageView id_loginselect_page4_iv_reset, id_loginselect_page5_iv_reset;
	private ImageView id_loginselect_page7_iv_changeaccount_icon;
	private LinearLayout id_loginselect_login_page_1, id_loginselect_login_page_4,id_loginselect_login_page_7;
	private EditText id_loginselect_page4_et_phonenum, id_loginselect_page5_et_setpsw;
	private TextView id_loginselect_page5_tv_reacquire;
	private TextView id_loginselect_page6_ll_phonecodelogin_part_reacquire;
	private TextView id_loginselect_page7_tv_changeaccount_text;
	private static Context currentLoginContext;
	private static int selectLoginType=0;
	private List<String> hisUsernameLists;
	private HistoricalUsernameListAdapter historicalUsernameListAdapter;
	private Dialog hisUsernameDialog;
	private PopupWindow hisUsernamePop;
	public static boolean isDoNotShowChangeAccountPopWhenManualLogin=false;

	private int currentLoginType=0;

	private PhoneLoginTimeCount phoneLoginTimeCount;
	private PhoneRegisterTimeCount phoneRegisterTimeCount;
	/**
	 * Reports whether this app's own process is at foreground importance. If the system returns no
	 * process list, it reports false.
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
	 * Shows the account banner after a manual login and delivers the result only once the banner
	 * has closed. With no login context set, it reports success at once and shows nothing.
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
		// The banner takes 9/10 of the screen width in portrait and 2/3 in landscape. For example,
		// a width of 1080 gives 1080 - 108 = 972, and 1920 gives 1920 - 640 = 1280.
		if(AppUtil.getIsDoPortrait(this)==1){
			popupWindowWidth=DeviceConfig.getWpi(activity)-DeviceConfig.getWpi(activity)/10;
		}else{
			popupWindowWidth=DeviceConfig.getWpi(activity)-DeviceConfig.getWpi(activity)/3;
		}
		final PopupWindow changeAccountPop = new PopupWindow(hand_layout_changeaccount_pop,
				popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		changeAccountPop.setTouchable(true);
		changeAccountPop.setOutsideTouchable(true);
		// An empty background drawable is set together with outside touchability so that a touch
		// outside the popup can dismiss it.
		changeAccountPop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
		changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", activity.getPackageName(), activity));


		final TextView id_layout_changeaccount_pop_tv_username=(TextView) hand_layout_changeaccount_pop.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", activity.getPackageName(), activity));
		id_layout_changeaccount_pop_tv_username.setText(username);
		final TextView changeAccount=(TextView) hand_layout_changeaccount_pop.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", activity.getPackageName(), activity));
		changeAccount.setFocusable(true);
		changeAccount.setClickable(true);
		changeAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks that the user chose to switch accounts. The delayed close below checks
				// this flag, so it must be set before the 1200 ms wait ends to take effect.
				currentLoginType=-1;
				LoginSelectActivity.setSdkResultCallBack(sdkResultCallBack);
				activity.startActivity(new Intent(activity,LoginSelectActivity.class));
			}
		});

		// The popup must be shown on the UI thread, because this method may be reached from a
		// callback on another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				changeAccountPop.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
			}
		});
		// Runs on a worker thread so the 1200 ms wait does not block the UI. Only the dismissal
		// and the state changes are posted back to the UI thread.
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
							// If the user switched accounts, the stored token is cleared, the
							// switch is flagged and no success is reported. Otherwise the pending
							// login result is delivered. Either way, the banner is gone before
							// this runs.
							if(currentLoginType==-1){
								AppUtil.setToken(activity,"");
								AppUtil.setIsDoChangeAccount(activity,true);
								isDoNotShowChangeAccountPopWhenManualLogin=false;
								// Reset so the next banner starts in the normal login state.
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

	public static void setCurrentLoginContext(Context context) {
		currentLoginContext=context;
		
	}

	/**
	 * Blocks on the SdkHandler instance's monitor until another thread notifies it, then closes
	 * this activity. The loop body runs exactly once.
	 */
	private class WaitThread extends Thread{
		private WaitThread waitThread;
		@Override
		public void run() {
			boolean flag=true;
			while (flag) {
				// wait() requires holding the same object's monitor, and the notifier must
				// synchronize on the same instance.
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
	 * Countdown for the resend control on the code-login page. While it runs, the control is
	 * unclickable and shows the seconds left.
	 */
	class PhoneLoginTimeCount extends CountDownTimer {

		public PhoneLoginTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText("重新验证");
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(true);
			// Cleared so that a new countdown can be created on the next request.
			phoneLoginTimeCount = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setClickable(false);
			// Integer division truncates the remaining time, so 59999 ms shows as "59s".
			id_loginselect_page6_ll_phonecodelogin_part_reacquire.setText(millisUntilFinished / 1000 + "s");

		}
	}

	class PhoneRegisterTimeCount extends CountDownTimer {
		public PhoneRegisterTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			id_loginselect_page5_tv_reacquire.setText("重新获取");
			id_loginselect_page5_tv_reacquire.setClickable(true);
			// Cleared so that a new countdown can be created on the next request.
			phoneRegisterTimeCount = null;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			id_loginselect_page5_tv_reacquire.setClickable(false);
			id_loginselect_page5_tv_reacquire.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Limits the password field to 16 characters from the allowed set. Each rejected edit removes
	 * the character just before the cursor.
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


			if (view.getId() == AppUtil.getIdByName("id_loginselect_page5_et_setpsw", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
				editStart = id_loginselect_page5_et_setpsw.getSelectionStart();
				editEnd = id_loginselect_page5_et_setpsw.getSelectionEnd();
				// temp holds the text captured before the change, and that text is checked against
				// the limit.
				if (temp.length() > 16) {
					Toast.makeText(LoginSelectActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					// Deletes one character ending at the cursor. This assumes the cursor is past
					// position 0 after typing.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					id_loginselect_page5_et_setpsw.setSelection(tempSelection);

				}

				id_loginselect_page5_iv_reset.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(onChangeTemp)) {
					// The whole text must consist only of letters, digits and the listed ASCII and
					// full-width punctuation.
					boolean flag = regexUtil.validatePattern(onChangeTemp.toString(), "^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]+");
					if (!flag) {
						ToastUtils.showToast(LoginSelectActivity.this, "不能包含非法字符");
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						id_loginselect_page5_et_setpsw.setSelection(tempSelection);
					}
				} else {
					// An empty field hides the clear button.
					id_loginselect_page5_iv_reset.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Shows the clear button for the phone number field only while it has text.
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
	 * Lists the stored account entries. Each entry has the form "name&type", where type 0 is
	 * phone, 1 is tourist, 2 is WeChat and 3 is account.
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
			// Returns the position itself, not the stored string.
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
			String username_ = hisUsernameLists.get(position);
			// Splits at the last "&", so a name that contains "&" stays whole: "a&b&2" gives
			// "a&b". Every entry must contain "&", or the substring call throws.
			int index = username_.lastIndexOf("&");
			String username = username_.substring(0, index);
			LogUtil.i(TAG, position + "--" + username);
			if (!TextUtils.isEmpty(username)) {
				viewHolder.textView.setText(username);
				// An entry with an unknown type suffix keeps whatever icon the recycled row
				// already had.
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
			private int deletePosition;

			public DeleteItemListener(int position) {
				this.deletePosition = position;
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == AppUtil.getIdByName("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
					// At least one entry remains after the removal, so hisUsernameLists.get(0)
					// below is valid.
					if (hisUsernameLists.size() > 1) {
						AppUtil.removeHisUsername(LoginSelectActivity.this, hisUsernameLists.get(deletePosition));
						String deleteUsername_ = hisUsernameLists.get(deletePosition);
						int index = deleteUsername_.lastIndexOf("&");
						String deleteUsername = deleteUsername_.substring(0, index);
						hisUsernameLists.remove(deletePosition);
						historicalUsernameListAdapter.notifyDataSetChanged();
						String currentShowUsername = id_loginselect_page7_tv_changeaccount_text.getText().toString();
						// If the account shown on the page was the one deleted, the page shows the
						// first remaining entry with its icon instead.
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
						// Type 15 returns to the phone number page; any other type returns to the
						// first page.
						if(selectLoginType==15){
							id_loginselect_login_page_4.setVisibility(View.VISIBLE);
						}else{
							id_loginselect_login_page_1.setVisibility(View.VISIBLE);
						}

						id_loginselect_login_page_7.setVisibility(View.INVISIBLE);
						id_loginselect_page1_iv_back.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}


}
