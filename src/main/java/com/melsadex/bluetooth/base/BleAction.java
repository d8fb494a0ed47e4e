package com.melsadex.bluetooth.base;

/**
 * <p>Title: BleAction</p>
 */
public enum BleAction {
    /**
     * 开始扫描设备
     */
    START_SCAN,
    /**
     * 停止扫描设备
     */
    STOP_SCAN,
    /**
     * 正在扫描设备
     */
    SCANNING,
    /**
     * 搜索指定设备
     */
    SEARCH_APPOINT_DEVICE,
    /**
     * 连接目标设备
     */
    CONNECT,
    /**
     * 连接确定
     */
    CONNECT_SURE,
    /**
     * 断开连接
     */
    DISCONNECT,
    /*********************通用*********************/
    /**
     * 获取蓝牙模块状态
     */
    GET_BLE_STATE,
    /**************NFC功能APDU指令**************/
    /**
     * 打开SE通道
     */
    SE_POWER_ON,
    /**
     * 关闭SE开关
     */
    SE_POWER_OFF,
    /**
     * 向SE发送指令
     */
    SEND_APDU,
    /**************数据获取**************/
    /**
     * 获取日常数据
     */
    GET_SPORT_DATA,
    /**
     * 获取运动详情
     */
    GET_SPORT_DETAIL,
    /**
     * 获取睡眠数据
     */
    GET_SLEEP_DATA,
    /**
     * 获取固件版本
     */
    GET_FIRMWARE_VERSION,
    /**
     * Constants carry no explicit codes. If ordinal() or declaration order is ever stored or
     * compared, add new actions at the end, after START_OTA (the trailing comma allows that), and
     * do not reorder or remove existing ones.
     */
    GET_ZONE,
    /**
     * 获取手表时间
     */
    GET_DEVICE_TIME,
    /**
     * 获取手表电池电量
     */
    GET_DEVICE_BATTERY,
    /**************个人设置**************/
    /**
     * 设置NFC卡
     */
    SET_NFC,
    /**
     * 获取NFC卡
     */
    GET_NFC,
    /**
     * 同步自己手机的时间
     */
    SET_SYNC_TIME,
    /**
     * 设置运动目标
     */
    SET_SPORT_TARGET,
    /**
     * 获取运动目标
     */
    GET_SPORT_TARGET,
    /**
     * 进行心跳测试
     */
    TEST_HEART,
    /**
     * 获取心跳
     */
    GET_HEART,
    /**
     * 设置单个闹钟
     */
    SET_ALARM,
    /**
     * 获取所有闹钟
     */
    GET_ALARM,
    /**
     * 设置各种功能的开关
     */
    SET_SWITCH_STATE,
    /**
     * 获取各种功能的开关
     */
    GET_SWITCH_STATE,
    /**
     * 来电提醒
     */
    SET_CALL_STATE,
    /**
     * 设置事务提醒
     */
    SET_REMIND,
    /**
     * 设置久坐提醒
     */
    SET_SENTARY_REMIND,
    /**
     * 获取久坐提醒
     */
    GET_SENTARY_REMIND,
    /**
     * 设置个人信息
     */
    SET_PERSION_INFO,
    /**
     * 获取个人信息
     */
    GET_PERSION_INFO,
    /**
     * 开始OTA固件升级
     */
    START_OTA,
}
