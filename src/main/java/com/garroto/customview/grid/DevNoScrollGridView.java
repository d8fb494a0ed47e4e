/*
 * Makes a GridView measure to the full height of all its rows, so it never has to scroll by
 * itself; the width is measured as usual.
 */
package com.garroto.customview.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DevNoScrollGridView extends GridView {

    public DevNoScrollGridView(Context context) {
        super(context);
    }

    public DevNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevNoScrollGridView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度不受限制，展开全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits within the 30 bits that a MeasureSpec keeps for the size, and
        // AT_MOST lets the grid take as much height as its items need.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
