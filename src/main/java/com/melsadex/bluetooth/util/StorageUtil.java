/*
 * Reports whether a path exists. Any exception from building or checking the File, such as a null
 * path, counts as absent.
 */
package com.melsadex.bluetooth.util;

import java.io.File;

public class StorageUtil {

    /**
     * 檢查文件是否存在
     *
     * @param filePath 文件路径
     * @return 文件是否存在
     */
    public static boolean isFileExist(String filePath) {

        boolean flag = false;

        try{
            File file = new File(filePath);
            flag = file.exists();
        } catch(Exception ex) {
            return false;
        }

        if (!flag) {
            return false;
        }

        return true;
    }


}
