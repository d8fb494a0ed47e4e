/*
 * Helpers that format amounts with two decimals and turn strings into numbers, falling back to 0.
 */
package com.melsadex.ble.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数字工具类
 */
public class NumberUtils {

    public static String formatDecimal(double data) {
        DecimalFormat df = new DecimalFormat("#.00");
        String str = df.format(data);
        // "#.00" leaves no digit before the point for values below one, so 0.5 formats as ".50"
        // and becomes "0.50" here.
        if(str.substring(0,1).equals(".")) {
            str = "0" + str;
        }
        return str;
    }

    public static boolean isNumeric(String str) {
        boolean f = true;
        if (TextUtils.isEmpty(str)) {
            f = false;
        } else {
            // Accepts unsigned numbers such as "12", "007", "12." and "0.5". Signs, ".5" and "0.0"
            // are rejected, the last because a leading 0 needs a nonzero decimal.
            Pattern p = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|[0-9]\\d*");
            if (!p.matcher(str).matches()) {
                f = false;
            }
        }
        return f;
    }

    /**
     * Returns 0 when isNumeric rejects the input; a decimal gives its whole part.
     */
    public static int parseIntOrZero(String str) {
        int result = 0;
        if (isNumeric(str)) {
            result = Double.valueOf(str).intValue();
        }
        return result;
    }

    public static double parseDoubleOrZero(String str) {
        double result = 0;
        // Only empty input is screened; other non-numeric text makes Double.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(str)) {
            result = Double.valueOf(str);
        }
        return result;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
}
