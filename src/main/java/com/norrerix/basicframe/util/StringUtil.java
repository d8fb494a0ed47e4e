/*
 * Static helpers that pad strings to a width, replace substrings, format a number to at most two
 * decimals and split text into one-character strings; none of them share state.
 */
package com.norrerix.basicframe.util;

import android.text.TextUtils;

import java.text.NumberFormat;

public class StringUtil {

    public static String highFillZero(String s) {
        StringBuffer buf = new StringBuffer();
        // Pads to width two, so "7" becomes "07"; for two or more characters l is not positive, so
        // s comes back unchanged.
        long l = 2 - s.length();
        for (int cc = 0; cc < l; cc++) {
            buf.append("0");
        }
        buf.append(s);
        return buf.toString();
    }

    public static String leftFillCharacter(String input, int maxLength, String character) {
        StringBuffer buf = new StringBuffer();
        // The fill string is appended once per missing character, so a multi-character fill
        // overshoots maxLength.
        long l = (maxLength) - input.length();
        for (int cc = 0; cc < l; cc++) {
            buf.append(character);
        }
        buf.append(input);
        return buf.toString();
    }

    public static String rightFillCharacter(String input, int maxLength, String character) {
        StringBuffer buf = new StringBuffer();
        long l = (maxLength) - input.length();
        buf.append(input);
        for (int cc = 0; cc < l; cc++) {
            buf.append(character);
        }
        return buf.toString();
    }

    public static String deleteSpecifiedCharacter(String input, String oldCharacter, String newCharacter) {
        return input.replace(oldCharacter, newCharacter);
    }

    public static String makeTwoDecimal(String floatValue) {
        // Uses the default locale, so grouping and decimal separators vary; "1234.567" gives
        // "1,234.57" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(Double.parseDouble(floatValue));
    }

    public static String[] splitStringToEach(String input) {
        // Null or empty input yields null rather than an empty array.
        if (TextUtils.isEmpty(input)) return null;
        String[] result = new String[input.length()];
        for (int i = 0; i < input.length(); i++) {
            result[i] = input.substring(i, i + 1);
        }
        return result;
    }
}
