/*
 * Forces a RelativeLayout to be square by using the width it is given for both sides.
 */
package com.garroto.customview.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 项目名称：CustomView
 * 类描述： 根据宽度铺满宽度以及宽度自适应布局(此控件在宽高不确定状态下高度自适应)
 */

public class DevSquareRelativeLayout extends RelativeLayout {
    public DevSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DevSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevSquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns 0 under UNSPECIFIED and the spec size otherwise; only the width
        // result is used after this.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // 高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // Both specs become EXACTLY the measured width: with a width of 300px and any height spec,
        // the children are measured within 300 by 300 and the view measures 300 by 300.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
