package com.norrerix.travel.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 * The callers pass the request code that their onRequestPermissionsResult checks.
 */
public class PermissionUtil {

    // 存储、位置、通讯录、电话, plus the Bluetooth ones that scanning needs from Android 12 on
    public static String[] PERMISSION_LIST = permissionList();

    private static String[] permissionList() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= 33) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.READ_CONTACTS);
        if (Build.VERSION.SDK_INT >= 31) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        return list.toArray(new String[0]);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        request(activity, PERMISSION_LIST, requestCode);
    }

    /**
     * 来电提醒: contact names, and the caller's number from Android 9 on
     */
    public static void requestContactPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 28) {
            request(activity, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, requestCode);
        } else {
            request(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        }
    }

    // Asks once for the whole list when any of it is missing; below API 23 nothing is asked.
    private static void request(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
    }
}
