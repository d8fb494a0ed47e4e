/*
 * Tests the settings screen and the about page against the driver's local server, always starting
 * logged in. The push switch is toggled and then read back through a fresh screen, to show that
 * its state comes from the server. Other tests cover the error toast when the server is gone,
 * logging out, and the version check.
 */
package com.norrerix.travel.ui.user;

import static com.norrerix.host.BackendServer.idleUntil;
import static com.norrerix.travel.AppDriver.allAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garroto.customview.button.SelectButtonView;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: the push switch kept on the server, logging out, and the about page's update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** As the drawer's foot row opens it (JumpActivityUtil). */
    private SettingActivity open() {
        return (SettingActivity) driver.start(new Intent(driver.app, SettingActivity.class));
    }

    @Test
    public void thePushSwitchIsKeptOnTheServer() {
        SettingActivity settings = open();
        SelectButtonView push = settings.findViewById(R.id.sbv_msg_push);
        // The switch opens only once the server's setting has been loaded as on, so toggling any
        // earlier would act on the default.
        idleUntil(push::isOpened);

        push.performClick();
        allAnswered();
        // Finishing and opening a new screen forces the switch to be read again, rather than
        // keeping the old view's state.
        settings.finish();

        SelectButtonView again = open().findViewById(R.id.sbv_msg_push);
        allAnswered();
        // One getUserSetting per opening: a count of 2 shows the second screen asked the server
        // instead of reusing a kept value.
        assertEquals(2, driver.server.requests("/user/getUserSetting"));
        assertFalse(again.isOpened());
    }

    @Test
    public void aFailedSwitchShowsTheError() {
        SettingActivity settings = open();
        allAnswered();
        // The server is stopped only after the first load, so the failure shown comes from the
        // toggle and not from opening the screen.
        driver.server.stop();
        settings.findViewById(R.id.sbv_msg_push).performClick();
        idleUntil(() -> "获取设置信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutForgetsTheAccount() {
        SettingActivity settings = open();
        settings.findViewById(R.id.iv_setting_exit_account).performClick();

        // Logging out must finish the screen and reset the login status, uid and token, with the
        // last two set to empty strings.
        assertTrue(settings.isFinishing());
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
        assertEquals("", SharedPreferencesUtil.getUserUid());
        assertEquals("", SharedPreferencesUtil.getUserAccessToken());
    }

    @Test
    public void aboutUsShowsTheVersionAndTheUpdateCheck() {
        open().findViewById(R.id.ll_setting_about_us).performClick();
        AboutUsActivity about = driver.next(AboutUsActivity.class);
        TextView tips = about.findViewById(R.id.tv_about_us_version_tips);

        // The installed version is shown as 当前版本V1.0.
        assertEquals("当前版本V1.0", ((TextView) about.findViewById(R.id.tv_about_us_version_number)).getText().toString());
        // the server's latest version is 1.1
        idleUntil(() -> "有新版本".equals(tips.getText().toString()));
    }
}
