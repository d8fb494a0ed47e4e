/*
 * Adds device commands on top of IEtuBle: time, sport target, NFC, switches, alarms, sedentary
 * reminder, time zone, battery, heart rate, reminders, call state and firmware upgrade. Every
 * method returns void and hands its outcome to a listener. The listener's type argument fixes the
 * result type: Boolean, String, Integer, BleSwitchStateBean or a list of BleAlarmBean. updateOta
 * differs from the rest: it takes a firmware path and reports progress through
 * IBleStartOtaListener rather than through one response.
 */
package com.melsadex.bluetooth.ble;

import com.melsadex.bluetooth.bean.ble.BleAlarmBean;
import com.melsadex.bluetooth.bean.ble.BleSwitchStateBean;

import java.util.List;

/**
 * 终极接口
 */
public interface IEtuBleUltimate extends IEtuBle {

    void syncTime(IBleRespondListener<Boolean> listener);                                           //同步时间

    void getDeviceTime(IBleRespondListener<String> listener);                                       //获取设备时间

    void getSportTarget(IBleRespondListener<String> listener);                                      //获取运动目标

    void setSportTarget(int target, IBleRespondListener<String> listener);                          //设置运动目标

    void getNFC(IBleRespondListener<String> listener);                                              //获取NFC

    void setNFC(String nfc, IBleRespondListener<String> listener);                                  //设置NFC

    void getSwitchState(IBleRespondListener<BleSwitchStateBean> listener);                          //获取开关状态

    /**
     * The eight switch settings are plain ints passed by position, so callers must keep argument
     * order exactly as in this signature.
     */
    void setSwitchState(int distance, int hand, int calorie, int joyStick,
                        int calling, int doubleTapToLight, int raiseToLight,
                        int brightScreen, IBleRespondListener<String> listener);                    //设置开关状态

    void getAlarmList(IBleRespondListener<List<BleAlarmBean>> listener);                            //获取闹钟

    /**
     * index picks the alarm to write, so alarms are set one at a time rather than as the list that
     * getAlarmList returns.
     */
    void setAlarm(int index, int isEnable, int hour, int minute, int repeat,
                  IBleRespondListener<String> listener);                                            //设置闹钟

    void getSedentaryRemind(IBleRespondListener<Boolean> listener);                                 //获取久坐提醒

    /**
     * The work-day window is split into separate begin and end hour and minute ints, and interval
     * is passed as its own int next to the enable flag.
     */
    void setSedentaryRemind(int isEnable, int workDayBeginHour, int workDayBeginMinute,
                            int workDayEndHour, int workDayEndMinute,
                            int interval, IBleRespondListener<String> listener);                    //设置久坐提醒

    void getZone(IBleRespondListener<String> listener);                                             //获取时区

    void getDeviceBattery(IBleRespondListener<Integer> listener);                                    //获取设备电量

    void getHeartRateList(IBleRespondListener<String> listener);                                    //获取心率记录

    void testHeartRate(IBleRespondListener<String> listener);                                       //测试一次心率

    void setRemind(int remindType, String cationAddress, IBleRespondListener<Boolean> listener);   //设置提醒

    void setCallState(int eventId, String mobile, IBleRespondListener<Boolean> listener);           //设置电话状态

    void updateOta(String path, IBleStartOtaListener startOtaListener);                             //升级OTA固件

}
