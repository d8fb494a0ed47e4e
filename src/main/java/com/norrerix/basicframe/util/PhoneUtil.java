/*
 * Validates a phone number and a password with regular expressions compiled on every call. Any
 * exception, including one from a null input, is printed and yields false.
 */
package com.norrerix.basicframe.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 *
 * 手机工具
 */

public class PhoneUtil {
    /**
     * 判断手机格式是否正确
     */

    public static boolean isMobile(String str) {
        boolean b = false;
        try {
            // Exactly 11 digits, the first of them 1.
            Pattern p = Pattern
                    .compile("^[1][0-9]{10}$"); // 验证手机号
            Matcher m = p.matcher(str);
            b = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 判断密码是否在要求范围内
     */

    public static boolean isPasswordStandard(String str) {
        boolean b = false;
        try {
            // 密码标准
            String pwdString = "^[0-9A-Za-z`~!@#$%^&*()+\\-_=|{}':;\",\\[\\]\\.<>/?~]{6,15}$";
            // 6 to 15 characters from digits, ASCII letters and the listed punctuation, with no
            // mix required. "123456" passes, while a space fails.
            Pattern p = Pattern
                    .compile(pwdString); // 密码是6-15的数字和字符
            Matcher m = p.matcher(str);
            b = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
