package com.norrerix.travel.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/** A page in WebViewActivity asks the app, through the JS bridge, who the user is. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {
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
    public void thePageLoadsFromTheServerAndGetsTheUserFromTheBridge() {
        driver.loggedIn();
        // As WebViewActivity.start builds it, e.g. for a FAQ question.
        WebViewActivity page = (WebViewActivity) driver.start(new Intent(driver.app, WebViewActivity.class)
                .putExtra("url", "https://203.0.113.10:22100/page/faq.html#/detail/1").putExtra("title", "问题详情"));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(driver.server.getBaseUrl() + "/page/faq.html#/detail/1", shadowOf(web).getLastLoadedUrl());

        // The engine starts the page, whose script calls window._dsbridge.call("getUserInfo", "{}")
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge");
        JsonObject user = JsonParser.parseString(bridge.call("getUserInfo", "{}")).getAsJsonObject();
        assertEquals(driver.server.profile(AppDriver.PHONE).get("uid"), user.get("uid").getAsString());
        assertEquals(SharedPreferencesUtil.getUserAccessToken(), user.get("accessToken").getAsString());

        // A link leads the view to another site: its script is not told who the user is.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pages.example/promo.html", null);
        assertEquals("{}", bridge.call("getUserInfo", "{}"));
    }
}
