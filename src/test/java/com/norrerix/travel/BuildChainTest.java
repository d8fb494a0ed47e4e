/*
 * Checks under Robolectric that generated resource ids, the app theme and a support-library widget
 * work together. A bare AppCompatActivity takes the app theme and inflates the loading layout, and
 * the pager in it is found as a hidden ViewPager.
 */
package com.norrerix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's chain: aapt's R, the support library's classes and resources, Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildChainTest {

    @Test
    public void appCompatActivityInflatesAnAppLayoutWithASupportWidget() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before setContentView because AppCompatActivity needs an AppCompat
        // theme when it builds its content view.
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.loading_activity);

        View pager = activity.findViewById(R.id.vp_loading);
        assertTrue(pager instanceof ViewPager);
        // No app code runs here, so GONE is the state the layout itself gives the pager.
        assertEquals(View.GONE, pager.getVisibility());
    }
}
