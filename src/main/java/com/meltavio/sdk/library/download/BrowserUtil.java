/*
 * Sends the user to a download URL in a browser. When DebugController.testDownloadByBrowerNew is
 * set, it first shows a dialog whose update button opens the URL; otherwise it opens the URL
 * directly. When isForceUpdate is set, the dialog cannot be closed in any way.
 */
package com.meltavio.sdk.library.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.DebugController;

/**
 * 浏览器下载
 */
public class BrowserUtil {
    private boolean isShow = false;
    private Context context;
    private String url;
    private boolean isForceUpdate;

    public BrowserUtil(Context context, String url, boolean isForceUpdate) {
        this.context = context;
        this.url = url;
        this.isForceUpdate = isForceUpdate;
    }

    private void show() {
        final Dialog updateDialog;
        // The style, layout and view ids are looked up by name at runtime with
        // AppUtil.getIdByName, so they must exist in the host app's package resources.
        updateDialog = new Dialog(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View forceUpdateView = layoutInflater.inflate(AppUtil.getIdByName("hand_layout_update_force_browser", "layout", context.getPackageName(), context), null);
        Button updateButton = forceUpdateView.findViewById(AppUtil.getIdByName("id_layout_update_true", "id", context.getPackageName(), context));
        Button closeButton = forceUpdateView.findViewById(AppUtil.getIdByName("id_layout_update_false", "id", context.getPackageName(), context));
        TextView updateText = forceUpdateView.findViewById(AppUtil.getIdByName("id_tv_update_text", "id", context.getPackageName(), context));
        // The message text is the only difference between forced and optional mode, apart from the
        // close button.
        if (isForceUpdate) {
            updateText.setText("检测到新版本，需要更新后\n才能继续游戏！");
        } else {
            updateText.setText("检测到新版本！");
        }
        // The update button opens the browser but never dismisses the dialog, so a forced dialog
        // is still there when the user comes back.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                // startActivity is called on the stored Context; if that is not an Activity,
                // Android may require FLAG_ACTIVITY_NEW_TASK, which is not set here.
                context.startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        // Hiding the close button, together with the two setCancel calls below, removes every way
        // to dismiss a forced dialog.
        if (isForceUpdate) {
            closeButton.setVisibility(View.GONE);
        }
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.setContentView(forceUpdateView);
        updateDialog.show();
    }

    public void download() {
        // The debug flag alone decides whether the dialog is used; without it, forced updates also
        // open the browser directly.
        if (DebugController.testDownloadByBrowerNew) {
            show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }
}
