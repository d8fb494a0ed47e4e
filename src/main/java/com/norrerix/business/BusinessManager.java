/*
 * Entry point for app-wide setup and band control. init(Application) brings up the database,
 * framework, preferences and OkGo. init(Context) then starts the Bluetooth helper with the maker
 * and model read from preferences, so it must run after the first. The remaining methods go
 * through BleHelper.getInstance, and disconnecting or unbinding also clears stored equipment and
 * health data.
 */
package com.norrerix.business;

import android.app.Application;
import android.content.Context;

import com.melsadex.ble.helper.BleHelper;
import com.norrerix.basicframe.entrance.BasicFrameworkManager;
import com.norrerix.basicframe.http.OkGoUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

public class BusinessManager {
    public static Application application;

    public static void init(Application app) {
        application = app;
        // DBFlow's FlowManager must be initialised before any DatabaseUtil call in this class.
        FlowManager.init(app);//DataBase
        BasicFrameworkManager.init(app);
        // Preferences are set up here because init(Context) reads the equipment maker and model
        // from them.
        SharedPreferencesUtil.init(app);//SharedPreferences
        OkGoUtil.init(app);//初始化okGo网络框架
    }

    public static void init(Context context) {
        BleHelper.init(context, SharedPreferencesUtil.getEquipmentMaker(), SharedPreferencesUtil.getEquipmentModel());//初始化蓝牙工具类
    }

    /**
     * 查看设备是否处于连接状态
     */
    public static boolean isEquipmentConnect(Context context) {
        return BleHelper.getInstance(context).isConnected();
    }

    /**
     * 断开连接,清除本地数据库中的设备和健康数据
     */
    public static void disconnectEquipment(Context context) {
        // Clears the same database records as unBindEquipment but keeps the equipment preferences
        // that unbinding removes.
        DatabaseUtil.clearEquipment();//清楚历史连接的设备
        DatabaseUtil.clearHeathDataList();
        BleHelper.getInstance(context).disconnectDevice(null);//断开连接
    }

    /**
     * 解绑设备，移除本地绑定的设备信息
     */
    public static void unBindEquipment(Context context) {
        DatabaseUtil.clearEquipment();//清楚历史连接的设备
        DatabaseUtil.clearHeathDataList();
        // Clearing the equipment preferences is the step that distinguishes unbinding from
        // disconnecting.
        SharedPreferencesUtil.clearEquipmentPreference();
        BleHelper.getInstance(context).disconnectDevice(null);//断开连接
    }

    /**
     * 设置手环开关的状态
     *
     * @param callSwitch        来电开关状态
     * @param smsSwitch         短信开关状态
     * @param notificationSwitch 消息推送开关状态
     * @param disconnectSwitch  断开手环开关状态
     * @param raiseSwitch       举手亮屏开关状态
     * @param lowMoneySwitch    低电量开关状态
     * @param sportSwitch       运动模式开关状态
     * @param sedentarySwitch   久坐开关状态
     * @return 设置成功/失败
     */
    public static boolean setSwitchState(Context context, boolean callSwitch, boolean smsSwitch, boolean notificationSwitch, boolean disconnectSwitch,
                                         boolean raiseSwitch, boolean lowMoneySwitch, boolean sportSwitch, boolean sedentarySwitch) {
        // Preferences are written only when the band reports success, so stored switch states
        // reflect the last accepted setting and a failure leaves the old values.
        boolean switchSuccess = BleHelper.getInstance(context).setSwitchState(callSwitch, smsSwitch, notificationSwitch, disconnectSwitch, raiseSwitch, lowMoneySwitch, sportSwitch, sedentarySwitch);
        if (switchSuccess) {
            SharedPreferencesUtil.saveEquipmentCallSwitchState(callSwitch);
            SharedPreferencesUtil.saveEquipmentSmsSwitchState(smsSwitch);
            SharedPreferencesUtil.saveEquipmentNotifySwitchState(notificationSwitch);
            SharedPreferencesUtil.saveEquipmentDisconnectSwitchState(disconnectSwitch);
            SharedPreferencesUtil.saveEquipmentRaiseSwitchState(raiseSwitch);
            SharedPreferencesUtil.saveEquipmentLowMoneySwitchState(lowMoneySwitch);
            SharedPreferencesUtil.saveEquipmentSportSwitchState(sportSwitch);
            SharedPreferencesUtil.saveEquipmentSedentarySwitchState(sedentarySwitch);
        }
        return switchSuccess;
    }
}
