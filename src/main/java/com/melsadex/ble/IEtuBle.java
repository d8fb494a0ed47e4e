package com.melsadex.ble;

import android.content.Context;

import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.melsadex.ble.bean.ble.BleSportDetailBean;
import com.melsadex.ble.listener.IBleConnectListener;
import com.melsadex.ble.listener.IBleRespondListener;
import com.melsadex.ble.listener.IBleScanListener;

/**
 * @Description: 接口
 */
public interface IEtuBle {

    //初始化
    void init(Context context);

    //设置型号
    void setModel(String model);

    //查询蓝牙设备连接状态
    void isConnected(IBleRespondListener<Boolean> listener);

    //扫描
    void startScan(IBleScanListener scanListener);

    //停止扫描
    void stopScan();

    //连接
    void connect(String mac,IBleConnectListener connectListener);

    //断开
    void disconnect(IBleConnectListener connectListener);

    //连接确认
    void connectSure(IBleRespondListener<Boolean> listener);

    //设备开电
    void sePowerOn(IBleRespondListener<Boolean> listener);

    //设备掉电
    void sePowerOff(IBleRespondListener<Boolean> listener);

    //读取固件版本
    void getFirmwareVersion(IBleRespondListener<String> listener);

    //发送apdu指令
    void sendApdu(String apdu,IBleRespondListener<String> listener);

    //回收连接
    void dispose();

    //获得睡眠数据
    void getSleepData(int type,IBleRespondListener<BleSleepBean> listener);

    //获得运动数据
    void getSportData(int type,IBleRespondListener<BleSportBean> listener);

    //获得详细运动数据
    void getSportDetail(int type,IBleRespondListener<BleSportDetailBean> listener);
}
