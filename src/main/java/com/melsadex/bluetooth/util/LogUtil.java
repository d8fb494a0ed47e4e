/*
 * Thin wrappers that send each message to android.util.Log at the matching level under one fixed
 * tag, so all output can be filtered together.
 */
package com.melsadex.bluetooth.util;

import android.util.Log;

public class LogUtil {

    private static String logTag = "NJLH";

    public static void v(String msg) {
        Log.v(logTag , msg);
    }

    public static void d(String msg) {
        Log.d(logTag , msg);
    }

    public static void i(String msg) {
        Log.i(logTag , msg);
    }

    public static void w(String msg) {
        Log.w(logTag , msg);
    }

    public static void e(String msg) {
        Log.e(logTag , msg);
    }

}
