/*
 * Checks binding a band from start to finish. The first test lets AppDriver.bindBand run the whole
 * bind. It then checks the server record, the saved preferences, the local database and the band's
 * state against the values the band was given. The second test opens the search screen itself with
 * permissions granted and waits for the scan to list the band with a signal icon chosen from its
 * RSSI. The band then refuses the confirmation, so nothing is bound.
 */
package com.norrerix.travel.ui.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsadex.ble.helper.BleHelper;
import com.melsadex.ble.util.PermissionUtils;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.SearchEquipmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Choosing the band model, searching, tapping the band, confirming on it and binding it. */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {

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

    @Test
    public void chosenModelIsFoundConfirmedBoundAndRead() {
        driver.startBand("PAPA-BS");
        // Battery and version are set before binding so the first read after the bind can be
        // checked against them.
        driver.band.battery = 64;
        driver.band.version = "2.2.0";
        driver.bindBand();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.band.connected);
        assertTrue(BleHelper.getInstance(driver.app).isConnected());
        Map<String, Object> bound = driver.server.boundDevice(AppDriver.BAND_MAC);
        assertEquals("PAPA-BS", bound.get("deviceModel"));
        assertEquals("NJLH", bound.get("deviceMaker"));
        assertEquals(driver.band.cardNumber, bound.get("aliasCode"));
        // The deviceId the server assigns is saved locally as the bind id.
        assertEquals(bound.get("deviceId"), SharedPreferencesUtil.getEquipmentBindId());
        assertNotNull(DatabaseUtil.getAppointEquipment("PAPA-BS", AppDriver.BAND_MAC));
        // the first read of the band's data
        assertEquals(64, SharedPreferencesUtil.getEquipmentPower());
        assertEquals("2.2.0", SharedPreferencesUtil.getEquipmentFirmwareVersion());
        assertEquals(driver.band.zone, SharedPreferencesUtil.getEquipmentZone());
        assertEquals(String.valueOf(driver.band.sport.get(0)[0]), SharedPreferencesUtil.getHealthCurrentSteps());
        // The bind sets the band's clock, which must end up within two seconds of the phone's
        // time.
        assertTrue(Math.abs(driver.band.clockOffsetMillis) < 2000);
        assertFalse(driver.band.sePowered);
        // the screens are closed and nothing else was opened
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    @Test
    public void searchListsTheBandWithItsSignalAndARefusedConfirmBindsNothing() {
        driver.startBand("PAPA");
        // A signal of -75 is expected to select the signal_third icon asserted below.
        driver.band.rssi = -75;
        // Granting the permission list up front lets the search start scanning without a prompt.
        shadowOf(driver.app).grantPermissions(PermissionUtils.PERMISSIONS);
        SearchEquipmentActivity search = (SearchEquipmentActivity) driver.start(new Intent(driver.app, SearchEquipmentActivity.class));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_loading).getVisibility());
        View list = search.findViewById(R.id.parrv_tran_detail);
        // The scan takes longer than other waits, so this one has a larger limit.
        BackendServer.idleUntil(() -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE, 20000);
        assertEquals("已为您匹配到周围1个手环", ((TextView) search.findViewById(R.id.tv_search_result_tips)).getText().toString());
        View row = AppDriver.row(list, 0);
        assertEquals("PAPA", ((TextView) row.findViewById(R.id.tv_search_equipment_name)).getText().toString());
        assertEquals(R.drawable.signal_third,
                shadowOf(((ImageView) row.findViewById(R.id.iv_search_equipment_signal)).getDrawable()).getCreatedFromResId());

        driver.band.refusing = true;
        row.findViewById(R.id.ll_searched_equipment).performClick();
        // Because the band refuses the confirm, the search screen stays open, the server has no
        // record and the bind id stays empty.
        BackendServer.idleUntil(() -> "确认连接失败".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(search.isFinishing());
        assertNull(driver.server.boundDevice(AppDriver.BAND_MAC));
        assertEquals("", SharedPreferencesUtil.getEquipmentBindId());
    }
}
