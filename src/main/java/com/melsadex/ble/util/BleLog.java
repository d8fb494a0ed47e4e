package com.melsadex.ble.util;

import android.util.Log;

/**
 * Every level logs under the single tag ble_core, so filtering logcat by that tag shows all
 * messages from this class.
 */
public class BleLog {

    private static String TAG = "ble_core";

    /**
     * Log levels: verbose
     *
     * @param msg Log information
     */
    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    /**
     * Log levels: debug
     *
     * @param msg Log information
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Log levels: info
     *
     * @param msg Log information
     */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Log levels: warn
     *
     * @param msg Log information
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * Log levels: error
     *
     * @param msg Log information
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
