/*
 * Builds the three health tab fragments on first request and returns the same instance for that
 * position on every later call.
 */
package com.norrerix.travel.view;

import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.health.fragment.HeartRateFragment;
import com.norrerix.travel.ui.health.fragment.MotionFragment;
import com.norrerix.travel.ui.health.fragment.SleepFragment;

import java.util.HashMap;

/**
 * Creates the health tab fragments and caches them by position.
 */
public class FragmentFactory {
	/**
	 * Static, so one cache is shared by all callers for as long as the class is loaded.
	 */
	private static HashMap<Integer, BaseFragment> mBaseFragments = new HashMap<>();

	public static BaseFragment createFragment(int position) {
		BaseFragment fragment = mBaseFragments.get(position);
		if (fragment == null) {
			switch (position) {
				case 0:
					fragment = new MotionFragment();
					break;
				case 1:
					fragment = new SleepFragment();
					break;
				case 2:
					fragment = new HeartRateFragment();
					break;
			}
			// A position other than 0, 1 or 2 leaves fragment null, and that null is cached and
			// returned.
			mBaseFragments.put(position, fragment);

		}
		return fragment;
	}
}
