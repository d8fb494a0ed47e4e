/*
 * Looks up the platform's "status_bar_height" dimension by name and returns it in pixels, or 0
 * when the lookup finds no such resource.
 */
package com.norrerix.travel.util;

import com.norrerix.travel.app.MyApplication;

public class StatusBarUtil {
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = MyApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
