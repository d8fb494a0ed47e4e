/*
 * Holds a chart's axis ranges and grid counts and derives how many data units one grid step spans
 * on each axis.
 */
package com.garroto.customview.chart;

public class ScaleBean {
  private float xStartValue;//x轴第一个刻度的值
  private float xEndValue;//x轴的最后一个刻度的值
  private float yStartValue;//y轴最小的刻度值
  private float yEndValue;//y轴最大的刻度值

  public float getxStartValue() {
    return xStartValue;
  }

  public void setxStartValue(float xStartValue) {
    this.xStartValue = xStartValue;
  }

  public float getxEndValue() {
    return xEndValue;
  }

  public void setxEndValue(float xEndValue) {
    this.xEndValue = xEndValue;
  }

  public float getyStartValue() {
    return yStartValue;
  }

  public void setyStartValue(float yStartValue) {
    this.yStartValue = yStartValue;
  }

  public float getyEndValue() {
    return yEndValue;
  }

  public void setyEndValue(float yEndValue) {
    this.yEndValue = yEndValue;
  }

  public float getxGridCount() {
    return xGridCount;
  }

  public void setxGridCount(float xGridCount) {
    this.xGridCount = xGridCount;
  }

  public float getyGridCount() {
    return yGridCount;
  }

  public void setyGridCount(float yGridCount) {
    this.yGridCount = yGridCount;
  }

  private float xGridCount;//x轴上总共多少个单位
  private float yGridCount;//y轴上总共多少个单位
  private float xScaleSpace;
  private float yScaleSpace;

  public float getxScaleSpace() {
    // Divides the end value alone by the grid count, without xStartValue: end 7 over 7 units gives
    // 1.
    xScaleSpace = xEndValue / xGridCount;
    return xScaleSpace;
  }

  public float getyScaleSpace() {
    // Spans the full y range: 0 to 20000 over 7 units gives about 2857.14. Equal start and end
    // give 0, and a zero grid count gives infinity or NaN in float arithmetic.
    yScaleSpace = (yEndValue - yStartValue) / yGridCount;
    return yScaleSpace;
  }
}
