package com.norrerix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norrerix.travel.ui.loading.LoadingActivity;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(View.VISIBLE, first.findViewById(R.id.vp_loading).getVisibility());

        Activity second = driver.launch();
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_loading_default).getVisibility());
        driver.idleFor(1000);
        driver.next(MainActivity.class);
    }
}
