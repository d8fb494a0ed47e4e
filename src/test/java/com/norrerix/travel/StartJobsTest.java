/*
 * Drives the app's launch flow through an AppDriver that each test creates and stops. The first
 * test launches twice. On the first launch the guide pager shows three pages, and the button on
 * the last page finishes the loading screen and opens the main screen. The second launch shows the
 * default splash, hides the pager and finishes after a second. The second test stops the splash
 * within that second and expects no main screen until the splash is resumed.
 */
package com.norrerix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.ui.loading.LoadingActivity;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the guide on a first install, else the splash, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void firstInstallShowsTheGuideAndALaterLaunchReachesMain() {
        Activity first = driver.launch();
        assertTrue(first instanceof LoadingActivity);
        ViewPager guide = first.findViewById(R.id.vp_loading);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());
        // the user swipes to the last page and taps "立即体验"
        guide.setCurrentItem(2, false);
        driver.idleFor(100);
        View enter = ((LoadingActivity) first).getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.ll_loading_click);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(first.isFinishing());
        driver.next(MainActivity.class);

        Activity second = driver.launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_loading_default).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.vp_loading).getVisibility());
        // The splash finishes after about a second of looper time; the idle covers that delay
        // before isFinishing is checked.
        driver.idleFor(1000);
        assertTrue(second.isFinishing());
        driver.next(MainActivity.class);
    }

    @Test
    public void leavingTheSplashWithinItsSecondOpensNoMainScreenUntilItIsBack() {
        // Clearing the first-install flag sends the loading screen down the splash path instead of
        // the guide.
        SharedPreferencesUtil.saveUserFirstInstall(false);
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        splash.pause().stop();
        driver.idleFor(1000);
        // A null next activity shows that the delay expiring while the splash was stopped opened
        // nothing.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        // Coming back to the front and idling another second is what lets the splash move on to
        // the main screen.
        splash.restart().resume();
        driver.idleFor(1000);
        driver.next(MainActivity.class);
    }
}
