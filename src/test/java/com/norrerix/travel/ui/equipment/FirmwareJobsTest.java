/*
 * Drives the firmware update through the real screens against the simulated backend and band. Each
 * test binds a band on a chosen version, opens the equipment panel from the main screen, taps the
 * firmware row and receives the update page that results. An older version leads to a download and
 * a transfer, and the band's received bytes are compared with the served file. The latest version
 * goes straight to the success view, and a refusing band ends on the fail view.
 */
package com.norrerix.travel.ui.equipment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.FirmwareUpdateActivity;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** Firmware update (second-generation band): asked from the band panel, downloaded, sent to the band in chunks. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in with a PAPA-BS band running but not yet bound, so update can
        // set the band's version before binding.
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA-BS");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Binds the band on the given firmware, taps 固件升级 on the band panel and brings up the update page the app opens. */
    private FirmwareUpdateActivity update(String bandVersion) {
        // The version is set before bindBand, since the bound band is expected to report it to the
        // app.
        driver.band.version = bandVersion;
        driver.bindBand();
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        main.findViewById(R.id.rb_main_equipment).performClick();
        // Earlier starts are cleared, so the activity waited for below can only be the one the
        // firmware row launches.
        shadowOf(driver.app).clearNextStartedActivities();
        // The third fragment is taken as the equipment panel that the radio click above brought
        // forward.
        main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.ll_firmware_update).performClick();
        BackendServer.idleUntil(() -> shadowOf(driver.app).peekNextStartedActivity() != null);
        return driver.next(FirmwareUpdateActivity.class);
    }

    @Test
    public void newFirmwareIsDownloadedAndArrivesWholeOnTheBand() throws Exception {
        FirmwareUpdateActivity page = update("1.0.2");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_firmware_update_loading).getVisibility());
        // The offered version and a size share one string, separated by five spaces.
        assertEquals("V1.0.6     16384", AppDriver.text(page, R.id.tv_firmware_new_version));
        // The download and the chunked transfer both run before success appears, which is why this
        // wait allows 60 seconds.
        BackendServer.idleUntil(() -> page.findViewById(R.id.ll_firmware_update_success).getVisibility() == View.VISIBLE, 60000);
        assertEquals("V1.0.6", AppDriver.text(page, R.id.tv_firmware_version));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.pb_start_ota_progress)).getProgress());
        assertTrue(driver.band.upgraded);
        // The file the server serves for 1.0.6 must equal every byte the band collected, so a
        // lost, repeated or reordered chunk fails here.
        try (InputStream served = new URL(driver.server.getBaseUrl() + "/firmware/N056_1.0.6.bin").openStream()) {
            assertArrayEquals(served.readAllBytes(), driver.band.ota.toByteArray());
        }
    }

    @Test
    public void aBandOnTheLatestFirmwareShowsItsVersion() {
        FirmwareUpdateActivity page = update("1.0.6");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_firmware_update_success).getVisibility());
        assertEquals("V1.0.6", AppDriver.text(page, R.id.tv_firmware_version));
    }

    @Test
    public void anUpdateTheBandRefusesEndsOnTheFailPage() {
        FirmwareUpdateActivity page = update("1.0.2");
        // Refusal is switched on only after the page is open, so the version check and download
        // still happen and only the transfer to the band fails.
        driver.band.refusing = true;
        BackendServer.idleUntil(() -> page.findViewById(R.id.ll_firmware_update_fail).getVisibility() == View.VISIBLE, 60000);
        assertEquals(View.GONE, page.findViewById(R.id.ll_firmware_update_success).getVisibility());
        assertFalse(driver.band.upgraded);
    }
}
