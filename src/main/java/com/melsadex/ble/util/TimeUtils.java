/*
 * Day-boundary and duration helpers built on DateUtils.dateFormat.
 */
package com.melsadex.ble.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

public class TimeUtils {

    /**
     * 获取今天凌晨前多少天时间戳，0为今天，1为前一天
     * @param days
     * @return
     */
    public static long getDayStartSecondsAgo(int days) {

        long seconds = System.currentTimeMillis();
        long cut = days * 24 * 60 * 60 * 1000L;

        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local
            // midnight. With days=1 the code first steps back 86400000 ms, so the result is
            // yesterday's midnight.
            String timeFormat = DateUtils.dateFormat.format(new Date(seconds - cut));
            seconds = DateUtils.dateFormat.parse(timeFormat).getTime() / 1000;
        } catch (ParseException e) {
            seconds = 0;
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * 以15分钟为单位换算成小时
     * @param data
     * @return
     */
    public static String formatMinutesAsHours(int data) {
        // Each unit is 15 minutes: data=3 gives 45/60 = 0.75, formatted "0.75", and data=10 gives
        // "2.50".
        double doubleTime = Double.parseDouble("" + data * 15) / 60;
        DecimalFormat df = new DecimalFormat("#.00");
        String str = df.format(doubleTime);
        if(str.substring(0,1).equals(".")) {
            str = "0" + str;
        }
        return str;
    }
}
