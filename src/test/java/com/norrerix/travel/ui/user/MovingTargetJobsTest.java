/*
 * Checks the step-target screen, with a band started and bound in setUp. The wheel is dragged two
 * rows and confirmed; the goal goes to the band, then to the server and the preferences. A band
 * that refuses the goal stops the flow before the server is asked.
 */
package com.norrerix.travel.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.garroto.customview.pickerview.WheelDrag;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置运动目标: the wheel's steps go to the band, then to the server. */
@RunWith(RobolectricTestRunner.class)
public class MovingTargetJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Each test begins with a bound band whose goal is 8000 steps, as the refusal test shows.
        driver.startBand("PAPA-BS");
        driver.loggedIn();
        driver.bindBand();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Drawer → 运动目标, then the wheel moved down the list by two rows. */
    private MovingTargetActivity openAndTurnTheWheel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home_moving_target).performClick();
        MovingTargetActivity target = driver.next(MovingTargetActivity.class);
        View wheel = target.findViewById(R.id.fl_moving_target_show).findViewById(R.id.wv_picker_option1);
        // The wheel must be laid out, with a height above zero, before a drag can move it by rows.
        BackendServer.idleUntil(() -> wheel.getHeight() > 0);
        // Dragging two rows on from the old 8000 gives 10000, as the tests below expect.
        WheelDrag.dragUp(wheel, 2);
        return target;
    }

    @Test
    public void theChosenTargetReachesTheBandAndTheServer() {
        MovingTargetActivity target = openAndTurnTheWheel();
        target.findViewById(R.id.iv_target_determine).performClick();
        BackendServer.idleUntil(() -> "设置运动目标成功".equals(ShadowToast.getTextOfLatestToast()));
        // The band, the server and the stored preference all hold 10000.
        assertEquals(10000, driver.band.stepGoal);
        assertEquals("10000", driver.server.profile(AppDriver.PHONE).get("step"));
        assertEquals("10000", SharedPreferencesUtil.getUserStep());
    }

    @Test
    public void aRefusingBandKeepsTheOldTargetAndFreesTheScreen() {
        MovingTargetActivity target = openAndTurnTheWheel();
        // From here the band refuses the write.
        driver.band.refusing = true;
        target.findViewById(R.id.iv_target_determine).performClick();
        // Gives the band 100 ms to answer; nothing waits on the server, which must not be asked.
        driver.idleFor(100);
        assertEquals("设置运动目标失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is closed after the failure, so the screen can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8000, driver.band.stepGoal);
        assertEquals("8000", driver.server.profile(AppDriver.PHONE).get("step"));
        // No target request reached the server, so it still holds 8000.
        assertEquals(0, driver.server.requests("/user/updateUserTargetSteps"));
    }
}
