/*
 * Fronts one BleClient chosen by the watch maker saved in the ble_platform shared preferences.
 * init saves maker and model, and getInstance re-reads both on every call. When the maker is
 * unchanged it reuses the cached client; otherwise it disconnects and disposes the old client and
 * creates a new one, then applies the saved model. The other public methods each forward one call
 * to that current client, either returning its result directly or passing the caller's listener
 * through. Because dispose sets the client to null, getInstance must be called again after dispose
 * before any forwarding method, or that method throws NullPointerException.
 */
package com.melsadex.ble.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsadex.ble.api.IBleResponseListener;
import com.melsadex.ble.api.IBleUpgradeListener;
import com.melsadex.ble.bean.ble.BleAlarmBean;
import com.melsadex.ble.bean.ble.BleDeviceBean;
import com.melsadex.ble.bean.ble.BleHeartRateBean;
import com.melsadex.ble.bean.ble.BleScanningBean;
import com.melsadex.ble.bean.ble.BleSedentaryRemindBean;
import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.bean.ble.BleSwitchStateBean;
import com.melsadex.ble.bean.resp.BleResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.client.BleClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙工具类
 */
public class BleHelper {

    //蓝牙平台设置
    private static final String PLATFORM_PREF = "ble_platform";
    //蓝牙手表厂商
    private static final String MAKER_KEY = "ble_maker";
    //蓝牙手表型号
    private static final String MODEL_KEY = "ble_model";

    /**
     * The single shared instance. It is created on the first getInstance call and keeps the
     * application context of that call's context for the life of the process.
     */
    private static BleHelper instance;

    //蓝牙操作客户端
    private BleClient driver;

    //蓝牙操作客户端集合
    private Map<String, BleClient> drivers = new HashMap<>();

    //应用上下文
    private Context appContext;

    //初始化蓝牙设置
    public static void init(Context context, String maker, String model) {
        // A null context is ignored, so nothing is saved and getInstance keeps using whatever was
        // stored before.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PLATFORM_PREF, Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // getInstance call right after init already sees the new values. Passing a null maker
            // removes the key, and getInstance then falls back to its default maker.
            pref.edit().putString(MAKER_KEY, maker).apply();
            pref.edit().putString(MODEL_KEY, model).apply();
        }
    }

    //获得实例，每次按保存的厂商和型号选择客户端
    public static BleHelper getInstance(Context context) {
        // Callers get null rather than an exception for a null context and must check the result
        // before use.
        if (context == null) {
            return null;
        }
        // Only the first call's application context is kept; later calls use their own context for
        // the preferences and for a newly built client.
        if (instance == null) {
            instance = new BleHelper(context.getApplicationContext());
        }
        SharedPreferences pref = context.getSharedPreferences(PLATFORM_PREF, Context.MODE_PRIVATE);
        // The maker is upper-cased before it is used as the map key, so "njlh" and "NJLH" select
        // the same cached client.
        String maker = pref.getString(MAKER_KEY, "NJLH").toUpperCase();
        // The model may be null when init never stored one; it is passed on to the client as is.
        String model = pref.getString(MODEL_KEY, null);
        instance.driver = instance.drivers.get(maker);
        // A client is built only when the stored maker changed. Clearing the map keeps at most one
        // client, and the replaced one is disconnected and disposed before it is dropped.
        if (instance.driver == null) {
            // The new client is built with the caller's context, not with the stored application
            // context.
            instance.driver = new BleClient(context, maker);
            // The new client is added to the map only after this loop and the clear, so it is
            // never disposed here. Only the previous maker's client is shut down.
            for (BleClient old : instance.drivers.values()) {
                old.disconnect(null);
                old.dispose();
            }
            instance.drivers.clear();
            instance.drivers.put(maker, instance.driver);
        }
        // The model is applied on every call, even when the client is reused, so a model changed
        // through init takes effect on the next getInstance.
        instance.driver.setModel(model);
        return instance;
    }

    public void setModel(String model) {
        // This changes only the live client, not the preferences. The next getInstance call
        // overwrites it with the saved model.
        this.driver.setModel(model);
    }

    //开始扫描
    public void scanningDevice(int timeout, IBleResponseListener<BleResponse<BleScanningBean>> listener) {
        // Streams scan results as BleScanningBean responses, while startScanDevice delivers a list
        // of BleDeviceBean through its listener.
        this.driver.scanDevices(timeout, listener);
    }

    //开始搜索设备
    public void startScanDevice(int timeout, IBleResponseListener<BleResponse<List<BleDeviceBean>>> listener) {
        this.driver.scanDeviceList(timeout, listener);
    }

    //搜索特定设备
    public void searchAppointDevice(int timeout, String mac, IBleResponseListener<BleResponse<Boolean>> listener) {
        // The mac is passed through unchanged; the Boolean in the response comes from the client's
        // search.
        this.driver.searchDeviceByMac(timeout, mac, listener);
    }

    //停止搜索设备
    public void stopScanDevice() {
        this.driver.stopScan();
    }

    //连接设备
    public void connectDevice(int timeout, String mac, IBleResponseListener<BleResponse<Boolean>> listener) {
        this.driver.connectDevice(timeout, mac, listener);
    }

    //确认连接
    public void connectDeviceSure(IBleResponseListener<BleResponse<Boolean>> listener) {
        this.driver.confirmConnect(listener);
    }

    //断开设备连接
    public void disconnectDevice(IBleResponseListener<BleResponse<Boolean>> listener) {
        // The result arrives on the listener; dispose and getInstance call the client's disconnect
        // with a null listener instead.
        this.driver.disconnect(listener);
    }

    //判断连接状态
    public boolean isConnected() {
        return this.driver.isConnected();
    }

    //获取固件版本
    public String getFirmwareVersion() {
        return this.driver.getFirmwareVersion();
    }

    public BleSportBean getSportData(int type) {
        // Returns the client's result directly to the caller, unlike getSportDataList, which
        // reports through a listener.
        return this.driver.getSportData(type);
    }

    public void getSportDataList(int type, IBleResponseListener<BleResponse<List<BleSportBean>>> listener) {
        this.driver.getSportList(type, listener);
    }

    public BleSportDetailBean getSportDetail(int type) {
        // The single-value and list variants take the same type argument and differ only in how
        // the result is delivered.
        return this.driver.getSportDetail(type);
    }

    public void getSportDetailList(int type, IBleResponseListener<BleResponse<List<BleSportDetailBean>>> listener) {
        this.driver.getSportDetailList(type, listener);
    }

    public BleSleepBean getSleepData(int type) {
        return this.driver.getSleepData(type);
    }

    public void getSleepDataList(int type, IBleResponseListener<BleResponse<List<BleSleepBean>>> listener) {
        this.driver.getSleepList(type, listener);
    }

    //资源释放
    public void dispose() {
        // The null check lets dispose run twice without failing.
        if (this.driver != null) {
            // The disconnect is requested without a listener, so no callback reports its outcome.
            this.driver.disconnect(null);
            this.driver.dispose();
            this.driver = null;
        }
        // With the map empty, the next getInstance lookup misses and builds a fresh client even
        // for the same maker.
        this.drivers.clear();
    }


    ///////////////////////////////////////////////////////////////////////////
    // NFC(SE)
    ///////////////////////////////////////////////////////////////////////////

    //NFC通电
    public boolean sePowerOn() {
        return this.driver.powerOnSe();
    }

    //NFC断电
    public boolean sePowerOff() {
        return this.driver.powerOffSe();
    }

    //选择支付系统
    public boolean seSelectPaymentSystem() {
        // Delegates to checkSeStatus; the boolean is that call's result.
        return this.driver.checkSeStatus();
    }

    //NFC余额查询
    public float seGetBalance() {
        return this.driver.getSeBalance();
    }

    //NFC卡号查询
    public SeCardNumberBean seGetCardNumber() {
        return this.driver.getSeCardNumber();
    }

    //NFC内部卡号查询
    public String seGetCardNumberInner() {
        // The inner card number is the string returned by the client's getSeInfo.
        return this.driver.getSeInfo();
    }

    //获取nfc单个交易记录
    public SeTranRecordBean seGetTranRecord(int index) {
        return this.driver.getSeTranRecord(index);
    }

    //获取nfc全部交易记录
    public void seGetTranRecordList(int index, final IBleResponseListener<BleResponse<List<SeTranRecordBean>>> listener) {
        // The index is passed through, and the records arrive as a list on the listener.
        this.driver.getSeTranRecordList(index, listener);
    }

    //初始化消费
    public String seInitConsumption() {
        // Returns the client's getSeAppInfo string as the consumption setup result.
        return this.driver.getSeAppInfo();
    }

    //初始化充值
    public SeRechargeBean seInitRecharge(String orderNumber) {
        // The order number is passed unchanged to the client's seRecharge.
        return this.driver.seRecharge(orderNumber);
    }

    //获取写卡结果
    public String seGetWriteCardResult(String data) {
        return this.driver.getSeCardData(data);
    }

    //发送APDU命令给SE
    public String seSendApdu(String apduStr) {
        // The APDU string goes to the client unchanged, and the client's reply string is returned
        // as is.
        return this.driver.sendSeApdu(apduStr);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 蓝牙时间区域
    ///////////////////////////////////////////////////////////////////////////
    public String getZone() {
        return this.driver.getZone2();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 蓝牙电量
    ///////////////////////////////////////////////////////////////////////////

    //获取手表电量
    public int getDeviceBattery() {
        return this.driver.getDeviceBattery2();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 时间同步
    ///////////////////////////////////////////////////////////////////////////

    //同步蓝牙设备时间
    public boolean syncTime() {
        return this.driver.syncTime2();
    }

    //获取蓝牙设备时间
    public String getDeviceTime() {
        return this.driver.getDeviceTime2();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 心率测试
    ///////////////////////////////////////////////////////////////////////////

    //测试心率
    public void testHeartRate(IBleResponseListener<BleResponse<String>> listener) {
        this.driver.testHeartRate2(listener);
    }

    //获取心率测试数据
    public void getHeartRateList(IBleResponseListener<BleResponse<List<BleHeartRateBean>>> listener) {
        this.driver.getHeartRateList2(listener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // NFC设置
    ///////////////////////////////////////////////////////////////////////////

    //设置NFC
    public boolean setNFC(String nfc) {
        return this.driver.setNfc(nfc);
    }

    //获取NFC
    public String getNFC() {
        return this.driver.getNfc();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 运动目标
    ///////////////////////////////////////////////////////////////////////////

    //设置运动目标
    public boolean setSportTarget(int value) {
        return this.driver.setSportTarget2(value);
    }

    //获取运动目标
    public int getSportTarget() {
        return this.driver.getSportTarget2();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 闹铃
    ///////////////////////////////////////////////////////////////////////////

    //设置闹铃
    public boolean setAlarm(int position, boolean isEnable, String time, int weekday, int cycle) {
        // All five values are passed through without validation.
        return this.driver.setAlarm2(position, isEnable, time, weekday, cycle);
    }

    //获取闹铃
    public void getAlarmList(IBleResponseListener<BleResponse<List<BleAlarmBean>>> listener) {
        this.driver.getAlarmList2(listener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 总开关设置
    ///////////////////////////////////////////////////////////////////////////

    //设置总开关
    public boolean setSwitchState(boolean hr, boolean breath, boolean stepGoal, boolean freeze, boolean drink, boolean nomove, boolean up, boolean unit) {
        // All eight flags are booleans passed in order, so swapping two arguments here or at a
        // call site compiles fine but sets the wrong switches.
        return this.driver.setSwitchState2(hr, breath, stepGoal, freeze, drink, nomove, up, unit);
    }

    //获取总开关
    public BleSwitchStateBean getSwitchState() {
        return this.driver.getSwitchState2();
    }


    //传送提醒信息
    public boolean setRemind(int type, String info) {
        return this.driver.setRemind2(type, info);
    }

    //设置久坐提醒
    public boolean setSedentaryRemind(String rangeTime, int startHour, int startMin, int endHour, int endMin, int timelong) {
        // The rangeTime string and the separate hour and minute values are both forwarded; no
        // consistency check is made between them.
        return this.driver.setSedentaryRemind2(rangeTime, startHour, startMin, endHour, endMin, timelong);
    }

    //获取久坐提醒
    public BleSedentaryRemindBean getSedentaryRemind() {
        return this.driver.getSedentaryRemind2();
    }

    //电话提醒
    public boolean setCallState(int state, String info) {
        return this.driver.setCallState2(state, info);
    }


    /**
     * 升级固件
     *
     * @param updateFilePath 固件升级文件路径
     * @param updateListener 固件升级监听
     */
    public void updateOta(String updateFilePath, IBleUpgradeListener updateListener) {
        // Start, progress and result of the upgrade are reported on updateListener; this method
        // returns once the client call returns.
        this.driver.upgradeFirmware(updateFilePath, updateListener);
    }

    /**
     * 恢复出厂设置
     *
     * @param respond 蓝牙回调
     */
    public void restore(IBleResponseListener<BleResponse<Boolean>> respond) {
        this.driver.restoreFactory(respond);
    }

    //私有化创造实例的构造方法
    private BleHelper(Context appContext) {
        this.appContext = appContext;
    }
}
