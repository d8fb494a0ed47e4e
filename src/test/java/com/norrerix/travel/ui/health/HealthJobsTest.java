/*
 * Opens the main screen with a bound band in a Chinese locale and taps the home page's sleep row.
 * The test checks that this switches to the health page on its sleep tab. It also checks the three
 * tab titles, that only the selected title is bold, the date header and the header image for the
 * tab. A tap on the heart-rate tab then moves the pager, the header image and the bold title
 * together.
 */
package com.norrerix.travel.ui.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.health.fragment.HealthFragment;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The health page: its date header and its three tabs, opened on the tab a home row names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HealthJobsTest {
    /**
     * Each test builds its own driver and sets up the band and login itself.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Reads the title text from the custom view the health page puts in each tab.
     */
    private static String title(TabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_custom_health_title)).getText().toString();
    }

    private static boolean bold(TabLayout tabs, int index) {
        Typeface face = ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_custom_health_title)).getTypeface();
        // A title with no typeface counts as not bold, as does any style other than exactly BOLD,
        // such as BOLD_ITALIC.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static View healthPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HealthFragment) {
                return fragment.getView();
            }
        }
        // Fails the test when the main screen holds no HealthFragment.
        throw new AssertionError("no health page");
    }

    @Test
    public void homeSleepRowOpensTheSleepTabUnderTodaysDate() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        MainActivity main = HealthTab.main(driver);

        main.findViewById(R.id.ll_home_sleep).performClick();

        // Page 1 of the main pager is the health page and tab 1 is the sleep tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.cvp_main)).getCurrentItem());
        ViewPager pages = main.findViewById(R.id.cvp_health_content);
        TabLayout tabs = main.findViewById(R.id.tl_health_title);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("运动", "睡眠", "心率"), Arrays.asList(title(tabs, 0), title(tabs, 1), title(tabs, 2)));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(bold(tabs, 0), bold(tabs, 1), bold(tabs, 2)));
        Date now = new Date();
        // The header reads the month and day, a space, and the full weekday name with its 星期
        // prefix swapped for 周, all under the China locale.
        assertEquals(new SimpleDateFormat("M月d日", Locale.CHINA).format(now) + " "
                        + new SimpleDateFormat("EEEE", Locale.CHINA).format(now).replace("星期", "周"),
                ((TextView) main.findViewById(R.id.tv_health_time)).getText().toString());
        ImageView header = healthPage(main).findViewById(R.id.iv_status_fill);
        assertEquals(R.drawable.health_sleep_head_bg, shadowOf(header.getDrawable()).getCreatedFromResId());
        // jumpSecondModel is expected to be back at 0 once the jump to the sleep tab has been
        // made.
        assertEquals(0, MainActivity.jumpSecondModel);

        HealthTab.tapTab(main, 2);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(R.drawable.health_heart_rate_head_bg, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(bold(tabs, 0), bold(tabs, 1), bold(tabs, 2)));
    }
}
