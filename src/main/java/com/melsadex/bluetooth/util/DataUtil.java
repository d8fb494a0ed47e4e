package com.melsadex.bluetooth.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtil {

    /**
     * Parse Decimal Numbers</p>
     * 例子：1234,0->1234.00;123,45->123.45
     *
     * @param number 需要格式化的数字
     * @return 格式化后Decimal的数字
     */
    public static String parseDou(double number) {
        // "#.00" drops a zero integer part, so 0.5 formats as ".50". The check below turns it into
        // "0.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format(number);
        if (result.substring(0, 1).equals(".")) {
            return "0" + result;
        } else {
            return result;
        }
    }

    /**
     * 判断字符串属于是否数字
     * @param str 需要判断的字符串
     * @return  true:是; false:否
     */
    public static boolean isNumeric(String str){
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts unsigned integers and decimals such as "12." or "0.5". It rejects signs, so "-1"
        // is false. "0.0" is also false, because a value starting "0." needs a nonzero digit.
        Pattern pattern = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|[0-9]\\d*");
        Matcher isNum = pattern.matcher(str);// matcher是全匹配

        if (!isNum.matches() ) {

            return false;
        }

        return true;

    }

    /**
     * 获取int
     * @param str 需要转换的字符串
     * @return 转换后的int，非数字时为0
     */
    public static int getInteger (String str) {
        if (isNumeric(str)) {
            // Decimal strings pass isNumeric but are not ints, and neither are integers above
            // Integer.MAX_VALUE. Both give 0.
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
     * 获取double
     * @param str 需要转换的字符串
     * @return 转换后的double，为空时为0
     */
    public static double getDouble (String str) {
        double value = 0;
        if (!TextUtils.isEmpty(str)) {
            // Only null or empty gives 0. Any other non-numeric text throws NumberFormatException.
            value = Double.valueOf(str);
        }
        return value;

    }


    /**
     * 获取String
     * @param i 需要转换的int
     * @return 转换后的字符串
     */
    public static String getString(int i){
        String string = String.valueOf(i);
        return string;
    }

}
