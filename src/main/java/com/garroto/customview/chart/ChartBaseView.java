/*
 * Abstract base for chart views that fixes the per-frame drawing order and supplies the shared
 * math: deriving axis ranges from the data and mapping data values to pixels. A subclass
 * implements the four draw hooks, which onDraw calls in a fixed order. getScaleBean turns the
 * series map into a ScaleBean, and getPointArrayList combines that ScaleBean with pixel spacings
 * the subclass computes to place each point. Neither helper keeps state, so the subclass owns all
 * layout fields.
 */
package com.garroto.customview.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：自定义折线趋势图
 */
public abstract class ChartBaseView extends View {

    public ChartBaseView(Context context) {
        this(context, null);
    }

    public ChartBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text comes first because CurveBaseView computes its spacings and origin in drawText and
        // the later hooks read them, so moving this call would draw with the previous frame's
        // values.
        drawText(canvas);
        drawGrid(canvas);
        drawContentLine(canvas);
        drawStandardLine(canvas);
    }


    /**
     * 将传递进来的数据转化成实际坐标所在的点
     *
     * @param pointBeanArrayList
     * @param scaleBean
     * @param xSpace             x宽度轴上每单位的间隔
     * @param ySpace             y高度轴上每单位的间隔
     * @param viewStartX         x轴上的开始位置
     * @param viewStartY         y轴上的开始位置
     * @return
     */
    protected List<PointBean> getPointArrayList(List<PointBean> pointBeanArrayList, ScaleBean scaleBean, float xSpace, float ySpace, float viewStartX, float viewStartY) {
        // Builds new PointBean objects that hold only pixel coordinates, leaving the input
        // untouched. Example with x start 1, x scale space 1, xSpace 50 and viewStartX 20: a point
        // at x 3 maps to (3 - 1) / 1 * 50 + 20 = 120.
        List<PointBean> newPointBeanArrayList = new ArrayList<>();
        for (int i = 0; i < pointBeanArrayList.size(); i++) {
            Log.d("getPointArrayList", "X=" + pointBeanArrayList.get(i).getPointX() + ",Y=" + pointBeanArrayList.get(i).getPointY());
            //按照实际X坐标转换点
            final float afterX = ((pointBeanArrayList.get(i).getPointX() - scaleBean.getxStartValue()) / scaleBean.getxScaleSpace()) * xSpace + viewStartX;
            final float afterY;
            // The y scale space is zero when the y end equals the y start, as when every value is
            // the same, and dividing by it would give NaN or infinity, so such points sit on the
            // baseline. Screen y grows downward, so the offset is subtracted: with y start 0,
            // scale space 2857.14 and ySpace 40, a value of 10000 lands 3.5 * 40 = 140 pixels
            // above viewStartY.
            if (scaleBean.getyScaleSpace() != 0) {
                //按照实际Y轴上坐标转换点
                afterY = viewStartY - ((pointBeanArrayList.get(i).getPointY() - scaleBean.getyStartValue()) / scaleBean.getyScaleSpace() * ySpace);
            } else {
                afterY = viewStartY;
            }
            PointBean pointBean = new PointBean();
            pointBean.setPointX(afterX);
            pointBean.setPointY(afterY);
            Log.d("Magic", "xSpace=" + xSpace + ",ySpace=" + ySpace + ",viewStartY=" + viewStartY);
            Log.d("Magic", "scaleBean.getxScaleSpace()=" + scaleBean.getxScaleSpace() + ",scaleBean.getyScaleSpace()=" + scaleBean.getyScaleSpace());
            Log.d("Magic", "afterX=" + pointBean.getPointX() + ",afterY=" + pointBean.getPointY());
            newPointBeanArrayList.add(pointBean);
        }
        return newPointBeanArrayList;
    }

    /**
     * 设置 x轴，y轴的刻度范围
     *
     * @param pointArrayListMap
     * @return
     */
    protected ScaleBean getScaleBean(Map<Integer, List<PointBean>> pointArrayListMap) {
        // With no series, a default range of x 1 to 7 and y 0 to 20000, with seven grid units on
        // each axis, is returned.
        if (pointArrayListMap.size() == 0) {
            ScaleBean scaleBean = new ScaleBean();
            scaleBean.setxStartValue(1);
            scaleBean.setxEndValue(7);
            scaleBean.setyStartValue(0);
            scaleBean.setyEndValue(20000);
            scaleBean.setxGridCount(7);
            scaleBean.setyGridCount(7);
            return scaleBean;
        } else {
            // Keys must run from 0 to size minus 1 and series 0 must be non-empty, since the min
            // and max are seeded from its first point and each key is fetched by index.
            List<PointBean> pointBeanArrayList = pointArrayListMap.get(0);
            float mYStartValue = pointBeanArrayList.get(0).getPointY();
            float mYEndValue = pointBeanArrayList.get(0).getPointY();
            for (int i = 0; i < pointArrayListMap.size(); i++) {
                pointBeanArrayList = pointArrayListMap.get(i);
                for (int j = 0; j < pointBeanArrayList.size(); j++) {
                    if (mYStartValue > pointBeanArrayList.get(j).getPointY()) {
                        mYStartValue = pointBeanArrayList.get(j).getPointY();
                        Log.d("getScaleBean", "yStartValue=" + mYStartValue);
                    }
                    if (mYEndValue < pointBeanArrayList.get(j).getPointY()) {
                        mYEndValue = pointBeanArrayList.get(j).getPointY();
                        Log.d("getScaleBean", "yEndValue" + mYEndValue);
                    }

                }
            }
            // After the loop the list variable holds the last series, so the x end value and x
            // grid count come from its length. The y range is the exact data minimum and maximum
            // across all series, so the lowest point sits on the baseline.
            ScaleBean scaleBean = new ScaleBean();
            scaleBean.setxStartValue(1);
            scaleBean.setxEndValue(pointBeanArrayList.size());
            scaleBean.setyStartValue(mYStartValue);
            scaleBean.setyEndValue(mYEndValue);
            scaleBean.setxGridCount(pointBeanArrayList.size());
            scaleBean.setyGridCount(7);
            return scaleBean;
        }
    }

    protected abstract void drawText(Canvas canvas);

    protected abstract void drawGrid(Canvas canvas);

    protected abstract void drawContentLine(Canvas canvas);

    protected abstract void drawStandardLine(Canvas canvas);
}
