/*
 * Draws one dot for each real page of a ViewPager and highlights the dot at the pager position
 * modulo the real count. It can also turn pages on a timer. setViewPager listens for page
 * selection to move the highlight, and for adapter data changes to re-measure and redraw. The real
 * count comes from BaseCycleAdapterInterface when the adapter implements it, and from getCount
 * otherwise. Auto-scroll is a Runnable that reposts itself every 3 s; it is removed on detach and
 * posted again on attach if it was switched on.
 */
package com.garroto.customview.banner.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garroto.customview.banner.adapter.BaseCycleAdapterInterface;
import com.garroto.customview.util.DisplayUtil;

/**
 * 轮播指示器：每个实际页一个点，当前页用选中颜色（或图片），并可自动翻页
 */
public class PagerIndicator extends View {
    /*点的形状，顺序与 attrs 中 BannerView 的 myshape 一致*/
    public enum Shape {
        Oval, Rectangle
    }

    private static final int AUTO_SCROLL_DELAY = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The Handler is bound to the looper of the thread that creates the view, so the timer task
     * runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Each dot is a pointSize square and dots are pointSpace apart; both are fixed at 6 dp.
     */
    private final int pointSize = (int) DisplayUtil.dpToPx(6);
    private final int pointSpace = (int) DisplayUtil.dpToPx(6);
    private int selectedColor;
    private int unSelectedColor;
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;
    private Shape shape = Shape.Oval;
    private ViewPager viewPager;
    /**
     * Index of the highlighted dot. It lies in 0..realCount-1, or is 0 when there are no pages.
     */
    private int current;
    private boolean autoScroll;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page with animation. With a looping adapter the position only grows and
            // the modulo mapping wraps the content. With one page or none it moves nothing but
            // still reschedules itself.
            if (viewPager != null && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultIndicatorColor(int selectedColor, int unSelectedColor) {
        this.selectedColor = selectedColor;
        this.unSelectedColor = unSelectedColor;
    }

    /**
     * 资源 id 为 0 时仍按颜色和形状绘制
     */
    public void setIndicatorStyleResource(int selectedRes, int unSelectedRes) {
        selectedDrawable = selectedRes == 0 ? null : ContextCompat.getDrawable(getContext(), selectedRes);
        unSelectedDrawable = unSelectedRes == 0 ? null : ContextCompat.getDrawable(getContext(), unSelectedRes);
    }

    public void setDefaultIndicatorShape(Shape shape) {
        if (shape != null) {
            this.shape = shape;
        }
    }

    /**
     * The pager must already have its adapter when this is called, because the data observer is
     * registered on that adapter here.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 10 with 4 real pages highlights dot 2.
                current = getRealCount() == 0 ? 0 : position % getRealCount();
                invalidate();
            }
        });
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraw();
            }
        });
    }

    public void redraw() {
        // requestLayout is needed as well as invalidate, because the dot count, and with it the
        // measured width, may have changed.
        current = getRealCount() == 0 ? 0 : viewPager.getCurrentItem() % getRealCount();
        requestLayout();
        invalidate();
    }

    public void setAutoScroll() {
        autoScroll = true;
        // Removing the task first keeps repeated calls from stacking several timers.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
    }

    private int getRealCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof BaseCycleAdapterInterface) {
            return ((BaseCycleAdapterInterface) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer that onDetachedFromWindow removed.
        if (autoScroll) {
            setAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getRealCount();
        // The parent's measure specs are not used here. For example, five dots give 5*6 + 4*6 = 54
        // dp of width before padding.
        int width = count == 0 ? 0 : count * pointSize + (count - 1) * pointSpace;
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), pointSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        for (int i = 0; i < count; i++) {
            int left = getPaddingLeft() + i * (pointSize + pointSpace);
            int top = getPaddingTop();
            // A drawable for a state takes priority over colour and shape. The two drawables are
            // chosen separately, so one state can use an image while the other is painted with its
            // colour.
            Drawable drawable = i == current ? selectedDrawable : unSelectedDrawable;
            if (drawable != null) {
                drawable.setBounds(left, top, left + pointSize, top + pointSize);
                drawable.draw(canvas);
            } else {
                paint.setColor(i == current ? selectedColor : unSelectedColor);
                RectF rect = new RectF(left, top, left + pointSize, top + pointSize);
                if (shape == Shape.Oval) {
                    canvas.drawOval(rect, paint);
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }
}
