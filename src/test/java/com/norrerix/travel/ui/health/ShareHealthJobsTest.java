/*
 * Drives the health-sharing flow under Robolectric, with a fresh AppDriver built before the test
 * and stopped after it. The test logs in with a bound band and opens the health tab. It taps share
 * and checks that the choice popup refuses an empty selection. It then picks motion and sleep and
 * follows ShareWebViewActivity to the URL its web view loads and the share link saved in
 * preferences. Last, it starts WXEntryActivity with a WeChat reply intent built by weChatAnswer
 * and checks the success toast.
 */
package com.norrerix.travel.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.webview.ShareWebViewActivity;
import com.norrerix.travel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing health data: the choice of data, the preview page and WeChat's share and its answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareHealthJobsTest {
    /**
     * Built in setUp and stopped in tearDown, so the test works with its own driver, server and
     * band.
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

    /** What WeChat sends back to the app's WXEntryActivity after a share. */
    private Intent weChatAnswer(int errCode) {
        // The SDK's own toBundle writes the response fields, so the extras carry them under the
        // keys WXEntryActivity reads back with the same SDK.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content string, version number and package name go both into the extras and
        // into the checksum extra, so changing one of them means changing it in both places.
        String content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        return new Intent(driver.app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x28000000, "com.tencent.mm"));
    }

    @Test
    public void chosenDataOpenThePreviewWhoseLinkGoesToWeChat() {
        // Starting the band, logging in and binding all come before HealthTab.open; MainJobsTest
        // shows the health tab refusing a user with no bound band.
        driver.startBand("PAPA");
        driver.loggedIn();
        driver.bindBand();
        MainActivity main = HealthTab.open(driver);

        main.findViewById(R.id.iv_health_share).performClick();
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        View choice = popup.getContentView();
        assertTrue(popup.isShowing());
        // The popup's background colour and the hidden heart-rate row are checked exactly as this
        // band leaves them.
        assertEquals(0x70000000, ((ColorDrawable) popup.getBackground()).getColor());
        assertEquals(View.GONE, choice.findViewById(R.id.ll_share_health_heart_rate).getVisibility());
        // With nothing selected, share only toasts, and the popup must stay open.
        choice.findViewById(R.id.iv_share_health).performClick();
        assertEquals("您还未选择需要分享的数据，请选择后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // Motion, then sleep, gives the route segment share/sport,sleep, (trailing comma included)
        // in the expected path below.
        choice.findViewById(R.id.sbv_share_health_motion).performClick();
        choice.findViewById(R.id.sbv_share_health_sleep).performClick();
        choice.findViewById(R.id.iv_share_health).performClick();

        assertFalse(popup.isShowing());
        ShareWebViewActivity preview = driver.next(ShareWebViewActivity.class);
        // The path holds the stored uid and bound-device id; the date after /date/ is not fixed
        // here, so only prefixes are compared.
        String path = "/page/shareHealthData.html#/uid/" + SharedPreferencesUtil.getUserUid() + "/deviceId/"
                + SharedPreferencesUtil.getEquipmentBindId() + "/share/sport,sleep,/date/";
        String loaded = shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The preview loads from the test server's base URL, while the saved share link starts
        // with a fixed host and must also end with /preview/0.
        assertTrue(loaded, loaded.startsWith(driver.server.getBaseUrl() + path));
        String link = SharedPreferencesUtil.getHealthShareUrl();
        assertTrue(link, link.startsWith("http://203.0.113.20:22107" + path) && link.endsWith("/preview/0"));

        // WeChat is not installed in the Robolectric environment, so the share button ends in the
        // not-installed toast instead of leaving the app.
        preview.findViewById(R.id.iv_share_we_chart).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // An ERR_OK reply delivered to WXEntryActivity must produce the share-success toast.
        driver.start(weChatAnswer(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
    }
}
