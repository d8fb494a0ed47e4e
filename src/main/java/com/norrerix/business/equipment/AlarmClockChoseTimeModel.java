/*
 * Pushes one alarm setting to the connected band and reports the outcome through a single
 * IAlarmClockChoseTime callback. The listener must be set with setiAlarmClockChoseTime before
 * setAlarmClock is called, because every branch calls it.
 */
package com.norrerix.business.equipment;

import android.content.Context;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;

/**
 *  闹钟选择时间
 */
public class AlarmClockChoseTimeModel extends BaseModel {
    private IAlarmClockChoseTime iAlarmClockChoseTime;

    public AlarmClockChoseTimeModel(Context context) {
        super(context);
    }

    public void setiAlarmClockChoseTime(IAlarmClockChoseTime iAlarmClockChoseTime) {
        this.iAlarmClockChoseTime = iAlarmClockChoseTime;
    }

    public void setAlarmClock(int id, boolean isOpen, String repeat, String hour, String minutes) {
        if (BusinessManager.isEquipmentConnect(mContext)) {
            // Hour and minute arrive as text. A non-numeric value makes Integer.parseInt throw
            // before the band is written, and no callback is made.
            int hourInt = Integer.parseInt(hour);
            int minutesInt = Integer.parseInt(minutes);
            if (BleHelper.getInstance(mContext).setAlarm(id, isOpen, repeat, hourInt, minutesInt)) {
                iAlarmClockChoseTime.setAlarmClockChoseResult(true, "设置闹钟成功");
            } else {
                iAlarmClockChoseTime.setAlarmClockChoseResult(false, "设置闹钟失败");
            }
        } else {
            iAlarmClockChoseTime.setAlarmClockChoseResult(false, "手环未连接，请连接后重试");
        }
    }

    public interface IAlarmClockChoseTime {
        void setAlarmClockChoseResult(boolean isSuccess, String errorMsg);
    }
}
