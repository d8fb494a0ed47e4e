/*
 * Plain mutable value for one point of a trend chart: numeric x and y, the text label for the x
 * axis, and a flag for whether that label is shown. Until they are set, the fields keep the Java
 * defaults 0, null and false.
 */
package com.garroto.customview.chart;

/**
 * 描述：趋势图上的一个点，x/y 为数值，valueX 为 x 轴上显示的文字
 */
public class PointBean {
    private float pointX;
    private float pointY;
    private String valueX;
    private boolean xVisible;

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public String getValueX() {
        return valueX;
    }

    public void setValueX(String valueX) {
        this.valueX = valueX;
    }

    public boolean isXVisible() {
        return xVisible;
    }

    public void setXVisible(boolean xVisible) {
        this.xVisible = xVisible;
    }
}
