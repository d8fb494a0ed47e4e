/*
 * Two time helpers: a day-start timestamp in seconds for a number of days back, and a count of
 * 15-minute units shown as hours.
 */
package com.melsadex.ble.maker.njlh.util;

import com.melsadex.ble.util.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

public class TimeFormat {
    //index天前当日零点的时间戳（秒），解析失败返回0
    public static long getDayStartTimestamp(int index) {
        long time = 0L;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The 1000L factor makes the multiplication long; a negative index moves the date into
            // the future.
            Date newTime = new Date(currentTimeMillis - index * 24 * 60 * 60 * 1000L);
            String str = DateUtils.dateFormat.format(newTime);
            // Formatting and parsing back through DateUtils.dateFormat keeps only the fields that
            // format holds. If parsing fails, 0 is returned.
            Date start = DateUtils.dateFormat.parse(str);
            time = start.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    //以15分钟为单位的数值转换为小时，保留两位小数
    public static String formatHours(int value) {
        String str = value * 15 + "";
        double v1 = Double.parseDouble(str);
        double v = v1 / 60;
        // "#.00" prints no leading zero. For example, value 2 gives 30 minutes, which is 0.5 hours
        // and formats as ".50"; value 10 gives 2.5 and "2.50".
        String f = new DecimalFormat("#.00").format(v);
        // A leading dot means the hours were below one, so "0" is prefixed. Value 0 therefore
        // yields "0.00".
        if (f.substring(0, 1).equals(".")) {
            return "0" + f;
        }
        return f;
    }
}
