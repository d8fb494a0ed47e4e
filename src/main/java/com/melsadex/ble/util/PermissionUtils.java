/*
 * Asks at runtime for phone-state, external-storage and location permissions. Both methods check
 * each permission in order, and at the first missing one they request the whole list at once with
 * request code 1. The result arrives in the activity's onRequestPermissionsResult. Below API 23
 * nothing is checked, since permissions are granted at install there.
 */
package com.melsadex.ble.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    private final static int REQUEST_CODE = 1;
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    public static void requestPermissions(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < PERMISSIONS.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, PERMISSIONS, REQUEST_CODE);
                    break;
                }
            }
        }
    }

    /**
     * 检查权限，没有则请求。
     * @param context
     * @return
     */
    public static boolean requestPermissionsIfNeeded(Context context) {
        // A Context that is not an Activity cannot show the dialog, so this returns true without
        // checking anything.
        if(context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 23) {
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (ActivityCompat.checkSelfPermission(context, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST_CODE);
                        // false means a request is now pending, not that it was denied.
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
