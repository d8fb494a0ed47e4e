/*
 * Measures text for drawing with a Paint. Width is the sum of each character's width rounded up,
 * and null or empty text gives 0.
 */
package com.garroto.customview.util;

import android.graphics.Paint;
import android.text.TextUtils;

public class DrawUtil {


    /**
     * Description :  获取传入文字的宽度
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Rounding each width up before summing can exceed the whole-string width: two
                // characters of 5.2 give 12, not 10.4.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Description : 单行文本高度，目前始终返回0
     */
    public static int getTextHeight(Paint paint, String str) {
        int iRet = 0;
        if (!TextUtils.isEmpty(str)) {
            paint.getTextSize();
        }
        return iRet;
    }
}
