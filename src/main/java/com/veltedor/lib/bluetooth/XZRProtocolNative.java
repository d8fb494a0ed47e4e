package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.veltedor.leve.bluetooth.BleUtils;

public class XZRProtocolNative {

	public static XZRProtocolNative mXZRProtocolNative;
	private WifiManager wifiManager;
	private int wifiState = 0;

	public XZRProtocolNative(Context context) {

		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiState = wifiManager.getWifiState();
		mXZRProtocolNative = this;
	}

	public static XZRProtocolNative getInstance() {

		return mXZRProtocolNative;
	}

	/**
	 * 原生方法，由 BluetoothCore 加载的原生库实现
	 */
	public native String stringFromJNI();

	/**
	 * 执行 shell 指令
	 * 
	 * @param cmd
	 *            shell指令
	 */
	public native void Shell(String cmd);

	/**
	 * 合成头部指令和主体指令
	 * 
	 * @param headInstrumentData
	 *            头部指令集合
	 * @param mainInstrumentData
	 *            主体指令集合
	 * @param dynamicKey
	 *            动态密钥
	 * @return 拼接后的集合
	 */

	public native byte[] mergeLoad(byte[] headInstrumentData, byte[] mainInstrumentData, byte[] dynamicKey);

	/**
	 * 解析蓝牙返回数据
	 * 
	 * @param revicedata
	 *            bin 返回的数据
	 * @return 解析后的数据
	 */
	public native byte[] reviceLoad(byte[] revicedata);

	/**
	 * 动态库适配
	 */
	public native int Adaptation(String path, String name);

	/**
	 * 动态校验，返回1时收到的数据需经reviceLoad解析
	 * 
	 * @param dynamicKey
	 *            收到的数据包
	 */
	public native int checkKey(byte[] dynamicKey);

	/**
	 * 进行蓝牙异常打断时的处理
	 */
	public native int bluetoothExceptionHandling();

	/**
	 * 进行OTA后的处理
	 */
	public native int AdaptationOta(int iState);

	/**
	 * 更新蓝牙内部缓存
	 * 
	 * @Title: refresh
	 * @return void
	 */

	public void refresh() {

		BleUtils.getInstance().ClearBleCache();

	}

	/**
	 * 编码
	 */
	public native String code(String key);

	/**
	 * 
	 * @Title: WifiAndBleSwitch
	 * @Description: 判断wifi是否开关
	 * @param switchState
	 *            0 stop ,1 start,2蓝牙禁用，3 蓝牙开启
	 * @return void
	 */
	public void WifiAndBleSwitch(int switchState) {

		switch (switchState) {
		case 0:

			if (WifiManager.WIFI_STATE_ENABLED == wifiState) {

				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
			}

			break;

		case 1:

			if (WifiManager.WIFI_STATE_ENABLED == wifiState) {

				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
			}

			break;

		case 2:
			BleUtils.getInstance().bluetoothSwitch(0);
			break;
		case 3:
			BleUtils.getInstance().bluetoothSwitch(1);
			break;

		default:
			break;
		}
	}

}
