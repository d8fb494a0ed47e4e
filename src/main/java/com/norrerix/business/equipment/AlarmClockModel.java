/*
 * Loads the band's alarms for display and switches single alarms on or off, reporting through
 * IAlarmClock, which must be set before either call. getAlarmClockList builds the same
 * AlarmClockTable rows as the delete screen and leaves out entries whose repeat is "0000000".
 * setAlarmClock rewrites one alarm and returns its id and the requested switch state along with
 * the result.
 */
package com.norrerix.business.equipment;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.BaseModel;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.ble.OnBleResponseListener;
import com.norrerix.business.data.database.AlarmClockTable;

import java.util.ArrayList;
import java.util.List;

/**
 *  闹钟
 */
public class AlarmClockModel extends BaseModel {
    public IAlarmClock iAlarmClock;

    public AlarmClockModel(Context context) {
        super(context);
    }

    public void setiAlarmClock(IAlarmClock iAlarmClock) {
        this.iAlarmClock = iAlarmClock;
    }

    public void getAlarmClockList() {
        // Allocated up front so both branches pass a non-null list. It stays empty when the device
        // answers with null.
        final List<AlarmClockTable> alarmClockTableList = new ArrayList<>();
        if (BusinessManager.isEquipmentConnect(mContext)) {
            BleHelper.getInstance(mContext).getAlarmList(new OnBleResponseListener<List<BleAlarmBean>>(mContext) {
                @Override
                protected void onSuccess(List<BleAlarmBean> bleAlarmBeans) {
                    if (null != bleAlarmBeans) {
                        for (int i = 0; i < bleAlarmBeans.size(); i++) {
                            // Skips cleared slots. Each kept alarm copies id, switch, hour,
                            // minutes and repeat, and DateUtil derives dayType from repeat.
                            if (!"0000000".equals(bleAlarmBeans.get(i).repeat)) {
                                AlarmClockTable alarmClockTable = new AlarmClockTable();
                                alarmClockTable.id = bleAlarmBeans.get(i).id;
                                alarmClockTable.isOpen = bleAlarmBeans.get(i).alarmSwitch;
                                alarmClockTable.hour = bleAlarmBeans.get(i).hour;
                                alarmClockTable.minutes = bleAlarmBeans.get(i).minutes;
                                alarmClockTable.dayType = DateUtil.getDayType(bleAlarmBeans.get(i).repeat);
                                alarmClockTable.repeat = bleAlarmBeans.get(i).repeat;
                                alarmClockTable.isDelete = false;
                                alarmClockTableList.add(alarmClockTable);
                            }
                        }
                    }
                    iAlarmClock.setAlarmClockResult(true, "获取成功", alarmClockTableList);
                }
            });
        } else {
            iAlarmClock.setAlarmClockResult(false, "手环未连接，请连接后重试", alarmClockTableList);
        }
    }

    public void setAlarmClock(int id, boolean isOpen, String repeat, String hour, String minutes) {
        if (BusinessManager.isEquipmentConnect(mContext)) {
            // A non-numeric hour or minute throws NumberFormatException here, before the band is
            // written and before any callback.
            int hourInt = Integer.parseInt(hour);
            int minutesInt = Integer.parseInt(minutes);
            if (BleHelper.getInstance(mContext).setAlarm(id, isOpen, repeat, hourInt, minutesInt)) {
                // The message follows the requested isOpen, so a failed attempt to switch on
                // reports the switch-on failure text. The disconnected branch uses the
                // not-connected text for both states.
                iAlarmClock.setAlarmClockSwitchResult(true, isOpen ? "闹钟开启成功" : "闹钟关闭成功", isOpen, id);
            } else {
                iAlarmClock.setAlarmClockSwitchResult(false, isOpen ? "闹钟开启失败" : "闹钟关闭失败", isOpen, id);
            }
        } else {
            iAlarmClock.setAlarmClockSwitchResult(false, "手环未连接，请连接后重试", isOpen, id);
        }
    }

    public interface IAlarmClock {
        void setAlarmClockResult(boolean isSuccess, String errorMsg, List<AlarmClockTable> alarmClockTableList);

        void setAlarmClockSwitchResult(boolean isSuccess, String errorMsg, boolean isOpen, int id);
    }
}
