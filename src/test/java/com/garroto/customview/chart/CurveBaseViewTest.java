/*
 * Builds a seven-day week of steps where only the first and last x labels are visible. It draws a
 * CurveBaseView at 700 by 300 into a bitmap canvas and inspects Robolectric's record of the
 * drawing. It checks that only the two visible labels are drawn as text. It also checks that the
 * last line-coloured stroke runs horizontally from the first label's x to the last one's, and
 * vertically from the baseline viewStartY up by actualHeight.
 */
package com.garroto.customview.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.util.ArrayMap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The health charts draw the PointBeans the models build: a week of steps, labelled at both ends. */
@RunWith(RobolectricTestRunner.class)
public class CurveBaseViewTest {

    @Test
    public void curveSpansThePointsAndLabelsOnlyTheVisibleDays() {
        // The minimum, 500 on day 3, should sit on the baseline, and the maximum, 8000 on day 2,
        // should sit at the top.
        int[] steps = {3000, 8000, 500, 4000, 6000, 2000, 7000};
        List<PointBean> week = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            PointBean point = new PointBean();
            point.setPointX(i + 1);
            point.setPointY(steps[i]);
            point.setValueX("03/0" + (i + 1));
            // Only indexes 0 and 6 are visible, so exactly the labels "03/01" and "03/07" are
            // expected.
            point.setXVisible(i == 0 || i == steps.length - 1);
            week.add(point);
        }
        Map<Integer, List<PointBean>> series = new ArrayMap<>();
        series.put(0, week);

        CurveBaseView chart = new CurveBaseView(RuntimeEnvironment.getApplication());
        chart.setPointArrayListMap(series);
        // The view needs a size from measure and layout before draw can place any points.
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);

        assertEquals(2, drawn.getTextHistoryCount());
        assertEquals("03/01", drawn.getDrawnTextEvent(0).text);
        assertEquals("03/07", drawn.getDrawnTextEvent(1).text);
        float firstX = drawn.getDrawnTextEvent(0).x;
        float lastX = drawn.getDrawnTextEvent(1).x;

        // the full curve is the last stroke drawn in the line colour: it runs from the first
        // label to the last, from the lowest day (500) on the baseline to the highest (8000) at the top
        RectF curve = null;
        // Each match overwrites curve, so the last line-coloured stroke wins; filled paths are
        // skipped.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            Paint paint = drawn.getDrawnPathPaint(i);
            if (paint.getStyle() == Paint.Style.STROKE && paint.getColor() == Color.parseColor("#F06292")) {
                curve = new RectF();
                drawn.getDrawnPath(i).computeBounds(curve, true);
            }
        }
        assertEquals(firstX, curve.left, 0.01f);
        assertEquals(lastX, curve.right, 0.01f);
        assertEquals(chart.viewStartY, curve.bottom, 0.01f);
        // Screen y grows downward, so the top edge is the baseline minus the chart height.
        assertEquals(chart.viewStartY - chart.actualHeight, curve.top, 0.01f);
    }
}
