/*
 * Checks whether a path exists; it returns false when the path is absent or when building the File
 * throws, as for a null path.
 */
package com.melsadex.ble.util;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String filePath) {
        boolean result = true;

        try {
            File f = new File(filePath);
            if (!f.exists()) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
}
