/*
 * Blocks user swipes while noScroll is true, which is its starting value, by refusing both touch
 * handling and interception. Once noScroll is cleared, both calls defer to ViewPager. Pages can
 * still change from code.
 */
package com.norrerix.travel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes until setNoScroll(false); pages still change through
 * setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private boolean noScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
