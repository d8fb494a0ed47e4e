/*
 * Serves guide page fragments from a list, the list order being the page order.
 */
package com.norrerix.travel.ui.loading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the guide pages that LoadingActivity builds.
 */
public class LoadingAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public LoadingAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // Keeps the caller's list itself, so later changes to it show through getCount and
        // getItem.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
