/*
 * Feeds BannerBean items to a cyclic fragment-state pager base and creates one
 * ViewPagerItemFragment per page, each built with the shared click listener and scale type.
 * Fragments that the FragmentManager restores do not pass through getItemFragment, so
 * instantiateItem reattaches the listener to every page it returns.
 */
package com.garroto.customview.banner.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.garroto.customview.banner.adapter.BaseCycleFragmentStatePagerAdapter;

import java.util.List;

public class BannerViewStatePagerAdapter<T> extends BaseCycleFragmentStatePagerAdapter<BannerBean> {


    private final Context mContext;
    private List<BannerBean> bannerBeanList;
    private BannerView.OnItemClickListener listener;
    private ViewPagerItemFragment.scaleType scaleType;

    public BannerViewStatePagerAdapter(Context context, FragmentManager fm, List<BannerBean> list, BannerView.OnItemClickListener listener, ViewPagerItemFragment.scaleType scaleType) {
        // The base class keeps the list; this class stores only the context, listener and scale
        // type that it needs to build pages.
        super(fm, list);
        this.mContext = context;
        this.listener = listener;
        this.scaleType = scaleType;
    }

    public void setBannerBeanList(List<BannerBean> bannerBeanList) {
        // Keeps a reference to the list and forwards it to the base class's setItems, which holds
        // the data behind the pages.
        this.bannerBeanList = bannerBeanList;
        setItems(bannerBeanList);
    }

    /*主要接收数据*/
    @Override
    protected Fragment getItemFragment(BannerBean item, int position) {
        /*这个地方传了一个点击监听过去*/
        return ViewPagerItemFragment.instantiateWithArgs(mContext, item, this.listener, scaleType);
    }

    /*重建后由 FragmentManager 恢复的页没有监听，在这里交给它*/
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because getItemFragment, the only place this adapter creates pages,
        // returns ViewPagerItemFragment instances.
        ViewPagerItemFragment fragment = (ViewPagerItemFragment) super.instantiateItem(container, position);
        fragment.setListener(listener);
        return fragment;
    }
}
