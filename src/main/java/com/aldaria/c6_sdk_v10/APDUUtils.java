/*
 * Splits a payload into 20-byte BLE packets and rebuilds it from a received packet list. The first
 * packet holds a flag byte with the packet count in its high nibble, a fixed 0x02, and two
 * big-endian lengths (payload plus 2, then payload), with data starting at offset 6. buildMoreAPdu
 * and sendSingleAPdu write this frame and receiveAPdu reads it back. intToByteArray and
 * bytesToHexString supply the length bytes and the hex text that the parser works on.
 */
package com.aldaria.c6_sdk_v10;

import java.util.ArrayList;
import java.util.List;

public class APDUUtils {

	/**
	 * 建立APDU LV格式
	 *
	 * @param lpGattData
	 * @return
	 */
	public static List buildMoreAPdu(byte[] lpGattData) {
		List list = new ArrayList();
		int APDUCont = 1;
		byte[] AppduFlag = new byte[1];
		int datalong = 2 + lpGattData.length;
		int packageCount = lpGattData.length / 20;
		if ((lpGattData.length % 20) != 0) {
			packageCount += 1;
		}
		/**
		 * APDU长度
		 */
		int APDUtotal = lpGattData.length + 5 + packageCount;
		// The packet count comes from the payload plus header bytes. For a 40-byte payload,
		// packageCount is 2 and APDUtotal is 40+5+2=47, so APDUCont is 3 and the flag is 3<<4 =
		// 0x30.
		if (APDUtotal % 20 == 0) {
			APDUCont = APDUtotal / 20;
		} else {
			APDUCont = (APDUtotal / 20) + 1;
		}
		int i = 0;

		// 第一包
		byte[] AppduFrist = new byte[20];

		byte[] low = intToByteArray(APDUCont);
		byte[] data_lowlength = intToByteArray(lpGattData.length);
		byte[] apdu_lowlength = intToByteArray(datalong);
		AppduFlag[0] = (byte) (low[1] << 4);
		AppduFrist[0] = AppduFlag[0];
		AppduFrist[1] = 2;
		AppduFrist[2] = apdu_lowlength[0];
		AppduFrist[3] = (byte) (apdu_lowlength[1]);
		AppduFrist[4] = data_lowlength[0];
		AppduFrist[5] = (byte) (data_lowlength[1]);
		System.arraycopy(lpGattData, 0, AppduFrist, 6, 14);
		// After the 14 bytes in the first packet, the rest goes in 19-byte chunks. For 40 bytes,
		// 26 bytes remain, so bn is 2 and mod is 7: one full packet, then an 8-byte last packet.
		int lastnum = lpGattData.length - 14;
		int bn = lastnum / 19;
		int mod = lastnum % 19;
		if (mod != 0) {
			bn += 1;
		}
		list.add(AppduFrist);
		int index = 14;
		for (i = 0; i < bn; ) {
			byte[] AppduData = new byte[20];
			byte[] lastcode = new byte[mod + 1];
			byte[] lastcode1 = new byte[20];
			// Each follow-on packet's header is its 1-based index XORed with the flag, keeping the
			// count nibble and putting the index in the low nibble. The last packet's header, flag
			// ^ bn, is that same value.
			AppduData[0] = (byte) ((i + 1) ^ AppduFrist[0]);
			lastcode1[0] = lastcode[0] = (byte) (AppduFrist[0] ^ bn);
			if (i < bn - 1) {
				System.arraycopy(lpGattData, index, AppduData, 1, 19);
				list.add(AppduData);
				index = index + 19;
			} else if (i == bn - 1) {
				if (mod == 0) {
					System.arraycopy(lpGattData, index, lastcode1, 1, 19);
					list.add(lastcode1);
				} else {
					System.arraycopy(lpGattData, index, lastcode, 1, mod);
					list.add(lastcode);
				}
			}
			i++;
		}
		return list;
	}

	/**
	 * 获取更多数据包
	 *
	 * @param lipkkt
	 * @return
	 */
	public static byte[] receiveAPdu(List lipkkt) {
		byte[] sleepdata = null;
		int APDULen = 0, APDULenSub = 0, APDULenFrom = 14;
		int interCnt = 1;
		int indexTemp = 0;
		for (byte[] bytes : (List<byte[]>) lipkkt) {
			String s = bytesToHexString((byte[]) lipkkt.get(0));
			if (s.length() > 12) {
				// The header is read only from the first packet. The first hex digit is the count
				// nibble, and hex digits 9 to 11 are the low 12 bits of the payload length in
				// bytes 4-5.
				String info = s.substring(12 - 3, 12);
				String apduLen = s.substring(0, 1);
				APDULenSub = Integer.parseInt(info, 16);
				indexTemp = Integer.parseInt(apduLen, 16);
				APDULen = APDULenSub + 5 + indexTemp;
			}

			if (null != bytes && bytes.length > 0) {
				if (indexTemp == 1) {
					sleepdata = new byte[APDULen - 6];
					System.arraycopy(bytes, 6, sleepdata, 0, APDULenSub);
				} else {
					// With several packets, the first 20-byte packet gives 14 bytes, each later
					// full packet gives 19 bytes after its header, and a shorter packet gives its
					// remaining bytes.
					if (bytes.length == 20 && interCnt == 1) {
						sleepdata = new byte[APDULenSub];
						System.arraycopy(bytes, 6, sleepdata, 0, APDULenFrom);
						interCnt++;
					} else if (bytes.length == 20 && interCnt > 1) {
						System.arraycopy(bytes, 1, sleepdata, APDULenFrom, 19);
						interCnt++;
						APDULenFrom = APDULenFrom + 19;
					} else {
						System.arraycopy(bytes, 1, sleepdata, APDULenFrom, bytes.length - 1);
					}
				}
			}
		}
		return sleepdata;
	}

	/**
	 * Returns the low 16 bits of i, big-endian; for example, 300 gives {0x01, 0x2C}.
	 */
	public static byte[] intToByteArray(int i) {
		byte[] result = new byte[2];
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		byte b2 = (byte) ((i >> 8) & 0xFF);
		byte b3 = (byte) (i & 0xFF);
		result[0] = b2;
		result[1] = b3;
		return result;
	}

	/**
	 * 发送单包APDu 但是最多不能超过239byte
	 *
	 * @return
	 */
	public static byte[] sendSingleAPdu(byte[] apdubyte) {

		byte SETELLIG_HEADER = 0x10;
		byte SETELLIG_APPLICATION_PROFILE_DATA = 0x02;
		int length = 2 + apdubyte.length;
		byte[] LpGattSleep = new byte[apdubyte.length + 6];
		// 0x10 is the flag buildMoreAPdu gives a one-packet frame (count 1 in the high nibble), so
		// receiveAPdu takes its single-packet path.
		LpGattSleep[0] = (byte) (SETELLIG_HEADER);
		LpGattSleep[1] = (byte) SETELLIG_APPLICATION_PROFILE_DATA;
		// 长度高字节固定为0，只写低字节
		LpGattSleep[2] = 0;
		LpGattSleep[3] = (byte) length;
		LpGattSleep[4] = 0;
		LpGattSleep[5] = (byte) apdubyte.length;
		System.arraycopy(apdubyte, 0, LpGattSleep, 6, apdubyte.length);
		return LpGattSleep;
	}

	/**
	 * 将字节数组转换为16进制字符串
	 */
	public static String bytesToHexString(byte[] bytes) {
		String hexString = "";
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input gives null, not an empty string. Otherwise each byte becomes two
		// uppercase hex digits; for example, {0x0A, 0xFF} gives "0AFF".
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			int Hex = bytes[i] & 0xFF;
			hexString = Integer.toHexString(Hex);
			if (hexString.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hexString);
		}
		hexString = stringBuilder.toString().toUpperCase();
		return hexString;
	}
}
