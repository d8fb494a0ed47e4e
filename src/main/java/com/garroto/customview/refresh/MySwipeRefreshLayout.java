/*
 * Stops SwipeRefreshLayout from taking horizontal drags away from a child such as a ViewPager.
 * Once a move is judged horizontal, interception is refused for the rest of that gesture;
 * otherwise the parent class decides. A down event resets the start point and the flag, and up or
 * cancel resets the flag again.
 */
package com.garroto.customview.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private float startY, startX;
    // 记录viewPager是否拖拽的标记
    private boolean mIsVpDragger;
    private int mScaledTouchSlop;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Only this constructor reads the touch slop; with the one-argument constructor it stays
        // 0, which leaves a horizontal limit of 60 pixels.
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 如果viewpager正在拖拽中，那么不拦截它的事件，直接return false；
                if (mIsVpDragger) {
                    mIsVpDragger = true;
                    return false;
                }

                // 获取水平和竖直方向的位移距离
                float endY = ev.getY();
                float endX = ev.getX();
                float disX = Math.abs(endX - startX);
                // Both distances are measured from the down point, not from the previous move.
                float disY = Math.abs(endY - startY);

                // 根据偏移距离判断是否拦截
                if (disX > disY || disX > mScaledTouchSlop + 60) {
                    mIsVpDragger = true;
                    // Returning false leaves the move with the child for the rest of this gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
