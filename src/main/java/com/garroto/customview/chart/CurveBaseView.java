/*
 * Draws a smoothed trend chart of one or more series, with x labels from the first series, a
 * dashed horizontal grid and a gradient fill under the first series. setPointArrayListMap stores
 * the data, derives a ScaleBean through the base class and schedules a redraw. On each draw,
 * drawText first computes the pixel origin, usable width and height and per-unit spacings into
 * public fields, which drawGrid and drawContentLine then read. width and height come from
 * onSizeChanged, and the line and fill colors can be overridden by XML attributes.
 */
package com.garroto.customview.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;
import com.garroto.customview.util.DrawUtil;

import java.util.List;
import java.util.Map;

/**
 * 描述：趋势图
 *
 */
public class CurveBaseView extends ChartBaseView {
  /**
   * Series keyed 0, 1, 2 and so on; key 0 supplies the x labels and the filled area.
   */
  public Map<Integer,List<PointBean>> pointArrayListMap = new ArrayMap<>();
  public ScaleBean scaleBean;
  public float width;
  public float height;
  public int xGridCount = 7;
  public int yGridCount = 7;
  public float strokeWidth = DisplayUtil.dpToPx(0.5f);
  public float textSize = DisplayUtil.dpToPx(5);
  public float marginTop = DisplayUtil.dpToPx(3);
  public float marginLeft = DisplayUtil.dpToPx(3);
  public float marginBottom = DisplayUtil.dpToPx(3);
  public float marginRight = DisplayUtil.dpToPx(3);
  public String yEndValue;
  public String xEndValue;
  public float yTextWidth;
  public float xTextWidth;
  public float viewStartX;
  public float viewStartY;
  public float actualWidth;
  public float actualHeight;
  public float xSpace;
  public float ySpace;
  /**
   * Colors stay as strings and go through Color.parseColor each time the content line is drawn, so
   * an unparseable value from XML throws there rather than at inflation; the shadow pair are the
   * top and bottom colors of the fill gradient.
   */
  private String line_color = "#F06292";
  private String shadow_start_color = "#bFF06292";
  private String shadow_end_color = "#00F06292";

  public CurveBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initXml(context, attrs);
  }

  public CurveBaseView(Context context) {
    this(context, null);
  }

  public CurveBaseView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initXml(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurveBaseView);
    //未设置的属性保留默认颜色
    String lineColor = typedArray.getString(R.styleable.CurveBaseView_line_color);
    if (lineColor != null) {
      line_color = lineColor;
    }
    String shadowStartColor = typedArray.getString(R.styleable.CurveBaseView_shadow_start_color);
    if (shadowStartColor != null) {
      shadow_start_color = shadowStartColor;
    }
    String shadowEndColor = typedArray.getString(R.styleable.CurveBaseView_shadow_end_color);
    if (shadowEndColor != null) {
      shadow_end_color = shadowEndColor;
    }
    typedArray.recycle();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;
  }

  public void setScaleBean(ScaleBean scaleBean) {
    this.scaleBean = scaleBean;
    // The float grid counts are cast to int, so fractions are truncated; the text width of
    // xEndValue later sets the side margins in drawText.
    this.xGridCount = (int) this.scaleBean.getxGridCount();
    this.yGridCount = (int) this.scaleBean.getyGridCount();
    this.xEndValue = String.valueOf(this.scaleBean.getxEndValue());
    this.yEndValue = String.valueOf(this.scaleBean.getyEndValue());
    Log.d("setScaleBean", "xGridCount=" + xGridCount);
  }

  public void setPointArrayListMap(Map<Integer, List<PointBean>> pointArrayListMap) {
    // The caller's map is stored as given, not copied. postInvalidate schedules onDraw and can be
    // called from a non-UI thread.
    this.pointArrayListMap = pointArrayListMap;
    setScaleBean(getScaleBean(this.pointArrayListMap));
    postInvalidate();
  }

  @Override
  protected void drawText(Canvas canvas) {
    Paint textPaint = new Paint();
    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_one));
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(textSize);
    // The label width is reserved on both sides so centered labels at the first and last positions
    // have room. Example: width 400, margins 9 and label width 20 give viewStartX 29 and
    // actualWidth 400 - 29 - 20 - 9 = 342, so 7 x grid units yield xSpace 57.
    yTextWidth = DrawUtil.getTextWidth(textPaint, xEndValue);
    xTextWidth = DrawUtil.getTextWidth(textPaint, xEndValue);
    //x轴上第一个刻度值所应该开始的位置x
    viewStartX = marginLeft + yTextWidth;
    //实际上x的宽度，注意marginRight也应该考虑进去，不能直接用屏幕宽度和viewStartX相减
    actualWidth = width - viewStartX - xTextWidth - marginRight;
    //实际上Y的高度，marginTop,marginBottom ,上下Y轴上的文字占去的真实高度都需要考虑进去
    actualHeight = height - marginBottom - textSize - marginTop - textSize;
    //x轴上每个间隔之间的真实距离，减一是因为n个刻度之间只有n-1个间距
    xSpace = actualWidth / (xGridCount - 1);
    //y轴上每个间隔之间的真实距离
    ySpace = actualHeight / yGridCount;
    //y轴上第一个刻度值所应该开始的位置y
    viewStartY = height - marginBottom - textSize;
    // Layout fields are set before this return, so drawGrid still has values when there is no
    // data.
    if (pointArrayListMap == null || pointArrayListMap.size() == 0) {
      return;
    }
    // Labels go at evenly spaced slots by index, not by each point's x value, halfway into the
    // bottom margin; a point with isXVisible false keeps its slot but shows no label.
    for (int i = 0; i < pointArrayListMap.get(0).size(); i++) {
      float x = viewStartX + xSpace * i;
      float y = height - marginBottom / 2;
      if (pointArrayListMap.get(0).get(i).isXVisible()) {
        canvas.drawText(pointArrayListMap.get(0).get(i).getValueX(), x, y, textPaint);
      }
    }
  }

  @Override
  protected void drawGrid(Canvas canvas) {
    Paint axisPaint = new Paint();
    axisPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_four));
    axisPaint.setStyle(Paint.Style.FILL);
    axisPaint.setAntiAlias(true);
    Path path2 = new Path();
    path2.addRect(0, 0, 5, 2, Path.Direction.CW);
    // PathDashPathEffect stamps the 5 by 2 pixel rectangle every 10 pixels along each stroke,
    // giving dashed grid lines.
    axisPaint.setPathEffect(new PathDashPathEffect(path2, 10, 0, PathDashPathEffect.Style.ROTATE));
    // n units have n + 1 boundaries, so the loop covers the baseline at i 0 up to the top line at
    // yGridCount.
    for (int i = 0; i < yGridCount + 1; i++) {
      //Y轴上从深到浅一次递减的位置
      float currentYAxisY = viewStartY - ySpace * i;
      //Y轴上结束的位置就是X轴的结束位置
      float endX = viewStartX + actualWidth;
      // The line at (yGridCount + 1) / 2, which is 4 when yGridCount is 7, is drawn alone with
      // drawLine; the others are appended to path2, which is drawn again on every iteration.
      if (i == (yGridCount + 1) / 2) {
        canvas.drawLine(viewStartX, currentYAxisY, endX, currentYAxisY, axisPaint);
      } else {
        path2.moveTo(viewStartX, currentYAxisY);
        path2.lineTo(endX, currentYAxisY);
      }
      canvas.drawPath(path2, axisPaint);
    }
  }

  @Override
  protected void drawContentLine(Canvas canvas) {
    Paint strokePaint = new Paint();
    strokePaint.setColor(Color.parseColor(line_color));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(strokeWidth);
    Paint fillPaint = new Paint();
    fillPaint.setColor(Color.parseColor(line_color));
    fillPaint.setAntiAlias(true);
    Path strokePath = new Path();
    Path fillPath = new Path();
    for (int k=0;k<pointArrayListMap.size();k++){
      Log.d("drawContentLine","size="+pointArrayListMap.size());
      List<PointBean> newPointBeanArrayList = getPointArrayList(pointArrayListMap.get(k), scaleBean, xSpace, ySpace, viewStartX, viewStartY);
      for (int i = 0; i < newPointBeanArrayList.size() - 1; i++) {
        final PointBean pre = newPointBeanArrayList.get(i);
        final PointBean cur = newPointBeanArrayList.get(i + 1);
        // Both control points share the midpoint x, so each segment leaves and enters its data
        // points horizontally and neighboring segments join smoothly.
        float mControlX = (pre.getPointX() + cur.getPointX()) / 2;
        strokePath.moveTo(pre.getPointX(), pre.getPointY());
        strokePath.cubicTo(mControlX, pre.getPointY(), mControlX, cur.getPointY(), cur.getPointX(), cur.getPointY());
        canvas.drawPath(strokePath, strokePaint);
        Log.d("drawContentLine", "x=" + newPointBeanArrayList.get(i).getPointX() + "y=" + newPointBeanArrayList.get(i).getPointY());
      }
      // Only series 0 gets the shaded area.
      if (k==0){
        for (int i = 0; i < newPointBeanArrayList.size() - 1; i++) {
          final PointBean pre = newPointBeanArrayList.get(i);
          final PointBean cur = newPointBeanArrayList.get(i + 1);
          float mControlX = (pre.getPointX() + cur.getPointX()) / 2;
          if (i == 0) {
            // The fill path starts on the baseline below the first point and ends on the baseline
            // below the last, so the filled shape closes along the x axis.
            fillPath.moveTo(pre.getPointX(), viewStartY);
            fillPath.lineTo(pre.getPointX(), pre.getPointY());
          }
          fillPath.cubicTo(mControlX, pre.getPointY(), mControlX, cur.getPointY(), cur.getPointX(), cur.getPointY());
          if (i == newPointBeanArrayList.size() - 2) {
            fillPath.lineTo(cur.getPointX(), viewStartY);
          }
        }
        // The gradient runs vertically from the view's top in the start color to the baseline in
        // the end color, so shading changes with height only.
        LinearGradient linearGradient = new LinearGradient(actualWidth / 2, 0, actualWidth / 2, viewStartY, Color.parseColor(shadow_start_color), Color.parseColor(shadow_end_color), Shader.TileMode.REPEAT);
        fillPaint.setShader(linearGradient);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawPath(fillPath, fillPaint);
      }
    }

  }

  @Override
  protected void drawStandardLine(Canvas canvas) {
  }
}
