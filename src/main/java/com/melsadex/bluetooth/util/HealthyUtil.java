/*
 * Turns day offsets and sleep sample counts into values for health displays. It gives midnight of
 * a past day as epoch seconds, and a sample count as hours with two decimals.
 */
package com.melsadex.bluetooth.util;

import com.norrerix.basicframe.util.DateUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * 健康信息时间计算的工具类
 *
 */
public class HealthyUtil {

    /**
     * 获取前几天的秒数
     * @param day 往前的天数
     * @return 那一天0点的秒数，解析失败时为0
     */
    public static long getTenLongTimeWithDay(int day) {
        //现在的毫秒
        long currentTimeMillis = System.currentTimeMillis();

        //减去差值的毫秒
        long diffTimeMillis = day * 24 * 60 * 60 * 1000L;

        // Stays 0 when the date text cannot be parsed back.
        long l = 0 ;

        // Formatting and then parsing with the date-only formatter drops the time of day, which
        // gives midnight of the day N days ago. For example, day 1 gives yesterday at 0:00, and
        // dividing by 1000 turns it into seconds.
        try {
            //时间
            Date date2 = new Date(currentTimeMillis - diffTimeMillis);
            //只保留日期的字符串
            String format = DateUtil.JUST_DATE_HAVE_CONNECTOR.format(date2);
            //0点的时间
            Date date3 =  DateUtil.JUST_DATE_HAVE_CONNECTOR.parse(format);
            //0点的秒数
            l = date3.getTime()/1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return l;
    }


    /**
     * 睡眠小时 只是保留2位小数
     * @param sums 睡眠数据的个数
     * @return 睡眠小时数
     */
    public static String parseSleepData(int sums) {
        //1个占15分钟 15分钟=1/4小时
        double v = Double.parseDouble(sums * 15 +"") /60;
        // sums 2 is 30 minutes, or 0.5 h. That formats as .50 and is returned as 0.50, while sums
        // 0 gives 0.00.
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format(v);
        if (result.substring(0, 1).equals(".")) {
            return "0" + result;
        } else {
            return result;
        }


    }
}
