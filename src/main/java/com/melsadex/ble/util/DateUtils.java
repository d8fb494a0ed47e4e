/*
 * Formats and parses times with four shared SimpleDateFormat instances built for the default
 * locale; TimeUtils also reads dateFormat. formatTimestamp turns input into epoch seconds through
 * parseToSeconds and then formats them; parseToEpochSeconds goes the other way for one chosen
 * pattern.
 */
package com.melsadex.ble.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */

public class DateUtils {

    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static String formatTimestamp(String time, SimpleDateFormat dataFormat) {
        // Unparsable input yields 0 seconds, which is formatted as the epoch instant. Null comes
        // back only if formatting throws, as with a null format.
        Long se = parseToSeconds(time);
        String resultTime = null;
        try {
            Long transformation = se * 1000;
            resultTime = dataFormat.format(new Date(transformation));
        } catch (Exception e) {
        }
        return resultTime;
    }

    /**
     * 解析时间字符串：先按长整型，再按日期时间格式，再按时间格式，均失败返回0
     * @param time
     * @return
     */
    private static long parseToSeconds(String time) {
        long seconds = 0;
        try {
            seconds = Long.parseLong(time);
        } catch (Exception e) {
            try {
                seconds = dateTimeFormat.parse(time).getTime() / 1000;
            } catch (Exception e1) {
                try {
                    // A bare time such as "08:30:00" lands on the epoch day, so the result is
                    // seconds since the epoch for that clock time in the local zone, not a time
                    // today.
                    seconds = timeFormat.parse(time).getTime() / 1000;
                } catch (Exception e2) {}
            }
        }
        return seconds;
    }

    /**
     * 获取今天凌晨时间戳
     * @return
     */
    public static long getTodayStartSeconds() {
        return TimeUtils.getDayStartSecondsAgo(0);
    }

    /**
     *
     * @param parse
     *             时间格式字符串
     * @param dataFormat
     *             时间日期格式
     * @return
     *          时间戳，秒
     */
    public static long parseToEpochSeconds(String parse, SimpleDateFormat dataFormat) {

        // Starting from the current time means a ParseException leaves the result as now.
        Date date = new Date();
        try {
            date = dataFormat.parse(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime() / 1000;
    }
}
