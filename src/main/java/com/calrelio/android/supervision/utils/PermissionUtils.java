/*
 * Requests Android runtime permissions in two steps. requestPermissions asks only for those not
 * yet granted and keeps the request code and listener in static fields. onRequestPermissionsResult
 * matches the code, reports granted or denied, and clears the listener. Only one request can be
 * pending, since a second call replaces the stored listener and code.
 */
package com.calrelio.android.supervision.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限。已全部授予时直接回调 onPermissionGranted；
 * 否则向系统申请，结果由 BaseActivity.onRequestPermissionsResult 转回这里。
 */
public class PermissionUtils {

    private static int mRequestCode;
    private static OnPermissionListener mListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * @param context 须为 Activity
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing needs asking, so the listener is called at once and nothing is stored, and
            // no result call follows.
            listener.onPermissionGranted();
        } else {
            mRequestCode = requestCode;
            mListener = listener;
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mListener == null || requestCode != mRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        OnPermissionListener listener = mListener;
        // The listener is cleared before the call back, so a repeated result is ignored and the
        // listener itself may start a new request.
        mListener = null;
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
