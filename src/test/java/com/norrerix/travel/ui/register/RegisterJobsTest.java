/*
 * Covers sign-up from the login screen under Robolectric: sending an SMS code, entering it with a
 * password, choosing a city, then filling in or skipping the profile. setUp opens LoginActivity
 * and taps its register link each time, so every test starts with login and register screens in
 * place, and several tests check that both are finished at the end. sendCode and complete wrap the
 * two form steps. The tests read the real code from the driver's server and check what it stored
 * through profile and requests.
 */
package com.norrerix.travel.ui.register;

import static com.norrerix.travel.AppDriver.text;
import static com.norrerix.host.BackendServer.idleUntil;
import static com.norrerix.travel.AppDriver.PASSWORD;
import static com.norrerix.travel.AppDriver.PHONE;
import static com.norrerix.travel.AppDriver.pick;
import static com.norrerix.travel.AppDriver.tap;
import static com.norrerix.travel.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Registering with phone and SMS code, then choosing the city and completing the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    private AppDriver driver;
    private LoginActivity login;
    /**
     * Opened in setUp. The login screen is kept as well, because finishing registration or
     * skipping the profile closes it.
     */
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        login = (LoginActivity) driver.start(new Intent(driver.app, LoginActivity.class));
        login.findViewById(R.id.tv_login_register).performClick();
        register = driver.next(RegisterActivity.class);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private void sendCode(String phone) {
        // The phone entry is a compound view; its code button is looked up inside it.
        View phoneView = register.findViewById(R.id.vciv_register_input_phone);
        type(phoneView, phone);
        tap(phoneView.findViewById(R.id.tv_verification_code_button));
    }

    private void complete(String code) {
        type(register.findViewById(R.id.et_register_verification_code), code);
        type(register.findViewById(R.id.piv_register_input_password), PASSWORD);
        tap(register.findViewById(R.id.iv_register_complete));
    }

    @Test
    public void registerChooseTheCityAndCompleteTheProfile() {
        sendCode(PHONE);
        // the countdown starts once the server has sent the code
        idleUntil(() -> !register.findViewById(R.id.tv_verification_code_button).isEnabled());
        // The code the server sent to PHONE is read back from the server, so the right one is
        // typed.
        complete(driver.server.smsCode(PHONE));
        // A good code closes the register screen and opens city selection.
        idleUntil(() -> register.isFinishing());

        SelectCityActivity city = driver.next(SelectCityActivity.class);
        city.findViewById(R.id.ll_select_city).performClick();
        // Wheel positions 1, 0 and 2 give 南京市, which the server stores below as province 320000,
        // city 320100 and county 320106.
        pick(1, 0, 2);
        assertEquals("南京市", text(city.getWindow().getDecorView(), R.id.tv_select_city));
        city.findViewById(R.id.iv_select_city_next).performClick();
        idleUntil(() -> city.isFinishing());
        // Confirming the city is what logs the user in.
        assertTrue(SharedPreferencesUtil.getUserLoginStatus());

        PerfectPersonalInfoActivity profile = driver.next(PerfectPersonalInfoActivity.class);
        // Waits for the profile fetch to report success before filling in the form.
        idleUntil(() -> "个人信息获取成功".equals(ShadowToast.getTextOfLatestToast()));
        type(profile.findViewById(R.id.civ_personal_nickname), "小周");
        tap(profile.findViewById(R.id.scv_personal_gender));
        // Gender choice 1 is 女, which is sent to the server as sex "2".
        pick(1);
        tap(profile.findViewById(R.id.scv_personal_birthday));
        pick(2, 3, 4);
        tap(profile.findViewById(R.id.scv_personal_weight));
        pick(5, 1);
        tap(profile.findViewById(R.id.scv_personal_height));
        pick(70);
        // Birthday and weight are read off the screen and compared with what the server got,
        // rather than worked out from the wheel positions.
        String birthday = text(profile.findViewById(R.id.scv_personal_birthday), R.id.tv_select_content_text);
        assertEquals("女", text(profile.findViewById(R.id.scv_personal_gender), R.id.tv_select_content_text));
        profile.findViewById(R.id.iv_perfect_personal_info_finish).performClick();
        idleUntil(() -> profile.isFinishing());

        // The server's record for PHONE; provinceId is compared as an int, while the other ids are
        // compared as strings.
        Map<String, Object> held = driver.server.profile(PHONE);
        assertEquals("小周", held.get("nickname"));
        assertEquals("2", held.get("sex"));
        assertEquals(birthday, held.get("birthday"));
        assertEquals(text(profile.findViewById(R.id.scv_personal_weight), R.id.tv_select_content_text), held.get("weight"));
        assertEquals("160", held.get("height"));
        assertEquals(320000, held.get("provinceId"));
        assertEquals("320100", held.get("cityId"));
        assertEquals("320106", held.get("countyId"));
        assertEquals(1, held.get("isAll"));
        // the login screen left below closes too
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsPageOpensTheAgreement() {
        register.findViewById(R.id.tv_register_server_clause).performClick();
        WebViewActivity page = driver.next(WebViewActivity.class);
        assertEquals("服务条款", text(page.getWindow().getDecorView(), R.id.tv_ordinary_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/page/agreement.html"));
    }

    @Test
    public void aWrongCodeIsRefusedAndAnEmptyPhoneSendsNothing() {
        // With an empty phone the app only shows a toast, and /sms/send counts no request.
        sendCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.server.requests("/sms/send"));

        sendCode(PHONE);
        idleUntil(() -> driver.server.smsCode(PHONE) != null);
        // Picks a code that is sure to differ from the real one: 000000, or 111111 if the server
        // happened to send 000000.
        complete("000000".equals(driver.server.smsCode(PHONE)) ? "111111" : "000000");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
        // No screen was started, so the flow stays on registration.
        assertEquals(null, shadowOf(driver.app).getNextStartedActivity());
    }
    @Test
    public void nextWithoutACityIsCaughtBeforeAnyRequest() {
        driver.loggedIn();
        // Opens the city screen directly, already logged in, without going through registration.
        SelectCityActivity city = (SelectCityActivity) driver.start(new Intent(driver.app, SelectCityActivity.class));
        // Next with no city is refused on the device: a toast, no update request, and the screen
        // stays open.
        city.findViewById(R.id.iv_select_city_next).performClick();

        assertEquals("您还未选择城市", ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.server.requests("/user/updateUserInfo"));
        assertFalse(city.isFinishing());
    }

    @Test
    public void skippingTheProfileSendsNothingAndClosesTheAccountScreensBelow() {
        driver.loggedIn();
        PerfectPersonalInfoActivity profile =
                (PerfectPersonalInfoActivity) driver.start(new Intent(driver.app, PerfectPersonalInfoActivity.class));
        // The title bar's right button skips the profile.
        profile.findViewById(R.id.ll_navigation_right).performClick();
        // Runs pending main-looper work so the screens below have finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(profile.isFinishing());
        // Both were opened in setUp, and the skip closes them too.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertEquals(0, driver.server.requests("/user/updateUserInfo"));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedShownRoundAndSaved() {
        driver.loggedIn();
        PerfectPersonalInfoActivity profile =
                (PerfectPersonalInfoActivity) driver.start(new Intent(driver.app, PerfectPersonalInfoActivity.class));
        idleUntil(() -> "个人信息获取成功".equals(ShadowToast.getTextOfLatestToast()));
        profile.findViewById(R.id.iv_home_user_head).performClick();
        // The avatar tap shows a popup of photo choices.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_take_photo).performClick();

        // The camera is started for a result, with an output Uri in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An OK result with no data makes the app ask for a crop of the photo at that Uri.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop works on the same Uri the camera wrote to.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        assertFalse(popup.isShowing());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result hands back a 200 by 200 bitmap in the data extra.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView head = profile.findViewById(R.id.iv_home_user_head);
        // Waits until the round head view has a drawable.
        idleUntil(() -> head.getDrawable() != null);
        profile.findViewById(R.id.iv_perfect_personal_info_finish).performClick();
        idleUntil(() -> profile.isFinishing());

        // Finishing uploads the avatar; the server keeps it under /avatar/ followed by the uid and
        // .png, and the app stores the same URL in its preferences.
        assertEquals(driver.server.getBaseUrl() + "/avatar/" + SharedPreferencesUtil.getUserUid() + ".png",
                driver.server.profile(PHONE).get("avater"));
        assertEquals(driver.server.profile(PHONE).get("avater"), SharedPreferencesUtil.getUserAvatar());
    }
}
