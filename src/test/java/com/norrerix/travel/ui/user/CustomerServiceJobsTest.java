/*
 * Checks the customer-service screen opened from home. Its FAQ loads into a list of categories,
 * each with its own nested list of questions, and a question opens its page in WebViewActivity.
 * The title bar's right button asks for confirmation in a dialog and then dials. With the server
 * stopped, the list reports the failure in a toast.
 */
package com.norrerix.travel.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的客服: the FAQ by category, a question's page, and the dial button. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private CustomerServiceActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home_customer_service).performClick();
        return driver.next(CustomerServiceActivity.class);
    }

    @Test
    public void faqOpensAQuestionsPageAndTheTitleIconDials() {
        driver.loggedIn();
        CustomerServiceActivity service = open();
        View list = service.findViewById(R.id.prrv_customer_service_question);
        // The inner recycler turns visible once the questions have loaded, which is the cue to
        // read rows.
        BackendServer.idleUntil(() -> list.findViewById(R.id.pull_up_refresh_recycler_view).getVisibility() == View.VISIBLE);
        // Row 1 is the second category; its questions sit in a recycler nested inside that row.
        View category = AppDriver.row(list, 1);
        assertEquals("充值问题", ((TextView) category.findViewById(R.id.tv_customer_service_item_title)).getText().toString());
        View question = AppDriver.row(category.findViewById(R.id.rv_customer_service_question_list), 1);
        assertEquals("如何申请退款？", ((TextView) question.findViewById(R.id.tv_customer_service_question_title)).getText().toString());

        // Opens the question's page, titled 问题详情, at the FAQ page's detail route.
        question.performClick();
        WebViewActivity page = driver.next(WebViewActivity.class);
        assertEquals("问题详情", ((TextView) page.findViewById(R.id.tv_ordinary_title)).getText().toString());
        assertEquals(driver.server.getBaseUrl() + "/page/faq.html#/detail/4",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        service.findViewById(R.id.ll_navigation_right).performClick();
        // Confirming the dialog starts an ACTION_DIAL intent, which only fills in the dialer and
        // does not place the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Intent dial = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void withTheServerDownTheListSaysItFailed() {
        // The server is stopped before the screen opens, and this test does not log in.
        driver.server.stop();
        open();
        BackendServer.idleUntil(() -> "获取问题列表失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
