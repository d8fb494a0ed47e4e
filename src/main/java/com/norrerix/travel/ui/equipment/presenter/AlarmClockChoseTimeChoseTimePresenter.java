/*
 * Lets the user pick an alarm time and save an alarm. A model callback is registered in the
 * constructor, and the screen is attached afterwards through the setter. The two requestTime
 * overloads show a two-column hour/minute picker inside a given layout and pass each selection to
 * the screen. setAlarmClock checks the inputs and asks the model to save the alarm, which is
 * always saved as enabled. The model's answer comes back through setAlarmClockChoseResult.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.data.database.AlarmClockTable;
import com.norrerix.business.data.util.TimeUtil;
import com.norrerix.business.equipment.AlarmClockChoseTimeModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.pickerview.OptionsPickerView;

import java.util.List;

public class AlarmClockChoseTimeChoseTimePresenter extends BasePresenter implements AlarmClockChoseTimeModel.IAlarmClockChoseTime {
    private Context context;

    private AlarmClockChoseTimeModel alarmClockChoseTimeModel;

    /**
     * Set only through the setter, and used by both the picker listener and the model callback, so
     * the setter must run before a time is picked or a save result arrives.
     */
    private EquipmentBaseInterface.IAlarmClockChoseTimeActivity iAlarmClockChoseTimeActivity;

    public AlarmClockChoseTimeChoseTimePresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        alarmClockChoseTimeModel = new AlarmClockChoseTimeModel(mContext);
        // Routes the model's save result back to setAlarmClockChoseResult on this presenter.
        alarmClockChoseTimeModel.setiAlarmClockChoseTime(this);
    }

    public void setiAlarmClockChoseTimeActivity(EquipmentBaseInterface.IAlarmClockChoseTimeActivity iAlarmClockChoseTimeActivity) {
        this.iAlarmClockChoseTimeActivity = iAlarmClockChoseTimeActivity;
    }

    /**
     * Same picker as the overload below, but it opens with the alarm's stored hour and minutes
     * already selected.
     */
    public void requestTime(FrameLayout frameLayout, AlarmClockTable alarmClockTable) {
        TimeUtil.getTime(new TimeUtil.ITime() {
            @Override
            public void setTimeList(List<String> hour, List<List<String>> minutes) {
                final OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hourInt, int minu, int options3, View v) {
                        // The minutes list holds one list per hour, so the minute is read through
                        // the chosen hour; for example, selection (7, 30) gives hour.get(7) and
                        // minutes.get(7).get(30).
                        iAlarmClockChoseTimeActivity.setAlarmClockChoseTime(hour.get(hourInt), minutes.get(hourInt).get(minu));
                    }
                })
                        .setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.transparent))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.transparent))
                        .setDecorView(frameLayout)
                        .setTitleBgColor(0XFFFFFFFF)
                        .setOutSideCancelable(false)
                        .setSelectingShow(true)
                        .setSelectOptions(alarmClockTable.hour, alarmClockTable.minutes)
                        .build();
                // Together with setOutSideCancelable(false), this keeps the picker from being
                // dismissed by the back key or an outside tap.
                build.setKeyBackCancelable(false);
                // The nested minutes list links each hour with its own minute column.
                build.setPicker(hour, minutes);
                build.show();
            }
        });
    }

    public void requestTime(FrameLayout frameLayout) {
        TimeUtil.getTime(new TimeUtil.ITime() {
            @Override
            public void setTimeList(List<String> hour, List<List<String>> minutes) {
                final OptionsPickerView build = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int hourInt, int minu, int options3, View v) {
                        iAlarmClockChoseTimeActivity.setAlarmClockChoseTime(hour.get(hourInt), minutes.get(hourInt).get(minu));
                    }
                })
                        .setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.transparent))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.transparent))
                        .setDecorView(frameLayout)
                        .setTitleBgColor(0XFFFFFFFF)
                        .setOutSideCancelable(false)
                        .setSelectingShow(true)
                        .build();
                build.setKeyBackCancelable(false);
                build.setPicker(hour, minutes);
                build.show();
            }
        });
    }

    /**
     * Checks the time first and the repeat days second, so a missing time is reported even when
     * the repeat days are also missing. The display string scheduledChose is only checked and is
     * not passed on; the model receives the code string scheduledChoseInt with the enabled flag
     * set to true.
     */
    public void setAlarmClock(int choseId, String scheduledChoseInt, String scheduledChose, String hour, String minute) {
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            if (!TextUtils.isEmpty(scheduledChose) && !TextUtils.isEmpty(scheduledChoseInt)) {
                alarmClockChoseTimeModel.setAlarmClock(choseId, true, scheduledChoseInt, hour, minute);
            } else {
                ToastUtil.showShortToast("您还未选择重复日期，请选择后重试");
            }
        } else {
            ToastUtil.showShortToast("您还未选择时间，请选择后重试");
        }
    }

    /**
     * The screen is told to finish only on success, but the model's message is shown as a toast in
     * both cases.
     */
    @Override
    public void setAlarmClockChoseResult(boolean result, String message) {
        if (result) {
            iAlarmClockChoseTimeActivity.setAlarmClockChoseResult();
        }
        ToastUtil.showShortToast(message);
    }
}
