/*
 * Reads the band's alarm list and clears chosen alarms, reporting each outcome through
 * IAlarmClockDelete, whose listener must be set first. getAlarmClockList turns device alarms into
 * AlarmClockTable rows and skips any whose repeat string is "0000000". deleteAlarmClock writes
 * exactly that repeat pattern, switched off at 0:00, for each chosen id. An alarm cleared here
 * therefore no longer appears in the next fetch.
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
 *  删除闹钟
 */
public class AlarmClockDeleteModel extends BaseModel {
    public IAlarmClockDelete iAlarmClockDelete;

    public AlarmClockDeleteModel(Context context) {
        super(context);
    }

    public void setiAlarmClockDelete(IAlarmClockDelete iAlarmClockDelete) {
        this.iAlarmClockDelete = iAlarmClockDelete;
    }

    public void getAlarmClockList() {
        // Created before the connection check so that the disconnected branch also hands back a
        // list, empty rather than null.
        final List<AlarmClockTable> alarmClockTableList = new ArrayList<>();
        if (BusinessManager.isEquipmentConnect(mContext)) {
            BleHelper.getInstance(mContext).getAlarmList(new OnBleResponseListener<List<BleAlarmBean>>(mContext) {
                @Override
                protected void onSuccess(List<BleAlarmBean> bleAlarmBeans) {
                    if (null != bleAlarmBeans) {
                        for (int i = 0; i < bleAlarmBeans.size(); i++) {
                            // Entries carrying the cleared repeat pattern that deleteAlarmClock
                            // writes are left out. dayType is derived from the same repeat string,
                            // and isDelete starts false on every row.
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
                    // Reported as success even when the device returned null, in which case the
                    // list is empty.
                    iAlarmClockDelete.setAlarmClockResult(true, "获取成功", alarmClockTableList);
                }
            });
        } else {
            iAlarmClockDelete.setAlarmClockResult(false, "手环未连接，请连接后重试", alarmClockTableList);
        }
    }

    public void deleteAlarmClock(List<AlarmClockTable> alarmClockTableList) {
        if (BusinessManager.isEquipmentConnect(mContext)) {
            int resultCount = 0;
            // Each id is written separately and counted. For example, three ids with two writes
            // accepted give resultCount 2, which fails the size comparison below and reports
            // failure.
            for (int i = 0; i < alarmClockTableList.size(); i++) {
                if (BleHelper.getInstance(mContext).setAlarm(alarmClockTableList.get(i).id, false,
                        "0000000", 0, 0)) {
                    resultCount++;
                }
            }
            // An empty input list gives 0 == 0 and is reported as success without any write.
            if (resultCount == alarmClockTableList.size()) {
                iAlarmClockDelete.setAlarmClockDeleteResult(true, "闹钟删除成功");
            } else {
                iAlarmClockDelete.setAlarmClockDeleteResult(false, "闹钟删除失败");
            }
        } else {
            iAlarmClockDelete.setAlarmClockDeleteResult(false, "手环未连接，请连接后重试");
        }
    }

    public interface IAlarmClockDelete {
        void setAlarmClockResult(boolean isSuccess, String errorMsg, List<AlarmClockTable> alarmClockTableList);

        void setAlarmClockDeleteResult(boolean isSuccess, String errorMsg);
    }
}
