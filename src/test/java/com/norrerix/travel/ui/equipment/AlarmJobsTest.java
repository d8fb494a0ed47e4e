/*
 * Drives the alarm screens against the band held by AppDriver. Each slot in the band's alarms
 * array is an int[] of switch, hour, minute and a seven-bit week mask. setUp logs in and starts a
 * band; each test binds it, opens the list through a controller, and drives the time, repeat and
 * delete screens by hand. Results from the repeat screen are fed back with receiveResult. The list
 * reloads from the band on each resume, so helpers pause it while a child screen is in front and
 * wait on awaitRows after resuming it. Assertions check both the toasts and the band's slots.
 */
package com.norrerix.travel.ui.equipment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garroto.customview.pickerview.WheelDrag;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.equipment.activity.AlarmClockActivity;
import com.norrerix.travel.ui.equipment.activity.AlarmClockChoseTimeActivity;
import com.norrerix.travel.ui.equipment.activity.AlarmClockDeleteActivity;
import com.norrerix.travel.ui.equipment.activity.AlarmClockRepeatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The band's alarms: the list read from the band, adding, editing, switching and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    private AppDriver driver;
    /**
     * The list controller is kept in a field so helpers can pause and resume it around child
     * screens.
     */
    private ActivityController<AlarmClockActivity> list;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
        driver.startBand("PAPA-BS");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The alarm list as the band panel opens it, once the band's alarms have arrived. */
    private void openList(String... times) {
        list = Robolectric.buildActivity(AlarmClockActivity.class, new Intent(driver.app, AlarmClockActivity.class)).setup();
        awaitRows(times);
    }

    /** Waits until the list (reloaded from the band on each resume) shows these alarm times. */
    private void awaitRows(String... times) {
        // While the list is loading, rowsShown returns null, which never equals a list, so the
        // wait goes on. With no times the expected list is empty, which matches an error page.
        BackendServer.idleUntil(() -> List.of(times).equals(rowsShown()));
    }

    /** The times the list shows, or null while it is still loading. */
    private List<String> rowsShown() {
        View view = list.get().findViewById(R.id.prrv_intelligent_alarm_clock);
        // The error page stands for an empty list, so openList() with no times waits for it.
        if (view.findViewById(R.id.error_view_page).getVisibility() == View.VISIBLE) {
            return new ArrayList<>();
        }
        // If the refresh view is hidden and the error page is not shown, the list is still
        // loading.
        if (view.findViewById(R.id.swipe_refresh).getVisibility() != View.VISIBLE) {
            return null;
        }
        List<String> times = new ArrayList<>();
        // Rows are read by index up to the adapter's count, and each row's time label gives one
        // entry.
        for (int i = 0; i < ((android.support.v7.widget.RecyclerView) view.findViewById(R.id.pull_up_refresh_recycler_view)).getAdapter().getItemCount(); i++) {
            times.add(((TextView) AppDriver.row(view, i).findViewById(R.id.tv_alarm_clock_time)).getText().toString());
        }
        return times;
    }

    /** Opens the screen the app just started from the given activity, and lets it settle. */
    private <T extends Activity> ActivityController<T> next(Class<T> type, Intent intent) {
        // Checks that the started intent targets the expected screen, then builds that screen from
        // the same intent so its extras arrive.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Idling the main looper lets the new screen finish its posted loads before the caller
        // taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** On the time screen: the hour wheel dragged by some rows, the repeat days ticked, then 完成. */
    private void chooseTime(ActivityController<AlarmClockChoseTimeActivity> time, int hourRows, int... days) {
        // Dragging the hour wheel up by n rows adds n hours to the shown hour. From a new alarm's
        // starting hour, 7 rows gives 07:00; on the 06:15 edit, 1 row gives 07:15.
        if (hourRows > 0) {
            WheelDrag.dragUp(time.get().findViewById(R.id.wv_picker_option1), hourRows);
        }
        if (days.length > 0) {
            // The repeat screen is started for a result, and its result is handed back to the time
            // screen by hand because separate controllers do not deliver it.
            time.get().findViewById(R.id.ll_alarm_clock_chose_day).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(time.get()).getNextStartedActivityForResult();
            ActivityController<AlarmClockRepeatActivity> repeat = next(AlarmClockRepeatActivity.class, asked.intent);
            // The day index matches the band's week bit: Sunday is 0 and Saturday is 6. So days 0
            // and 6 give 0b1000001, days 1 to 5 give 0b0111110, and day 3 gives 0b0001000.
            int[] boxes = {R.id.sbv_check_sunday, R.id.sbv_check_monday, R.id.sbv_check_tuesday, R.id.sbv_check_wednesday,
                    R.id.sbv_check_thursday, R.id.sbv_check_friday, R.id.sbv_check_saturday};
            for (int day : days) {
                repeat.get().findViewById(boxes[day]).performClick();
            }
            repeat.get().findViewById(R.id.ll_navigation_right).performClick();
            shadowOf(time.get()).receiveResult(asked.intent, shadowOf(repeat.get()).getResultCode(),
                    shadowOf(repeat.get()).getResultIntent());
        }
        // The right navigation item confirms the choice; the alarm is written to the band and the
        // screen finishes only if the band accepts it.
        time.get().findViewById(R.id.ll_navigation_right).performClick();
    }

    /** Taps 添加 on the list, sets the new alarm, and comes back to the list. */
    private void addAlarm(List<String> listAfter, int hourRows, int... days) {
        list.get().findViewById(R.id.ll_intelligent_alarm_clock_add).performClick();
        ActivityController<AlarmClockChoseTimeActivity> time =
                next(AlarmClockChoseTimeActivity.class, shadowOf(driver.app).getNextStartedActivity());
        // Pausing the list while the time screen is in front means the later resume triggers the
        // reload that awaitRows waits for.
        list.pause();
        chooseTime(time, hourRows, days);
        assertEquals("设置闹钟成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, time.get().isFinishing());
        list.resume();
        awaitRows(listAfter.toArray(new String[0]));
    }

    /** Slots in use on the band: switch, hour, minute, week bits. */
    private List<int[]> bandAlarms() {
        List<int[]> used = new ArrayList<>();
        for (int[] slot : driver.band.alarms) {
            // Index 3 holds the week bits; a slot with no days counts as unused, whatever its
            // switch says.
            if (slot[3] != 0) {
                used.add(slot);
            }
        }
        return used;
    }

    @Test
    public void addTwoDeleteOneAndAddAgainKeepsTheOther() {
        driver.bindBand();
        openList();
        addAlarm(List.of("07:00"), 7, 1, 2, 3, 4, 5);           // 工作日
        addAlarm(List.of("07:00", "08:00"), 8, 0, 6);           // 周六日

        // 删除 → tick the first → delete
        list.get().findViewById(R.id.ll_navigation_right).performClick();
        ActivityController<AlarmClockDeleteActivity> delete =
                next(AlarmClockDeleteActivity.class, shadowOf(driver.app).getNextStartedActivity());
        list.pause();
        View deleteList = delete.get().findViewById(R.id.prrv_alarm_clock_delete);
        // Waits until the delete screen has loaded both alarms from the band before ticking the
        // first one.
        BackendServer.idleUntil(() -> ((android.support.v7.widget.RecyclerView) deleteList.findViewById(R.id.pull_up_refresh_recycler_view)).getAdapter().getItemCount() == 2);
        AppDriver.row(deleteList, 0).findViewById(R.id.sbv_alarm_clock_delete).performClick();
        delete.get().findViewById(R.id.ll_alarm_clock_delete).performClick();
        assertEquals("闹钟删除成功", ShadowToast.getTextOfLatestToast());
        // The 07:00 weekday alarm is gone; what remains is 08:00, switched on, with Sunday and
        // Saturday set (0b1000001).
        assertEquals(1, bandAlarms().size());
        assertArrayEquals(new int[]{1, 8, 0, 0b1000001}, bandAlarms().get(0));

        list.resume();
        awaitRows("08:00");
        // the new alarm takes the freed first slot; the other stays
        addAlarm(List.of("09:00", "08:00"), 9, 3);              // 周三
        // The Wednesday 09:00 alarm reuses slot 0, the first free slot, and the 08:00 alarm stays
        // in slot 1.
        assertArrayEquals(new int[]{1, 9, 0, 0b0001000}, driver.band.alarms[0]);
        assertArrayEquals(new int[]{1, 8, 0, 0b1000001}, driver.band.alarms[1]);
    }

    @Test
    public void anAlarmIsSwitchedAndEditedOnTheBandAndARefusalOrMissingDaysChangeNothing() {
        // Slot 2 is set to 06:15, switched on, every day, so the list shows one row and every
        // change must land in that slot.
        driver.band.alarms[2] = new int[]{1, 6, 15, 0b1111111};
        driver.bindBand();
        openList("06:15");
        View row = AppDriver.row(list.get().findViewById(R.id.prrv_intelligent_alarm_clock), 0);

        // Tapping the switch turns the alarm off on the band; only the switch field changes.
        row.findViewById(R.id.sbv_alarm_clock).performClick();
        assertEquals("闹钟关闭成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{0, 6, 15, 0b1111111}, driver.band.alarms[2]);

        // While refusing is set, the band rejects writes: the app reports the failure and the slot
        // stays off.
        driver.band.refusing = true;
        row.findViewById(R.id.sbv_alarm_clock).performClick();
        assertEquals("闹钟开启失败", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{0, 6, 15, 0b1111111}, driver.band.alarms[2]);
        driver.band.refusing = false;

        // editing keeps the slot and the days, and switches the alarm on
        row.findViewById(R.id.ll_alarm_clock).performClick();
        ActivityController<AlarmClockChoseTimeActivity> time =
                next(AlarmClockChoseTimeActivity.class, shadowOf(driver.app).getNextStartedActivity());
        // All seven bits set show as the every-day label on the time screen.
        assertEquals("每天", ((TextView) time.get().findViewById(R.id.tv_alarm_clock_chose_day)).getText().toString());
        // Moving the hour up one row turns 06:15 into 07:15 in the same slot, keeps the days and
        // switches the alarm back on.
        chooseTime(time, 1);
        assertEquals("设置闹钟成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{1, 7, 15, 0b1111111}, driver.band.alarms[2]);

        // a new alarm without repeat days is not sent
        list.get().findViewById(R.id.ll_intelligent_alarm_clock_add).performClick();
        time = next(AlarmClockChoseTimeActivity.class, shadowOf(driver.app).getNextStartedActivity());
        // A new alarm with no days is rejected on the time screen, so slot 0's week bits stay 0.
        chooseTime(time, 5);
        assertEquals("您还未选择重复日期，请选择后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, driver.band.alarms[0][3]);
    }
}
