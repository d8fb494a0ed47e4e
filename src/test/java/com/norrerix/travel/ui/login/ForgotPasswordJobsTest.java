/*
 * Covers the forgot-password flow reached from LoginActivity. setUp opens login and taps the
 * forgot link, and each test then works in ForgotPasswordActivity. sendCode types a phone into the
 * code widget and taps its button. reset types the code and NEW_PASSWORD and taps complete.
 * resetWithTheSentCode chains the two, reading the code the server issued. The tests cover a full
 * profile logging straight in, an incomplete profile going on to city selection, and input refused
 * locally or by the server.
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
import android.view.View;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.register.SelectCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password with an SMS code from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobsTest {
    private static final String NEW_PASSWORD = "xyz98765";
    private AppDriver driver;
    private LoginActivity login;
    private ForgotPasswordActivity forgot;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // login is kept so the tests can check that it finishes once the reset has logged in.
        login = (LoginActivity) driver.start(new Intent(driver.app, LoginActivity.class));
        login.findViewById(R.id.tv_login_forgot_password).performClick();
        forgot = driver.next(ForgotPasswordActivity.class);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void sendCode(String phone) {
        // The phone is typed into the verification-code widget, whose own button sends the SMS
        // request.
        View phoneView = forgot.findViewById(R.id.vciv_forgot_verification_code);
        AppDriver.type(phoneView, phone);
        AppDriver.tap(phoneView.findViewById(R.id.tv_verification_code_button));
    }

    private void reset(String code) {
        AppDriver.type(forgot.findViewById(R.id.et_forgot_verification_code), code);
        AppDriver.type(forgot.findViewById(R.id.piv_forgot_input_password), NEW_PASSWORD);
        AppDriver.tap(forgot.findViewById(R.id.iv_forgot_complete));
    }

    private void resetWithTheSentCode() {
        sendCode(PHONE);
        // The disabled code button is the test's sign that sending went through, so the code is
        // read only after it.
        idleUntil(() -> !forgot.findViewById(R.id.tv_verification_code_button).isEnabled());
        reset(driver.server.smsCode(PHONE));
    }

    @Test
    public void aNewPasswordWithTheSmsCodeLogsInAndClosesLogin() {
        driver.server.addUserWithProfile(PHONE, PASSWORD);
        resetWithTheSentCode();
        // The forgot screen finishes after the login that follows the reset, and login must then
        // be finishing too.
        idleUntil(() -> forgot.isFinishing());

        assertTrue(login.isFinishing());
        assertTrue(SharedPreferencesUtil.getUserLoginStatus());
        // logged in with the new password the server now holds
        assertEquals(1, driver.server.requests("/user/login"));
    }

    @Test
    public void anIncompleteProfileGoesOnToChooseTheCity() {
        // addUser, unlike addUserWithProfile, leaves the profile incomplete, so the reset goes to
        // SelectCityActivity instead of finishing.
        driver.server.addUser(PHONE, PASSWORD);
        resetWithTheSentCode();
        idleUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null);

        driver.next(SelectCityActivity.class);
        // The forgot screen stays open beneath city selection.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void anEmptyPhoneSendsNothingAndAWrongCodeIsRefused() {
        driver.server.addUserWithProfile(PHONE, PASSWORD);
        sendCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A reset with no phone entered gets the same phone toast, and neither /sms/send nor
        // /user/forget is requested.
        reset("123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.server.requests("/sms/send") + driver.server.requests("/user/forget"));

        sendCode(PHONE);
        idleUntil(() -> !forgot.findViewById(R.id.tv_verification_code_button).isEnabled());
        // Always differs from the issued code: 111111 when the issued code is 000000, otherwise
        // 000000.
        reset("000000".equals(driver.server.smsCode(PHONE)) ? "111111" : "000000");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
        // A refused code never leads to a login request.
        assertEquals(0, driver.server.requests("/user/login"));
    }
}
