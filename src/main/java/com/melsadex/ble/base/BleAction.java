package com.melsadex.ble.base;

/**
 * Each constant names one request or event for the band. Adding or reordering constants changes
 * ordinal() values, so append new ones if ordinals are ever stored or sent.
 */
public enum BleAction {
    START_SCAN,//开始扫描
    STOP_SCAN,//停止扫描
    SCANNING, //扫描到设备
    SEARCH_APPOINT_DEVICE,//搜索指定设备
    CONNECT, //连接
    CONNECT_SURE, //连接成功
    DISCONNECT, //断开连接
    GET_BLE_STATE,//获取连接状态
    SE_POWER_ON, //开启SE电源
    SE_POWER_OFF, //关闭SE电源
    SEND_APDU, //发送APDU指令

    GET_SPORT_DATA, //运动睡眠数据
    GET_SPORT_DETAIL, //本日运动详细信息
    GET_SLEEP_DATA, //睡眠数据
    GET_FIRMWARE_VERSION, //获取固件版本
    GET_ZONE, //获取时区
    GET_DEVICE_TIME, //获取手环时间
    GET_DEVICE_BATTERY, //获取手环电量
    SET_NFC, //设置NFC开关
    GET_NFC, //获取NFC开关状态

    SET_SYNC_TIME, //同步设置时间
    SET_SPORT_TARGET, //设置运动目标
    GET_SPORT_TARGET,//获取运动目标
    TEST_HEART, //测试心率
    GET_HEART, //获取心率
    SET_ALARM,//设置闹钟
    GET_ALARM,//获取闹钟
    SET_SWITCH_STATE, //设置开关状态
    GET_SWITCH_STATE, //获取开关状态
    SET_CALL_STATE, //设置呼叫状态
    SET_REMIND,//设置提醒
    SET_SEDENTARY_REMIND, //设置久坐
    GET_SEDENTARY_REMIND, //获取久坐
    START_OTA, //开始OTA
    RESTORE,//恢复出厂设置
    SET_PERSION_INFO, //设置个人信息
    GET_PERSION_INFO, //获取个人信息
}
