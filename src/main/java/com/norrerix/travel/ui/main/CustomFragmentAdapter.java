/*
 * Feeds a ViewPager from a list of BaseFragment instances, one page per list entry, with optional
 * page titles.
 */
package com.norrerix.travel.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrerix.travel.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragmentList;
    private FragmentManager fm;
    private String[] titles;

    /**
     * Notifying after the swap makes getCount read the new size, but FragmentPagerAdapter reuses
     * fragments it has already attached at existing positions.
     */
    public void setFragmentList(ArrayList<BaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragmentList() {
        return fragmentList;
    }

    public CustomFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    public CustomFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the array length equals the page count, e.g. 3 titles for 3
        // fragments; otherwise the base class title, null by default, is returned.
        if (titles == null || fragmentList == null || titles.length != fragmentList.size()) {
            return super.getPageTitle(position);
        }
        return titles[position];
    }
}
