/*
 * Drives BleHelper, the singleton the app's models call, against a BandStandIn that AppDriver
 * starts. The tests cover scanning, connect-and-bind, band readouts, clock sync, disconnect,
 * refused commands, chip card reads, alarms, call names and a firmware upload in several chunks.
 * Every test except the scan connects and confirms through connectAndBind before it sends any band
 * command. Asynchronous results are posted on the main looper, so each is caught in an
 * AtomicReference through into, and awaitTrue spins the Robolectric looper until the result is
 * there or 20 s have passed.
 */
package com.melsadex.ble.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melsadex.ble.api.IBleUpgradeListener;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.host.BandStandIn;
import com.norrerix.travel.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** The band jobs through BleHelper, as the models call it, against the band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleHelperTest {

    /**
     * The address that startBand gives the BandStandIn; the scan result is checked against it, and
     * connectDevice dials it.
     */
    private static final String MAC = AppDriver.BAND_MAC;

    private AppDriver driver;
    private Application app;
    private BandStandIn band;
    private BleHelper helper;

    @Before
    public void setUp() throws Exception {
        // AppDriver's constructor clears BleHelper's static instance, so it must run before init
        // and getInstance below; otherwise the helper left by the previous test would be reused.
        driver = new AppDriver();
        app = driver.app;
        band = driver.startBand("PAPA-BS");
        BleHelper.init(app, "NJLH", "PAPA-BS");
        helper = BleHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        // Besides stopping the band and the backend, stop swaps each client's main handler for one
        // that drops messages, so late band answers do not run during the next test.
        driver.stop();
    }

    @Test
    public void scanFindsTheBand() {
        AtomicReference<BleScanningBean> found = new AtomicReference<>();
        helper.scanningDevice(2000, into(found));
        // Each delivery overwrites found, so waiting for isFinish means the assertions read the
        // bean that closes the 2000 ms scan.
        awaitTrue(() -> found.get() != null && found.get().isFinish());
        // Only one band is put in range, so it is expected at index 0.
        BleDeviceBean device = found.get().getBleDeviceList().get(0);
        assertEquals(MAC, device.getMac());
        assertEquals("PAPA-BS", device.getName());
    }

    @Test
    public void connectAndBindConfirm() {
        connectAndBind();
        assertTrue(helper.isConnected());
        // band.connected checks that the band's side saw the link as well as the helper.
        assertTrue(band.connected);
    }

    @Test
    public void versionBatteryAndZoneComeFromTheBand() {
        // These values are set before connecting, so they are in place whenever the helper reads
        // them, during binding or on the calls below.
        band.version = "3.0.1";
        band.battery = 41;
        band.zone = "深圳";
        connectAndBind();
        assertEquals("3.0.1", helper.getFirmwareVersion());
        assertEquals(41, helper.getDeviceBattery());
        assertEquals("深圳", helper.getZone());
    }

    @Test
    public void clockIsSetToThePhones() {
        // 3 × 86,400,000 ms puts the band's clock three days behind; after syncTime the offset
        // must be within 2000 ms, which allows for the time the round trip takes.
        band.clockOffsetMillis = -3 * 86_400_000L;
        connectAndBind();
        assertTrue(helper.syncTime());
        assertTrue(Math.abs(band.clockOffsetMillis) < 2000);
    }

    @Test
    public void disconnectIsSeen() {
        connectAndBind();
        AtomicReference<Boolean> done = new AtomicReference<>();
        helper.disconnectDevice(into(done));
        assertTrue(await(done));
        assertFalse(band.connected);
        assertFalse(helper.isConnected());
    }

    @Test
    public void refusedCommandReachesTheCallerAsFailure() {
        connectAndBind();
        band.refusing = true;
        assertFalse(helper.setSportTarget(12000));
        // 8000 is the goal the band held before; the refused write must leave it unchanged while
        // the call returns false.
        assertEquals(8000, band.stepGoal);
    }

    @Test
    public void cardNumberAndBalanceComeFromTheChip() {
        band.balanceCents = 0x9000; // 368.64, whose hex holds the status word
        connectAndBind();
        // The chip calls run in the order the test relies on: power on, select the payment
        // application, read the card number and balance, then power off.
        assertTrue(helper.sePowerOn());
        assertTrue(helper.seSelectPaymentSystem());
        assertEquals(band.cardNumber, helper.seGetCardNumber().cardNumber);
        assertEquals(368.64f, helper.seGetBalance(), 0.001f);
        assertTrue(helper.sePowerOff());
    }

    @Test
    public void alarmLandsInTheBandsSlot() {
        connectAndBind();
        assertTrue(helper.setAlarm(2, true, "0111110", 7, 45));
        // Slot 2 holds {enabled 1, hour 7, minute 45, day mask}; the seven-character day string
        // "0111110" arrives as the bits 0b0111110, which is 62.
        assertArrayEquals(new int[]{1, 7, 45, 0b0111110}, band.alarms[2]);
    }

    @Test
    public void incomingCallNameReachesTheBand() {
        connectAndBind();
        assertTrue(helper.setCallState(1, "未知号码"));
        assertEquals("未知号码", band.callName);
    }

    @Test
    public void firmwareOfSeveralChunksArrivesWhole() throws Exception {
        byte[] firmware = new byte[1300];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7);
        }
        // A checksum below 0x1000 has a leading zero in its four hex digits.
        while (BandStandIn.crc16(firmware) >= 0x1000) {
            firmware[0]++;
        }
        // updateOta takes a file path, so the image is written to a temporary file first.
        File file = File.createTempFile("firmware", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }
        connectAndBind();
        AtomicReference<Boolean> done = new AtomicReference<>();
        // onSuccess and onFailure both fill done, so a failed upload makes the assertion fail at
        // once rather than waiting for the time-out.
        helper.updateOta(file.getPath(), new IBleUpgradeListener() {
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess() { done.set(true); }
            @Override public void onFailure(String message) { done.set(false); }
        });
        assertTrue(await(done));
        // Byte-for-byte equality with everything the band received shows the chunks arrived in
        // order, with none lost, repeated or padded.
        assertArrayEquals(firmware, band.ota.toByteArray());
    }

    private void connectAndBind() {
        AtomicReference<Boolean> connected = new AtomicReference<>();
        // 15000 ms is the connect time-out passed to the helper; the bind confirmation is sent
        // only after the connection has succeeded.
        helper.connectDevice(15000, MAC, into(connected));
        assertTrue(await(connected));
        AtomicReference<Boolean> bound = new AtomicReference<>();
        helper.connectDeviceSure(into(bound));
        assertTrue(await(bound));
    }

    /**
     * Only onSuccess is overridden, so only a success delivery fills the reference.
     */
    private static <T> OnBleResponseListener<T> into(AtomicReference<T> result) {
        return new OnBleResponseListener<T>(null) {
            @Override
            protected void onSuccess(T object) {
                result.set(object);
            }
        };
    }

    /**
     * A Boolean false still counts as arrived, so the caller's assertTrue can tell a reported
     * failure apart from a time-out.
     */
    private static <T> T await(AtomicReference<T> result) {
        awaitTrue(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper (where the stack posts its results) until the condition holds. */
    private static void awaitTrue(java.util.function.BooleanSupplier condition) {
        // Each round idles the main looper so posted results run, then sleeps 20 ms so the stack's
        // background work can move on; the condition is checked once more after the deadline for
        // the failure message.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
