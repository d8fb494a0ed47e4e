/*
 * Covers the motion tab of the health page. Step days held by the band and by the server are
 * merged into the seven-day and thirty-day charts, oldest day first. The band's days are uploaded
 * to the server. Today's band record fills the steps, distance, calories, tip and goal ring. A
 * server stopped before the tab opens still leaves the band's days in the chart.
 */
package com.norrerix.travel.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.garroto.customview.refresh.MySwipeRefreshLayout;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The motion tab: server records, the band's step history, the upload, the chart, today's ring and tip. */
@RunWith(RobolectricTestRunner.class)
public class MotionJobsTest {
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
     * Collects the y values of the chart's first series, which are the daily step counts.
     */
    private static List<Float> chartSteps(CurveBaseView chart) {
        List<Float> steps = new ArrayList<>();
        for (PointBean point : chart.pointArrayListMap.get(0)) {
            steps.add(point.getPointY());
        }
        return steps;
    }

    private static String label(int daysAgo) {
        // Turns yyyy-MM-dd into MM/dd, for example 2024-03-07 into 03/07, matching the chart's x
        // labels.
        return HealthTab.day(daysAgo).substring(5).replace('-', '/');
    }

    @Test
    public void serverDaysAndBandDaysMeetInTheChartAndOnTheServer() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        // Keeps the band's first three entries, today and days 1 and 2, and drops the rest.
        driver.band.sport.subList(3, driver.band.sport.size()).clear();
        // The first value of each band day is its step count, so today's record gives 6400 steps,
        // 4480 distance and 256 calories.
        driver.band.sport.set(0, new int[]{6400, 4480, 256, 1000, 4000, 1400});
        driver.server.healthRecords(AppDriver.BAND_MAC, "sport").put(HealthTab.day(4),
                HealthTab.record("statDate", HealthTab.day(4), "steps", "9100", "distance", "6370", "calories", "364"));

        MainActivity main = HealthTab.open(driver);
        CurveBaseView chart = main.findViewById(R.id.cv_motion);
        MySwipeRefreshLayout refresh = main.findViewById(R.id.srl_motion);
        BackendServer.idleUntil(() -> !chart.pointArrayListMap.isEmpty(), 30000);

        // Seven days before today, oldest first.
        assertEquals(Arrays.asList(0f, 0f, 0f, 9100f, 0f, (float) driver.band.sport.get(2)[0], (float) driver.band.sport.get(1)[0]),
                chartSteps(chart));
        List<String> labels = new ArrayList<>();
        for (PointBean point : chart.pointArrayListMap.get(0)) {
            labels.add(point.isXVisible() ? point.getValueX() : null);
        }
        // Every point is labelled, with label(7) on the oldest and label(1) on the newest.
        assertEquals(Arrays.asList(label(7), label(6), label(5), label(4), label(3), label(2), label(1)), labels);
        assertFalse(refresh.isRefreshing());
        assertEquals("6400", ((TextView) main.findViewById(R.id.tv_motion_steps)).getText().toString());
        // A band distance of 4480 is shown as 4.48.
        assertEquals("4.48", ((TextView) main.findViewById(R.id.tv_motion_distance)).getText().toString());
        assertEquals("256", ((TextView) main.findViewById(R.id.tv_motion_calories)).getText().toString());
        assertEquals("运动良好", ((TextView) main.findViewById(R.id.tv_motion_rate)).getText().toString());
        // The wait of 1500 lets the ring's animation finish before its progress is read.
        driver.idleFor(1500);
        // The account's goal is 8000 steps.
        assertEquals(80f,
                (float) ReflectionHelpers.getField(main.findViewById(R.id.circle_bar_view), "progress"), 0.01f);
        // The server keeps its own day 4 and now also holds the band's days 2, 1 and 0.
        assertEquals(Arrays.asList(HealthTab.day(4), HealthTab.day(2), HealthTab.day(1), HealthTab.day(0)),
                new ArrayList<>(driver.server.healthRecords(AppDriver.BAND_MAC, "sport").keySet()));
    }

    @Test
    public void thirtyDaysShowAServerDayOlderThanTheBandsWeek() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        driver.server.healthRecords(AppDriver.BAND_MAC, "sport").put(HealthTab.day(20),
                HealthTab.record("statDate", HealthTab.day(20), "steps", "12000", "distance", "8400", "calories", "480"));
        MainActivity main = HealthTab.open(driver);
        CurveBaseView chart = main.findViewById(R.id.cv_motion);
        BackendServer.idleUntil(() -> !chart.pointArrayListMap.isEmpty(), 30000);

        main.findViewById(R.id.rb_motion_thirty_days).performClick();
        // The thirty-day chart loads separately, so this waits for exactly thirty points.
        BackendServer.idleUntil(() -> chart.pointArrayListMap.get(0).size() == 30, 30000);

        // Thirty days before today, oldest first: the server's day 20 and the band's days 6 to 1.
        List<Float> expected = new ArrayList<>(Collections.nCopies(30, 0f));
        // A day n days ago sits at index 30 minus n, so day 20 goes to index 10 and day 1 to index
        // 29.
        expected.set(10, 12000f);
        for (int day = 1; day < 7; day++) {
            expected.set(30 - day, (float) driver.band.sport.get(day)[0]);
        }
        assertEquals(expected, chartSteps(chart));
        // Apart from the seeded day 20, the server now holds seven uploaded days.
        assertEquals(8, driver.server.healthRecords(AppDriver.BAND_MAC, "sport").size());
    }

    @Test
    public void anUnreachableServerLeavesTheBandsDaysInTheChart() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        driver.band.sport.subList(3, driver.band.sport.size()).clear();
        // The home page loads while the server is still running, and the server is stopped only
        // before the health tab opens.
        MainActivity main = HealthTab.main(driver);
        driver.server.stop();

        main.findViewById(R.id.rb_main_health).performClick();
        CurveBaseView chart = main.findViewById(R.id.cv_motion);
        BackendServer.idleUntil(() -> !chart.pointArrayListMap.isEmpty(), 30000);

        // Without the server, the three remaining band days are the only data: days 2 and 1 in the
        // chart and today in the step count.
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, (float) driver.band.sport.get(2)[0], (float) driver.band.sport.get(1)[0]),
                chartSteps(chart));
        assertEquals(String.valueOf(driver.band.sport.get(0)[0]), ((TextView) main.findViewById(R.id.tv_motion_steps)).getText().toString());
        assertFalse(((MySwipeRefreshLayout) main.findViewById(R.id.srl_motion)).isRefreshing());
    }
}
