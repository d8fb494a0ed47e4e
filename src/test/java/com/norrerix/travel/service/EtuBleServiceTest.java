package com.norrerix.travel.service;

import android.os.Handler;
import android.os.Looper;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.host.BandStandIn;
import com.norrerix.travel.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EtuBleServiceTest {

    private AppDriver driver;
    private EtuBleService service;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
        // The service's reconnect thread never ends; its ticks must not reach the band stack of a
        // later test in this JVM (they go to a handler that does nothing).
        if (service != null) {
            ReflectionHelpers.setField(service, "mHandler", new Handler(Looper.getMainLooper()));
        }
    }

    @Test
    public void reconnectsTheSavedBand() {
        BandStandIn band = driver.startBand("PAPA");
        SharedPreferencesUtil.saveEquipmentCode(band.mac);

        service = Robolectric.buildService(EtuBleService.class).create().startCommand(0, 1).get();

        // Connected as the app sees it too, once the band's services are ready.
        BleHelper helper = BleHelper.getInstance(driver.app);
        BackendServer.idleUntil(() -> band.connected && helper.isConnected(), 20000);
    }
}
