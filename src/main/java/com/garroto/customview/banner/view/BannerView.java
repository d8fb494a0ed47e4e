/*
 * Builds a banner from an inflated layout holding a title, a ViewPager and a PagerIndicator, and
 * styles it from XML attributes. Each constructor reads the attributes and sets the title first,
 * then looks up the pager and the indicator. Each array overload of setItems turns strings or
 * image resource ids into a BannerBean list and passes it to the list version. On its first call,
 * the list version creates the cyclic fragment adapter, a slower scroller, the page margins and
 * the indicator; on later calls it only swaps the adapter's items. Clicks and image loading are
 * handed to the caller's OnItemClickListener.
 */
package com.garroto.customview.banner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.banner.scroller.ViewPagerScroller;
import com.garroto.customview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：自定义控件
 */

public class BannerView extends LinearLayout {
    private int selectedColor;
    private int unSelectedColor;
    private int selectedSrc;
    private int unSelectedSrc;

    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;

    private BannerViewStatePagerAdapter bannerViewStatePagerAdapter;
    private ViewPagerItemFragment.scaleType scaleType;
    private String banner_title;
    private int banner_title_drawable;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initBase must run first because it inflates the layout, and initView finds the pager and
        // the indicator among the inflated children.
        initBase(context, attrs);
        initView();
    }

    /**
     * Set from the myshape attribute and passed to the indicator when the adapter is first
     * created.
     */
    private PagerIndicator.Shape shape;

    /*初始化属性*/
    private void initBase(Context context, AttributeSet attrs) {
        // The layout is inflated even when there are no attributes; everything after the null
        // check is styling that only XML use supplies.
        LayoutInflater.from(context).inflate(R.layout.banner_view, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
            selectedColor = typedArray.getColor(R.styleable.BannerView_myselected_color, Color.rgb(255, 182, 193));
            unSelectedColor = typedArray.getColor(R.styleable.BannerView_myunselected_color, Color.argb(33, 255, 182, 193));
            selectedSrc = typedArray.getResourceId(R.styleable.BannerView_myselected_drawable, 0);
            unSelectedSrc = typedArray.getResourceId(R.styleable.BannerView_myunselected_drawable, 0);
            banner_title = typedArray.getString(R.styleable.BannerView_banner_title);
            banner_title_drawable = typedArray.getResourceId(R.styleable.BannerView_banner_title_drawable, 0);
            // Enum attributes arrive as integers, and the loop maps each one back by comparing
            // ordinals, so a missing attribute falls back to Oval's ordinal and yields Oval.
            int shapeNum = typedArray.getInt(R.styleable.BannerView_myshape, PagerIndicator.Shape.Oval.ordinal());
            for (PagerIndicator.Shape s : PagerIndicator.Shape.values()) {
                if (s.ordinal() == shapeNum) {
                    shape = s;
                    break;
                }
            }
            // The same ordinal lookup is used for the page image scale type, with centerCrop as
            // the default; the adapter receives the result when items are first set.
            int scaleTypeNum = typedArray.getInt(R.styleable.BannerView_scaleType, ViewPagerItemFragment.scaleType.centerCrop.ordinal());
            for (ViewPagerItemFragment.scaleType s : ViewPagerItemFragment.scaleType.values()) {
                if (s.ordinal() == scaleTypeNum) {
                    scaleType = s;
                    break;
                }
            }
            /*标题设置*/
            TextView tv_banner_title = (TextView) findViewById(R.id.tv_banner_title);
            if (banner_title_drawable != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, banner_title_drawable);
                // setCompoundDrawables does not size the drawable itself, so its bounds are set to
                // its minimum width and height before it is placed to the left of the title.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_banner_title.setCompoundDrawables(drawable, null, null, null);
            }
            // An absent or empty title attribute falls back to a fixed default heading.
            tv_banner_title.setText(TextUtils.isEmpty(banner_title) ? "最新资讯" : banner_title);
            // Recycled only after every attribute has been read, because a recycled TypedArray
            // must not be read again.
            typedArray.recycle();
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
    }

    /*设置网络图片的文字集*/
    public void setItems(String[] items, FragmentManager fragmentManager, OnItemClickListener listener) {
        List<BannerBean> bannerBeanArrayList = new ArrayList<>();
        // Each string is paired with its array index.
        for (int i = 0; i < items.length; i++) {
            bannerBeanArrayList.add(new BannerBean(i, items[i]));
        }
        setItems(bannerBeanArrayList, fragmentManager, listener);
    }

    /*设置本地图片的数组集*/
    public void setItems(int[] bannerArrays, FragmentManager fragmentManager, OnItemClickListener listener) {
        List<BannerBean> bannerBeanArrayList = new ArrayList<>();
        for (int i = 0; i < bannerArrays.length; i++) {
            // Resource ids become decimal strings so both overloads produce the same bean type;
            // for example, id 7 at index 0 becomes a bean built from 0 and "7".
            bannerBeanArrayList.add(new BannerBean(i, bannerArrays[i] + ""));
        }
        setItems(bannerBeanArrayList, fragmentManager, listener);
    }

    /*设置实体集*/
    public void setItems(List<BannerBean> bannerBeanArrayList, FragmentManager fragmentManager, OnItemClickListener listener) {
        // Only the first call builds and wires the adapter. Later calls pass the new list to the
        // existing adapter, so their fragmentManager and listener are not used.
        if (bannerViewStatePagerAdapter == null) {
            bannerViewStatePagerAdapter = new BannerViewStatePagerAdapter(getContext(), fragmentManager, bannerBeanArrayList, listener, scaleType);
            viewPager.setAdapter(bannerViewStatePagerAdapter);
            /*更新控制滑动时间*/
            ViewPagerScroller scroller = new ViewPagerScroller(getContext());
            // Once the scroller is installed on the pager, each page transition takes 1000 ms.
            scroller.setScrollDuration(1000);
            scroller.initViewPagerScroll(viewPager);
            /*右边距设为屏幕宽度的四分之一*/
            int offPage = getResources().getDisplayMetrics().widthPixels / 2;
            LinearLayout.LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
            layoutParams.rightMargin = offPage / 2;
            viewPager.setLayoutParams(layoutParams);
            viewPager.setPageMargin((int) DisplayUtil.dpToPx(5.0F));
            // With three items the limit is five, so the pager keeps up to that many pages on each
            // side attached instead of destroying them when they are swiped away.
            viewPager.setOffscreenPageLimit(bannerBeanArrayList.size()+2);

            // Colors, drawables and shape are set before setViewPager and redraw so the first
            // drawn indicator already uses them, and auto-scrolling starts only after the pager is
            // attached.
            pagerIndicator.setDefaultIndicatorColor(selectedColor, unSelectedColor);
            pagerIndicator.setIndicatorStyleResource(selectedSrc, unSelectedSrc);
            pagerIndicator.setDefaultIndicatorShape(shape);

            pagerIndicator.setViewPager(viewPager);
            pagerIndicator.redraw();
            pagerIndicator.setAutoScroll();
        } else {
            bannerViewStatePagerAdapter.setItems(bannerBeanArrayList);
        }
    }


    /**
     * The adapter hands these callbacks to every page fragment: one reports a tapped banner, and
     * the other lets the host load the image for fileName into the page's ImageView.
     */
    public interface OnItemClickListener {
        void onItemClick(BannerBean banner);
        void onLoadImage(ImageView ivHead, String fileName);
    }
}
