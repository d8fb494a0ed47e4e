/*
 * Makes every ViewPager page-turn animation last a fixed time. Both startScroll overloads ignore
 * any duration they are given and use scrollDuration, which defaults to 1000 ms.
 * initViewPagerScroll installs this scroller in the pager by reflection on its private mScroller
 * field.
 */
package com.garroto.customview.banner.scroller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页滑动时间的 Scroller
 */
public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded in favour of scrollDuration, and this includes
        // scrolls that the pager starts itself.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 替换 ViewPager 内部的 mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // If the field cannot be found or set, the exception is only printed and the pager
            // keeps its own scroller.
            e.printStackTrace();
        }
    }
}
