/*
 * Photo popup whose file name includes the number of photos already chosen, so each shot goes to
 * its own file.
 */
package com.garroto.customview.popup.photo;

import android.app.Activity;
import android.content.Context;

/**
 * 反馈用的拍照/相册选择框：第 n 张照片写入 feedback&lt;n&gt;.jpg，n 为已选张数
 */
public class TakePhotoPopupWindow extends TakeAndPickPhotoPopupWindow {
    private int currentCount;

    public TakePhotoPopupWindow(Context context, UploadInterfaces uploadInterfaces) {
        super(context, uploadInterfaces);
    }

    public void showAtBottom(Activity activity, int currentCount) {
        // Must be called instead of the inherited showAtBottom to update the count; otherwise the
        // last count (initially 0) is reused.
        this.currentCount = currentCount;
        showAtBottom(activity);
    }

    @Override
    protected String getPhotoName() {
        // Example: a count of 2 gives feedback2.jpg.
        return "feedback" + currentCount + ".jpg";
    }
}
