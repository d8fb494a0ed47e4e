/*
 * Spins its image continuously around its center as a loading indicator. The rotation starts on
 * the first global layout if the view is visible. After that, setVisibility restarts the spin from
 * zero each time the view becomes visible and clears it when the view is hidden. The layout
 * listener is registered on attach and removed on detach.
 */
package com.garroto.customview.progress;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 自定义旋转图片加载的视图
 */
public class CustomProgressImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 布局完成后是否已处理过首次旋转动画
     */
    private boolean isOnce=false;
    private RotateAnimation mRotateAnimation;

    public CustomProgressImageView(Context context) {
        this(context, null);
    }

    public CustomProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A pivot at 0.5 of the view's own width and height turns the image about its center. One
        // full turn takes 1000 ms at constant speed and repeats Integer.MAX_VALUE times.
        super(context, attrs, defStyleAttr);
        //设置加载动画的各项属性
        mRotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        //设置插值器
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        //设置重复次数
        mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mRotateAnimation.setFillAfter(true);//保持动画结束时的状态
        mRotateAnimation.setDuration(1000);
    }

    @Override
    public void setVisibility(int visibility) {
        // Clearing the animation first makes a repeated VISIBLE call restart from 0 degrees
        // instead of continuing the spin already running.
        if(visibility==VISIBLE){
            stopRound();
            super.setVisibility(visibility);
            startRound();
        }else {
            stopRound();
            super.setVisibility(visibility);
        }
    }

    /**
     * 当view被添加到window上
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册视图树观察者,在程序执行完layout时触发
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /*取消注册*/
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 当执行完layout时，view执行旋转动画
     */
    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, so the flag limits this block to the first
        // pass. The flag is set even when the view is hidden, which leaves later starts to
        // setVisibility.
        if(!isOnce){
            if(getVisibility()==VISIBLE){
                startAnimation(mRotateAnimation);
            }
            isOnce=true;
        }
    }

    /**
     * 开启旋转动画
     */
    private void startRound() {
        startAnimation(mRotateAnimation);
    }

    /**
     * 关闭旋转动画
     */
    private void stopRound() {
        clearAnimation();
    }
}
