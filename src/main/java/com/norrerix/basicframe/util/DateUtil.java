/*
 * Converts between second-based Unix timestamps and text using shared SimpleDateFormat patterns,
 * and builds time points for charts. Strings become seconds through getDateToTimeStamp or the
 * pattern cascade in getTimeStamp, and seconds become text again by multiplying to milliseconds in
 * getTimeStampToDate. Local-midnight values come from getTenLongTimeWithDay, which
 * getTodayTimeStamp and the sleep and motion lists build on; the heart-rate lists build on it
 * through today's date string. getDayType turns per-weekday flags into a Chinese repeat label.
 */
package com.norrerix.basicframe.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 *
 * 日期工具类
 */

public class DateUtil {

    // 只有日期带分隔符
    public final static SimpleDateFormat JUST_DATE_HAVE_CONNECTOR =
            new SimpleDateFormat("yyyy-MM-dd");

    // 小时分钟秒
    public final static SimpleDateFormat HH_MM_SS = new SimpleDateFormat("HH:mm:ss");


    // 小时分钟

    public final static SimpleDateFormat HH_MM = new SimpleDateFormat("HH:mm");

    // 无分隔符的整个时间
    public final static SimpleDateFormat TIME_WHOLE =
            new SimpleDateFormat("yyyyMMddHHmmss");

    // 有分隔符的整个时间
    public final static SimpleDateFormat TIME_DATE_HAVE_CONNECTOR =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // 月 日, 用/隔开
    public final static SimpleDateFormat JUST_MONTH_DAY_HAVE_SLASH =
            new SimpleDateFormat("MM/dd");

    // 月 日, 用-隔开
    public final static SimpleDateFormat JUST_MONTH_DAY_HAVE_CONNECTOR =
            new SimpleDateFormat("MM-dd");

    // 月 日, 用.隔开
    public final static SimpleDateFormat JUST_MONTH_DAY_HAVE_POINT =
            new SimpleDateFormat("MM.dd");

    /**
     * M列日ro 5月21日
     **/
    public final static SimpleDateFormat JUST_MONTH_DAY =
            new SimpleDateFormat("M月d日");

    /**
     * 时间戳转日期
     *
     * @param timemillis
     * @return
     */
    public static String getTimeStampToDate(String timemillis, SimpleDateFormat simpleDateFormat) {
        // The seconds string is parsed before the try, so non-numeric input throws
        // NumberFormatException to the caller instead of returning null.
        Long timestamp = Long.valueOf(timemillis);
        String date = null;
        try {
            // Seconds become milliseconds here because format accepts a Number as epoch
            // milliseconds. "1" formats the instant one second after the epoch, and any formatting
            // failure leaves date null.
            date = simpleDateFormat.format(new Long(timestamp * 1000));
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp
     * @return
     */
    public static String getTimeStampToDate(long timestamp, SimpleDateFormat simpleDateFormat) {
        String date = null;
        try {
            // Same conversion for an already numeric value: 60 seconds is passed on as 60000
            // milliseconds, and a failure returns null.
            date = simpleDateFormat.format(new Long(timestamp * 1000));
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 日期转时间戳
     *
     * @param date
     * @return
     */
    public static long getDateToTimeStamp(String date, SimpleDateFormat simpleDateFormat) {
        // On a parse failure d keeps the epoch, so unparseable input returns 0, as getTimeStamp
        // does.
        Date d = new Date(0);
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division drops the milliseconds, so any parsed time maps to whole seconds.
        long time = d.getTime() / 1000;
        return time;
    }


    /**
     * 部分time转时间戳
     */
    public static long getTimeStamp(String time) {
        long newTime;

        try {
            // All-digit input is read as milliseconds and cut to seconds, so "1500" gives 1. Only
            // strings that Long.valueOf rejects fall through to the date patterns.
            newTime = Long.valueOf(time) / 1000;
        } catch (Exception e) {
            try {
                // Patterns are tried from fullest to shortest because parse accepts a matching
                // prefix and ignores trailing text. "12:30:45" would lose its seconds if HH_MM
                // were tried before HH_MM_SS. Fields a pattern lacks default to the epoch's, read
                // in the default time zone.
                newTime = TIME_DATE_HAVE_CONNECTOR.parse(time).getTime() / 1000;
            } catch (Exception e1) {
                try {
                    newTime = HH_MM_SS.parse(time).getTime() / 1000;
                } catch (Exception e2) {
                    try {
                        newTime = HH_MM.parse(time).getTime() / 1000;
                    } catch (Exception e3) {
                        try {
                            newTime = JUST_DATE_HAVE_CONNECTOR.parse(time).getTime() / 1000;
                        } catch (Exception e4) {
                            try {
                                newTime = TIME_WHOLE.parse(time).getTime() / 1000;
                            } catch (Exception e5) {
                                try {
                                    newTime = JUST_MONTH_DAY_HAVE_SLASH.parse(time).getTime() / 1000;
                                } catch (Exception e6) {
                                    try {
                                        newTime = JUST_MONTH_DAY_HAVE_CONNECTOR.parse(time).getTime() / 1000;
                                    } catch (Exception e7) {
                                        try {
                                            newTime = JUST_MONTH_DAY_HAVE_POINT.parse(time).getTime() / 1000;
                                        } catch (Exception e8) {
                                            // No pattern matched, so the result is 0.
                                            newTime = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return newTime;
    }

    /**
     * 获取当前当日的零点时间戳---10位以计算
     *
     * @return
     */
    public static long getTodayTimeStamp() {
        // An offset of 0 days gives the local midnight that began today, in seconds.
        long ts = getTenLongTimeWithDay(0);
        return ts;
    }

    /**
     * 返回当前时间，并且是真正的时间
     */
    public static long getRealTime() {
        long now = System.currentTimeMillis();
        // Seconds, not milliseconds, to match the other timestamps here.
        return now / 1000;
    }

    /**
     * 日期转日期
     *
     * @param oldDate
     * @return
     */
    public static String getDateToDate(String oldDate, SimpleDateFormat srcSf, SimpleDateFormat desSf) {

        // Unparseable oldDate comes out as the epoch written in desSf.
        long timeStamp = getDateToTimeStamp(oldDate, srcSf);

        // The source string passes through whole seconds, so any milliseconds that srcSf parses
        // are lost before desSf writes it.
        return getTimeStampToDate(timeStamp, desSf);
    }

    /**
     * 返回long类型的今天日期,定义10位
     *
     * @param day
     */
    public static long getTenLongTimeWithDay(int day) {
        long dateTimeStamp2 = 0;
        long now = System.currentTimeMillis();

        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local
            // midnight of the chosen day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // day*24*60*60 is computed in int before 1000L widens it, so it stays exact for day
            // values up to 24855. Day 1 steps back one day, and a negative day steps forward.
            String curStartDate = sdf.format(new Date(now - day * 24 * 60 * 60 * 1000L));

            Date date = sdf.parse(curStartDate);

            dateTimeStamp2 = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTimeStamp2;
    }

    /**
     * 得到两个时间戳的间隔天数
     *
     * @return
     */
    public static int getSpacingDays(long time1, long time2) {
        int resultDay = 0;

        long timeInterval = time1 - time2;

        // Only a later time1 gives a count; otherwise the result is 0. Whole days are truncated:
        // 90000 seconds divides to 3750, then 62, then 1 day.
        if (timeInterval > 0) {
            //转天
            resultDay = (int) ((timeInterval / 24) / 60 / 60);
        }

        return resultDay;
    }

    /**
     * 获取该时间的星期几，并且可以设置前缀
     * 日期拨动周几，传入模块表示获取后返回取第一个字
     *
     * @ param prefix 输入周才会显示
     */
    public static final String WEEK_MODEL = "周";

    public static String getCurrentWeek(long timestamp, String prefix) {
        // Unlike the rest of this class, timestamp is taken in milliseconds here.
        Date date = new Date(timestamp);
        // 星期"几"
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        String today = sdf.format(date);

        if (!TextUtils.isEmpty(prefix)) {


            // The weekday name comes from the default locale, so the replacement only applies when
            // it contains 星期. With prefix WEEK_MODEL, 星期一 becomes 周一.
            today = today.replace("星期", prefix);
        }
        return today;
    }

    /**
     * 从分钟转化为小时
     *
     * @param total
     * @return
     */
    public static String getHour(String total) {
        long min = Long.valueOf(total);
        // Whole hours, truncated, so "135" gives "2". Non-numeric input throws
        // NumberFormatException.
        long hour = (min / 60);
        return String.valueOf(hour);
    }

    /**
     * 从分钟转化为分钟
     */
    public static String getMinute(String total) {
        long min = Long.valueOf(total);
        // The leftover minutes after whole hours: 135 gives 15.
        int minute = (int) (min % 60);
        return String.valueOf(minute);
    }


    /**
     * 这里为了封装方法将传入的位数的每一个单独拿出来
     *
     * @param days 天数
     * @return String
     */
    public static String getDayType(String days) {
        String dayModel = "";
        String dayType = "";
        //拆分
        String[] dayData = StringUtil.splitStringToEach(days);
        // A null split result yields an empty label.
        if (dayData == null)
            return "";
        //检测第1-7天
        for (int i = 1; i < dayData.length; i++) {
            // Indices 1 to 6 are Monday to Saturday, appended in order.
            if ("1".equals(dayData[i])) {
                dayModel += DateUtil.getRepeat(i);
            }
        }
        // 第一天
        if ("1".equals(dayData[0])) {
            // Index 0 is Sunday, appended last so that a full week reads 一二三四五六日, the order
            // getDayModel matches. Elements "0","1","1","1","1","1","0" give 一二三四五 and so 工作日.
            dayModel += DateUtil.getRepeat(0);
        }

        // 判断类型
        if (!TextUtils.isEmpty(dayModel)) {
            // 判断是否是模式
            dayType = getDayModel(dayModel);
            // 不是
            if (TextUtils.isEmpty(dayType)) {

                // No named pattern matched, so the days are listed after 周. Flags for Monday and
                // Friday give 周一五.
                dayType = WEEK_MODEL + dayModel;
            }
        }

        return dayType;

    }

    /**
     * 判断是否是其他模式，这里规定为工作日,前提是dayModel存在
     *
     * @param dayModel 天数模式值
     * @return String
     */

    private static String getDayModel(String dayModel) {
        String dayType = "";
        switch (dayModel) {

            case "一二三四五":
                dayType = "工作日";
                break;

            case "一二三四五六日":
                dayType = "每天";
                break;
            default:
                // Returns null rather than "" for no match. The caller tests it with
                // TextUtils.isEmpty, which treats both alike.
                dayType = null;
                break;
        }
        return dayType;

    }

    /**
     * 得到日期
     *
     * @param day
     * @return String
     */

    private static String getRepeat(int day) {
        String str = null;
        // Day numbers outside 0 to 6 map to null.
        switch (day) {
            case 0:
                str = "日";
                break;
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            default:
                str = null;
                break;
        }
        return str;
    }

    ;

    /**
     * 得到每30分钟的心率时间
     */
    public static List<Long> getHeartRateTime() {
        List<Long> timeList = new ArrayList<>();
        // 1440 minutes over 48 steps gives 30 minutes per point.
        long minute = 24 * 60 / 48;//每段都是30分平分成48份的间隔
        // 得到24小时零点和24小时59分59秒的时间戳的中间值

        // 转成今天零点的时间
        String todayDate = DateUtil.getTimeStampToDate(getTodayTimeStamp(), JUST_DATE_HAVE_CONNECTOR);
        // 每30分钟一个点
        for (int i = 0; i < 50; i++) {

            // For i = 3, min is 90 and hour is 1, and the fractional hour (1.5 - 1) * 60 gives 30
            // minutes, so the point is hour 1, minute 30, second 00 today.
            long min = i * minute;
            // 小时
            int hour = (int) (min / 60);

            String clock = StringUtil.highFillZero(String.valueOf(hour)) + ":";
            String tempOfMin = StringUtil.highFillZero(String.valueOf((int) ((min / 60f - hour) * 60f))) + ":";

            String secondM = "00";

            String strDate = todayDate + " " + clock + tempOfMin + secondM;

            // Each built string is parsed back into seconds with the full date-time pattern.
            timeList.add(DateUtil.getDateToTimeStamp(strDate, DateUtil.TIME_DATE_HAVE_CONNECTOR));

        }

        return timeList;
    }

    /**
     * 得到每几个小时的心率时间
     *
     * @param timesOfOneDay 一天中的点数
     */
    public static List<Long> getHeartRateEachTime(int timesOfOneDay) {
        List<Long> timeList = new ArrayList<>();
        // Integer division: 4 points per day gives 6-hour steps, and a timesOfOneDay of 0 throws
        // ArithmeticException.
        int timeHour = 24 / timesOfOneDay;

        // 得到24小时零点和24小时59分59秒的时间戳的中间值

        // 转成今天零点的时间
        String todayDate = DateUtil.getTimeStampToDate(getTodayTimeStamp(), JUST_DATE_HAVE_CONNECTOR);

        // 每timeHour小时一个点,这里已经都知道min
        for (int i = 1; i < timesOfOneDay; i++) {

            // Minutes are always whole hours here, so the minute part is always 0. With 4 points,
            // the loop from i = 1 yields hours 6, 12 and 18 and leaves out midnight.
            long min = i * timeHour * 60;
            // 小时
            int hour = (int) (min / 60);

            String clock = StringUtil.highFillZero(String.valueOf(hour)) + ":";
            String tempOfMin = StringUtil.highFillZero(String.valueOf((int) ((min / 60f - hour) * 60f))) + ":";

            String secondM = "00";

            String strDate = todayDate + " " + clock + tempOfMin + secondM;

            timeList.add(DateUtil.getDateToTimeStamp(strDate, DateUtil.TIME_DATE_HAVE_CONNECTOR));

        }

        return timeList;
    }

    /**
     * 得到没结束时间
     *
     * @param timesOfOneDay 多少个点
     */
    public static List<Long> getSleepEachTime(int dayCount, int timesOfOneDay) {
        List<Long> timeList = new ArrayList<>();

        // Days between points, truncated. 7 days over 7 points gives 1, so the list holds the
        // midnights 1 to 6 days ago.
        int timeDay = dayCount / timesOfOneDay;

        for (int i = 1; i < timesOfOneDay; i++) {

            long t = getTenLongTimeWithDay(timeDay * i);

            timeList.add(t);

        }

        return timeList;
    }


    /**
     * 得到没结束每几天的时间点
     *
     * @param dayCount      多少天
     * @param timesOfOneDay 折线图点数
     */
    public static List<Long> getMotionEachTime(int dayCount, int timesOfOneDay) {
        List<Long> timeList = new ArrayList<>();
        int timeDay = dayCount / timesOfOneDay;

        for (int i = 1; i < timesOfOneDay; i++) {
            // Same spacing as getSleepEachTime: each entry is local midnight timeDay * i days
            // back, for i from 1 to timesOfOneDay - 1.
            long t = getTenLongTimeWithDay(timeDay * i);
            timeList.add(t);
        }

        return timeList;
    }

}
