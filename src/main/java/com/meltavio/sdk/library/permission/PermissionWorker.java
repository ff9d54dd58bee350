/*
 * Singleton that checks the permissions in PermissionConfig on API 23 and above and asks the user
 * for the missing ones through two dialogs. init must be called with the host Activity first,
 * because every check, dialog and settings launch uses that stored Activity. execute shows a
 * notice dialog whose positive button calls requestPermissions with code 1. The host Activity must
 * then forward its onRequestPermissionsResult to this object, which offers the app settings page
 * for denials the system will no longer prompt for. The flow is asynchronous, so execute's return
 * value says nothing about the grant outcome.
 */
package com.meltavio.sdk.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.meltavio.sdk.library.utils.LogUtil;

import java.util.ArrayList;

/**
 * 动态权限申请处理类
 * 用于处理权限申请
 */
public class PermissionWorker {

    private static volatile PermissionWorker instance = null;
    private final static String TAG = PermissionWorker.class.getSimpleName();
    /**
     * Held by the singleton until init is called again; it is null before the first init.
     */
    private Activity activity;
    /**
     * Request code that ties the requestPermissions call in showNoticeDialog to the branch handled
     * in onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION_RESULT = 1;
    /**
     * Declared but never read.
     */
    private static final int resultCode = -1;

    private PermissionWorker() {
        // 构造函数
    }

    public static PermissionWorker getInstance() {
        if (instance == null) {
            synchronized (PermissionWorker.class) {
                if (instance == null) {
                    instance = new PermissionWorker();
                }
            }
        }
        return instance;
    }

    public PermissionWorker init(Activity act) {
        this.activity = act;
        // Returns the shared instance for chaining, e.g. getInstance().init(act).execute().
        return instance;
    }

    public boolean execute() {
        return requestMultiPermission();
    }

    /**
     * 请求多个权限，检查是否已获得授权
     * API不低于23时，自己会进行检查
     */
    private boolean requestMultiPermission() {
        // Below API 23 permissions are granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当前系统版本不低于23
            ArrayList<String> needCheck = new ArrayList<>();
            //逐个判断权限请求结果
            for (String permission : PermissionConfig.mutiPermissions) {
                // checkSelfPermission uses the Activity stored by init, so init must come first.
                int hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    //没有该权限，需要加入需要申请的队列
                    needCheck.add(permission);
                    LogUtil.i(TAG, "needCheck: " + permission);
                }
            }

            // Only ungranted permissions are passed on: if READ_PHONE_STATE is already granted,
            // the dialog will request just WRITE_EXTERNAL_STORAGE.
            if (needCheck.size() > 0) {
                //已逐个判断权限请求结果，并将未获得授权的权限加入needCheck
                //现在统一申请needCheck里面的权限
                // 目前需要权限：READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE
                showNoticeDialog(needCheck);
                // The dialog only starts the flow; true is returned here whether or not anything
                // ends up granted.
                return true;
            } else {
                //没有需要申请的
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 权限申请的结果反馈处理
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to other requests made by the host Activity and are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSION_RESULT:
                // grantResults can be empty when the request is interrupted; then nothing is done.
                if (grantResults.length > 0) {
                    ArrayList<String> deniedPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // permissions and grantResults are parallel arrays, so index i names
                            // the permission for result i.
                            deniedPermissions.add(permissions[i]);
                            LogUtil.i(TAG, "Denied Permission: " + permissions[i]);
                        }
                    }
                    if (deniedPermissions.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //当前系统版本不低于23
                            ArrayList<String> needShow = new ArrayList<>();
                            for (int i = 0; i < deniedPermissions.size(); i++) {
                                String permission = deniedPermissions.get(i);
                                // After a denial, false here means the system will not prompt
                                // again, for example after "don't ask again", so only the settings
                                // page can grant it.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                    //用户选择了禁止不再询问
                                    //或者权限组失败的时候，调用shouldShowRequestPermissionRationale也返回的是false
                                    //故此处，双重判断
                                    needShow.add(permission);
                                    LogUtil.i(TAG, "needShow: " + permission);
                                }
                            }

                            // Denials that can still be prompted produce no dialog; a single
                            // needShow entry is enough to show the settings dialog once.
                            if (needShow.size() > 0) {
                                //没有申请，未获得授权的权限，引导用户到设置中去进行设置
                                showMissingPermissionDialog();
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示框
     */
    private void showNoticeDialog(final ArrayList<String> needRequest) {
        // The dialog is built and shown on the Activity stored by init.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n" + "最后点击两次后退按钮，即可返回。");

        //申请权限-处理返回给requestPermissions  onRequestPermissionsResult
        builder.setNegativeButton("知道了", null);
        // The system request happens only when the user presses this button; the negative button
        // just dismisses the dialog.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list becomes an array in the order it was collected, matching the
                // PermissionConfig order.
                ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[needRequest.size()]),
                        REQUEST_PERMISSION_RESULT);
            }
        });

        // Not cancelable, so the back key and outside taps do not dismiss it and one of the two
        // buttons must be pressed.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 业务处理
     */
    private void doSomething() {

    }

    /**
     * 显示提示弹框，引导用户前往设置中
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n" + "最后点击两次后退按钮，即可返回。");

        //引导用户前往设置中
        builder.setNegativeButton("知道了", null);
        // The positive button opens this app's settings page instead of asking again, because the
        // system prompt will not appear for these permissions.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动当前应用设置页面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // "package:" plus the package name targets this app's details page, e.g.
        // package:com.example.app.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

}
