/*
 * Checks the band panel on the main screen's equipment tab, reached by starting MainActivity and
 * tapping the tab. With a band bound and connected, the panel shows the connect block, battery,
 * name and alarm count, with no white mask. Unbinding through the confirm dialog removes the
 * server record, clears the saved code, shows the unbound block under the mask, and disconnects
 * the band. A band dropped after binding shows the unconnected block, masks the alarm entry so it
 * opens nothing, and reconnects when the panel's connect text is tapped.
 */
package com.norrerix.travel.ui.equipment;

import static com.norrerix.travel.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The band panel on the main screen's equipment tab: bound, connected, battery, alarms; unbinding. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentJobsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA-BS");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The main screen (as the splash opens it) on its equipment tab. */
    private View equipmentTab() {
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        main.findViewById(R.id.rb_main_equipment).performClick();
        // The equipment tab's fragment is the third in the fragment manager; its view is returned
        // so tests can look up the panel's views.
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    @Test
    public void panelShowsTheBoundBandAndUnbindingReleasesIt() {
        driver.band.battery = 47;
        // Slots 0 and 3 both have week bits, so the panel counts two alarms, including the one
        // switched off in slot 3.
        driver.band.alarms[0] = new int[]{1, 7, 30, 0b0111110};
        driver.band.alarms[3] = new int[]{0, 9, 0, 0b1000001};
        driver.bindBand();
        View tab = equipmentTab();
        // The alarm count arrives from the band after the tab opens, so the test waits for it
        // before checking the rest of the panel.
        BackendServer.idleUntil(() -> text(tab, R.id.tv_equipment_alarm).equals("2个闹钟"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_equipment_bind_connect).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_equipment_unbind).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_base_mask_white).getVisibility());
        assertEquals("47%", text(tab, R.id.tv_equipment_residual_electricity));
        assertEquals("PAPA手环二代", text(tab, R.id.tv_equipment_bind_name));
        tab.findViewById(R.id.ll_trip_mode).performClick();
        assertEquals("该模块暂未开放", ShadowToast.getTextOfLatestToast());

        // Unbinding asks for confirmation first; the dialog's sure button carries it out.
        tab.findViewById(R.id.tv_equipment_connect_unbinding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        BackendServer.idleUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(driver.server.boundDevice(AppDriver.BAND_MAC));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_equipment_unbind).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_base_mask_white).getVisibility());
        assertEquals("", SharedPreferencesUtil.getEquipmentCode());
        // The band disconnects after the unbind, so the test waits for it with a longer limit.
        BackendServer.idleUntil(() -> !driver.band.connected, 15000);
    }

    @Test
    public void aDroppedBandShowsUnconnectedMasksItsEntriesAndReconnectsOnTap() {
        driver.bindBand();
        // Disconnects from the app's side; the tab is opened only after the band reports it has
        // dropped.
        BleHelper.getInstance(driver.app).disconnectDevice(null);
        BackendServer.idleUntil(() -> !driver.band.connected, 15000);
        View tab = equipmentTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_equipment_bind_unconnected).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_base_mask_white).getVisibility());
        // Earlier starts are cleared so the null below shows that the masked alarm entry opened
        // nothing.
        shadowOf(driver.app).clearNextStartedActivities();
        tab.findViewById(R.id.ll_Intelligent_alarm_clock).performClick();
        assertNull(shadowOf(driver.app).getNextStartedActivity());

        // A new battery value, seen as 23% below, shows that the panel reads the band again after
        // reconnecting.
        driver.band.battery = 23;
        tab.findViewById(R.id.tv_equipment_bind_click_connect).performClick();
        BackendServer.idleUntil(() -> tab.findViewById(R.id.ll_equipment_bind_connect).getVisibility() == View.VISIBLE, 30000);
        assertTrue(driver.band.connected);
        assertEquals("23%", text(tab, R.id.tv_equipment_residual_electricity));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_base_mask_white).getVisibility());
    }
}
