/*
 * Callbacks through which the photo popup clears pending state and can supply the camera file's
 * Uri.
 */
package com.garroto.customview.popup.photo;

import android.net.Uri;

import java.io.File;

/**
 * 拍照/选图弹窗的回调：清除等待中的接收值，及为拍照文件生成 Uri
 */
public interface UploadInterfaces {
    void clearReceiveValue();

    /**
     * Returning null makes the popup build the Uri itself.
     */
    Uri makeFileUri(File file);
}
