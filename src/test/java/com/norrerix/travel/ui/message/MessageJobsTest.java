/*
 * Drives the message screens under Robolectric against the driver's BackendServer. Each test seeds
 * messages with postMessage, walks from the home drawer to the message centre, then checks rows,
 * red dots and toasts. BackendServer.idleUntil runs the looper and the server until a condition
 * holds, so each assertion comes after a wait for the answer it needs. The helpers rows, dragUp
 * and pullDown read the pull-to-refresh list and move it with real touch events. The main activity
 * is kept in a field so a test can pause and resume it after leaving home.
 */
package com.norrerix.travel.ui.message;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.home.HomeFragment;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.message.activity.MessageCenterActivity;
import com.norrerix.travel.ui.message.activity.OfficialActivitiesActivity;
import com.norrerix.travel.ui.message.activity.SystemNoticeActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Message centre (latest per category, mark all read), system notices and official activities. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * A new driver for each test; tearDown stops it, so no server or state carries over into the
     * next test.
     */
    private AppDriver driver;
    /**
     * Set only by openMessageCentre, so only tests that call it may use it; the first test resumes
     * it to see the home dot refresh.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Home → avatar (opens the drawer) → 消息中心. */
    private MessageCenterActivity openMessageCentre() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(driver.app, MainActivity.class)).setup();
        // The avatar is in HomeFragment's view, not the activity's own layout, hence the search of
        // the fragment list; get() fails the test if no HomeFragment is attached.
        View home = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        home.findViewById(R.id.iv_home_user_head).performClick();
        // The avatar click opens the drawer, and the drawer's message-centre item is found in the
        // activity's view.
        main.get().findViewById(R.id.ll_home_message_center).performClick();
        return driver.next(MessageCenterActivity.class);
    }

    private static RecyclerView recycler(View list) {
        return list.findViewById(R.id.pull_up_refresh_recycler_view);
    }

    /** The list's rows, not counting the load-more footer. */
    private static int rows(View list) {
        RecyclerView.Adapter adapter = recycler(list).getAdapter();
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The footer is told apart by its view type, Integer.MAX_VALUE. With ten items and a
            // footer, getItemCount is 11 and this returns 10; an empty adapter gives 0.
            if (adapter.getItemViewType(i) != Integer.MAX_VALUE) rows++;
        }
        return rows;
    }

    /** The user drags the list up to its end. */
    private static void dragUp(View list) {
        View recycler = recycler(list);
        AppDriver.row(list, 0);
        // All events share one down time t, and each move comes 10 ms after the last, so the
        // recycler sees a steady drag it can fling from.
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 1900, 0));
        // There are 59 moves from y 1800 to -4000 in 100 px steps: 5900 px up in all, over about
        // 590 ms.
        for (int y = 1800; y >= -4000; y -= 100) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 240, -4000, 0));
    }

    /** The user pulls the list down from its top. */
    private static void pullDown(View list) {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
        // The refresh layout is sized and placed by hand at 480 by 2000, so touches at x 240 fall
        // inside it and the pull is measured against a real height.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 480, 2000);
        long t = SystemClock.uptimeMillis();
        // Down at y 100, then 18 moves of 50 px each to y 1000, a pull of 900 px.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 150; y <= 1000; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 240, 1000, 0));
        // Fails here if the pull did not start a refresh, for example when the list was not at its
        // top.
        assertTrue(swipe.isRefreshing());
        // The spinner's animation, which nothing draws here, ends by telling the listener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void messageCentreShowsTheLatestOfEachKindAndMarksAllRead() {
        // Only a type 1 message is posted; the official-activity title checked below comes from
        // what the server already holds.
        driver.loggedIn();
        driver.server.postMessage(1, "系统维护通知", "今晚系统维护");
        MessageCenterActivity centre = openMessageCentre();
        // The title stays empty until the latest-message answer arrives, so its length is the cue
        // to go on.
        BackendServer.idleUntil(() -> text(centre.getWindow().getDecorView(), R.id.tv_message_system_notice_title).length() > 0);
        assertEquals("系统维护通知", text(centre.getWindow().getDecorView(), R.id.tv_message_system_notice_title));
        assertEquals("新用户充值礼", text(centre.getWindow().getDecorView(), R.id.tv_message_official_activities_title));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_message_system_red_point).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_message_official_activities_red_point).getVisibility());
        // The home avatar's unread dot, kept so it can be checked again after mark-all-read.
        View homeDot = main.get().findViewById(R.id.iv_home_avater_red);
        assertEquals(View.VISIBLE, homeDot.getVisibility());

        // The title bar's right button marks every message read; the 操作成功 toast shows that the
        // server accepted it.
        centre.findViewById(R.id.ll_navigation_right).performClick();
        BackendServer.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_message_system_red_point).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.iv_message_official_activities_red_point).getVisibility());

        // Back on home the unread dot is gone: the server's unread count is now 0.
        main.pause().resume();
        // The dot only goes once the resumed home screen has fetched the count again, so this
        // waits rather than asserts.
        BackendServer.idleUntil(() -> homeDot.getVisibility() == View.GONE);
    }

    @Test
    public void systemNoticesLoadTenThenMoreAndOpenTheirDetail() {
        driver.loggedIn();
        // Twelve notices, 公告1 to 公告12, posted oldest first.
        for (int i = 1; i <= 12; i++) {
            driver.server.postMessage(1, "公告" + i, "内容" + i);
        }
        MessageCenterActivity centre = openMessageCentre();
        centre.findViewById(R.id.ll_message_system_notice).performClick();
        SystemNoticeActivity notices = driver.next(SystemNoticeActivity.class);
        View list = notices.findViewById(R.id.parrv_system_notice);
        // The first page holds ten, newest first, so 公告12 leads and 公告1 and 公告2 wait for page two.
        BackendServer.idleUntil(() -> rows(list) >= 10);
        assertEquals(10, rows(list));
        assertEquals("公告12", text(AppDriver.row(list, 0), R.id.tv_system_notice_title));
        assertEquals(View.VISIBLE, AppDriver.row(list, 0).findViewById(R.id.iv_system_notice_new).getVisibility());

        // Dragging past the end asks for page two, which brings the count to 12, with 公告1 last at
        // row 11.
        dragUp(list);
        BackendServer.idleUntil(() -> rows(list) >= 12);
        // The drag's fling may end in one more load-more (an empty page); the user goes on once
        // the list rests and that answer is in, so it cannot land after the pull-down below.
        BackendServer.idleUntil(() -> recycler(list).getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        AppDriver.allAnswered();
        assertEquals(12, rows(list));
        assertEquals("公告1", text(AppDriver.row(list, 11), R.id.tv_system_notice_title));

        // A pull down from the top reloads the first page.
        driver.server.postMessage(1, "公告13", "内容13");
        // A pull only starts a refresh from the top, so the list is scrolled back first.
        recycler(list).scrollToPosition(0);
        AppDriver.row(list, 0);
        pullDown(list);
        // The reload replaces the list with page one: ten rows, now led by 公告13.
        BackendServer.idleUntil(() -> rows(list) == 10 && "公告13".equals(text(AppDriver.row(list, 0), R.id.tv_system_notice_title)));
        dragUp(list);
        // Page two brings back the rest, thirteen rows in all.
        BackendServer.idleUntil(() -> rows(list) == 13);

        // Row 12 is the oldest notice, 公告1, after the reload and page two.
        AppDriver.row(list, 12).performClick();
        WebViewActivity detail = driver.next(WebViewActivity.class);
        assertEquals("消息详情", text(detail.getWindow().getDecorView(), R.id.tv_ordinary_title));
        assertEquals(driver.server.getBaseUrl() + "/page/message.html#/detail/3",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void officialActivitiesLoadTenThenMoreAndOpenTheirDetail() {
        driver.loggedIn();
        // Nine activities are posted, yet the first page has ten rows and page two adds an
        // eleventh, so the server already holds two. The oldest of those, 骑行周活动, ends up last, at
        // row 10.
        for (int i = 1; i <= 9; i++) {
            driver.server.postMessage(2, "活动" + i, "详情" + i);
        }
        MessageCenterActivity centre = openMessageCentre();
        centre.findViewById(R.id.ll_message_official_activities).performClick();
        OfficialActivitiesActivity activities = driver.next(OfficialActivitiesActivity.class);
        View list = activities.findViewById(R.id.parrv_official_activities);
        BackendServer.idleUntil(() -> rows(list) == 10);
        View first = AppDriver.row(list, 0);
        // Newest first: 活动9, the last one posted, leads the list.
        assertEquals("活动9", text(first, R.id.tv_official_activities_title));
        assertEquals("详情9", text(first, R.id.tv_official_activities_tips));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_official_activities_new).getVisibility());

        dragUp(list);
        BackendServer.idleUntil(() -> rows(list) == 11);
        View last = AppDriver.row(list, 10);
        assertEquals("骑行周活动", text(last, R.id.tv_official_activities_title));
        last.performClick();
        WebViewActivity detail = driver.next(WebViewActivity.class);
        assertEquals(driver.server.getBaseUrl() + "/page/message.html#/detail/1",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownTheScreensSayTheyFailedAndStayUsable() {
        driver.loggedIn();
        // The server is stopped after login, so every request from here on fails.
        driver.server.stop();
        MessageCenterActivity centre = openMessageCentre();
        // Waits for a toast while the message-type endpoint has counted no request, since nothing
        // reaches the stopped server.
        BackendServer.idleUntil(() -> driver.server.requests("/user/message/type") == 0 && ShadowToast.shownToastCount() > 0);
        // Mark-all-read fails as well, with 操作失败, and the screen still takes the click.
        centre.findViewById(R.id.ll_navigation_right).performClick();
        BackendServer.idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));

        centre.findViewById(R.id.ll_message_system_notice).performClick();
        SystemNoticeActivity notices = driver.next(SystemNoticeActivity.class);
        BackendServer.idleUntil(() -> "获取系统消息失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed load leaves the list with no rows apart from any footer.
        assertEquals(0, rows(notices.findViewById(R.id.parrv_system_notice)));
        // Clears the toasts so the next wait, which looks for the same text, cannot match the
        // toast already shown.
        ShadowToast.reset();

        // The centre is still open below the notices screen, so its item can be clicked again.
        centre.findViewById(R.id.ll_message_official_activities).performClick();
        OfficialActivitiesActivity activities = driver.next(OfficialActivitiesActivity.class);
        BackendServer.idleUntil(() -> "获取系统消息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(activities.findViewById(R.id.parrv_official_activities)));
    }
}
