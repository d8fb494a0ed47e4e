package com.norrerix.travel.ui.health;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.google.gson.JsonObject;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Test helper: the health tab as its user opens it, and the dates its records carry. */
final class HealthTab {

    private HealthTab() {
    }

    /**
     * The main screen, once its home page has loaded the step goal, with its 健康 tab tapped (the
     * band must be bound and connected).
     */
    static MainActivity open(AppDriver driver) {
        MainActivity main = main(driver);
        main.findViewById(R.id.rb_main_health).performClick();
        return main;
    }

    /** The main screen once its home page has loaded the step goal. */
    static MainActivity main(AppDriver driver) {
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        BackendServer.idleUntil(() -> !SharedPreferencesUtil.getUserStep().isEmpty());
        // The screen's own permission request is not what the tests follow.
        while (shadowOf(driver.app).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Taps the title of the health page's tab at index (0 运动, 1 睡眠, 2 心率). */
    static void tapTab(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tl_health_title);
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
    }

    /** yyyy-MM-dd of the day daysAgo days before today. */
    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
    }

    static JsonObject record(String... keysAndValues) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }
}
