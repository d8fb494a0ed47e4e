/*
 * Mutable value for one choice in a selector: its text and the x/y coordinates where it is drawn.
 * The coordinates are stored exactly as given; nothing here computes them.
 */
package com.garroto.customview.dialog;

/**
 * 类描述：选择器中的一项，valueX/valueY 为绘制位置
 */
public class SelectContentBean {
    private String selectValue;
    private float valueX;
    private float valueY;

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public float getValueX() {
        return valueX;
    }

    public void setValueX(float valueX) {
        this.valueX = valueX;
    }

    public float getValueY() {
        return valueY;
    }

    public void setValueY(float valueY) {
        this.valueY = valueY;
    }
}
