/*
 * Reports whether a file or directory exists at the given path via File.exists. An exception, such
 * as the NullPointerException that File throws for a null path, gives false.
 */
package com.norrerix.basicframe.util;

import java.io.File;

/**
 * <p>
 * 存储工具
 */

public class StorageUtil {

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件的完整路径
     * @return
     */
    public static boolean isFileExist(String filePath) {
        boolean flag = false;

        try {
            File f = new File(filePath);
            if (!f.exists()) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }
}
