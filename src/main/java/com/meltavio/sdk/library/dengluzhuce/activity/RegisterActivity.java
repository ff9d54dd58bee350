/*
 * Runs an Android account-creation screen: the user either types a name and password or asks the
 * server for a generated pair first. onCreate sizes the window from the screen resolution and
 * calls initView, which finds each view by resource name through AppUtil.getIdByName and attaches
 * listeners; onClick then acts on the clicked view's id. Each network action shows one shared wait
 * dialog, starts a three-second timer thread and posts to a server endpoint; an AtomicBoolean
 * shared by the timer and the response Handler lets at most one of them report to the static
 * SdkResultCallBack and re-enable the controls. A quick registration fills the fields and stores
 * autoUserName/autoPassWord, and a later register click with exactly those values is sent to the
 * login endpoint instead of the register one. onResume loads the set of past user names, and
 * onPause saves it and finishes the activity.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.sdk.library.app.AppHttpClient;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.utils.regexUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "RegisterActivity";

	public EditText mEdtName;
	public EditText mEdtPass;
	public Button mBtnRegister;
	private ImageView id_register_deleteName;
	private ImageView id_register_deletePassword;
	private TextView id_register_quickReg;

	private TextView id_register_toLgin;
	/**
	 * Set to true just before switching to LoginActivity, so that onUserLeaveHint does not write
	 * the home-finish marker for that switch; onUserLeaveHint clears it again afterwards.
	 */
	private boolean isNotSetHomeFinish;

	private PowerManager powerManager;
	private ImageView register_iv_help;
	private TextView id_register_tiaokuan;

	private ProgressDialog waitDialog;

	/**
	 * Loaded in onResume, added to after a successful login or register, and written back in
	 * onPause; it stays null until the first onResume.
	 */
	private Set<String> historyUserName;

	/**
	 * Filled only by a successful quick registration. Until then both are null, so the equals
	 * checks in onClick are false and the register endpoint is used.
	 */
	private String autoUserName;
	private String autoPassWord;

	/**
	 * Static, so every instance reports to whichever callback was set last; every use below checks
	 * it for null first.
	 */
	private static SdkResultCallBack sdkResultCallBack;

	public static void setSdkResultCallBack(SdkResultCallBack _sdkResultCallBack) {
		sdkResultCallBack = _sdkResultCallBack;
	}

	/**
	 * requestWindowFeature has to run before setContentView, as Android requires; the layout is
	 * resolved by name against the package of the activity held by SdkInit.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(AppUtil.getIdByName("hand_activity_register", "layout", SdkInit
				.getSdkInitActivtiy().getPackageName(), SdkInit
				.getSdkInitActivtiy()));

		// The window starts at 73% of the screen height and 60% of its width, and then one branch
		// of the chain below overrides both values.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		attrs.height = (int) (screenHeigh * 0.73);
		attrs.width = (int) (screenWidth * 0.6);

		// With isFit true the final else-if always matches, so the chain always ends in exactly
		// one branch and the 0.73/0.6 values above are always replaced.
		boolean isFit = true;

		// Tiers are checked from the largest screen down and the first match wins. For example,
		// 1080x1920 misses this tier, hits the next one, and gets a height of 756 and a width of
		// 1056; 1080x1700 misses the 1920 and 1770 tiers and hits 1690, giving 658 by 935.
		if (isFit && screenHeigh >= 1440 && screenWidth >= 2400){
				LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
				attrs.height = (int) (screenHeigh * 0.62);
				attrs.width = (int) (screenWidth * 0.55);
		}else if (isFit && screenHeigh >= 1080 && screenWidth >= 1920) {
			LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
			attrs.height = (int) (screenHeigh * 0.7);
			attrs.width = (int) (screenWidth * 0.55);

		} else if (isFit && screenHeigh >= 1080 && screenWidth >= 1770) {
			attrs.height = (int) (screenHeigh * 0.7);
			attrs.width = (int) (screenWidth * 0.55);

		} else if (isFit && screenHeigh >= 1080 && screenWidth >= 1690) {
			attrs.height = (int) (screenHeigh * 0.61);
			attrs.width = (int) (screenWidth * 0.55);

		}  else if (isFit && screenHeigh >= 1080 && screenWidth >= 1600) {
			attrs.height = (int) (screenHeigh * 0.62);
			attrs.width = (int) (screenWidth * 0.55);

		}  else if (isFit && screenHeigh >= 720 && screenWidth >= 1200) {
				LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
				attrs.height = (int) (screenHeigh * 0.7);
				attrs.width = (int) (screenWidth * 0.6);

		} else if (isFit && screenHeigh >= 720 && screenWidth >= 1000) {
			attrs.height = (int) (screenHeigh * 0.62);
			attrs.width = (int) (screenWidth * 0.6);

		} else if (isFit && screenHeigh >= 700 && screenWidth >= 900) {
			LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
			attrs.height = (int) (screenHeigh * 0.66);
			attrs.width = (int) (screenWidth * 0.62);
		} else if (isFit && screenHeigh >= 500 && screenWidth >= 900) {
			attrs.height = (int) (screenHeigh * 0.64);
			attrs.width = (int) (screenWidth * 0.5);
		}  else if (isFit && screenHeigh >= 470 && screenWidth >= 790) {
			attrs.height = (int) (screenHeigh * 0.79);
			attrs.width = (int) (screenWidth * 0.6);
		}  else if (isFit && screenHeigh >= 160 && screenWidth >= 140) {
			LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
			attrs.height = (int) (screenHeigh * 0.8);
			attrs.width = (int) (screenWidth * 0.7);

		} else if (isFit) {
			LogUtil.i("RegisterActivity","onCreate: "+screenHeigh+"--"+screenWidth);
			attrs.height = (int) (screenHeigh * 0.7);
			attrs.width = (int) (screenWidth * 0.6);
		}

		attrs.alpha = 1.0f;// 设置本身透明度
		// A dim amount of zero leaves the content behind this window at full brightness.
		attrs.dimAmount = 0.0f;// 设置黑暗度
		getWindow().setAttributes(attrs);
		getWindow().setGravity(Gravity.CENTER);// 设置居中

		// A single dialog shared by all three network actions in onClick; the timer threads and
		// response handlers dismiss it.
		waitDialog = new ProgressDialog(this, 0, false);

		// Kept so that onPause can tell whether the screen has gone off.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		initView();
	}

	/**
	 * Must run after setContentView, because every view is looked up by resource name in the
	 * layout that was just set.
	 */
	public void initView() {
		id_register_tiaokuan = findViewById(AppUtil.getIdByName(
				"id_register_tiaokuan", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		// The terms link opens HelpActivity with "serviceItem" and from "register", then closes
		// this screen.
		id_register_tiaokuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						HelpActivity.class);
				intent.putExtra("intent", "serviceItem");
				intent.putExtra("from", "register");
				startActivity(intent);
				finish();
			}
		});
		mEdtPass = findViewById(AppUtil.getIdByName(
				"id_register_password", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		// Each field gets its own watcher instance, which tells the two fields apart by comparing
		// the view id.
		mEdtPass.addTextChangedListener(new MyRegisterTextWatch(mEdtPass));
		mEdtName = findViewById(AppUtil.getIdByName(
				"id_register_userName", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		mEdtName.addTextChangedListener(new MyRegisterTextWatch(mEdtName));

		mBtnRegister = findViewById(AppUtil.getIdByName(
				"btn_register", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		mBtnRegister.setOnClickListener(this);
		id_register_quickReg = findViewById(AppUtil.getIdByName(
				"id_register_quickReg", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_register_quickReg.setOnClickListener(this);
		register_iv_help = findViewById(AppUtil.getIdByName(
				"id_register_iv_help", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		register_iv_help.setOnClickListener(this);
		id_register_toLgin = findViewById(AppUtil.getIdByName(
				"id_register_toLgin", "id", SdkInit.getSdkInitActivtiy()
						.getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_register_toLgin.setOnClickListener(this);

		id_register_deleteName = findViewById(AppUtil
				.getIdByName("id_register_deleteName", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));
		// Both clear icons start hidden; the watcher shows an icon once its field has text and
		// hides it again when the field is empty.
		id_register_deleteName.setVisibility(View.GONE);
		id_register_deleteName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtName.setText("");
			}
		});

		id_register_deletePassword = findViewById(AppUtil
				.getIdByName("id_register_deletePassword", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));
		id_register_deletePassword.setVisibility(View.GONE);
		id_register_deletePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdtPass.setText("");
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The checks are separate ifs, each comparing the clicked id against a resolved resource
		// id.
		if (view.getId() == AppUtil.getIdByName("id_register_toLgin", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {
			isNotSetHomeFinish = true;
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		if (view.getId() == AppUtil.getIdByName("btn_register", "id", SdkInit
				.getSdkInitActivtiy().getPackageName(), SdkInit
				.getSdkInitActivtiy())) {
			// canRegister shows a toast for the first field that fails. Because it requires a
			// non-blank name, the all-digit check below never gets an empty name.
			if (!canRegister()) {
				return;
			}
			final String logName = mEdtName.getText().toString();
			final String logPw = mEdtPass.getText().toString();
			if (getIsAllDigit(logName)) {
				return;
			}
			// All controls are disabled so the request cannot be sent again while it is pending;
			// whichever of the timer or the handler answers first enables them again.
			id_register_tiaokuan.setEnabled(false);
			id_register_quickReg.setEnabled(false);
			id_register_toLgin.setEnabled(false);
			register_iv_help.setEnabled(false);
			mBtnRegister.setEnabled(false);
			waitDialog.show();

			// A pair equal to the one from quick registration is posted to /api/login; any other
			// pair goes to /api/register.
			if (logName.equals(autoUserName) && logPw.equals(autoPassWord)) {
				RequestParams logparams = new RequestParams();
				logparams.put("appid", AppUtil.getAppid(this) + "");
				logparams.put("username", logName);
				logparams.put("password", logPw);
				logparams.put("channelId", AppUtil.getChannelId(this));
				logparams.put("deviceId", AppUtil.getDeviceId(this));
				logparams.put("sversion", DeviceConfig.getSdkVersion());
				logparams.put("integrateWx", AppUtil.getIsUseWxSdk(this));

				// Shared between the timer thread and the handler; getAndSet(true) lets only the
				// first caller act.
				final AtomicBoolean answered = new AtomicBoolean();
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							// After three seconds without a reply, the busy failure is reported
							// and the controls are enabled again.
							sleep(3 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Because of short-circuit order, the flag is claimed only while the
						// dialog is still showing.
						if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
							waitDialog.dismiss();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"系统繁忙，请稍后再试");
									}
									id_register_tiaokuan.setEnabled(true);
									id_register_quickReg.setEnabled(true);
									id_register_toLgin.setEnabled(true);
									register_iv_help.setEnabled(true);
									mBtnRegister.setEnabled(true);
								}
							});

						}

					}
				}.start();

				// The Handler is created on the UI thread in onClick, so handleMessage runs there.
				// what -1 means a network error, and what 1 carries the response body in obj.
				AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/login",
						logparams, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// A reply that arrives after the timer has already answered is
								// dropped.
								if (answered.getAndSet(true)) {
									return;
								}
								id_register_tiaokuan.setEnabled(true);
								id_register_quickReg.setEnabled(true);
								id_register_toLgin.setEnabled(true);
								register_iv_help.setEnabled(true);
								mBtnRegister.setEnabled(true);

								if (waitDialog != null && waitDialog.isShowing()) {
									waitDialog.dismiss();
								}

								if (msg.what == -1) {
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"网络异常，请稍候再试。");
									}
								}
								if (msg.what == 1) {
									try {
										// state 1 means success with a data object, and state 0
										// means failure with msg; any other state sends no
										// callback. Bad JSON or a missing key goes to the catch
										// below.
										JSONObject jsonObj = new JSONObject(msg.obj.toString());
										LogUtil.i("request", jsonObj.toString());
										int state = jsonObj.getInt("state");
										if (state == 1) {
											JSONObject data = jsonObj.getJSONObject("data");
											AppUtil.setUserid(RegisterActivity.this, data.getString("userid"));
											AppUtil.setToken(RegisterActivity.this, data.getString("token"));
											// The stored values are autoPassWord and autoUserName,
											// which the branch condition makes equal to the typed
											// ones.
											AppUtil.setPassword(RegisterActivity.this, autoPassWord);
											AppUtil.setUsername(RegisterActivity.this, autoUserName);
											historyUserName.add(autoUserName);
											// finish only schedules the close, so the toast and
											// callback below still run.
											finish();
											ToastUtils.showToast(RegisterActivity.this, "注册成功");
											if (sdkResultCallBack != null) {
												Bundle bundle = new Bundle();
												bundle.putString("userid", data.getString("userid"));
												// A non-numeric appid makes parseInt throw, and the
												// exception is handled by the catch below.
												bundle.putInt("appid", Integer.parseInt(AppUtil.getAppid(RegisterActivity.this)));
												bundle.putString("token", data.getString("token"));
												bundle.putString("userName", logName);
												LogUtil.i(TAG, "=-======handleMessage: "+logName);
												sdkResultCallBack.onSuccess(bundle);
											}

											RegisterActivity.this.finish();


										} else if (state == 0) {
											if (sdkResultCallBack != null) {
												sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										if (sdkResultCallBack != null) {
											sdkResultCallBack.onFailture(0,
													"登录失败，请重试。");
										}
									}
								}
							}
						});
			} else {
				// Same parameters as the login branch, but posted to /api/register.
				RequestParams logparams = new RequestParams();
				logparams.put("appid", AppUtil.getAppid(this) + "");
				logparams.put("username", logName);
				logparams.put("password", logPw);
				logparams.put("channelId", AppUtil.getChannelId(this));
				logparams.put("deviceId", AppUtil.getDeviceId(this));
				logparams.put("sversion", DeviceConfig.getSdkVersion());
				LogUtil.i(TAG,"onClick: "+AppUtil.getAppid(this)+"-"+logName+"-"+ AppUtil.getChannelId(this)+"-"+ AppUtil.getDeviceId(this));
				logparams.put("integrateWx",AppUtil.getIsUseWxSdk(this));

				final AtomicBoolean answered = new AtomicBoolean();
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							sleep(3 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
							waitDialog.dismiss();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"系统繁忙，请稍后再试");
									}
									id_register_tiaokuan.setEnabled(true);
									id_register_quickReg.setEnabled(true);
									id_register_toLgin.setEnabled(true);
									register_iv_help.setEnabled(true);
									mBtnRegister.setEnabled(true);
								}
							});

						}

					}
				}.start();

				AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/register",
						logparams, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (answered.getAndSet(true)) {
									return;
								}
								id_register_tiaokuan.setEnabled(true);
								id_register_quickReg.setEnabled(true);
								id_register_toLgin.setEnabled(true);
								register_iv_help.setEnabled(true);
								mBtnRegister.setEnabled(true);
								waitDialog.dismiss();
								if (msg.what == -1) {
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"网络异常，请稍候再试。");
									}
								}
								if (msg.what == 1) {
									try {
										JSONObject jsonObj = new JSONObject(msg.obj.toString());
										LogUtil.i("request", jsonObj.toString());
										int state = jsonObj.getInt("state");
										if (state == 1) {
											JSONObject data = jsonObj.getJSONObject("data");
											AppUtil.setUserid(RegisterActivity.this, data.getString("userid"));
											AppUtil.setToken(RegisterActivity.this, data.getString("token"));
											// The password stored here comes from the server's
											// data object, while the user name is the typed one.
											AppUtil.setPassword(RegisterActivity.this, data.getString("password"));
											AppUtil.setUsername(RegisterActivity.this, logName);
											historyUserName.add(logName);
											finish();
											if (sdkResultCallBack != null) {
												Bundle bundle = new Bundle();
												bundle.putString("userid", data.getString("userid"));
												bundle.putInt("appid", Integer.parseInt(AppUtil.getAppid(RegisterActivity.this)));
												bundle.putString("token", data.getString("token"));
												bundle.putString("userName", logName);
												sdkResultCallBack.onSuccess(bundle);
											}

										} else if (state == 0) {
											if (sdkResultCallBack != null) {
												sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										if (sdkResultCallBack != null) {
											sdkResultCallBack.onFailture(0,
													"注册失败，请重试。");
										}
									}
								}
							}
						});
			}
		}
		// Quick registration sends only appid, channelId and deviceId, and on an answer it
		// re-enables only the register button.
		if (view.getId() == AppUtil.getIdByName("id_register_quickReg", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {
			waitDialog.show();
			RequestParams logparams = new RequestParams();
			logparams.put("appid", AppUtil.getAppid(this) + "");
			logparams.put("channelId", AppUtil.getChannelId(this));
			logparams.put("deviceId", AppUtil.getDeviceId(this));

			final AtomicBoolean answered = new AtomicBoolean();
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (waitDialog != null && waitDialog.isShowing() && !answered.getAndSet(true)) {
						waitDialog.dismiss();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0,
											"系统繁忙，请稍后再试");
								}
								mBtnRegister.setEnabled(true);
							}
						});

					}

				}
			}.start();

			// On success the returned pair fills both fields, and the user then presses register,
			// which matches the stored pair and posts to /api/login.
			AppHttpClient.loginpost(AppConfig.BASE_URL + "/api/quickreg",
					logparams, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (answered.getAndSet(true)) {
								return;
							}
							mBtnRegister.setEnabled(true);
							waitDialog.dismiss();

							if (msg.what == -1) {
								if (sdkResultCallBack != null) {
									sdkResultCallBack.onFailture(0,
											"网络异常，请稍候再试。");
								}
							}
							if (msg.what == 1) {
								try {
									JSONObject jsonObj = new JSONObject(
											msg.obj.toString());
									LogUtil.i(TAG, jsonObj.toString());
									int state = jsonObj.getInt("state");
									LogUtil.i(TAG,"注册成功====state == 1==="+state);
									if (state == 1) {
										JSONObject data = jsonObj
												.getJSONObject("data");
										// The result is not kept, but a missing userid still
										// throws and takes the catch path.
										data.getString("userid");
										autoUserName = data.getString("username");
										autoPassWord = data.getString("password");
										// setText fires each field's watcher, so the returned
										// values go through the same length and character checks
										// as typed input.
										mEdtName.setText(autoUserName);
										mEdtPass.setText(autoPassWord);
										LogUtil.i(TAG,mEdtName+"注册成功====state == 1===length："+autoUserName.length());
										// Puts the cursor at the end of each filled field.
										mEdtName.setSelection(autoUserName.length());
										mEdtPass.setSelection(autoPassWord.length());
										LogUtil.i(TAG,"注册成功====state == 1===");
									} else if (state == 0) {
										if (sdkResultCallBack != null) {
											sdkResultCallBack.onFailture(0, jsonObj.getString("msg"));
										}
										LogUtil.i(TAG,"state == 0--"+jsonObj.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (sdkResultCallBack != null) {
										sdkResultCallBack.onFailture(0,
												"一键注册失败，请重试。");
									}
									LogUtil.i(TAG,"Exception--一键注册失败，请重试。");

								}
							}
						}
					});
		}
		// The help icon opens HelpActivity with "help" and from "register", then closes this
		// screen.
		if (view.getId() == AppUtil.getIdByName("id_register_iv_help", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy())) {
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("intent", "help");
			intent.putExtra("from", "register");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Checks the name first, then the password; the first failure shows its toast and returns
	 * false.
	 */
	public boolean canRegister() {
		if (!isNameAviable()) {
			ToastUtils.showToast(this, "请重新检查用户名格式");
			return false;
		}
		if (!isPassAviable()) {
			ToastUtils.showToast(this, "请重新检查密码格式");
			return false;
		}
		return true;
	}

	/**
	 * A name that is blank after trimming takes focus and fails. Otherwise the untrimmed length
	 * must be at least 6, so "  abc  " (7 characters) passes.
	 */
	public boolean isNameAviable() {
		if (mEdtName.getText().toString().trim().equals("")
				|| mEdtName.getText().toString().trim().isEmpty()) {
			mEdtName.requestFocus();
			return false;
		}
		if (mEdtName.getText().toString().length() >= 6) {
			return true;
		}
		return false;
	}

	/**
	 * The password must be at least 6 characters after trimming; a short password takes focus.
	 */
	public boolean isPassAviable() {
		if (mEdtPass.getText().toString().trim().length() < 6) {
			mEdtPass.requestFocus();
			return false;
		}
		if (mEdtPass.getText().toString().trim().equals("")
				|| mEdtPass.getText().toString().trim().isEmpty()) {
			mEdtPass.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Reports the exit as a failure to the SDK callback, then does the default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (sdkResultCallBack != null) {
			sdkResultCallBack.onFailture(0, "退出注册");
		}
		super.onBackPressed();

	}

	/**
	 * Watches one edit field, keeping the text seen in beforeTextChanged and onTextChanged for use
	 * in afterTextChanged.
	 */
	public class MyRegisterTextWatch implements TextWatcher {
		private CharSequence temp;
		private CharSequence onChangeTemp;
		private View view;
		private int editStart;
		private int editEnd;

		public MyRegisterTextWatch(View view) {
			this.view = view;
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before,
								  int count) {
			onChangeTemp = charSequence;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count,
									  int after) {
			temp = charSequence;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (view.getId() == AppUtil.getIdByName("id_register_userName", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
							.getSdkInitActivtiy())) {
				editStart = mEdtName.getSelectionStart();
				editEnd = mEdtName.getSelectionEnd();
				// When the text recorded before the change is longer than 20, the range from one
				// character before the cursor up to the selection end is removed and the cursor is
				// set back to editStart.
				if (temp.length() > 20) {
					Toast.makeText(RegisterActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					// Deleting from editable triggers this watcher again, so the checks run once
					// more on the shorter text.
					editable.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mEdtName.setSelection(tempSelection);
				}
				id_register_deleteName.setVisibility(View.VISIBLE);
				// Non-empty text is checked against a letters-and-digits pattern; if the check
				// fails, the character before the cursor is removed in the same way.
				if (!TextUtils.isEmpty(onChangeTemp)) {
					boolean flag = regexUtil.validatePattern(
							onChangeTemp.toString(), "^[A-Za-z0-9]+");
					if (!flag) {
						ToastUtils.showToast(RegisterActivity.this, "只能包含字母或数字");
						editable.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						mEdtName.setSelection(tempSelection);
					}
				} else {
					// An empty field hides its clear icon.
					id_register_deleteName.setVisibility(View.GONE);
				}
				// Called only for its side effect of taking focus when the name is blank; the
				// result is ignored.
				isNameAviable();
			}
			if (view.getId() == AppUtil.getIdByName("id_register_password", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
							.getSdkInitActivtiy())) {
				editStart = mEdtPass.getSelectionStart();
				editEnd = mEdtPass.getSelectionEnd();
				if (temp.length() > 20) {
					Toast.makeText(RegisterActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					editable.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					mEdtPass.setSelection(tempSelection);
				}
				id_register_deletePassword.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(onChangeTemp)) {
					boolean flag = regexUtil.validatePattern(
							onChangeTemp.toString(), "^[A-Za-z0-9]+");
					if (!flag) {
						ToastUtils.showToast(RegisterActivity.this, "只能包含字母或数字");
						editable.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						mEdtPass.setSelection(tempSelection);
					}
				} else {
					id_register_deletePassword.setVisibility(View.GONE);
				}
				// Called only so that a short password takes focus; the result is ignored.
				isPassAviable();
			}
			if (view.getId() == AppUtil.getIdByName("id_register_iv_help", "id",
					SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit
							.getSdkInitActivtiy())) {
				Intent intent = new Intent(RegisterActivity.this,
						HelpActivity.class);
				intent.putExtra("intent", "help");
				startActivity(intent);
			}
		}
	}

	/**
	 * Reloads the name history on every resume, because onPause saves it and the instance may be
	 * reused, and resets the help marker to 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		historyUserName = AppUtil.getHistoryUserName(this);
		AppUtil.setIsHelpActivity(this, 0);
	}

	/**
	 * Every pause saves the history, writes the home-finish marker 2 when the screen is off, and
	 * finishes this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//每次后台时，记录用户名。
		AppUtil.setHistoryUserName(this,historyUserName);

		boolean isScreenOn = powerManager.isScreenOn();
		if (!isScreenOn) {
			AppUtil.setIsHomeFinish(this, 2);
		}
		finish();
		LogUtil.i(TAG, "onPause: ");
	}

	/**
	 * Writes the home-finish marker unless the login switch set the flag, then clears the flag for
	 * the next time.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (!isNotSetHomeFinish) {
			AppUtil.setIsHomeFinish(this, 2);
			LogUtil.i(TAG, "onUserLeaveHint: ");
		}
		isNotSetHomeFinish = false;
	}

	/**
	 * The whole name must match [0-9]*, so "123456" shows a toast and returns true, while "abc123"
	 * returns false.
	 */
	public boolean getIsAllDigit(String userName) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(userName);
		if (matcher.matches()) {
			Toast.makeText(this, "用户名要包含字母和数字", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * The same test with letters only: "abcdef" shows a toast and returns true, while "abc123"
	 * returns false.
	 */
	public boolean getIsAllLetter(String userName) {
		Pattern pattern = Pattern.compile("[a-zA-Z]*");
		Matcher matcher = pattern.matcher(userName);
		if (matcher.matches()) {
			Toast.makeText(this, "用户名要包含字母和数字", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
