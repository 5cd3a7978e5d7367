/*
 * Checks each permission group and, if the app already holds it, calls the callback with true
 * right away. Otherwise it shows an explanation dialog built from the caller's reason. In that
 * dialog, the cancel button's listener reports false and the OK button's listener reports the
 * Boolean result of its RxPermissions call. The callback therefore runs synchronously on the
 * granted path and later, from a dialog click, on the other path. A null activity ends early: the
 * location request returns without calling the callback, while the other three requests report
 * false. The private constructor leaves INSTANCE as the only instance.
 */
package cn.telvobex.feparks.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import cn.telvobex.feparks.R;
import cn.telvobex.support.view.dialog.alert.AlertBuilder;

public final class PermissionHelper {
    public final static PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    /**
     * 请求定位权限
     * @param activity 上下文
     * @param reqReason 权限申请原因
     * @param back 回调用户 true-同意申请 false-不同意申请
     */
    public final void requestLocationPermission(@Nullable  final Activity activity, @NonNull String reqReason, @NonNull final Function1<? super Boolean,Unit> back) {
        // Unlike the other request methods, a null activity here returns silently, so the caller's
        // callback is never invoked.
        if (activity == null) {
            return;
        }
        if (lacksLocationPermission(activity)) {
            // The callback is not called here. It fires later from whichever dialog button the
            // user presses.
            new AlertBuilder(activity)
                    .setTitle("位置权限申请")
                    .setMessage(reqReason + "，需要您授权使用位置权限。")
                    .setNegativeButton(activity.getString(R.string.cancel), new LocationCancelListener(back))
                    .setPositiveButton(activity.getString(R.string.ok), new LocationOkListener(activity, back)).create()
                    .show();
        } else {
            // Already granted: the result is delivered synchronously, before this method returns.
            back.invoke(true);
        }
    }

    /**
     * Location counts as present if either fine or coarse is granted, so this returns true only
     * when both are missing. For example, coarse granted and fine denied gives false. Because &&
     * binds tighter than ||, a null context returns true before any permission lookup.
     */
    public final boolean lacksLocationPermission(@Nullable Context context) {
        return context == null ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Storage needs both read and write. Missing either one returns true.
     */
    private boolean lacksStoragePermission(@Nullable Context context) {
        return context == null ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    private boolean lacksCameraAudioPermission(@Nullable Context context) {
        return context == null ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requires read storage, write storage and camera. Any one of them missing returns true and
     * leads to the dialog.
     */
    private boolean lacksCameraStoragePermission(@Nullable Context context) {
        return context == null ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求存储权限
     * @param activity 上下文
     * @param reqReason 权限申请原因
     * @param back 回调用户 true-同意申请 false-不同意申请
     */
    public final void requestStoragePermission(@Nullable Activity activity, @NonNull String reqReason, @NonNull final Function1<? super Boolean, Unit> back) {
        // A null activity still gets feedback: the file-permission hint toast is shown, then false
        // is reported.
        if (activity == null) {
            ToastUtils.showToast("请进入系统->应用授予[文件]权限");
            back.invoke(false);
        }else if (lacksStoragePermission(activity)) {
            // The cancel listener here also shows the hint toast before reporting false.
            new AlertBuilder(activity)
                    .setTitle("存储权限申请")
                    .setMessage(reqReason + "，需要您授权使用存储权限。")
                    .setNegativeButton(activity.getString(R.string.cancel), new StorageCancelListener(back))
                    .setPositiveButton(activity.getString(R.string.ok), new StorageOkListener(activity, back)).create()
                    .show();
        } else {
            back.invoke(true);
        }
    }

    /**
     * 请求摄像头、麦克风权限
     */
    public final void requestCameraAudioPermission(@Nullable Activity activity, @NonNull String reqReason, @NonNull final Function1<? super Boolean, Unit> back) {
        // With no activity, no dialog can be shown, so false is reported immediately.
        if (activity == null) {
            back.invoke(false);
            return;
        }
        // Both camera and microphone must be granted to skip the dialog.
        if (lacksCameraAudioPermission(activity)) {
            new AlertBuilder(activity)
                    .setTitle("摄像头和麦克风权限申请")
                    .setMessage(reqReason + "，需要您授权使用摄像头和麦克风权限。")
                    .setNegativeButton(activity.getString(R.string.cancel), new CameraAudioCancelListener(back))
                    .setPositiveButton(activity.getString(R.string.ok), new CameraAudioOkListener(activity, back)).create()
                    .show();
        } else {
            back.invoke(true);
        }
    }

    /**
     * 请求摄像头、存储权限
     */
    public final void requestCameraStoragePermission(@Nullable Activity activity, @NonNull String reqReason, @NonNull final Function1<? super Boolean, Unit> back) {
        // With no activity, the request is reported as refused at once.
        if (activity == null) {
            back.invoke(false);
            return;
        }
        // The dialog appears if any of read storage, write storage or camera is missing.
        if (lacksCameraStoragePermission(activity)) {
            new AlertBuilder(activity)
                    .setTitle("相机和存储权限申请")
                    .setMessage(reqReason + "，需要您授权使用相机和存储权限。")
                    .setNegativeButton(activity.getString(R.string.cancel), new CameraStorageCancelListener(back))
                    .setPositiveButton(activity.getString(R.string.ok), new CameraStorageOkListener(activity, back)).create()
                    .show();
        } else {
            back.invoke(true);
        }
    }

}
