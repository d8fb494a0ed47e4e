/*
 * Builds the birthday picker from BirthdayUtil's lists for 2000-01-31, shows it, drags the month
 * wheel up one row, and submits. The day wheel must follow February 2000, so the submit reports
 * that date and closes the dialog. The listener fires only on submit, which is why picked stays
 * null until then.
 */
package com.garroto.customview.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.garroto.customview.R;
import com.norrerix.business.data.util.BirthdayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The birthday picker as the profile presenters build it: three linked wheels in a bottom dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {
    private String picked;

    @Test
    public void daysFollowTheMonthAndSubmitReturnsAllThreeOptions() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is fetched right after this call, so the test relies on the callback having
        // built and shown the picker before it returns.
        BirthdayUtil.getBirthdayData("2000-01-31", new BirthdayUtil.IBirthdayData() {
            @Override
            public void setBirthdayList(final List<String> years, final List<List<String>> months,
                                        final List<List<List<String>>> days, Map<String, Integer> options) {
                OptionsPickerView picker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int year, int month, int day, View v) {
                        // Turns the three wheel indexes back into strings through the nested
                        // lists: the month list of the chosen year, then the day list of that year
                        // and month.
                        picked = years.get(year) + "-" + months.get(year).get(month) + "-" + days.get(year).get(month).get(day);
                    }
                }).setSelectOptions(options.get("yearOption"), options.get("monthOption"), options.get("dayOption"))
                        .setLabels("年", "月", "日")
                        .build();
                picker.setPicker(years, months, days);
                picker.show();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the wheel has a height for WheelDrag to divide into
        // rows.
        shadowOf(Looper.getMainLooper()).idle();

        // January 31 -> February: the day wheel now holds 2000's 29 days and keeps the last one
        WheelDrag.dragUp(dialog.findViewById(R.id.wv_picker_option2), 1);
        // Dragging alone must not report a selection.
        assertNull(picked);
        dialog.findViewById(R.id.tv_picker_submit).performClick();

        assertEquals("2000-02-29", picked);
        assertFalse(dialog.isShowing());
    }
}
