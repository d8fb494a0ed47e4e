/*
 * Keeps the Context passed to init in a static field and uses it to look up the app's own
 * PackageInfo for the version name, the version code and the first-install time, so init must run
 * before those getters. It also builds a device string from Build fields and compares dotted
 * version strings.
 */
package com.norrerix.basicframe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * 移动设备工具类
 */
public class MobileUtil {

    private static Context mContext;

    /**
     * 利用MobileUtil时，必须进行初始化
     */
    public static void init(Context context) {
        mContext = context;
    }


    /**
     * 获得独一无二的Psuedo ID
     * <p>
     * 硬件ID——相对可靠
     */
    public static String getUniquePsuedoID() {

        // Each of the 12 Build strings contributes the last digit of its length, so a 7-character
        // BOARD adds "7" and a 12-character BRAND adds "2". Devices with equal build strings get
        // equal results.
        String m_szDevIDShort = "" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //12 digits

        Log.d("MobileUtil", "m_szDevIDShort=" + m_szDevIDShort);

        return m_szDevIDShort;
    }

    /**
     * 获取手机系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机版本名
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        // If getPackageInfo returned null, this getter and the next two throw
        // NullPointerException.
        return packageInfo.versionName;
    }

    /**
     * 获取手机版本号
     */
    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionCode;

    }

    public static long getFirstInstallTime() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo.firstInstallTime;
    }

    /**
     * 获取PackageInfo
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            // A null mContext also lands in this catch, leaving packageInfo null.
            packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(),

                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 比对版本号
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return version1 < version2 时返回负数，相等返回0，否则返回正数
     */
    public static int compareVersion(String version1, String version2) {
        // A version that is empty or null on either side counts as equal.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }

        String str[] = version1.split("\\.");
        String str2[] = version2.split("\\.");
        int length = Math.min(str.length, str2.length);
        int diff = 0;
        for (int i = 0; i < length; i++) {
            // Segments of different length order by length, so "10" outranks "9" without numeric
            // parsing. Equal lengths fall back to string order.
            diff = str[i].length() - str2[i].length();
            if (diff != 0) {
                break;
            }
            diff = str[i].compareTo(str2[i]);
            if (diff != 0) {
                break;
            }
        }
        // When all shared segments match, the longer version is greater, so "1.2.1" against "1.2"
        // gives 1.
        return diff == 0 ? (str.length - str2.length) : diff;
    }
}
