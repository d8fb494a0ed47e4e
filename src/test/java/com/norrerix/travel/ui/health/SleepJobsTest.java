/*
 * Checks that the sleep nights read from the band become today's deep, shallow and total times and
 * its tip. The older nights join a server-only day in the seven-day chart and are uploaded as
 * daily sleep records. night() builds one night's slot array. The test keeps three band nights,
 * seeds one server day, opens the sleep tab, waits for the chart's first series and then compares
 * labels, chart values and the server's record keys.
 */
package com.norrerix.travel.ui.health;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;


import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sleep tab: server records, the band's nights, the upload, the chart, today's deep and shallow time and tip. */
@RunWith(RobolectricTestRunner.class)
public class SleepJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** A night of quarter-hour slots: deep ones (state 0), then shallow ones (1 and 2), the rest awake (3). */
    private static byte[] night(int deep, int shallow) {
        // 96 slots of 15 minutes span 24 hours. deep plus shallow must not exceed 96, or the fill
        // and the loop run past the array.
        byte[] slots = new byte[96];
        // Every slot starts as awake, so only the first deep plus shallow slots count as sleep.
        Arrays.fill(slots, (byte) 3);
        Arrays.fill(slots, 0, deep, (byte) 0);
        for (int i = deep; i < deep + shallow; i++) {
            // Shallow slots alternate by index parity, e.g. night(10, 23) gives slot 10 state 1
            // and slot 11 state 2, so both shallow states appear.
            slots[i] = (byte) (1 + i % 2);
        }
        return slots;
    }

    @Test
    public void bandSlotsBecomeTodaysTimesAndMeetTheServerDaysInTheChart() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        // The band's list is cut to three nights: night 0 is today, night 1 yesterday and night 2
        // the day before, as the chart values and upload keys below show.
        driver.band.sleep.subList(3, driver.band.sleep.size()).clear();
        driver.band.sleep.set(0, night(10, 23));
        driver.band.sleep.set(1, night(12, 16));
        driver.band.sleep.set(2, night(8, 22));
        // day(5) gets only a server record of 120 deep and 300 shallow minutes, so a server day
        // and band days share the chart.
        driver.server.healthRecords(AppDriver.BAND_MAC, "sleep").put(HealthTab.day(5),
                HealthTab.record("statDate", HealthTab.day(5), "deepDuration", "120", "shallowDuration", "300"));

        MainActivity main = HealthTab.open(driver);
        HealthTab.tapTab(main, 1);
        CurveBaseView chart = main.findViewById(R.id.cv_sleep);
        // The chart fills asynchronously after the band is read, so the test waits, with the
        // longer timeout, until it holds its first series.
        BackendServer.idleUntil(() -> !chart.pointArrayListMap.isEmpty(), 30000);

        // 10 deep slots are 150 minutes, 23 shallow ones 345.
        assertEquals(Arrays.asList("2", "30", "5", "45", "8", "15"), Arrays.asList(
                text(main, R.id.tv_sleep_deepDuration_hour), text(main, R.id.tv_sleep_deepDuration_minute),
                text(main, R.id.tv_sleep_shallow_duration_hour), text(main, R.id.tv_sleep_shallow_duration_minute),
                text(main, R.id.tv_sleep_sum_hour), text(main, R.id.tv_sleep_sum_minute)));
        // The expected tip follows from today's 8 h 15 total.
        assertEquals("睡眠偏多", text(main, R.id.tv_sleep_rate));
        List<Float> minutes = new ArrayList<>();
        for (PointBean point : chart.pointArrayListMap.get(0)) {
            minutes.add(point.getPointY());
        }
        // Seven days before today, oldest first.
        assertEquals(Arrays.asList(0f, 0f, 420f, 0f, 0f, 450f, 420f), minutes);
        // The server then holds day(5) and the three band days in this key order, so each band
        // night is uploaded under its own date.
        assertEquals(Arrays.asList(HealthTab.day(5), HealthTab.day(2), HealthTab.day(1), HealthTab.day(0)),
                new ArrayList<>(driver.server.healthRecords(AppDriver.BAND_MAC, "sleep").keySet()));
    }
}
