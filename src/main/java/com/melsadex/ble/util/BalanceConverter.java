/*
 * Converts between hex-encoded amounts in cents and two-decimal strings or floats. The parse
 * methods read the hex with Integer.parseInt and divide by 100; two of them first drop a trailing
 * four-character status word. toHexCents goes the other way, from a decimal string to eight hex
 * digits. Each method runs while holding one shared lock.
 */
package com.melsadex.ble.util;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * @description 金额和16进制转换
 */

public class BalanceConverter {

    /**
     * Shared monitor for every method here, so conversions run one at a time across threads.
     */
    private static final Object[] LOCK = new Object[] {};

    /**
     * 截取"9000"之前的16进制金额（分）并格式化为元
     *
     * @param input
     *
     * @return
     */
    public static String formatBalanceFromHex(String input) {
        // Takes the hex before the status word, e.g. "000003E89000" gives 1000 cents and "10.00".
        synchronized (LOCK) {
            // Here and in parseBalanceFloat the last four characters are dropped. Input shorter
            // than four characters throws, and exactly four leaves an empty string that parseInt
            // rejects.
            int end = input.length() - 4;
            String sub = input.substring(0, end);
            int dang = Integer.parseInt(sub, 16);
            float f = (float) dang / 100;//所得金额除以100即可
            return NumberUtils.formatDecimal(f);
        }
    }

    public static float parseBalanceFloat(String input) {
        synchronized (LOCK) {
            int end = input.length() - 4;
            String sub = input.substring(0, end);
            int dang = Integer.parseInt(sub, 16);
            return (float) dang / 100;//所得金额除以100即可
        }
    }

    public static String formatHexAmount(String amount) {
        synchronized (LOCK) {
            int d = Integer.parseInt(amount, 16);
            float f = (float) d / 100;//所得金额除以100即可
            return NumberUtils.formatDecimal(f);
        }
    }

    public static float parseHexAmount(String amount) {
        synchronized (LOCK) {
            int d = Integer.parseInt(amount, 16);
            return (float) d / 100;//所得金额除以100即可
        }
    }

    public static String toHexCents(String inputMoney) {
        synchronized (LOCK) {
            //金额乘以100
            BigDecimal bigDecimal = new BigDecimal(inputMoney);
            BigDecimal cent = new BigDecimal(100);
            // The product is exact, but intValue below drops fractional cents: "12.345" gives
            // 1234.5, then 1234 and hex "000004D2".
            BigDecimal result = bigDecimal.multiply(cent);

            //左侧补0至8位
            String hexResult = HexUtils.intToHex(result.intValue()).toUpperCase(Locale.getDefault());
            int needComplement = 8 - hexResult.length();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < needComplement; i++) {
                buffer.append("0");
            }
            buffer.append(hexResult);
            return buffer.toString();
        }
    }
}
