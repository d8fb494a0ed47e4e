/*
 * Shows long or short toasts through the application context held in BasicFrameworkManager, so
 * that field must be set before either method is called.
 */
package com.norrerix.basicframe.util;

import android.widget.Toast;

import com.norrerix.basicframe.entrance.BasicFrameworkManager;

public class ToastUtil {

    /**
     * 长吐司
     */
    public static void showLongToast(String msg) {
        Toast toast = Toast.makeText(BasicFrameworkManager.application, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 短吐司
     */
    public static void showShortToast(String msg) {
        Toast toast = Toast.makeText(BasicFrameworkManager.application, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
