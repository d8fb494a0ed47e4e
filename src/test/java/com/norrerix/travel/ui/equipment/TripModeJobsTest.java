/*
 * Checks trip mode on a first-generation PAPA band. The mode list comes from the server, and each
 * row is a tappable entry. Turning a row's switch on writes that mode's antenna bytes to the band,
 * stores them on the server as a hex string and saves them in preferences. When the band refuses,
 * the band's bytes, the server record and the preference all stay unchanged.
 */
package com.norrerix.travel.ui.equipment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.TripModelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Trip mode (first-generation band): the server's antenna settings, one chosen, written to the band and the server. */
@RunWith(RobolectricTestRunner.class)
public class TripModeJobsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA");
        driver.bindBand();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private View modes() {
        // Opens the trip mode screen and waits until the server's three modes are in the list's
        // adapter.
        View list = driver.start(new Intent(driver.app, TripModelActivity.class)).findViewById(R.id.parrv_trip_mode);
        BackendServer.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.pull_up_refresh_recycler_view)).getAdapter().getItemCount() == 3);
        return list;
    }

    /** A mode's row as the laid-out list shows it. */
    private static View shown(View list, int position) {
        RecyclerView recycler = list.findViewById(R.id.pull_up_refresh_recycler_view);
        // Idling the main looper lets the list lay out its rows, because until then
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(position);
        // Returns null when no row is laid out at that position.
        return row == null ? null : row.itemView;
    }

    @Test
    public void chosenModeGoesToTheBandThenTheServer() {
        View list = modes();
        // each mode the server lists is a row the user can tap
        String[] names = {"标准模式", "公交模式", "地铁模式"};
        for (int i = 0; i < names.length; i++) {
            View row = shown(list, i);
            AppDriver.tap(row);
            assertEquals(names[i], AppDriver.text(row, R.id.tv_trip_mode_name));
        }
        // Switching on the second mode, 公交模式, triggers the write to the band, followed by the save
        // on the server.
        AppDriver.tap(shown(list, 1).findViewById(R.id.sbv_trip_model));
        BackendServer.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The band gets the bytes 0x0B, 0x2C, 0x3D, and the server and preferences hold the same
        // three bytes as the upper-case hex string 0B2C3D.
        assertArrayEquals(new byte[]{0x0B, 0x2C, 0x3D}, driver.band.nfc);
        assertEquals("0B2C3D", driver.server.boundDevice(AppDriver.BAND_MAC).get("antennaParameters"));
        assertEquals("0B2C3D", SharedPreferencesUtil.getEquipmentNfcParam());
        // The saved name begins with the chosen row's name, 公交模式.
        assertEquals("公交模式增强公交车载机感应", SharedPreferencesUtil.getEquipmentNfcParamName());
    }

    @Test
    public void aModeTheBandRefusesIsNotSaved() {
        String before = SharedPreferencesUtil.getEquipmentNfcParam();
        View row = AppDriver.row(modes(), 2);
        // Refusal is turned on after the list has loaded, so only the write to the band fails.
        driver.band.refusing = true;
        row.findViewById(R.id.sbv_trip_model).performClick();
        BackendServer.idleUntil(() -> "切换失败".equals(ShadowToast.getTextOfLatestToast()));
        // The band keeps the bytes it started with, and nothing is sent to the server.
        assertArrayEquals(new byte[]{0x01, 0x00}, driver.band.nfc);
        assertNull(driver.server.boundDevice(AppDriver.BAND_MAC).get("antennaParameters"));
        assertEquals(before, SharedPreferencesUtil.getEquipmentNfcParam());
    }
}
