/*
 * Draws a ring: a full background circle, and over it a round-capped arc that starts at the top
 * and sweeps clockwise in proportion to progress. setProgressNum animates progress from 0 to a
 * target and invalidates on each frame. onDraw reads progress for both the sweep and the arc
 * colour.
 */
package com.garroto.customview.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

/**
 * 计步圆环：灰色底环上按百分比画出进度弧，弧的颜色随进度由浅到深渐变，设置时以动画增长
 */
public class CircleBarView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * onDraw asks it for a colour at the fraction progress/100, between 0 and 1.
     */
    private final LinearGradientUtil gradientUtil;
    /**
     * Stroke width of both paints; onDraw insets the oval by half of it so the stroke stays inside
     * the view.
     */
    private final float barWidth = DisplayUtil.dpToPx(8);
    /*当前绘制的进度，0 到 100*/
    private float progress;
    /**
     * Kept so a new call can cancel a running animation before it starts another.
     */
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientUtil = new LinearGradientUtil(0xFF9FE2BF, ContextCompat.getColor(context, R.color.main_green));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(barWidth);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.text_color_four));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param percent      进度百分比，超出 0 到 100 的值（及非数）按边界处理
     * @param animDuration 动画时长，毫秒
     */
    public void setProgressNum(float percent, int animDuration) {
        // Examples: 150 becomes 100, -5 becomes 0, NaN becomes 0.
        float target = Float.isNaN(percent) ? 0 : Math.max(0, Math.min(100, percent));
        if (animator != null) {
            animator.cancel();
        }
        // Always starts from 0, so a new value replays the growth from an empty ring, not from the
        // current arc.
        animator = ValueAnimator.ofFloat(0, target);
        // A negative duration makes ValueAnimator throw IllegalArgumentException.
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barWidth / 2;
        // Side of the largest square inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Example: a 200x120 view with no padding and a 16px bar gives size 120, left 40, top 0,
        // oval (48, 8, 152, 112).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        progressPaint.setColor(gradientUtil.getColor(progress / 100));
        // Starts at -90 degrees, which is 12 o'clock; progress 25 sweeps 90 degrees, a quarter
        // ring.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, progressPaint);
    }
}
