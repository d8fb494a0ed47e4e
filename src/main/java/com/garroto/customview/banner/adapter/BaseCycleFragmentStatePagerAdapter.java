/*
 * Turns a list of items into fragment pages for a ViewPager that loops. With two or more items it
 * reports Integer.MAX_VALUE pages and maps each page to an item by taking the position modulo the
 * item count, so the pager can keep scrolling forward. Subclasses only build the fragment for one
 * item. setItems swaps the list, and because getItemPosition always answers POSITION_NONE, every
 * page is rebuilt.
 */
package com.garroto.customview.banner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 循环轮播的 FragmentStatePagerAdapter，多于一项时页数不限，第 position 页显示第 position % 实际数量 项
 */
public abstract class BaseCycleFragmentStatePagerAdapter<Item> extends FragmentStatePagerAdapter implements BaseCycleAdapterInterface<Item> {
    private List<Item> items = new ArrayList<>();

    public BaseCycleFragmentStatePagerAdapter(FragmentManager fm, List<Item> items) {
        super(fm);
        if (items != null) {
            this.items = items;
        }
    }

    protected abstract Fragment getItemFragment(Item item, int position);

    @Override
    public Fragment getItem(int position) {
        // Both the item and the index passed on are reduced modulo the real count: page 7 with 3
        // items gives item 1 and index 1.
        return getItemFragment(getItemObject(position), position % getRealCount());
    }

    @Override
    public int getCount() {
        // A single item gives exactly one page, so it cannot loop, and an empty list gives zero
        // pages.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据更换后重建所有页
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void setItems(List<Item> datas) {
        this.items = datas == null ? new ArrayList<Item>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public Item getItemObject(int position) {
        return items.get(position % getRealCount());
    }

    @Override
    public int getRealCount() {
        return items.size();
    }
}
