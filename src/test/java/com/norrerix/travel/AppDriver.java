package com.norrerix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melsadex.ble.helper.BleHelper;
import com.melsadex.ble.util.DelayedTimer;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.business.model.LoginModel;
import com.norrerix.host.BackendServer;
import com.norrerix.host.BandStandIn;
import com.veltedor.leve.bluetooth.BleUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: runs the app as Android would under Robolectric (MyApplication from the manifest,
 * activities from their intents), beside the stand-in backend and band from stubs/host.
 */
public final class AppDriver {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";
    public static final String BAND_MAC = "C4:7C:8D:6A:21:0B";

    public final Application app = RuntimeEnvironment.getApplication();
    public final BackendServer server;
    public BandStandIn band;

    public AppDriver() throws IOException {
        // A fresh phone process: the band stack's singletons outlive a Robolectric test.
        ReflectionHelpers.setStaticField(BleHelper.class, "instance", null);
        BleUtils.mBleutils = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        server = BackendServer.start();
    }

    /** Switches the phone's Bluetooth on and puts a band ("PAPA-BS" or "PAPA") in range. */
    public BandStandIn startBand(String name) {
        band = BandStandIn.start(name, BAND_MAC);
        return band;
    }

    public void stop() {
        if (band != null) {
            band.stop();
        }
        server.stop();
        DelayedTimer.getInstance().cancelTimer();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity through its intent. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity that an intent names. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings up the next activity that the app started, which must be of the given class. */
    public <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(start(intent));
    }

    /** Lets the main looper's clock run, e.g. through a splash delay. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user whose profile is complete, logged in through the app's LoginModel. */
    public void loggedIn() {
        server.addUserWithProfile(PHONE, PASSWORD);
        AtomicReference<String> result = new AtomicReference<>();
        LoginModel login = new LoginModel();
        login.setILogin(new LoginModel.ILogin() {
            @Override
            public void setLoginResult(boolean isLoginSuccess, String msg) {
                result.set(msg);
            }

            @Override
            public void completeInformation() {
                result.set("completeInformation");
            }

            @Override
            public void setPurchase(PurchaseBean aLink) {
            }
        });
        login.getLogin(PHONE, PASSWORD, "alias");
        BackendServer.idleUntil(() -> result.get() != null);
        assertEquals("登录成功", result.get());
    }
}
