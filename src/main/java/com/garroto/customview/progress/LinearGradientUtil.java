package com.garroto.customview.progress;

import android.graphics.Color;

/**
 * Blends between two colors channel by channel, one linear step per channel.
 */
public class LinearGradientUtil {
    //初始颜色
    private int mStartColor;
    //结束颜色
    private int mEndColor;

    /**
     * 构造函数
     * @param startColor 初始颜色
     * @param endColor 结束颜色
     */
    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /**
     * 设置初始颜色
     * @param startColor 初始颜色
     */
    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    /**
     * 设置结束颜色
     * @param endColor 结束颜色
     */
    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    /**
     * 获取颜色过度值
     * @param fraction 范围[0,1]
     * @return 过渡后的颜色
     */
    public int getColor(float fraction) {
        //各初始颜色组成部分
        int rStart = Color.red(mStartColor);
        // The alpha of both colors is ignored, and the result is always fully opaque (alpha 255).
        int bStart = Color.blue(mStartColor);
        int gStart = Color.green(mStartColor);
        //各结束颜色组成部分
        int rEnd = Color.red(mEndColor);
        // Adding 0.5 before the int cast rounds each channel. For example, red from 0 to 255 at
        // fraction 0.5 gives (int)(127.5+0.5) = 128. The fraction is not clamped.
        int bEnd = Color.blue(mEndColor);

        //根据fraction的范围返回 新的颜色
        return Color.argb(255,
                (int) (rStart + ((rEnd-rStart) * fraction + 0.5)),
                (int) (gStart + ((Color.green(mEndColor) - gStart) * fraction  + 0.5)),
                (int) (bStart + ((bEnd - bStart) * fraction  + 0.5)));
    }
}
