package com.melsadex.ble;

import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.listener.IBleRespondListener;
import com.melsadex.ble.listener.IBleUpdateListener;

import java.util.List;

/**
 * 接口：业务扩展用
 */
public interface IEtuBleUltimate extends IEtuBle{

    //restore
    void restore(IBleRespondListener<Boolean> listener);

    //查询设备电量
    void getDeviceBattery(IBleRespondListener<Integer> listener);

    //查询蓝牙存储的设备时间
    void getDeviceTime(IBleRespondListener<String> listener);

    //同步时间
    void syncTime(IBleRespondListener<Boolean> listener);

    //获取手环ZONE
    void getZone(IBleRespondListener<String> listener);

    //获取手环NFC
    void getNFC(IBleRespondListener<String> listener);

    //设置手环NFC号
    void setNFC(String nfc,IBleRespondListener<Boolean> listener);

    //设置推送开关
    void setSwitchState(boolean callOnOff ,boolean qqOnOff,boolean wxOnOff,
                        boolean facebookOnOff ,boolean messageOnOff,boolean messengerOnOff,
                        boolean instagramOnOff ,boolean twitterOnOff,IBleRespondListener<Boolean> listener);

    //查询推送开关
    void getSwitchState(IBleRespondListener<BleSwitchStateBean> listener);

    //设置来电状态
    void setCallState(int state,String number,IBleRespondListener<Boolean> listener);

    //设置提醒
    void setRemind(int state,String listString,IBleRespondListener<Boolean> listener);

    //设置目标运动步数
    void setSportTarget(int sportTarget,IBleRespondListener<Boolean> listener);

    //获取目标运动步数
    void getSportTarget(IBleRespondListener<Integer> listener);

    //设置久坐提醒
    void setSedentaryRemind(int startHour,int startMinute,int endHour,int endMinute,int circleTime,int repeat,
                            IBleRespondListener<Boolean> listener);

    //获取久坐提醒
    void getSedentaryRemind(IBleRespondListener<BleSedentaryRemindBean> listener);

    //主动测量心率接口
    void testHeartRate(IBleRespondListener<String> listener);

    //设置闹钟
    void setAlarm(int hour,int minute,int on_off,int repeat ,int switch_a,IBleRespondListener<Boolean> listener);


    //获取所有闹钟
    void getAlarmList(IBleRespondListener<List<BleAlarmBean>> listener);

    //获取心率表
    void getHeartRateList(IBleRespondListener<List<BleHeartRateBean>> listener);

    //更新OTA
    void updateOta(String path,IBleUpdateListener listener);

}
