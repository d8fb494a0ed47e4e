/*
 * Converts between dp, sp and pixels and reports screen size, using the display metrics of a
 * Context stored by init. Every other method reads that Context, so init must run first; until
 * then they throw NullPointerException.
 */
package com.garroto.customview.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Description : 封装一些屏幕大小相关的方法
 */

public class DisplayUtil {

    private static Context mContext;

    /**
     * Description : context初始化
     *             初始方法必须要调用
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static DisplayMetrics getMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return getMetrics().density;
    }

    public static float getScaledDensity() {
        return getMetrics().scaledDensity;
    }

    public static float getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static float getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Description : 根据手机的分辨率从 dp(像素密度) 的单位 转成为 px(像素)
     */
    public static float dpToPx(float dp) {
        // Returns a float with 0.5 already added, so a caller's (int) cast rounds: 3dp at density
        // 1.5 gives 5.0, and at 2.0 gives 6.5, which truncates to 6.
        return dp * getDensity() + 0.5f;
    }

    /**
     * Description : 根据手机的分辨率从 sp(缩放像素) 的单位 转成为 px(像素)
     */
    public static int spToPx(float sp) {
        final float fontScale = getScaledDensity();
        // Adds 0.5 before truncating so the result rounds: 14sp at scaled density 1.75 gives 24.5
        // + 0.5 = 25.
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Description : 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float px) {
        final float scale = getDensity();
        return (int) (px / scale + 0.5f);
    }

    /**
     * Description : 根据手机的分辨率从 px(像素) 的单位 转成为 sp(缩放像素)
     */
    public static int pxToSp(float px) {
        final float scale = getScaledDensity();
        return (int) (px / scale + 0.5f);
    }

    /**
     * Description : 计算屏幕宽高比
     *             最后结果若小于1，则为宽度竖屏；反之横向宽屏
     */
    public static float aspectRatio() {
        // Float division: 1080 by 1920 gives 0.5625, a portrait screen.
        return getScreenWidth() / getScreenHeight();
    }
}
