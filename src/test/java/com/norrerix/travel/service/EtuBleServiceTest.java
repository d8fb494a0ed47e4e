package com.norrerix.travel.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BandStandIn;
import com.veltedor.leve.bluetooth.BleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EtuBleServiceTest {

    private BandStandIn band;
    private EtuBleService service;

    @After
    public void tearDown() {
        band.stop();
        // The service's reconnect thread never ends; its ticks must not reach the band stack of a
        // later test in this JVM (they go to a handler that does nothing).
        if (service != null) {
            ReflectionHelpers.setField(service, "mHandler", new Handler(Looper.getMainLooper()));
        }
    }

    @Test
    public void reconnectsTheSavedBand() throws InterruptedException {
        ReflectionHelpers.setStaticField(BleHelper.class, "instance", null);
        BleUtils.mBleutils = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        band = BandStandIn.start("PAPA", "D0:5F:B8:12:34:56");
        SharedPreferencesUtil.init(app);
        SharedPreferencesUtil.saveEquipmentCode(band.mac);

        service = Robolectric.buildService(EtuBleService.class).create().startCommand(0, 1).get();

        long end = System.currentTimeMillis() + 20000;
        while (!band.connected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(band.connected);
    }
}
