/*
 * Supplies a fragment pager with pages from a list set from outside and titles read from the
 * tab_health_title string array, and inflates a custom tab view showing the title for a position.
 */
package com.norrerix.travel.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;

import java.util.List;

public class TabLayoutAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private String[] mTitle;

	private List<BaseFragment> fragmentList;

	/**
	 * Must be set before the pager asks for pages, because getItem reads this list directly.
	 */
	public void setFragmentList(List<BaseFragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public TabLayoutAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
		mTitle = mContext.getResources().getStringArray(R.array.tab_health_title);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}

	@Override
	public BaseFragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the title array, so the fragment list needs at least as many
		// entries as there are titles.
		return mTitle.length;
	}

	public View getTabView(int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_title, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_custom_health_title);
		tv.setText(mTitle[position]);
		return v;
	}
}
