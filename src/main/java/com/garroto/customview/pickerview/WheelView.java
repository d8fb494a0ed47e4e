/*
 * A vertical text wheel. Items are stored as String.valueOf text, and scrollOffset measures the
 * scroll so that item i sits on the centre line when scrollOffset is i * itemHeight. Dragging
 * moves the offset directly, while a fast release flings it through a Scroller that computeScroll
 * advances. Either way, settle snaps to the nearest item and calls OnItemSelectedListener only
 * when the index has changed. setItems and setCurrentItem move the selection without any callback.
 */
package com.garroto.customview.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.garroto.customview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * OptionsPickerView 的一个滚轮：竖向滚动的文字列表，中间一行为选中项，停下时回调选中位置
 */
public class WheelView extends View {
    /**
     * Number of rows used for the requested height.
     */
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private String label;
    /**
     * Row height, always twice the text size in pixels.
     */
    private float itemHeight;
    private int currentItem;
    /*列表顶端到中间行的滚动距离，currentItem * itemHeight 时停在 currentItem 上*/
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(DisplayUtil.spToPx(18));
    }

    public void setTextSize(int textSizePx) {
        paint.setTextSize(textSizePx);
        itemHeight = textSizePx * 2f;
        // The offset is realigned because a new row height changes the distance to currentItem.
        // For example, 36 px text gives 72 px rows, which puts item 3 at offset 216.
        scrollOffset = currentItem * itemHeight;
        requestLayout();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * 选中项后显示的单位，null 为不显示
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 更换数据，选中位置保留，超出新数据时停在最后一项
     */
    public void setItems(List<?> list) {
        // Entries are copied as text, so later changes to the caller's list are not seen, and a
        // null entry shows as "null".
        items = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                items.add(String.valueOf(item));
            }
        }
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        // Stopping any fling keeps computeScroll from moving the wheel away from the new index.
        scroller.forceFinished(true);
        // Clamps the index into 0..size-1: with 5 items, index 7 becomes 4, and with no items the
        // bound -1 still yields 0.
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        scrollOffset = currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Half of ascent plus descent is negative, and subtracting it moves the baseline so the
        // text is vertically centred on y.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // During a scroll the highlight follows the row nearest the centre, not currentItem, which
        // changes only in settle.
        int centerItem = Math.round(scrollOffset / itemHeight);
        for (int i = 0; i < items.size(); i++) {
            // With centerY 180, itemHeight 72 and scrollOffset 144, item 2 lands at y 180 and item
            // 0 at y 36.
            float y = centerY + i * itemHeight - scrollOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == centerItem ? textColorCenter : textColorOut);
            canvas.drawText(items.get(i), centerX, y - textOffset, paint);
            if (i == centerItem && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                // The label is drawn left-aligned just past the right edge of the centred text,
                // with a gap of itemHeight/8, and the alignment is restored for the rows that
                // follow.
                canvas.drawText(label, centerX + paint.measureText(items.get(i)) / 2 + itemHeight / 8, y - textOffset, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        paint.setColor(dividerColor);
        // Two lines one row height apart frame the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // Keeps parents such as scrolling containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (y decreasing) raises the offset, which scrolls toward later
                // items.
                moveTo(scrollOffset + lastY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. It is negated in the fling because the offset
                // grows opposite to the finger's motion.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling is bounded to offsets 0..maxOffset, and x stays at 0.
                    scroller.fling(0, (int) scrollOffset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        // lastY is updated after every event, including ACTION_DOWN, so the first move is measured
        // from the touch-down point.
        lastY = event.getY();
        // Returning true claims the whole gesture, so this view receives the move and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // moveTo clamps each scroller position into range before drawing.
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidate();
            }
        }
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private void moveTo(float offset) {
        scrollOffset = Math.max(0, Math.min(offset, maxOffset()));
        invalidate();
    }

    /*停在最近的一项上，选中项变化时回调*/
    private void settle() {
        // With offset 170 and row height 72, 170/72 = 2.36 rounds to 2, so the offset snaps to
        // 144; an empty list stays at 0.
        int index = items.isEmpty() ? 0 : Math.round(scrollOffset / itemHeight);
        scrollOffset = index * itemHeight;
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
