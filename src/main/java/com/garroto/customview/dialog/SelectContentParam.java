/*
 * Holds the text size, colors, padding, row count and fade switch for one picker column, and
 * SelectContentView copies every value out in setSelectContentParam.
 */
package com.garroto.customview.dialog;

import com.garroto.customview.util.DisplayUtil;

/**
 * 类描述： 选择器内容
 */
public class SelectContentParam {

    /**
     * Sizes and paddings are in pixels, converted once from sp and dp by DisplayUtil when the
     * object is built.
     */
    private int selectTextSize = DisplayUtil.spToPx(14);
    /**
     * Both colors are color resource ids, not color values, because SelectContentView resolves
     * them through ContextCompat.getColor on every draw.
     */
    private int selectTextColor;
    private int selectHighlightColor;
    private float selectPaddingTop = DisplayUtil.dpToPx(5);
    private float selectPaddingBottom = DisplayUtil.dpToPx(5);
    private float selectPaddingRight = DisplayUtil.dpToPx(10);
    private float selectPaddingLeft = DisplayUtil.dpToPx(10);
    /**
     * Starts at 0, and setSelectContentParam copies it over the view's own default of 3, so
     * callers set it before handing the param over.
     */
    private int selectRows;
    /**
     * When true, the view fades items by their distance from the middle of the column.
     */
    private boolean isTextEffect = true;


    public int getSelectTextSize() {
        return selectTextSize;
    }

    public void setSelectTextSize(int selectTextSize) {
        this.selectTextSize = selectTextSize;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getSelectHighlightColor() {
        return selectHighlightColor;
    }

    public void setSelectHighlightColor(int selectHighlightColor) {
        this.selectHighlightColor = selectHighlightColor;
    }

    public float getSelectPaddingTop() {
        return selectPaddingTop;
    }

    public void setSelectPaddingTop(float selectPaddingTop) {
        this.selectPaddingTop = selectPaddingTop;
    }

    public float getSelectPaddingBottom() {
        return selectPaddingBottom;
    }

    public void setSelectPaddingBottom(float selectPaddingBottom) {
        this.selectPaddingBottom = selectPaddingBottom;
    }

    public float getSelectPaddingRight() {
        return selectPaddingRight;
    }

    public void setSelectPaddingRight(float selectPaddingRight) {
        this.selectPaddingRight = selectPaddingRight;
    }

    public float getSelectPaddingLeft() {
        return selectPaddingLeft;
    }

    public void setSelectPaddingLeft(float selectPaddingLeft) {
        this.selectPaddingLeft = selectPaddingLeft;
    }

    public boolean isTextEffect() {
        return isTextEffect;
    }

    public void setTextEffect(boolean textEffect) {
        isTextEffect = textEffect;
    }

    public int getSelectRows() {
        return selectRows;
    }

    public void setSelectRows(int selectRows) {
        this.selectRows = selectRows;
    }
}
