/*
 * Checks the notices the main screen and settings screen give for system broadcasts and for an
 * expired session. Each test gets a fresh AppDriver, sends broadcasts through its app context and
 * idles the main looper so receivers run before the assertions. The Bluetooth test binds a band
 * before the Bluetooth-on broadcast can start EtuBleService. The session test expires the server's
 * sessions only after the main screen is stopped, so the refused request belongs to the settings
 * screen.
 */
package com.norrerix.travel.base;

import static com.norrerix.host.BackendServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.ui.user.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What every screen (BaseActivity) tells of the phone's network and Bluetooth, and of an expired login. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private MainActivity main() {
        return (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
    }

    /** The phone's Bluetooth switched, with the broadcast the system sends for it. */
    private void bluetooth(int state) {
        // The default adapter is switched first so the adapter's own state agrees with the
        // broadcast the app receives.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (state == BluetoothAdapter.STATE_ON) {
            adapter.enable();
        } else {
            adapter.disable();
        }
        // The receiver reads the new state from EXTRA_STATE; the 100 ms idle lets it run and post
        // any toast.
        driver.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        driver.idleFor(100);
    }

    static Context shownOn(Dialog dialog) {
        // A dialog's context is a wrapper around the context it was built with; unwrapping it
        // gives the activity, so a test can tell which screen showed the dialog.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    @Test
    public void aLostNetworkIsToldAndARestoredOneIsNot() {
        main();
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast that follows reads as a lost
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.idleFor(100);
        assertEquals("网络已断开，请连接后重试", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts makes the zero count below cover only the broadcast for the
        // restored network.
        ShadowToast.reset();
        // A connected Wi-Fi network: restoring the connection must raise no toast at all.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.idleFor(100);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void bluetoothOffIsToldAndBluetoothOnRestartsTheBandService() {
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        main();
        // without a bound band, Bluetooth coming on starts nothing
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertEquals("蓝牙已断开，请连接后重试", ShadowToast.getTextOfLatestToast());
        bluetooth(BluetoothAdapter.STATE_ON);
        // getNextStartedService removes what it returns, so null here means the Bluetooth-on
        // broadcast started nothing while no band was bound.
        assertNull(shadowOf(driver.app).getNextStartedService());

        driver.bindBand();
        // Drains every service the bind queued so the assertion below sees only what the Bluetooth
        // switch started.
        while (shadowOf(driver.app).getNextStartedService() != null) {
            // services the bind started
        }
        bluetooth(BluetoothAdapter.STATE_OFF);
        bluetooth(BluetoothAdapter.STATE_ON);
        // With a band bound, the off/on pair queues EtuBleService as the next started service.
        assertEquals(EtuBleService.class.getName(), shadowOf(driver.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginIsToldAndLeadsBackToMainLoggedOut() {
        driver.loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The home foot entry leads to the settings screen, which driver.next opens from the
        // queued intent.
        main.get().findViewById(R.id.ll_home_foot).performClick();
        main.pause().stop();
        // Sessions expire after the main screen is stopped, so its own requests had already
        // succeeded and only the settings screen's request is refused.
        driver.server.expireSessions();
        SettingActivity setting = driver.next(SettingActivity.class);

        // the settings screen asks for its push switch and is answered "101"
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && shownOn(ShadowDialog.getLatestDialog()) == setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已失效！", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The login flag is already cleared while the dialog is up, before the user confirms it.
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent back = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared exactly: the main screen must start in a new, cleared task so no
        // earlier screen stays beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
    }
}
