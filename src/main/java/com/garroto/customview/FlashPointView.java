/*
 * Draws one small green circle that jumps once a second while loading runs. A self-reposting
 * Runnable checks which quarter of the view, split at half width and half height, held the last
 * point. It picks a random point in another quarter, saves it as the last point and requests a
 * redraw that onDraw paints. startLoading and stopLoading post and remove it on a shared Handler.
 */
package com.garroto.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garroto.customview.util.DisplayUtil;

import java.util.Random;

public class FlashPointView extends View {

    private Context context;
    private int width;
    private int height;

    private Paint circlePaint;

    private int startX;//起始位置X坐标
    private int startY;//起始位置Y坐标
    private int endX;//结束位置X坐标
    private int endY;//结束位置Y坐标
    private int halfWidth;//宽度一半
    private int halfHeight;//高度一半

    /**
     * Created at construction, so it posts onto the Looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();
    private Random random = new Random();

    public FlashPointView(Context context) {
        this(context, null);
    }

    public FlashPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.main_green));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Sizes are only known here; the 20dp inset keeps picks off the edges, and the halves mark
        // the quarter boundaries the Runnable compares against.
        startX = (int) DisplayUtil.dpToPx(20);
        startY = (int) DisplayUtil.dpToPx(20);
        endX = width - (int) DisplayUtil.dpToPx(20);
        endY = height - (int) DisplayUtil.dpToPx(20);
        halfWidth = width / 2;
        halfHeight = height / 2;
        Log.d("Magic", "width=" + width);
        Log.d("Magic", "height=" + height);
    }

    /**
     * Both start at 0, so the first tick takes the top-left branch.
     */
    private int circleX = 0;//圆的X坐标
    private int circleY = 0;//圆的Y坐标
    private int lastCircleX = 0;//上一次圆的X坐标
    private int lastCircleY = 0;//上一次圆的Y坐标

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(circleX, circleY, DisplayUtil.dpToPx(5), circlePaint);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A last point lying exactly on either half line matches no branch, so the circle
            // keeps its spot that tick.
            if (lastCircleX < halfWidth && lastCircleY < halfHeight) {
                // Example: width 1000, height 800 and a 40px inset give circleX in 460..959 and
                // circleY in 40..399.
                circleX = random.nextInt(halfWidth) + halfWidth - startY;
                circleY = random.nextInt(halfHeight - startY) + startY;

                Log.d("Magic", "第二象限 circleX=" + circleX);
                Log.d("Magic", "第二象限 circleY=" + circleY);
            } else if (lastCircleX > halfWidth && lastCircleY < halfHeight) {
                circleX = random.nextInt(halfWidth) + halfWidth - startY;
                circleY = random.nextInt(halfHeight) + halfHeight - startY;

                Log.d("Magic", "第四象限 circleX=" + circleX);
                Log.d("Magic", "第四象限 circleY=" + circleY);
            } else if (lastCircleX > halfWidth && lastCircleY > halfHeight) {
                circleX = random.nextInt(halfWidth - startX) + startX;
                circleY = random.nextInt(halfHeight) + halfHeight - startY;

                Log.d("Magic", "第三象限 circleX=" + circleX);
                Log.d("Magic", "第三象限 circleY=" + circleY);
            } else if (lastCircleX < halfWidth && lastCircleY > halfHeight) {
                circleX = random.nextInt(halfWidth - startX) + startY;
                circleY = random.nextInt(halfHeight - startY) + startY;

                Log.d("Magic", "第一象限 circleX=" + circleX);
                Log.d("Magic", "第一象限 circleY=" + circleY);
            }

            lastCircleX = circleX;
            lastCircleY = circleY;

            postInvalidate();
            // Reposts itself, so ticks continue every second until stopLoading removes it.
            mHandler.postDelayed(this, 1 * 1000);
        }
    };

    /**
     * 开始闪点
     */
    public void startLoading() {
        // Call after layout: nextInt throws when a bound is zero or negative, so the view must
        // exceed twice the inset in both sizes. Each call starts another chain of ticks.
        mHandler.postDelayed(runnable, 1 * 1000);
    }

    /**
     * 结束闪点
     */
    public void stopLoading() {
        // Removes every pending post of the runnable, ending all chains.
        mHandler.removeCallbacks(runnable);
    }
}
