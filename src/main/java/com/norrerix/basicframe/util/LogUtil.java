/*
 * Forwards messages to android.util.Log at five levels under one fixed tag, so callers pass only
 * the text. Changing logTag retags all output.
 */
package com.norrerix.basicframe.util;

import android.util.Log;

/**
 * 日志工具类
 */

public class LogUtil {

    private static String logTag = "NJLH";

    public static void v(String msg) {
        Log.v(logTag, msg);
    }

    public static void d(String msg) {
        Log.d(logTag, msg);
    }

    public static void i(String msg) {
        Log.i(logTag, msg);
    }

    public static void w(String msg) {
        Log.w(logTag, msg);
    }

    public static void e(String msg) {
        Log.e(logTag, msg);
    }
}
