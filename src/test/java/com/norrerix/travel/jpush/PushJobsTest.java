/*
 * Exercises the push flows. Logging in from the equipment tab must hand the push registration id
 * to the server as the profile's phoneDeviceAlias and also set it as the local push alias. Logging
 * out from settings must clear both the alias and the login flag. A tapped notification starts the
 * main screen in a new task and passes its extras on. A received notification whose extras hold
 * isLogin logs the user out, stops EtuBleService and shows a dialog on the screen in front, while
 * other pushes leave the session alone.
 */
package com.norrerix.travel.jpush;

import static com.norrerix.host.BackendServer.idleUntil;
import static com.norrerix.travel.AppDriver.PASSWORD;
import static com.norrerix.travel.AppDriver.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.garroto.customview.edit.ClearInputView;
import com.garroto.customview.edit.PasswordInputView;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.message.activity.MessageCenterActivity;
import com.norrerix.travel.ui.user.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Push: the alias at log in and log out, and the push that says the account logged in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The alias the push service (the JPushInterface stand-in) holds for this install. */
    private String pushAlias() {
        // Null means no alias is held for this install, which is what log out is expected to
        // leave.
        return driver.app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null);
    }

    /** A notification, received or tapped (the action), as the push service hands it to the app's receivers. */
    private void push(String action, String extras) {
        // The category and package target the app's own receivers, and the extras travel as a JSON
        // string under EXTRA_EXTRA; the short idle lets the receivers run.
        driver.app.sendBroadcast(new Intent(action)
                .addCategory(driver.app.getPackageName()).setPackage(driver.app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "20000001")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        driver.idleFor(100);
    }

    @Test
    public void logInHandsTheRegistrationIdToServerAndPushAndLogOutTakesItBack() {
        driver.server.addUserWithProfile(PHONE, PASSWORD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the equipment tab while logged out leads to the login screen, which driver.next
        // opens.
        main.get().findViewById(R.id.rb_main_equipment).performClick();
        LoginActivity login = driver.next(LoginActivity.class);
        ((ClearInputView) login.findViewById(R.id.civ_login_input_phone)).setContent(PHONE);
        ((PasswordInputView) login.findViewById(R.id.piv_login_input_password)).setPassword(PASSWORD);
        // Tapping this view submits the phone and password typed above, and the wait ends once the
        // login screen finishes after the server accepts them.
        login.findViewById(R.id.iv_setting_exit_account).performClick();
        idleUntil(login::isFinishing);

        // The same non-null registration id must appear in three places: returned by
        // getRegistrationID, stored on the server profile, and held as the push alias.
        String registrationId = JPushUtil.getRegistrationID();
        assertNotNull(registrationId);
        assertEquals(registrationId, driver.server.profile(PHONE).get("phoneDeviceAlias"));
        assertEquals(registrationId, pushAlias());

        // The main screen is still running under the login screen, so its foot entry can open
        // settings.
        main.get().findViewById(R.id.ll_home_foot).performClick();
        SettingActivity setting = driver.next(SettingActivity.class);
        setting.findViewById(R.id.iv_setting_exit_account).performClick();
        // Log out finishes the settings screen within the click itself, with no looper idling
        // needed.
        assertTrue(setting.isFinishing());
        assertNull(pushAlias());
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
    }

    @Test
    public void aTappedNotificationBringsUpTheMainScreen() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"message\"}");
        // peek leaves the intent in the queue, so driver.next can still take it and open the main
        // screen.
        Intent opened = shadowOf(driver.app).peekNextStartedActivity();
        assertNotNull("no activity was started", opened);
        assertEquals("{\"type\":\"message\"}", opened.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // NEW_TASK is required because the activity is started from a receiver's context rather
        // than from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        driver.next(MainActivity.class);
    }

    @Test
    public void aLoggedInElsewherePushLogsOutWithANoticeAndOtherPushesDoNot() {
        driver.loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_home_message_center).performClick();
        // The main screen is stopped so the message center is the screen in front when the pushes
        // arrive.
        main.pause().stop();
        MessageCenterActivity front = driver.next(MessageCenterActivity.class);

        // A plain message push must leave the login flag set.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"message\"}");
        assertTrue(SharedPreferencesUtil.getUserLoginStatus());

        // Extras holding isLogin show the dialog on the front screen, clear the login flag and
        // stop the band service, all before the user confirms.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"isLogin\":true}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(front, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("您的账号已在别处登录！", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
        assertEquals(EtuBleService.class.getName(), shadowOf(driver.app).getNextStoppedService().getComponent().getClassName());

        // Confirming opens a fresh main screen, and its health tab now leads to login because the
        // session is gone.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        MainActivity fresh = driver.next(MainActivity.class);
        fresh.findViewById(R.id.rb_main_health).performClick();
        driver.next(LoginActivity.class);
    }
}
