/*
 * The start command's host part: what Android does to start the app, here under Robolectric. It
 * resolves the manifest's MAIN/LAUNCHER intent, starts that activity (MyApplication comes from the
 * manifest) beside the stand-in server and band, starts each activity the app asks for, lets the app
 * run, prints which activity is showing and saves a PNG of its window under target/. A fresh install
 * shows the guide; the app is then started a second time, as from the launcher, through the splash.
 *
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * (its name lies outside surefire's default test patterns, so a plain `mvn test` leaves it out)
 */
package com.norrerix.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        BandStandIn band = BandStandIn.start("PAPA-BS", "C4:7C:8D:6A:21:0B");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            show(run(app, launcher), "target/app-start-first.png");
            show(run(app, launcher), "target/app-start.png");
        } finally {
            band.stop();
            server.stop();
        }
    }

    /** Starts an intent's activity and every activity the app starts from there; answers the last. */
    private static Activity run(Application app, Intent intent) throws Exception {
        Activity showing = null;
        while (intent != null) {
            showing = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // up to 3 s of the app's time; requests to other apps (the permission dialog) are let pass
            intent = null;
            for (int i = 0; i < 30 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                Intent next = shadowOf(app).getNextStartedActivity();
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }
        return showing;
    }

    private static void show(Activity activity, String png) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File(png);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + " (" + file.getAbsolutePath() + ")");
    }
}
