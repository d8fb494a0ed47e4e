/*
 * Draws each Star bitmap with its own alpha and rotation, driven by an endlessly repeating
 * ValueAnimator that works only as a frame tick. Every tick moves each star's alpha back and forth
 * between -100 and 255, advances its rotation by elapsed time, and invalidates so onDraw repaints.
 * onSizeChanged clears the stars and restarts the animator, and detach and attach pause and resume
 * it. stop removes the animator for good, after which isRunning returns false.
 */
package com.garroto.customview.point;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.garroto.customview.R;

import java.util.ArrayList;

/**
 *@描述 闪烁点
 */
public class StarView extends View {
    public static final int MAX_NUM = 100;
    private ValueAnimator animator;
    /**
     * Records whether the animator was running at detach, so onAttachedToWindow resumes only in
     * that case.
     */
    private boolean runningAtDetach;
    private long startTime;
    private long prevTime;
    private Matrix matrix = new Matrix();
    private Context context;
    private ArrayList<Star> stars = new ArrayList<Star>();
    private int starNums = 0;
    private int[] picRes = {
            R.drawable.switch_button_open,
    };

    public StarView(Context context) {
        super(context);
        this.context = context;
        // The animated value is never read; only the update callback matters, so the duration only
        // sets how often a repeat begins.
        animator = ValueAnimator.ofFloat(0, 1f);//不断计算值
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {//每帧更新时更改值和状态
                long time = System.currentTimeMillis();
                // Seconds since the last frame; a 16 ms gap gives 0.016, so rotationSpeed acts as
                // degrees per second.
                float dt = (time - prevTime)/1000f;
                prevTime = time;

                Log.d("Magic", "starNums="+starNums);
                for(int i=0; i<starNums; ++i) {
                    Star star = stars.get(i);
                    Log.d("Magic", "star.alpha="+star.alpha);
                    // Alpha moves a fixed step per frame, not scaled by dt; at 250 with speed 10
                    // it reaches 260, is clamped to 255, and the speed becomes -10.
                    star.alpha += star.alphaSpeed;
                    Log.d("Magic", "star.alphaSpeed="+star.alphaSpeed);
                    if(star.alpha >= 255) {
                        star.alpha= 255;
                        star.alphaSpeed = -Math.abs(star.alphaSpeed);
                    } else if(star.alpha <= -100) {
                        star.alpha = -100;
                        star.alphaSpeed = Math.abs(star.alphaSpeed);
                    }
                    star.rotation += star.rotationSpeed*dt;
                }
                invalidate();//重绘
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {//在将要启动的时候重置数据
        super.onSizeChanged(w, h, oldw, oldh);
        // addStars(0) adds nothing, so after a resize stars appear only through later addStars
        // calls.
        stars.clear();
        starNums = 0;
        addStars(0);

        // After stop the animator is null, so only the star reset above takes place.
        if(animator == null) {
            return;
        }
        animator.cancel();
        // prevTime is reset here so the first frame's dt is measured from now.
        startTime = System.currentTimeMillis();
        prevTime = startTime;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(runningAtDetach && animator != null && !animator.isRunning()) {
            prevTime = System.currentTimeMillis();
            animator.start();
        }
        runningAtDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running state must be read before cancel, which stops the animator.
        runningAtDetach = animator != null && animator.isRunning();
        if(runningAtDetach) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {//绘制动画路径点
        super.onDraw(canvas);
        Log.e("Magic", "starNums="+starNums);
        for(int i=0; i<starNums; ++i) {
            Star star = stars.get(i);
            // Rotating about the bitmap centre: move the centre to the origin, rotate, then move
            // it to x,y plus half the size; a 40x40 bitmap at (100,50) turns about (120,70).
            matrix.setTranslate(-star.width/2, -star.height/2);//平移位置为了旋转稳定
            matrix.postRotate(star.rotation);//旋转方向
            matrix.postTranslate(star.width/2+star.x, star.height/2+star.y);//平移回来
            star.paint.setAlpha(star.alpha);
            canvas.drawBitmap(star.bitmap, matrix, star.paint);
        }
    }

    public void addStars(int nums) {//星星不能超过最大限额
        // The limit is checked before adding, so a whole batch is accepted whenever starNums is at
        // most MAX_NUM; 95 plus 20 gives 115.
        if(starNums<=MAX_NUM) {
            for(int i=0; i<nums; ++i) {
                // Each star is made from the current view width and the first entry of picRes.
                stars.add(Star.createStar(getWidth(), picRes[0], context));
            }
            starNums += nums;
        }
    }

    public void pause() {
        if(animator.isRunning()) {
            animator.cancel();
        }
    }

    public void start() {
        // The timestamps are reset so the first dt after restarting does not include the paused
        // time.
        startTime = System.currentTimeMillis();
        prevTime = startTime;
        if(!animator.isRunning()) {
            animator.start();
        }
    }

    public void stop() {
        if(animator.isRunning()) {
            animator.cancel();
        }
        // The update listener is removed before the reference is dropped, so no callback runs
        // after stop.
        animator.removeAllUpdateListeners();
        animator = null;
    }

    public boolean isRunning() {
        if(animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public int getStarNums() {
        return starNums;
    }
}
