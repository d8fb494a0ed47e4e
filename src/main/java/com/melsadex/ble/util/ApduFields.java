/*
 * Static helpers that cut fixed character ranges out of a response string; ranges count
 * characters, so in hex text two characters make one byte. Each method is a single substring call.
 * A string shorter than the range end throws StringIndexOutOfBoundsException and a null string
 * throws NullPointerException, so callers must check the length first.
 */
package com.melsadex.ble.util;

/**
 * 按固定位置截取应答字符串中的字段
 */
public class ApduFields {

    public static String getField0To4(String data) throws Exception {
        // The end index is exclusive: "9000ABCD" gives "9000", the first four characters.
        return data.substring(0, 4);
    }

    public static String getField0To8(String data) throws Exception {
        return data.substring(0, 8);
    }

    public static String getField8To12(String data) throws Exception {
        return data.substring(8, 12);
    }

    public static String getField10To18(String data) throws Exception {
        return data.substring(10, 18);
    }

    /**
     * Returns the same characters 8 to 11 as getField8To12.
     */
    public static String getField8To12Alt(String data) throws Exception {
        return data.substring(8, 12);
    }

    public static String getField16To24(String data) throws Exception {
        return data.substring(16, 24);
    }

    public static String getField24To32(String data) throws Exception {
        return data.substring(24, 32);
    }

    public static String getField32To36(String data) throws Exception {
        return data.substring(32, 36);
    }

    public static String getField8To16(String data) throws Exception {
        return data.substring(8, 16);
    }

    public static String getField0To16(String data) throws Exception {
        return data.substring(0, 16);
    }

    public static String getField48To56(String data) throws Exception {
        return data.substring(48, 56);
    }

    /**
     * Two-character cuts like this one take a single byte when the input is hex.
     */
    public static String getField38To40(String data) throws Exception {
        return data.substring(38, 40);
    }

    public static String getField40To42(String data) throws Exception {
        return data.substring(40, 42);
    }

    public static String getField42To44(String data) throws Exception {
        return data.substring(42, 44);
    }

    public static String getField44To46(String data) throws Exception {
        return data.substring(44, 46);
    }

    public static String getField18To20(String data) throws Exception {
        return data.substring(18, 20);
    }

    public static String getField21To40(String data) throws Exception {
        return data.substring(21, 40);
    }

    /**
     * Parses the first eight characters as hex cents and formats them as yuan: "000003E8..." gives
     * 1000 cents and "10.00". Non-hex text throws NumberFormatException.
     */
    public static String getBalanceField(String data) throws Exception {
        return BalanceConverter.formatHexAmount(data.substring(0, 8));
    }

    public static String getField36To38(String data) throws Exception {
        return data.substring(36, 38);
    }

    public static String getField0To32(String data) throws Exception {
        return data.substring(0, 32);
    }
}
