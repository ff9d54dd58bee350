/*
 * Shows a wait dialog that outside touches cannot cancel and the back key cannot close, styled by
 * a theme looked up by name, with an optional progress number in a text view found in onCreate.
 * The three-argument constructor, which the static show helper uses, also starts a thread that
 * dismisses the dialog after 10 seconds; the four-argument one sets up the same state without that
 * timer.
 */
package com.meltavio.sdk.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil;

public class ProgressDialog extends Dialog {
	private CharSequence mMessage;
	private int progress;
	private boolean isShowProgress;
	private Context context;
	private ProgressDialog progressDialog;
	private TextView id_layout_progress_msg;


	/**
	 * The background thread sleeps 10 * 1000 ms and then calls dismiss; if interrupted it prints
	 * the trace and dismisses at once.
	 */
	public ProgressDialog(Context context, int progress, boolean isShowProgress) {
		this(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));
        this.context = context;
		this.progress = progress;
		this.isShowProgress = isShowProgress;
		setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 线程等待10000ms
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dismiss();
			}
		}).start();
	}

	/**
	 * Same setup as the three-argument constructor but with no auto-dismiss thread.
	 */
	public ProgressDialog(Context context, int progress, boolean isShowProgress,int i) {
		this(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));
        this.context = context;
		this.progress = progress;
		this.isShowProgress = isShowProgress;
		setCanceledOnTouchOutside(false);

	}





	ProgressDialog(Context context, int theme) {
		super(context, theme);
        this.context = context;
	}

	ProgressDialog(Context context, boolean cancelable,
				   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
        this.context = context;
	}

	/**
	 * The message view only exists after this runs, which happens on the first show(). The layout
	 * fills the width and wraps its height.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setAttributes(p); // 设置生效
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
                AppUtil.getIdByName("hand_progress_dialog_left", "layout", context.getPackageName(), context), null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		id_layout_progress_msg = view
				.findViewById(AppUtil.getIdByName("id_layout_progress_msg", "id", context.getPackageName(), context));

	}

	/**
	 * 静态的显示进度的方法
	 */
	public static ProgressDialog show(Context context, int progress, boolean isShowProgress) {
		// show() comes before setMessage so onCreate has already found the message view; otherwise
		// setMessage would return without effect.
		ProgressDialog pd = new ProgressDialog(context, progress, isShowProgress);
		pd.show();
		if (isShowProgress) {
			// The progress is shown as a decimal string, for example 42 becomes "42".
			pd.setMessage(progress + "");
		}
		return pd;
	}

	/**
	 * Does nothing before onCreate; when progress display is off it clears the text and ignores
	 * the message.
	 */
	public void setMessage(CharSequence message) {
		if (id_layout_progress_msg == null) {
			return;
		}
		if (!isShowProgress) {
			id_layout_progress_msg.setText("");
			return;
		}
		id_layout_progress_msg.setText(message);
	}


	/**
	 * The empty body swallows the back key, so only dismiss closes the dialog.
	 */
	@Override
	public void onBackPressed() {
	}




}
