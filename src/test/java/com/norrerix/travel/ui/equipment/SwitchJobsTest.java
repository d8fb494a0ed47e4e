/*
 * Checks that the band's switches, toggled on three settings screens, reach the simulated band's
 * switch array and the shared preferences. The call reminder test also registers a fake address
 * book and drives incoming and answered calls through the shadow telephony service. It then reads
 * the caller name and call state the band received. A band set to refuse a change leaves both its
 * switch and the stored preference as they were.
 */
package com.norrerix.travel.ui.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.CallReminderActivity;
import com.norrerix.travel.ui.equipment.activity.LightHandActivity;
import com.norrerix.travel.ui.equipment.activity.NotificationManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The band's switches: call reminder (and the caller's name on the band), notifications, raise-to-light. */
@RunWith(RobolectricTestRunner.class)
public class SwitchJobsTest {

    /**
     * Indexes into driver.band.switches for the switches these tests check; a value of 1 there
     * means on and 0 means off.
     */
    private static final int CALL = 0, DISCONNECT = 3, RAISE = 4, SPORT = 6;

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA-BS");
        driver.bindBand();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Starts the given activity and returns the view with switchId in it, which is normally the
     * switch to click.
     */
    private View open(Class<?> screen, int switchId) {
        return driver.start(new Intent(driver.app, screen)).findViewById(switchId);
    }

    /** The phone's address book: two contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow throws unless the
            // row has exactly as many values as there are columns. The projection must therefore
            // have three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Lookup goes by the last path segment, the phone number, so any other number yields
            // an empty cursor and no name.
            if ("13912345678".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{7, "王小明", 7});
            }
            if ("13912345679".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{8, "Анна", 8});
            }
            return cursor;
        }

        /**
         * Returning true lets the provider be used, and the remaining operations are not needed
         * for a lookup by number.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void callReminderPutsTheCallersNameOnTheBandAndARefusedToggleKeepsTheOldState() {
        View reminder = open(CallReminderActivity.class, R.id.sbv_call_reminder);
        // the screen asks for the contacts; the user allows them
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        reminder.performClick();
        assertEquals(1, driver.band.switches[CALL]);
        assertTrue(SharedPreferencesUtil.getEquipmentCallSwitchState());

        // The phone-state broadcast is sent and the looper idled for 10 before any call state is
        // set. This lets the app react to call changes before the first ring.
        driver.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        driver.idleFor(10);
        TelephonyManager phone = (TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing from a known number should send call state 1 and the contact's name to the band.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345678");
        BackendServer.idleUntil(() -> driver.band.callState == 1);
        assertEquals("王小明", driver.band.callName);
        // Answering the call should send call state 0, and the next ring below starts from that
        // state.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13912345678");
        BackendServer.idleUntil(() -> driver.band.callState == 0);
        // a name whose letters need three hex digits of their own (А is 410) reaches the band whole too
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13912345679");
        BackendServer.idleUntil(() -> driver.band.callState == 1);
        assertEquals("Анна", driver.band.callName);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13912345679");
        BackendServer.idleUntil(() -> driver.band.callState == 0);

        // With the band refusing, this second click would switch the reminder off, but the switch
        // and the preference must stay on.
        driver.band.refusing = true;
        reminder.performClick();
        assertEquals(1, driver.band.switches[CALL]);
        assertTrue(SharedPreferencesUtil.getEquipmentCallSwitchState());
    }

    @Test
    public void phoneLostSportGoalAndRaiseToLightReachTheBand() {
        // Both notification switches live on the same screen, so the second one is found from the
        // first one's root view.
        View phoneLost = open(NotificationManagementActivity.class, R.id.sbv_notification_phone_lost);
        phoneLost.performClick();
        phoneLost.getRootView().findViewById(R.id.sbv_notification_sports_standard).performClick();
        open(LightHandActivity.class, R.id.sbv_light_hand).performClick();
        assertEquals(1, driver.band.switches[DISCONNECT]);
        assertEquals(1, driver.band.switches[SPORT]);
        assertEquals(1, driver.band.switches[RAISE]);
        // The call switch is never touched in this test, so it must stay off on the band and in
        // preferences while the other three are on.
        assertEquals(0, driver.band.switches[CALL]);
        assertTrue(SharedPreferencesUtil.getEquipmentRaiseSwitchState());
        assertFalse(SharedPreferencesUtil.getEquipmentCallSwitchState());
    }
}
