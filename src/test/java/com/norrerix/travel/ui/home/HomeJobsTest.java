/*
 * Tests the home tab of MainActivity, built through Robolectric's ActivityController instead of
 * the driver, so the activity can be paused, resumed and recreated. The dashboard test seeds a
 * logged-in account, a bound band and a server health day, then waits for the header, unread dot
 * and summary. The guide test runs logged out: it follows the subway button and, after a recreate,
 * the banner page in view. The status-row test disconnects the band and reconnects it by a click,
 * then reads the balance shown.
 */
package com.norrerix.travel.ui.home;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.util.PermissionUtil;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The home tab: header, unread dot, bound band, step goal, health summary, guide pages, news, connecting the band. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** MainActivity as MainActivity.start opens it; its first page is the home tab. */
    private ActivityController<MainActivity> main() {
        // setup() runs the create, start, resume and visible steps, so the home tab's views exist
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(driver.app, MainActivity.class)).setup();
    }

    @Test
    public void dashboardShowsTheAccountTheBandAndTheServersHealthSummary() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        // Locale.US keeps the yyyy-MM-dd key in ASCII digits whatever the default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // These values come back below as 6543 steps, 2 h 15 (135 minutes) and heart rate 66.
        driver.server.addHealthDay(AppDriver.BAND_MAC, today, 6543, 135, 66);

        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // The wait covers both the stored step count and the unread dot, so neither later check
        // depends on which of them lands first.
        BackendServer.idleUntil(() -> "6543".equals(SharedPreferencesUtil.getHealthCurrentSteps())
                && main.findViewById(R.id.iv_home_avater_red).getVisibility() == View.VISIBLE);
        // The summary shows when the header is next drawn, e.g. when the user comes back to home.
        controller.pause().resume();
        // Only after the resume does the steps label hold the server's count.
        BackendServer.idleUntil(() -> "6543".equals(text(main, R.id.tv_home_bind_steps)));

        assertEquals("用户8000", text(main, R.id.tv_ordinary_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_bind).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_home_unbound).getVisibility());
        assertEquals("已连接", text(main, R.id.tv_home_equipment_status));
        // 135 minutes split into 2 hours and 15 minutes.
        assertEquals("2", text(main, R.id.tv_home_bind_hour));
        assertEquals("15", text(main, R.id.tv_home_bind_minute));
        assertEquals("66", text(main, R.id.tv_home_bind_heart_rate));
        // The step goal saved in preferences must equal the step field of the server profile.
        assertEquals(driver.server.profile(AppDriver.PHONE).get("step"), SharedPreferencesUtil.getUserStep());
    }

    @Test
    public void guideButtonsAndNewsOpenTheirPagesWithoutLogin() {
        // Granting PermissionUtil.PERMISSION_LIST before launch means start-up already holds those
        // permissions.
        shadowOf(driver.app).grantPermissions(PermissionUtil.PERMISSION_LIST);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        assertEquals("未登录", text(main, R.id.tv_ordinary_title));
        ViewPager news = main.findViewById(R.id.bv_latest_information).findViewById(R.id.viewPager);
        // The guide list must be fetched exactly once, and the banner must hold pages before it is
        // used.
        BackendServer.idleUntil(() -> driver.server.requests("/api/travelGuide") == 1 && news.getChildCount() > 0);

        // The subway guide opens without login and loads the server's subway page.
        main.findViewById(R.id.ll_home_subway_travel).performClick();
        WebViewActivity page = driver.next(WebViewActivity.class);
        assertEquals("地铁", ((TextView) page.findViewById(R.id.tv_ordinary_title)).getText().toString());
        assertEquals(driver.server.getBaseUrl() + "/page/subway.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Turning the phone rebuilds the screen; its banner pages come back from the saved state.
        ActivityController<MainActivity> turned = controller.recreate();
        ViewPager turnedNews = turned.get().findViewById(R.id.bv_latest_information).findViewById(R.id.viewPager);
        // The rebuilt screen fetches the guide list again, which brings the request count to 2.
        BackendServer.idleUntil(() -> driver.server.requests("/api/travelGuide") == 2 && turnedNews.getAdapter() != null);

        // The banner cycles through the three news; the page in view is item (position % 3).
        int shown = turnedNews.getCurrentItem() % 3;
        ((Fragment) turnedNews.getAdapter().instantiateItem(turnedNews, turnedNews.getCurrentItem())).getView().performClick();
        page = driver.next(WebViewActivity.class);
        // Titles and URLs are indexed by the same shown value, e.g. current item 4 gives 4 % 3 =
        // 1, the second news item.
        assertEquals(new String[]{"地铁新线开通", "公交线路调整公告", "手环乘车指南"}[shown],
                ((TextView) page.findViewById(R.id.tv_ordinary_title)).getText().toString());
        assertEquals(driver.server.getBaseUrl() + new String[]{"/page/news.html#/detail/1", "/page/news.html#/detail/2", "/page/faq.html"}[shown],
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void theStatusRowConnectsTheSavedBand() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
        // Disconnecting first makes the status row show its not-connected text before the click.
        BleHelper.getInstance(driver.app).disconnectDevice(null);
        MainActivity main = main().get();
        BackendServer.idleUntil(() -> "未连接".equals(text(main, R.id.tv_home_equipment_status)));

        // The balance is set in cents before the click, so 1234 is read on connect and shown as
        // 12.34.
        driver.band.balanceCents = 1234;
        main.findViewById(R.id.ll_home_equipment_status).performClick();
        // Connecting to the band can take longer, hence the 30000 timeout.
        BackendServer.idleUntil(() -> "已连接".equals(text(main, R.id.tv_home_equipment_status)), 30000);
        assertEquals("12.34", text(main, R.id.tv_home_bind_amount));
    }
}
