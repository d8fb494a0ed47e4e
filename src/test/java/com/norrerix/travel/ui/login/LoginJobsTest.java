/*
 * Tests LoginActivity, opened fresh in setUp for each test. logIn types a phone and password and
 * taps the login button. The tests check a full profile logging in and closing the screen, and an
 * incomplete profile going on to city selection without a lasting login. They also check four bad
 * inputs caught with no request, a wrong password refused by the server, and the learn-and-buy
 * link opening the server's purchase page in WebViewActivity.
 */
package com.norrerix.travel.ui.login;

import static com.norrerix.host.BackendServer.idleUntil;
import static com.norrerix.travel.AppDriver.PASSWORD;
import static com.norrerix.travel.AppDriver.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.register.SelectCityActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, the checks before the request, and the learn-and-buy link. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private AppDriver driver;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // LoginActivity.start(context), as the home page's avatar opens it when nobody is logged in
        login = (LoginActivity) driver.start(new Intent(driver.app, LoginActivity.class));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Types into the fields and taps the button where they stand on the screen. */
    private void logIn(String phone, String password) {
        AppDriver.type(login.findViewById(R.id.civ_login_input_phone), phone);
        AppDriver.type(login.findViewById(R.id.piv_login_input_password), password);
        AppDriver.tap(login.findViewById(R.id.iv_setting_exit_account));
    }

    @Test
    public void phoneAndPasswordLogInAndCloseTheScreen() {
        driver.server.addUserWithProfile(PHONE, PASSWORD);
        // the text boxes show what is typed at the 15sp their layout gives
        float fifteenSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, login.getResources().getDisplayMetrics());
        // The 0.5 tolerance absorbs rounding between the converted size and the one the widget
        // holds.
        assertEquals(fifteenSp, ((EditText) login.findViewById(R.id.civ_login_input_phone).findViewById(R.id.et_content)).getTextSize(), 0.5f);
        assertEquals(fifteenSp, ((EditText) login.findViewById(R.id.piv_login_input_password).findViewById(R.id.et_verification_code)).getTextSize(), 0.5f);
        logIn(PHONE, PASSWORD);
        // The request is asynchronous, so the test polls until the screen finishes.
        idleUntil(() -> login.isFinishing());

        assertTrue(SharedPreferencesUtil.getUserLoginStatus());
        assertEquals(PHONE, SharedPreferencesUtil.getUserPhone());
        // The nickname comes from the profile addUserWithProfile created on the server.
        assertEquals("用户8000", SharedPreferencesUtil.getUserNickname());
    }

    @Test
    public void anIncompleteProfileLogsInToChooseTheCity() {
        // Without a profile the login still finishes the screen but leads to SelectCityActivity.
        driver.server.addUser(PHONE, PASSWORD);
        logIn(PHONE, PASSWORD);
        idleUntil(() -> login.isFinishing());

        driver.next(SelectCityActivity.class);
        // not logged in for good until the city is chosen
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
    }

    @Test
    public void badInputIsCaughtBeforeAnyRequestAndAWrongPasswordIsRefused() {
        driver.server.addUserWithProfile(PHONE, PASSWORD);
        logIn("", PASSWORD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is rejected as a malformed phone.
        logIn("1380013800", PASSWORD);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        logIn(PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // abc fails the local password rule.
        logIn(PHONE, "abc");
        assertEquals("请输入符合规范的密码", ShadowToast.getTextOfLatestToast());
        // None of the four bad inputs above reaches /user/login.
        assertEquals(0, driver.server.requests("/user/login"));

        // This password passes the local checks but differs from the stored one, so the refusal
        // comes from the server.
        logIn(PHONE, "abc12346");
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
    }

    @Test
    public void learnAndBuyOpensTheServersPurchasePage() {
        login.findViewById(R.id.tv_login_know_and_purchase).performClick();
        // The page opens after an asynchronous step, so the test waits for the started activity.
        idleUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null);

        WebViewActivity page = driver.next(WebViewActivity.class);
        assertEquals("了解与购买", ((TextView) page.findViewById(R.id.tv_ordinary_title)).getText().toString());
        assertEquals(driver.server.getBaseUrl() + "/page/buy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
