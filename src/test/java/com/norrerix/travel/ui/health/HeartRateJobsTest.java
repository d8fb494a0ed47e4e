/*
 * Covers the health page's heart-rate tab. Readings are seeded on the band and on the server in
 * today's first minutes, and the tests compare the chart, list and summary fields with those
 * readings. One test runs a measurement on the band, waits for its value and checks that it is
 * uploaded after the existing records. Another checks that a first-generation band gets the
 * no-data view, whose button opens the buy page or shows a failure toast when the server is down.
 */
package com.norrerix.travel.ui.health;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.garroto.customview.chart.CurveBaseView;
import com.garroto.customview.chart.PointBean;
import com.google.gson.JsonObject;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The heart-rate tab: records into chart and list, a test on the band and its upload, and the second-generation band's page. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Today at hh:mm, in milliseconds. */
    private static long today(int hour, int minute) {
        // Calendar.getInstance uses the default time zone and today's date. Only the time fields
        // are replaced, so the result is a moment earlier today.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    private void serverReading(int hour, int minute, int rate) {
        // The record's key and measureTime share one timestamp, so each reading is stored once per
        // minute slot.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(today(hour, minute));
        // All three rate fields get the same value, and the quiet heart rate is fixed at 85.
        driver.server.healthRecords(AppDriver.BAND_MAC, "heart").put(at, HealthTab.record("measureTime", at,
                "heartRate", String.valueOf(rate), "maxHeartRate", String.valueOf(rate), "minHeartRate", String.valueOf(rate),
                "quietHeartRate", "85"));
    }

    /** A bound PAPA-BS whose own readings and the server's lie in today's first minutes, on its heart-rate tab. */
    private MainActivity heartRateTab() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        // The band's default readings are cleared so the band holds just the two seeded ones at
        // 00:03 and 00:04.
        driver.band.heartRates.clear();
        driver.band.heartRates.add(new long[]{today(0, 3), 66});
        driver.band.heartRates.add(new long[]{today(0, 4), 72});
        serverReading(0, 1, 70);
        serverReading(0, 2, 80);
        MainActivity main = HealthTab.open(driver);
        HealthTab.tapTab(main, 2);
        RecyclerView list = main.findViewById(R.id.rv_heart_rate_measure_content);
        // The list is ready when it holds all four readings: two from the band and two from the
        // server.
        BackendServer.idleUntil(() -> list.getAdapter().getItemCount() == 4, 30000);
        return main;
    }

    @Test
    public void recordsFillTheChartAndTheBandsReadingsTheList() {
        MainActivity main = heartRateTab();

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hear_rate_have).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_hear_rate_no).getVisibility());
        // Half-hour averages of the server's readings: 00:00-00:30 holds 70 and 80.
        List<PointBean> points = ((CurveBaseView) main.findViewById(R.id.cv_heart_rate)).pointArrayListMap.get(0);
        List<Float> rates = new ArrayList<>();
        for (PointBean point : points) {
            rates.add(point.getPointY());
        }
        // Only the first point carries a value, because 70 and 80 average to 75 and the points sum
        // to 75.
        assertEquals(49, rates.size());
        assertEquals(75f, rates.get(0), 0);
        assertEquals(75f, rates.stream().reduce(0f, Float::sum), 0);
        View list = main.findViewById(R.id.rv_heart_rate_measure_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = AppDriver.row(list, i);
            rows.add(text(row, R.id.tv_heart_rate_time) + " " + text(row, R.id.tv_heart_rate_times));
        }
        // The list is sorted newest first and mixes the band's two readings with the server's two.
        assertEquals(Arrays.asList("00:04 72", "00:03 66", "00:02 80", "00:01 70"), rows);
        View screen = main.getWindow().getDecorView();
        // The newest reading the page had when it drew the chart.
        assertEquals("80", text(screen, R.id.tv_heart_rate_current));
        // lowest and highest of the server's readings
        assertEquals(Arrays.asList("70", "80"), Arrays.asList(text(screen, R.id.tv_heart_rate_min), text(screen, R.id.tv_heart_rate_max)));
        assertEquals("心率正常", text(screen, R.id.tv_heart_rate));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTestOnTheBandShowsItsReadingAndUploadsIt() {
        MainActivity main = heartRateTab();
        View screen = main.getWindow().getDecorView();
        driver.band.pulse = 95;

        main.findViewById(R.id.iv_heart_test).performClick();
        // The wait ends only when the reading shows and the measuring dialog has closed.
        BackendServer.idleUntil(() -> "95".equals(text(screen, R.id.tv_heart_rate_current))
                && !ShadowDialog.getLatestDialog().isShowing(), 30000);

        // Lowest and highest of the day's readings, the band's and the server's.
        assertEquals(Arrays.asList("66", "95", "心率正常"), Arrays.asList(text(screen, R.id.tv_heart_rate_min),
                text(screen, R.id.tv_heart_rate_max), text(screen, R.id.tv_heart_rate)));
        List<String> uploaded = new ArrayList<>();
        for (JsonObject record : driver.server.healthRecords(AppDriver.BAND_MAC, "heart").values()) {
            uploaded.add(record.get("heartRate").getAsString());
        }
        // The server lists the seeded 70 and 80 first, then the band's 66 and 72, then the new
        // measurement of 95.
        assertEquals(Arrays.asList("70", "80", "66", "72", "95"), uploaded);
    }

    @Test
    public void theFirstGenerationBandsTabOpensTheBuyPageOrSaysTheRequestFailed() {
        driver.startBand("PAPA");
        driver.loggedIn();
        driver.bindBand();
        // A PAPA band has no heart-rate data, so the tab shows the no-data view rather than the
        // chart.
        MainActivity main = HealthTab.open(driver);
        HealthTab.tapTab(main, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hear_rate_no).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_hear_rate_have).getVisibility());

        main.findViewById(R.id.iv_understand_second_button).performClick();
        BackendServer.idleUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null);
        WebViewActivity page = driver.next(WebViewActivity.class);
        assertEquals("了解与购买", text(page.getWindow().getDecorView(), R.id.tv_ordinary_title));
        // The buy page's address is built from the server's base URL.
        assertEquals(driver.server.getBaseUrl() + "/page/buy.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // With the server stopped, the same button fails its request and only shows the toast.
        driver.server.stop();
        main.findViewById(R.id.iv_understand_second_button).performClick();
        BackendServer.idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
