/*
 * Writes a message to the info log under one fixed tag.
 */
package com.veltedor.lib.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogPut {

    public static void xrzPrint(String msg) {
        Log.i("xju", msg);
    }
}
