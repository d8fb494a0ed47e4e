/*
 * Converts strings and doubles for display and parsing. isNumeric acts as the gate for getInteger,
 * while getDouble and getFloat check only for emptiness.
 */
package com.norrerix.basicframe.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 *
 * 数据工具类
 */

public class DataUtil {

    /**
     * 十六进制转十进制
     * @param hexadecimalData 十六进制的数据
     **/
    public static int hexadecimalToDecimal(String hexadecimalData) {
        // Base-16 parse, so "ff" gives 255. A "0x" prefix or a non-hex digit throws
        // NumberFormatException.
        return Integer.valueOf(hexadecimalData, 16);
    }

    /**
     * 将double保留两为小数点，并且不足该位数则补0<br>
     * 例如当前数值为123.5，则返回"123.50"<br>
     *
     * @param value
     * @return
     */
    public static String parseDou(double value) {
        // "#.00" always writes two decimals but leaves the integer part empty below 1. So 0.5
        // first becomes ".50" and is fixed to "0.50", and -0.5 becomes "-0.50".
        String s = new DecimalFormat("#.00").format(value);
        if (s.substring(0, 1).equals(".")) {
            s = "0" + s;
        } else if (s.startsWith("-.")) {
            s = "-0" + s.substring(1);
        }
        return s;
    }

    /**
     * 验证是否是数字，包括整数和浮点
     *
     * @param str
     * @return 是数字就是true，不是就返回false
     */
    public static boolean isNumeric(String str) {

        if (TextUtils.isEmpty(str)) return false;

        // 自定义判断数字的方法
        Pattern p = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|[0-9]\\d*");

        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * 如果是数字直接返回，不是数字返回0
     *
     * @param str 需要转化的字符
     * @return
     */
    public static int getInteger(String str) {
        // isNumeric lets through decimals like "12.5" and digit runs past int range.
        // Integer.valueOf rejects both, and the catch turns that into 0.
        if (DataUtil.isNumeric(str)) {
            try {
                return Integer.valueOf(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 为空返回0，否则直接转换
     *
     * @param str 需要转化的字符
     * @return
     */
    public static double getDouble(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only null or empty input gives 0. Any other unparseable text throws
            // NumberFormatException, as in getFloat.
            return Double.valueOf(str);
        } else {
            return 0;
        }
    }


    /**
     * 为空返回0，否则直接转换
     *
     * @param str 需要转化的字符
     * @return
     */
    public static float getFloat(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Float.valueOf(str);
        } else {
            return 0f;
        }
    }


}
