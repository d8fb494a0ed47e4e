package com.norrerix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.melsadex.ble.client.BleClient;
import com.melsadex.ble.helper.BleHelper;
import com.garroto.customview.pickerview.WheelDrag;
import com.melsadex.ble.util.DelayedTimer;
import com.lzy.okgo.OkGo;
import com.melsadex.ble.util.PermissionUtils;
import com.norrerix.business.http.response.PurchaseBean;
import com.norrerix.business.model.LoginModel;
import com.norrerix.host.BackendServer;
import com.norrerix.host.BandStandIn;
import com.norrerix.travel.ui.equipment.activity.SearchEquipmentActivity;
import com.norrerix.travel.ui.equipment.activity.SelectEquipmentActivity;
import com.veltedor.leve.bluetooth.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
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
        // and the event bus, which still holds the screens of earlier tests
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // and FileProvider's roots, which hold the files dir of the test that first asked
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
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
        // Band reads still running (e.g. waiting out their time-outs) answer into nothing rather
        // than into the next test's screens.
        BleHelper helper = ReflectionHelpers.getStaticField(BleHelper.class, "instance");
        if (helper != null) {
            for (BleClient client : ReflectionHelpers.<Map<String, BleClient>>getField(helper, "drivers").values()) {
                ReflectionHelpers.setField(client, "mainHandler", new Handler(Looper.getMainLooper()) {
                    @Override
                    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                        return false;
                    }
                });
            }
        }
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

    /**
     * The started band bound as its user binds it: select model → search → tap the band → confirm →
     * bind (SelectEquipmentActivity, SearchEquipmentActivity). Both screens close and are destroyed.
     */
    public void bindBand() {
        ActivityController<SelectEquipmentActivity> select =
                Robolectric.buildActivity(SelectEquipmentActivity.class).setup();
        row(select.get().findViewById(R.id.parrv_select_equipment), "PAPA-BS".equals(band.name) ? 0 : 1)
                .performClick();
        // The band stack asks for these on its first scan; the user allows them.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
        Intent searching = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchEquipmentActivity.class.getName(), searching.getComponent().getClassName());
        ActivityController<SearchEquipmentActivity> search =
                Robolectric.buildActivity(SearchEquipmentActivity.class, searching).setup();
        View list = search.get().findViewById(R.id.parrv_tran_detail);
        BackendServer.idleUntil(() -> rowCount(list) > 0, 20000); // a 5-s scan
        row(list, 0).findViewById(R.id.ll_searched_equipment).performClick();
        BackendServer.idleUntil(() -> search.get().isFinishing(), 30000);
        select.pause().stop().destroy();
        search.pause().stop().destroy();
    }

    /** The view of a list's row (a RecyclerView or a view holding one), laid out as the user sees it. */
    public static View row(View list, int position) {
        RecyclerView recycler = recycler(list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static int rowCount(View list) {
        RecyclerView.Adapter adapter = recycler(list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static RecyclerView recycler(View list) {
        return list instanceof RecyclerView ? (RecyclerView) list
                : (RecyclerView) list.findViewById(R.id.pull_up_refresh_recycler_view);
    }

    /** Runs the main looper until every request the app sent is answered and its callback has run. */
    public static void allAnswered() {
        BackendServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount()
                + OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the options picker the app shows (OptionsPickerView): waits for it, drags each wheel up by
     * the given rows, then confirms.
     */
    public static void pick(int... rows) {
        BackendServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv_picker_option1) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        int[] wheels = {R.id.wv_picker_option1, R.id.wv_picker_option2, R.id.wv_picker_option3};
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] > 0) {
                WheelDrag.dragUp(picker.findViewById(wheels[i]), rows[i]);
            }
        }
        picker.findViewById(R.id.tv_picker_submit).performClick();
    }

    /** The text that a TextView under the given view shows. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text that a TextView of the given screen shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A finger's tap on the middle of a view where it stands in its window, laid out at a phone's
     * size (robolectric.properties): a view that nobody can see or reach takes no tap.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue("nobody can see or tap " + view, view != null && view.isShown() && view.getGlobalVisibleRect(shown));
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // a list's row clicks once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Taps a field where it stands and types into the text box inside it that took the focus. */
    public static void type(View field, String text) {
        tap(field);
        View focused = field.getRootView().findFocus();
        View inside = focused;
        while (inside != null && inside != field) {
            inside = inside.getParent() instanceof View ? (View) inside.getParent() : null;
        }
        assertTrue("the tap on " + field + " focused no text box in it", focused instanceof EditText && inside == field);
        ((EditText) focused).setText(text);
    }
}
