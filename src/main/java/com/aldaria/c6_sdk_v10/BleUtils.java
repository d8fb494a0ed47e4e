/*
 * Frames a payload into BLE packets of at most 20 bytes tagged with a command byte, and
 * reassembles a received packet list into the payload. Every packet starts with the total packet
 * count and its 0-based index. The first packet also carries the command and a big-endian 16-bit
 * payload length before up to 15 data bytes; later packets carry 18 data bytes.
 * bigDataCommunicator writes this layout, receiveBLE and receiveCommand read it, and the small
 * converters handle the big-endian and hex forms.
 */
package com.aldaria.c6_sdk_v10;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BleUtils {
	public static List bigDataCommunicator(byte[] lpGattData, byte command) {
		List list = new ArrayList();

		short gattLenght = 0;

		if (lpGattData == null) {
			gattLenght = (short) 0;
		} else {
			gattLenght = (short) lpGattData.length;
		}
		// len is what remains after the first packet's 15 bytes. A negative len means everything
		// fits in one packet, sized to the payload plus the 5 header bytes.
		int len = gattLenght - 15;
		boolean onefull;
		if (len % 18 == 0) {
			onefull = true;
		} else {
			onefull = false;
		}
		int APDUTotal;
		byte[] buff;
		if (len >= 0) {
			buff = new byte[20];
			// For 40 bytes, len is 25, which is not a multiple of 18, so there are 3 packets: 15
			// bytes, 18 bytes, then the last remain bytes.
			if (onefull) {
				APDUTotal = (len / 18) + 1;
			} else {
				APDUTotal = (len / 18) + 2;
			}
		} else {
			buff = new byte[gattLenght + 5];
			APDUTotal = 1;
		}
		System.out.print("packageCount:" + APDUTotal);
		byte aPDUTotal = (byte) APDUTotal;
		buff[0] = aPDUTotal;
		buff[1] = 0x00;
		buff[2] = command;
		buff[3] = shortToByteArray(gattLenght)[0];
		buff[4] = shortToByteArray(gattLenght)[1];
		int remain = -1;
		int index = 15;
		if (gattLenght >= 15) {
			System.arraycopy(lpGattData, 0, buff, 5, 15);
			// remain is the size of the last, partial chunk. For 40 bytes it is 40 - 15 - 18 = 7,
			// so the last packet is 9 bytes.
			remain = gattLenght - index - (APDUTotal - 2) * 18;
		} else {
			if (gattLenght != 0) {
				System.arraycopy(lpGattData, 0, buff, 5, gattLenght);
			}
		}
		list.add(buff);
		for (int i = 1; i < APDUTotal; i++) {
			byte[] buff2 = new byte[20];
			byte[] buff3 = new byte[remain + 2];
			buff2[0] = aPDUTotal;
			buff3[0] = aPDUTotal;
			buff2[1] = (byte) i;
			buff3[1] = (byte) i;
			// Every packet but the last carries 18 bytes. The last one also does when len divides
			// evenly; otherwise it is trimmed to its 2 header bytes plus remain.
			if (i != APDUTotal - 1 || onefull) {
				System.arraycopy(lpGattData, index, buff2, 2, 18);
				list.add(buff2);
			} else {
				System.arraycopy(lpGattData, index, buff3, 2, remain);
				list.add(buff3);
			}
			index += 18;
		}
		return list;
	}

	public static short byte2Short(byte[] b) {
		return (short) (((b[0] & 0xff) << 8) | b[1] & 0xff);
	}

	/**
	 * 字节转int
	 */
	public static int bytesToInt2(byte[] src, int offset) {
		// Reads four bytes from offset as a big-endian int.
		int value;
		value = ((src[offset] & 0xFF) << 24)
				| ((src[offset + 1] & 0xFF) << 16)
				| ((src[offset + 2] & 0xFF) << 8)
				| (src[offset + 3] & 0xFF);
		return value;
	}

	public static String convertHexToString(String hex) {
		// Empty or null input gives an empty string. Each hex pair becomes one char and a trailing
		// odd digit is ignored; for example, "4869" gives "Hi".
		if (TextUtils.isEmpty(hex)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		// 49204c6f7665204a617661 split into two characters 49, 20, 4c...
		for (int i = 0; i < hex.length() - 1; i += 2) {

			// grab the hex in pairs
			String output = hex.substring(i, (i + 2));
			// convert hex to decimal
			int decimal = Integer.parseInt(output, 16);
			// convert the decimal to character
			sb.append((char) decimal);

			temp.append(decimal);
		}

		return sb.toString();
	}

	public static byte[] receiveBLE(List lpGattData) {
		int packageCount = 0;
		String str1 = "";
		if (lpGattData == null)
			return null;
		byte[] data1 = (byte[]) lpGattData.get(0);
		// The count is read from byte 0, not from the list size, and it decides how many packets
		// are read.
		packageCount = data1[0];
		byte[] tempdata;
		if (packageCount == 1) {
			byte[] len = {((byte[]) lpGattData.get(0))[3], ((byte[]) lpGattData.get(0))[4]};
			APDUUtils.bytesToHexString(len);
			String aa = APDUUtils.bytesToHexString((byte[]) lpGattData.get(0));
			// With a single packet, the payload is its last N bytes, where N is the big-endian
			// length in bytes 3-4.
			tempdata = CITYBandController.hexStringToBytes(aa.substring(aa.length() - byte2Short(len) * 2, aa.length()));
			return tempdata;
		}

		if (lpGattData.size() < 2) {
			return null;
		}

		if (((byte[]) lpGattData.get(0)).length < 5) {
			return null;
		}

		byte[] len = {((byte[]) lpGattData.get(0))[3], ((byte[]) lpGattData.get(0))[4]};

		str1 =APDUUtils.bytesToHexString((byte[]) lpGattData.get(0));		
		// Skips the first packet's 5 header bytes (10 hex digits) and each later packet's 2 (4 hex
		// digits), then joins the rest in order.
		String aa = str1.substring(10, str1.length());
		for (int i = 1; i < packageCount; i++) {
			
			aa += APDUUtils.bytesToHexString(( byte[]) lpGattData.get(i)).substring(4,APDUUtils.bytesToHexString(( byte[]) lpGattData.get(i)).length());
		}
		tempdata = CITYBandController.hexStringToBytes(aa);
		
		return tempdata;
	}

	public static byte receiveCommand(List lpGattData) {
		if (lpGattData == null)
			return -1;
		// The command byte sits at offset 2 of the first packet; a null list gives -1.
		byte[] data = (byte[]) lpGattData.get(0);
		byte command = data[2];
		return command;
	}

	/**
	 * Big-endian: 0x0123 gives {0x01, 0x23}, the inverse of byte2Short.
	 */
	public static byte[] shortToByteArray(short s) {
		byte[] targets = new byte[2];
		for (int i = 0; i < 2; i++) {
			int offset = (1 - i) * 8;
			targets[i] = (byte) ((s >>> offset) & 0xff);
		}
		return targets;
	}
}
