/*
 * Asks at runtime for the phone state, external storage and location permissions in
 * PERMISSION_LIST. On API 23 and above it checks each one in order. At the first one not granted,
 * it requests the whole list once with request code 1, and the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
package com.melsadex.bluetooth.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限
 */

public class PermissionUtil {

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;



    public static String[] PERMISSION_LIST = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };



    public static void requestPermission(Activity activity) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Below API 23 these permissions are granted at install time, so nothing is checked or
        // requested.
        if(currentapiVersion>=23){
            for (int i = 0; i < PERMISSION_LIST.length; i++) {
                int permission = ActivityCompat.checkSelfPermission(activity,
                        PERMISSION_LIST[i]);

                // The first missing permission triggers a single request for the whole list,
                // with request code 1.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            activity,
                            PERMISSION_LIST,
                            REQUEST_EXTERNAL_STORAGE
                    );
                    break;
                }

            }
        }
    }


}
