package com.veltedor.leve.bluetooth;

import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseUtils {

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            // 版本号不是纯数字时返回0
        }
        return version;
    }

    public static String DateTime2String(Date paramDate) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(paramDate);
    }

    /**
     * 将两个十六进制字符合并为一个字节
     */
    public static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + (new String(new byte[]{src0}))).byteValue();

        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + (new String(new byte[]{src1}))).byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

    public static byte[] HexString2Bytes(String src) {
        Log.i("", src);
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    /**
     * 字符串转换为Unicode
     */
    public static String toUnicode(String s) {
        String[] as = new String[s.length()];
        String s1 = "";
        for (int i = 0; i < s.length(); i++) {
            as[i] = Integer.toHexString(s.charAt(i) & 0xffff);
            if (as[i].length() < 4) {
                as[i] = "0000".substring(as[i].length()) + as[i];
            }
            Log.i("", as[i] + "");
            s1 = s1 + as[i];
        }
        return s1;
    }
}
