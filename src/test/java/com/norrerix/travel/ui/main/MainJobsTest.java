/*
 * Tests MainActivity's bottom tabs and their login and band gates, the drawer, the permission
 * request and the update prompt. Helpers read the pager's page, a radio button's state and views
 * inside the first fragment. Two helpers feed input Robolectric does not make itself: slide()
 * steps the drawer's animation, and swipeLeft() drags a finger across a view. The tests cover
 * logged-out users sent to login, the health tab needing a bound band, the drawer opened from the
 * home head, refused permissions leading to app settings, and the update dialog opening the
 * download page.
 */
package com.norrerix.travel.ui.main;

import static com.norrerix.host.BackendServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.login.LoginActivity;
import com.norrerix.travel.ui.message.activity.MessageCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The main screen: its tabs and their gates, the drawer, and the app-update check. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The intent MainActivity.start builds, as the splash opens it. */
    private MainActivity main() {
        // driver.start returns the started activity, cast back to MainActivity.
        return (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
    }

    private static int page(MainActivity main) {
        // Page 0 is home, 1 health and 2 equipment, as the tests below assert.
        return ((ViewPager) main.findViewById(R.id.cvp_main)).getCurrentItem();
    }

    private static boolean checked(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    private static View homeView(MainActivity main, int id) {
        // Index 0 relies on the home tab's fragment being the first the manager holds.
        return main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    /** Runs the drawer's slide frame by frame, as drawing on a screen would (Robolectric draws none). */
    private void slide(DrawerLayout drawer) {
        // Sixty rounds of idleFor(16) followed by computeScroll advance the drawer's scroller as a
        // frame loop would.
        for (int frame = 0; frame < 60; frame++) {
            driver.idleFor(16);
            drawer.computeScroll();
        }
    }

    /** A finger dragged from the right edge to the left across a view. */
    private void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        // The drag runs along the view's vertical middle.
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            driver.idleFor(10);
            // Each of the ten moves goes left by a twelfth of the width, e.g. on a 1200-wide view
            // x goes 1190, 1090 and so on down to 190.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    view.getWidth() - 10 - step * view.getWidth() / 12, y, 0));
        }
        // The finger lifts at x = 10, and the idle lets any settle animation finish.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        driver.idleFor(1000);
    }

    @Test
    public void healthAndEquipmentTabsAskALoggedOutUserToLogIn() {
        MainActivity main = main();
        // the update prompt comes first; its cancel lets the user on
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        AppDriver.tap(prompt.findViewById(R.id.tv_dialog_cancel));
        assertFalse(prompt.isShowing());

        AppDriver.tap(main.findViewById(R.id.rb_main_health));
        // The health tap opens login and leaves home checked on page 0.
        driver.next(LoginActivity.class);
        assertTrue(checked(main, R.id.rb_main_home));
        assertEquals(0, page(main));

        AppDriver.tap(main.findViewById(R.id.rb_main_equipment));
        driver.next(LoginActivity.class);
        assertTrue(checked(main, R.id.rb_main_home));
        assertFalse(checked(main, R.id.rb_main_equipment));
        assertEquals(0, page(main));

        // nor does a swipe across the pages pass the gates
        swipeLeft(main.findViewById(R.id.cvp_main));
        // The swipe must also leave the pager on home.
        assertEquals(0, page(main));
    }

    @Test
    public void healthNeedsABoundConnectedBandAndEquipmentALogin() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        MainActivity main = main();

        // Logged in but with no band bound, the equipment tab opens.
        main.findViewById(R.id.rb_main_equipment).performClick();
        assertEquals(2, page(main));
        main.findViewById(R.id.rb_main_health).performClick();
        // The health tap only toasts; equipment stays checked on page 2.
        assertEquals("您还未绑定任何设备，请先绑定设备", ShadowToast.getTextOfLatestToast());
        assertTrue(checked(main, R.id.rb_main_equipment));
        assertEquals(2, page(main));

        // Once a band is bound, the same tap opens the health tab.
        driver.bindBand();
        main.findViewById(R.id.rb_main_health).performClick();
        assertTrue(checked(main, R.id.rb_main_health));
        assertEquals(1, page(main));
    }

    @Test
    public void theDrawerOpensFromTheHomeHeadAndLeadsOn() {
        driver.loggedIn();
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The head sits inside the home fragment's view, hence homeView.
        homeView(main, R.id.iv_home_user_head).performClick();
        // slide() runs the opening animation so that isDrawerOpen can be checked.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("用户8000", ((TextView) main.findViewById(R.id.tv_user_center_name)).getText().toString());

        // the wallet needs a connected band: only a notice, the drawer stays
        main.findViewById(R.id.ll_home_wallet).performClick();
        assertEquals("您还未连接手环，请连接后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.ll_home_message_center).performClick();
        driver.next(MessageCenterActivity.class);
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettingsUntilAllAreGranted() {
        MainActivity main = main();
        // MainActivity asks for its permissions at start with request code 1024, which the reply
        // below must repeat.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1024, asked.requestCode);
        // Robolectric records the request as an activity started for result with the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));

        // refused with "don't ask again"
        int[] refused = new int[asked.requestedPermissions.length];
        // Every requested permission is denied.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Calling onRequestPermissionsResult directly delivers the refusal as the system reply
        // would.
        main.onRequestPermissionsResult(1024, asked.requestedPermissions, refused);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads to the app's settings page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.idleFor(100);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Permissions are granted first, so returning from settings with RESULT_CANCELED still
        // ends with the dialog closed and the success toast.
        shadowOf(driver.app).grantPermissions(asked.requestedPermissions);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isShowing());
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderVersionGetsTheUpdatePromptThatOpensTheDownload() {
        // Launched with nobody logged in, the app checks for updates and the server offers a newer
        // version.
        main();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("修复已知问题，提升稳定性", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // 1.0 is still supported: the update is not forced
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());

        // Confirming closes the dialog and starts the download.
        AppDriver.tap(dialog.findViewById(R.id.tv_dialog_sure));
        assertFalse(dialog.isShowing());
        // The download is an ACTION_VIEW intent for the server's download page.
        Intent download = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(driver.server.getBaseUrl() + "/page/download.html", download.getDataString());
    }
}
