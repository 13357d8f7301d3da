/*
 * Runtime permission helper shared as a lazily created singleton. checkPermissions stores the
 * caller's callback and then either passes at once or asks the system for the permissions. The
 * host Activity must forward its permission results to onRequestPermissionsResult, which calls the
 * same stored callback or shows a dialog that leads to the app's settings page.
 */
package com.fentetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the
     * callback and the dialog.
     */
    private static PermissionsUtils permissionsUtils;
    /**
     * Cached between shows. cancelPermissionDialog clears it, so the next show builds a new dialog
     * bound to the Activity passed in then.
     */
    AlertDialog mPermissionDialog;

    /**
     * Static and shared by all callers. When it is false, a denial is reported through
     * forbitPermissons instead of the settings dialog.
     */
    public static boolean showSystemSetting = true;//是否支持显示系统设置权限设置对话框
    private final int mRequestCode  = 100;//权限请求码
    /**
     * Holds only the callback from the most recent checkPermissions call.
     * onRequestPermissionsResult uses it, so that call must come first.
     */
    private     PermissionsUtils.IPermissionsResult mPermissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }


    /**
     * @param permissions 权限数组
     */
    public void checkPermissions(android.app.Activity context, String[] permissions, @NonNull PermissionsUtils.IPermissionsResult permissionsResult) {
        // Stored before the branch so that the asynchronous result handler can reach the same
        // callback.
        mPermissionsResult = permissionsResult;
        //Android6.0以下,不用动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
        } else {
            //创建一个mPermissionList，逐个判断哪些权限未授予，未授予的权限存储到mPerrrmissionList中
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Collects only the ungranted entries. An empty list means every permission is
                // already granted.
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }

            //申请权限
            if (mPermissionList.size() > 0) {
                //有权限没有通过，需要申请
                ActivityCompat.requestPermissions(context, permissions, mRequestCode);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                permissionsResult.passPermissons();
            }

        }

    }

    /**
     * Acts only on results carrying request code 100, so results from other requests are ignored.
     * For example, grantResults {0, -1} counts as a denial.
     */
    public void onRequestPermissionsResult(android.app.Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mRequestCode==requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // A single denied entry is enough to take the denial path.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;

                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                if (showSystemSetting) {
                    System.out.println("show system permission");
                    showSystemPermissionsSettingDialog(context);//跳转到系统设置权限页面，或者直接关闭页面，不让他继续访问
                } else {
                    System.out.println("show forbit permission");
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                //全部权限通过，可以进行下一步操作。。。
                mPermissionsResult.passPermissons();
            }
        }

    }


    /**
     * 不再提示权限时的展示对话框。
     */
    private void showSystemPermissionsSettingDialog(final android.app.Activity context) {
        context.getPackageName();

        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The dialog is dropped before leaving so that a later denial builds a
                            // fresh one.
                            cancelPermissionDialog();

                            // Opens the app's settings page and then finishes the calling
                            // Activity.
                            context.startActivity(getAppDetailSettingIntent(context));
                            context.finish();

                        }
                    })

                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                        }
                    })
                    .create();
        }

        mPermissionDialog.show();
    }


    /**
     * 应用信息界面
     */
    private Intent getAppDetailSettingIntent(Context context) {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the application details action with a package: URI. Older versions
        // target the settings app's InstalledAppDetails component and pass the package as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    /**
     * 取消权限管理对话框
     */
    private void cancelPermissionDialog() {
        // The null check makes repeated calls harmless, and setting the field to null forces a
        // rebuild on the next show.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * passPermissons fires when all permissions are granted or the device is below Android 6.0.
     * forbitPermissons fires on a denial when showSystemSetting is false.
     */
    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
