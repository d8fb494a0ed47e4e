/*
 * Holds one scanned BLE device's name, MAC, id and signal strength, ordered so that sorting a list
 * puts the strongest signal first.
 */
package com.aldaria.c6_sdk_v10;

public class BleDevice implements Comparable<BleDevice> {
	private String deviceName;
	private String deviceMac;
	private String deviceId;
	private int rssi;

	/**
	 * Orders by RSSI, highest first, so -40 sorts before -70.
	 */
	@Override
	public int compareTo(BleDevice another) {
		return another.getRssi() - this.getRssi();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getRssi() {
		return rssi;
	}

	public void setDeviceId(String id) {
		deviceId = id;
	}

	public void setDeviceMac(String mac) {
		deviceMac = mac;
	}

	public void setDeviceName(String name) {
		deviceName = name;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
