/*
 * Opens the alarm clock's time picker through its presenter inside a frame on a bare activity. The
 * test records every hour and minute the presenter reports to its view interface. The first report
 * must carry the alarm's own time, and dragging the hour wheel must report the new hour with the
 * minute kept.
 */
package com.norrerix.travel.ui.equipment.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garroto.customview.R;
import com.garroto.customview.pickerview.WheelDrag;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.travel.app.MyApplication;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The alarm screen's embedded time picker, opened by its presenter, reports the chosen time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTimePickerTest {

    @Test
    public void embeddedPickerReportsTheAlarmTimeOnShowAndAfterEachScroll() {
        // the app's own Application ran CustomViewManager.init, which every custom view needs
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // A plain Activity is enough to host the picker, because the presenter only needs a
        // context and the frame it fills.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        final List<String> chosen = new ArrayList<>();
        // The presenter's second argument is null, so this test does not depend on it.
        AlarmClockChoseTimeChoseTimePresenter presenter = new AlarmClockChoseTimeChoseTimePresenter(activity, null);
        // Each report is recorded as hour:minute, and the result callback is not needed here.
        presenter.setiAlarmClockChoseTimeActivity(new EquipmentBaseInterface.IAlarmClockChoseTimeActivity() {
            @Override
            public void setAlarmClockChoseTime(String hour, String minute) {
                chosen.add(hour + ":" + minute);
            }

            @Override
            public void setAlarmClockChoseResult() {
            }
        });
        AlarmClockTable alarm = new AlarmClockTable();
        alarm.hour = 7;
        alarm.minutes = 30;

        presenter.requestTime(frame, alarm);
        // The hour 7 and minutes 30 come back as two-digit strings, giving 07:30.
        assertEquals("07:30", chosen.get(chosen.size() - 1));

        View hourWheel = frame.findViewById(R.id.wv_picker_option1);
        // The wheel has to be laid out before it can be dragged, hence the idle.
        shadowOf(Looper.getMainLooper()).idle();
        WheelDrag.dragUp(hourWheel, 2);

        // Dragging up by two steps moves the hour from 07 to 09, and the minute stays at 30.
        assertEquals("09:30", chosen.get(chosen.size() - 1));
    }
}
