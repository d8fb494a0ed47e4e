/*
 * Draws one vertically scrolling picker column: setSelectContentParam copies the settings and
 * creates the paint and scroller, setSelectContentBeanList places each item's baseline and works
 * out the scroll limits, and onDraw paints the items shifted by yOffset, highlighting those in the
 * middle band. Finger moves and fling steps from computeScroll both go through moving(), which
 * clamps yOffset to the limits. endMove snaps yOffset to whole rows and reports the middle item to
 * the listener. setSelectContentParam must run before setSelectContentBeanList and before any
 * touch, since initLocation measures with textPaint and onTouchEvent uses scroller.
 */
package com.garroto.customview.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.garroto.customview.util.DisplayUtil;
import com.garroto.customview.util.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectContentView extends View {

    private SelectContentParam selectContentParam;
    private int textSize;
    private Paint textPaint;
    private List<SelectContentBean> selectContentBeanList = new ArrayList<SelectContentBean>();
    /**
     * Visible row count; read only by initLocation, so a change shows only after the next layout.
     */
    private int rows = 3;
    private int textColor;
    private int textHighlightColor;
    public boolean isSelfAdaption = false;
    public float paddingTop = DisplayUtil.dpToPx(5);
    public float paddingBottom = DisplayUtil.dpToPx(5);
    public float paddingRight = DisplayUtil.dpToPx(10);
    public float paddingLeft = DisplayUtil.dpToPx(10);
    public float textWidth;
    public float rowHeight;
    private float width;
    private float textOffset;
    /**
     * Shift added to every stored baseline when drawing; held between minBoundaryValue and
     * maxBoundaryValue while moving, and a whole number of rows after endMove.
     */
    private float yOffset = 0;
    /**
     * Previous touch y, or previous scroller y during a fling; each step moves by lastY minus the
     * new y.
     */
    private float lastY;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int minVelocity;
    /**
     * Limits for yOffset, set so that at one limit the first item, and at the other the last item,
     * sits in the middle band.
     */
    private float maxBoundaryValue;
    private float minBoundaryValue;
    private float height;
    private float totalHeight;
    private float halfHeight;
    private float moveDistance;
    /**
     * Baseline range of the highlighted band; drawText colors and updateSelectedValue picks the
     * items whose shifted baseline falls inside it.
     */
    private float minMiddleBoundary;
    private float maxMiddleBoundary;
    private boolean isEvenNumber;
    private int halfSize;
    private int listSize;

    /**
     * Stays null until some item has landed in the band, and null is then what the listener
     * receives.
     */
    private String selectedValue;
    private boolean isTextEffect = true;

    public interface OnValueResultListener {
        void onValueResult(String value);
    }

    private OnValueResultListener valueResultListener;

    public SelectContentView(Context context) {
        this(context, null);
    }

    public SelectContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = DisplayUtil.spToPx(14);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentY = event.getY();
        // The tracker is created on the first touch and fed every event, so yVelocityTracker has
        // the gesture's movement.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the finger takes over from the current yOffset.
                scroller.forceFinished(true);
                lastY = currentY;
                moveDistance = 0;
                Log.d("Magic", "ACTION_DOWN=" + yOffset);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; moving subtracts it, so the items follow the
                // finger.
                moveDistance = lastY - currentY;
                moving();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps and reports first, then starts a fling only when the release speed is
                // above the system minimum.
                endMove();
                yVelocityTracker();
                break;
        }
        lastY = currentY;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each change in its y is passed through moving, whose
        // postInvalidate brings the next redraw and so the next step.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrY() == scroller.getFinalY()) {
                // At the final position the fling ends like a touch release: snap to a row and
                // report the value.
                endMove();
            } else {
                int curY = scroller.getCurrY();
                moveDistance = lastY - curY;
                moving();
                lastY = curY;
            }
        }
    }

    /**
     * 设置内容选择器的参数
     *
     * @param selectContentParam
     */
    public void setSelectContentParam(SelectContentParam selectContentParam) {
        this.selectContentParam = selectContentParam;
        // With a null param the current fields stay as they are, but the paint and scroller are
        // still created.
        if (this.selectContentParam != null) {
            this.textSize = this.selectContentParam.getSelectTextSize();
            this.textColor = this.selectContentParam.getSelectTextColor();
            this.textHighlightColor = this.selectContentParam.getSelectHighlightColor();
            this.rows = this.selectContentParam.getSelectRows();
            this.paddingTop = this.selectContentParam.getSelectPaddingTop();
            this.paddingBottom = this.selectContentParam.getSelectPaddingBottom();
            this.paddingLeft = this.selectContentParam.getSelectPaddingLeft();
            this.paddingRight = this.selectContentParam.getSelectPaddingRight();
            this.isTextEffect = this.selectContentParam.isTextEffect();
        }

        initPaint();
    }

    /**
     * 初始化
     */
    private void initPaint() {
        // Center alignment makes each item's x, width / 2, the midpoint of its text.
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);// 文字居中显示
        textPaint.setAntiAlias(true);
        // A new Scroller replaces the old one on each call, dropping any fling in progress.
        scroller = new Scroller(getContext());
        minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    private void yVelocityTracker() {
        // 1000 gives pixels per second, the same unit as the system's minimum fling velocity.
        velocityTracker.computeCurrentVelocity(1000);
        float yVelocity = velocityTracker.getYVelocity();
        if (Math.abs(yVelocity) > minVelocity) {
            // The fling starts at y 0 with unbounded limits; computeScroll turns its positions
            // into steps, and moving stops it at either yOffset limit.
            scroller.fling(0, 0, 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * Returns the widest item's text width, which SelectLayoutView keeps as the separator size.
     */
    public float setSelectContentBeanList(List<SelectContentBean> selectContentBeanList) {
        this.selectContentBeanList = selectContentBeanList;
        return initLocation();
    }

    /**
     * 初始化坐标位置
     */
    public float initLocation() {
        // The longest string by character count stands in for the widest, the first one winning
        // ties; its measured width sets the column width.
        int maxLength = 0;
        String s = "";
        for (int i = 0; i < selectContentBeanList.size(); i++) {
            SelectContentBean contentBean = selectContentBeanList.get(i);
            if (maxLength < contentBean.getSelectValue().length()) {
                maxLength = contentBean.getSelectValue().length();
                s = contentBean.getSelectValue();
            }
        }
        textWidth = DrawUtil.getTextWidth(textPaint, s);
        // Example: paddings 5 and text size 20 give rowHeight 30; with 3 rows, height is 90 and
        // halfHeight 45.
        rowHeight = paddingTop + textSize + paddingBottom;
        width = paddingLeft + textWidth + paddingRight;
        listSize = selectContentBeanList.size();
        height = rowHeight * rows;
        halfHeight = height / 2;
        totalHeight = rowHeight * listSize;
        isEvenNumber = rows % 2 == 0;
        // Index halfSize sits near the middle at yOffset 0; with 5 items halfSize is 2.
        halfSize = listSize / 2;
        // Odd-row example (rowHeight 30, halfHeight 45, paddingTop 5, 5 items): y = 45 + (2 - i) *
        // 30 + 5 gives 110, 80, 50, 20, -10, so item 0 is lowest and higher indexes sit above it.
        // yOffset is not reset here, so a new list keeps the old shift.
        for (int i = 0; i < selectContentBeanList.size(); i++) {
            selectContentBeanList.get(i).setValueX(width / 2);
            int index = halfSize - i;
            if (isEvenNumber) {
                selectContentBeanList.get(i).setValueY(halfHeight + index * rowHeight - paddingTop);
            } else {
                selectContentBeanList.get(i).setValueY(halfHeight + index * rowHeight + paddingTop);
            }
            Log.d("initLocation", "getSelectValue" + selectContentBeanList.get(i).getSelectValue() + "，getValueY=" + selectContentBeanList.get(i).getValueY());
        }
        // Needs at least one item, since calculatedBoundaryValue reads the first and last entries.
        calculatedBoundaryValue();
        Log.d("initLocation", "isEvenNumber=" + isEvenNumber + ",rowHeigh=" + rowHeight + "，height=" + height + "，halfHeight=" + halfHeight);
        Log.d("initLocation", "minBoundaryValue=" + minBoundaryValue + "，maxBoundaryValue=" + maxBoundaryValue + ",halfSize=" + halfSize);
        return textWidth;
    }

    /**
     * 计算数据边界值，中间高亮区域边界值
     */
    private void calculatedBoundaryValue() {
        // Odd example, continuing initLocation's numbers: the band is 40 to 75, the lower limit is
        // 45 - 110 + 5 = -60, which puts item 0 at 50, and the upper limit is 45 + 10 + 5 = 60,
        // which puts item 4 at 50.
        if (isEvenNumber) {
            minMiddleBoundary = halfHeight;
            maxMiddleBoundary = halfHeight + rowHeight + paddingTop;
            if (listSize == rows) {
                minBoundaryValue = (halfHeight + rowHeight - Math.abs(selectContentBeanList.get(0).getValueY())) - paddingTop;//上边界
                maxBoundaryValue = (halfHeight - rowHeight + Math.abs(selectContentBeanList.get(listSize - 1).getValueY())) + paddingTop;//下边界
            } else {
                minBoundaryValue = (halfHeight + rowHeight - Math.abs(selectContentBeanList.get(0).getValueY())) - paddingTop;//上边界
                maxBoundaryValue = (halfHeight + rowHeight + Math.abs(selectContentBeanList.get(listSize - 1).getValueY()) - paddingTop);//下边界
            }
        } else {
            minMiddleBoundary = halfHeight - paddingBottom;
            maxMiddleBoundary = halfHeight + rowHeight;
            if (listSize == rows) {
                minBoundaryValue = (halfHeight - Math.abs(selectContentBeanList.get(0).getValueY())) + paddingTop;//上边界
                maxBoundaryValue = (halfHeight + Math.abs(selectContentBeanList.get(listSize - 1).getValueY()) - rowHeight - paddingTop);//下边界
            } else {
                minBoundaryValue = (halfHeight - Math.abs(selectContentBeanList.get(0).getValueY())) + paddingTop;//上边界
                maxBoundaryValue = (halfHeight + Math.abs(selectContentBeanList.get(listSize - 1).getValueY()) + paddingTop);//下边界
            }
        }
    }

    /**
     * 处理数据滑动
     */
    private void moving() {
        //根据滑动距离，重新计算yOffSet
        Log.d("Magic", "ACTION_MOVE=" + yOffset);
        // Reaching a limit also clears moveDistance and stops the scroller, so a fling ends at the
        // edge instead of pressing against it.
        yOffset -= moveDistance;
        if (yOffset <= minBoundaryValue) {
            yOffset = minBoundaryValue;
            moveDistance = 0;
            scroller.forceFinished(true);
        } else if (yOffset >= maxBoundaryValue) {
            yOffset = maxBoundaryValue;
            moveDistance = 0;
            scroller.forceFinished(true);
        }
        Log.d("Magic", "moveDistance=" + moveDistance);
        // postInvalidate can be called from any thread; during a fling it also drives the next
        // computeScroll.
        postInvalidate();
    }

    private void endMove() {
        // Clamps first so the rounding below starts from an in-range value.
        if (yOffset <= minBoundaryValue) {
            yOffset = minBoundaryValue;
        } else if (yOffset >= maxBoundaryValue) {
            yOffset = maxBoundaryValue;
        }
        // With rowHeight 30, a yOffset of 44 becomes round(1.47) = 1 row, or 30, and 46 becomes 2
        // rows, or 60.
        yOffset = Math.round(yOffset / rowHeight) * rowHeight;// 这里是四舍五入
        Log.d("Magic", "ACTION_UP=" + yOffset);
        lastY = 0;
        moveDistance = 0;
        postInvalidate();
        // selectedValue is updated here from the snapped yOffset, before the posted redraw runs.
        updateSelectedValue();
        notifyValueChange();
    }

    /**
     * The visible item in the middle band, as drawText highlights it. If several items fall in the
     * band, the last one wins.
     */
    private void updateSelectedValue() {
        for (int i = 0; i < selectContentBeanList.size(); i++) {
            // Uses the same visibility and band tests as drawText, so the value reported is a
            // highlighted one.
            float currentValueY = selectContentBeanList.get(i).getValueY() + yOffset;
            if (currentValueY >= 0 && currentValueY <= height
                    && currentValueY >= minMiddleBoundary && currentValueY <= maxMiddleBoundary) {
                selectedValue = selectContentBeanList.get(i).getSelectValue();
            }
        }
    }

    private void notifyValueChange() {
        // With no listener the result is dropped, but selectedValue is still kept.
        if (valueResultListener != null) {
            valueResultListener.onValueResult(selectedValue);
        }
    }

    public void setOnValueResultListener(OnValueResultListener valueResultListener) {
        this.valueResultListener = valueResultListener;
    }

    /**
     * Only stores the count; initLocation must run again for height, baselines and limits to use
     * it, and setSelectContentParam overwrites it.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * 绘制文字
     *
     * @param canvas
     */
    protected void drawText(Canvas canvas) {
        for (int i = 0; i < selectContentBeanList.size(); i++) {
            Log.d("Magic", "yOffset=" + yOffset);
            // Stored y values are text baselines; adding yOffset gives where each one is drawn
            // now.
            float currentValueY = selectContentBeanList.get(i).getValueY() + yOffset;
            //超出可见区域的不绘制
            if (currentValueY < 0 || currentValueY > height) {
                continue;
            }
            //中间区域的文字高亮显示
            if (currentValueY >= minMiddleBoundary && currentValueY <= maxMiddleBoundary) {
                // The colors are resource ids, resolved on every draw.
                textPaint.setColor(ContextCompat.getColor(getContext(), textHighlightColor));
            } else {
                textPaint.setColor(ContextCompat.getColor(getContext(), textColor));
            }
            // Alpha is set after setColor because setColor also replaces the paint's alpha. With
            // halfHeight 45 and y 60, ratio is (45 - 15) / 45 = 0.67, and alpha is 255 * 0.44, or
            // 113.
            if (isTextEffect) {
                //控制透明度
                float ratio = (currentValueY - halfHeight);
                ratio = halfHeight - Math.abs(ratio);
                ratio = ratio / halfHeight;
                textPaint.setAlpha((int) (255 * ratio * ratio));//二次函数曲线
            }
            //绘制文字
            canvas.drawText(selectContentBeanList.get(i).getSelectValue(), selectContentBeanList.get(i).getValueX(), currentValueY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width and height come from initLocation; before it has run, both are 0 unless the parent
        // gives an exact size.
        int myWidth = measureWidth(widthMeasureSpec);
        int myHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(myWidth, myHeight);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED takes the computed size, AT_MOST caps it at the parent's limit, and EXACTLY
        // uses the parent's size as given.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = (int) height;
                break;
            case MeasureSpec.AT_MOST:
                result = (int) height;
                // 取最小值
                result = Math.min(result, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = (int) width;
                break;
            case MeasureSpec.AT_MOST:
                result = (int) width;
                // 取最小值
                result = Math.min(result, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }
}
