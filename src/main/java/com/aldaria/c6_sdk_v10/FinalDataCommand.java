/*
 * Shared constants for the SDK: SE power command codes, hex SE test command strings, single-byte
 * command and reply codes, BLE service and characteristic UUIDs, and two channel state values.
 */
package com.aldaria.c6_sdk_v10;

import java.util.UUID;

public class FinalDataCommand {

	public static final String SDK_VERSION = "1.0.0";


	/** SE开关-开 */
	public static final int POWER_ON = 0x03;
	/** SE开关-关 */
	public static final int POWER_OFF = 0x04;
	/** SE开关-查询开关状态 */
	public static final int POWER_ON_OFF = 0x05;
	/**
	 * SE测试-上电
	 * */
	public static final String iccPowerOn = "1001000103";
	/**
	 * SE测试-下电
	 * */
	public static final String iccPowerOff = "1001000104";

	public static final byte COMMIND_TIME = 0x33;

	/**设备对时 **/
	public static final byte COMMIND_RECEVIE_TIME = 0x53;

	public static final byte COMMIND_GET_SETP = 0x41;

	/**记步数指令 **/
	public static final byte COMMIND_RECEVIE_GET_SETP = 0x61;

	/**
	 * Service UUIDs are kept as plain strings that callers must parse, while the characteristic
	 * UUIDs below are built once as UUID objects when the class loads.
	 */
	public static final String SERVICE_UUID = "0000180A-0000-1000-8000-00805F9B34FB";
	public static final UUID FIRWARE_UUID = UUID
			.fromString("00002A28-0000-1000-8000-00805F9B34FB");

	public static final String SERVICER_CHAR_UUID = "0000FF10-0000-1000-8000-00805F9B34FB";
	// APDU UUID
	public static final UUID APDU_UUID_RX = UUID
			.fromString("0000FF11-0000-1000-8000-00805F9B34FB");
	/**
	 * RX and TX come in pairs: FF11/FF12 are grouped under APDU and FF13/FF14 under BLE.
	 */
	public static final UUID APDU_UUID_TX = UUID
			.fromString("0000FF12-0000-1000-8000-00805F9B34FB");
	// BLE UUID
	public static final UUID BLE_UUID_RX = UUID
			.fromString("0000FF13-0000-1000-8000-00805F9B34FB");
	public static final UUID BLE_UUID_TX = UUID
			.fromString("0000FF14-0000-1000-8000-00805F9B34FB");

	/**
	 * These are two distinct values, so a state field can tell APDU mode from BLE mode.
	 */
	public final static int STATE_APDU = 1;
	public final static int STATE_BLE = 2;

}
