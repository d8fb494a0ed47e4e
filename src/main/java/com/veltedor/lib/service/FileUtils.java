/*
 * Returns the internal files directory of a static Context that must be set first.
 */
package com.veltedor.lib.service;

import android.content.Context;

/**
 * 文件工具：保存应用上下文，给守护进程提供根目录
 */
public class FileUtils {

    public static Context mContext;

    public static String createRootPath() {
        return mContext.getFilesDir().getAbsolutePath();
    }
}
