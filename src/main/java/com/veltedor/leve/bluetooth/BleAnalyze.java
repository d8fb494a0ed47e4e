/*
 * Turns one notification frame from the band into a string map and hands it to the static listener
 * BleUtils.mCallBackListen. dataAnalysis checks the frame start and minimum length, then looks up
 * the two-byte head at offset 4 in HEADS and reads the status byte at offset 6. It copies the
 * payload between the status byte and the trailing byte, and parse fills head-specific keys from
 * that payload. parse relies on the big-endian readers u16 and u32 and on the date, hex and join
 * formatters. A frame is dropped when the listener is still null, so it must be set before replies
 * arrive.
 */
package com.veltedor.leve.bluetooth;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 应答解析：把手环的一帧应答转成上层读取的键值表，交给 BleUtils.mCallBackListen
 * <p>
 * 帧格式：8A FF | 总长度(2) | 指令头(2，与请求相同) | 状态(1，0 成功) | 数据 | 06。数值均为大端。
 */
public class BleAnalyze {

    /** 指令头与应答名称，名称即上层 switch 的 head */
    public static final Map<Integer, String> HEADS = new HashMap<>();

    static {
        HEADS.put(0xC701, "connectDeviceSure");
        HEADS.put(0xC702, "getDeviceTime");
        HEADS.put(0xC703, "setSyncTime");
        HEADS.put(0xC704, "getDeviceInfo");
        HEADS.put(0xC705, "getDeviceBattery");
        HEADS.put(0xC706, "setPersionInfo");
        HEADS.put(0xC707, "getPersionInfo");
        HEADS.put(0xC708, "setSportTarget");
        HEADS.put(0xC709, "getSportTarget");
        HEADS.put(0xC70A, "getSportData");
        HEADS.put(0xC70B, "getSleepData");
        HEADS.put(0xC70C, "setSentaryRemind");
        HEADS.put(0xC70D, "getSentaryRemind");
        HEADS.put(0xC70E, "setAlarm");
        HEADS.put(0xC70F, "getAlarm");
        HEADS.put(0xC710, "getHeart");
        HEADS.put(0xC711, "setSwitchState");
        HEADS.put(0xC712, "getSwitchState");
        HEADS.put(0xC713, "setCallState");
        HEADS.put(0xC715, "sendOtaPackage");
        HEADS.put(0xC716, "startOTA");
        HEADS.put(0xC717, "getOneHourSportData");
        HEADS.put(0xC718, "setRemind");
        HEADS.put(0xC719, "restoreFactorySettings");
        HEADS.put(0xC71A, "initOTA");
        HEADS.put(0xC71B, "setSwitchStateN056");
        HEADS.put(0xC71C, "getSwitchStateN056");
        HEADS.put(0xC721, "getWathcZone");
        HEADS.put(0xC722, "testHeart");
        HEADS.put(0xC723, "getNFC");
        HEADS.put(0xC724, "setNFC");
        HEADS.put(0xC731, "getSportDataByFiveMinute");
        HEADS.put(0x5ED1, "SEPowerState");
        HEADS.put(0x5ED2, "SendAPDU");
    }

    /** 开关状态在数据中的顺序，与设置指令的字节顺序相同 */
    private static final String[] SWITCHES = {"callSwitch", "smsSwitch", "notifySwitch", "disconnectSwitch",
            "raise", "lowMoney", "sport", "sedentary"};
    private static final String[] ALARMS = {"one", "two", "three", "four", "five"};

    /**
     * The payload starts after 7 header bytes and stops before the last byte. A 10-byte frame, for
     * example, gives a 2-byte payload at offsets 7 and 8. The length field at offsets 2 and 3 is
     * not read; the array length is used instead.
     */
    public static void dataAnalysis(byte[] data) {
        // A notification that is not a whole reply frame, or a head nobody asked for, is dropped.
        if (data.length < 8 || data[0] != (byte) 0x8A || data[1] != (byte) 0xFF || BleUtils.mCallBackListen == null) {
            return;
        }
        String head = HEADS.get(u16(data, 4));
        if (head == null) {
            return;
        }
        // On a nonzero status the map keeps only head and result, except for SEPowerState, whose
        // payload is dumped in every case.
        boolean success = data[6] == 0;
        byte[] p = new byte[data.length - 8];
        System.arraycopy(data, 7, p, 0, p.length);

        Map<String, String> map = new HashMap<>();
        map.put("head", head);
        map.put("result", success ? "Success" : "Fail");
        if ("SEPowerState".equals(head)) {
            map.put("attr", hex(p, 0, p.length));
        } else if (success) {
            parse(head, p, map);
        }
        // The listener is called on the same thread that delivered the frame.
        BleUtils.mCallBackListen.getBluetoothData(map);
    }

    /**
     * Heads with no case, such as the set commands, leave only head and result in the map.
     */
    private static void parse(String head, byte[] p, Map<String, String> map) {
        switch (head) {
            case "getDeviceTime":
                map.put("time", dateTime(p, 0));
                break;
            case "getDeviceInfo":
                map.put("version", new String(p, StandardCharsets.UTF_8));
                break;
            case "getDeviceBattery":
            case "testHeart":
                // Both heads read one unsigned byte and differ only in the key name.
                map.put("getDeviceBattery".equals(head) ? "level" : "value", String.valueOf(p[0] & 0xFF));
                break;
            case "getWathcZone":
                map.put("zone", new String(p, StandardCharsets.UTF_8));
                break;
            case "getNFC":
                map.put("value", hex(p, 0, p.length));
                break;
            case "getSportTarget":
                // For example, bytes 0x27 0x10 give 10000.
                map.put("target", String.valueOf(u16(p, 0)));
                break;
            // The layout is a 4-byte date, six 32-bit counts at offsets 4 to 27, then a 16-bit
            // sleepTime at offset 28, so 30 bytes are needed. For example, calories is read at 4 +
            // 2*4 = 12.
            case "getSportData":
                map.put("date", date(p, 0));
                String[] counts = {"steps", "distance", "calories", "run", "walk", "jog"};
                for (int i = 0; i < counts.length; i++) {
                    map.put(counts[i], String.valueOf(u32(p, 4 + i * 4)));
                }
                map.put("sleepTime", String.valueOf(u16(p, 28)));
                break;
            case "getSleepData":
                map.put("date", date(p, 0));
                map.put("sleepData", join(p, 4, 1));
                break;
            case "getOneHourSportData":
                map.put("date", date(p, 0));
                map.put("oneHourSepts", join(p, 4, 2));
                break;
            // The layout is a days byte, an index byte, a 4-byte date at offset 2, then 16-bit
            // step values from offset 6 to the end.
            case "getSportDataByFiveMinute":
                map.put("days", String.valueOf(p[0] & 0xFF));
                map.put("index", String.valueOf(p[1] & 0xFF));
                map.put("date", date(p, 2));
                map.put("step", join(p, 6, 2));
                break;
            case "getHeart":
                // Oldest first: date0/value0 ... the last pair is the newest reading.
                for (int i = 0; i * 8 + 8 <= p.length; i++) {
                    map.put("date" + i, dateTime(p, i * 8));
                    map.put("value" + i, String.valueOf(p[i * 8 + 7] & 0xFF));
                }
                break;
            case "getSwitchState":
            case "getSwitchStateN056":
                // Bytes are printed as signed values. A shorter payload gives fewer keys, and
                // bytes past the eighth are ignored.
                for (int i = 0; i < p.length && i < SWITCHES.length; i++) {
                    map.put(SWITCHES[i], String.valueOf(p[i]));
                }
                break;
            case "getAlarm":
                // Each slot: switch, hour, minute, week bits.
                for (int i = 0; i * 4 + 4 <= p.length && i < ALARMS.length; i++) {
                    map.put(ALARMS[i] + "AlarmSwitch", String.valueOf(p[i * 4]));
                    map.put(ALARMS[i] + "AlarmHour", String.valueOf(p[i * 4 + 1]));
                    map.put(ALARMS[i] + "AlarmMinutes", String.valueOf(p[i * 4 + 2]));
                    // Only the low seven bits are kept, one per weekday.
                    map.put(ALARMS[i] + "AlarmWeek", String.valueOf(p[i * 4 + 3] & 0x7F));
                }
                break;
            case "getSentaryRemind":
                // Same order as the set command: start h/m, end h/m, interval, week bits.
                map.put("starttime", String.format("%02d:%02d", p[0], p[1]));
                map.put("endtime", String.format("%02d:%02d", p[2], p[3]));
                map.put("interval", String.valueOf(p[4] & 0xFF));
                // The mask is printed as seven binary digits padded on the left with zeros, so
                // 0x05 becomes "0000101".
                map.put("week", String.format("%7s", Integer.toBinaryString(p[5] & 0x7F)).replace(' ', '0'));
                break;
            case "getPersionInfo":
                String[] keys = {"height", "weight", "sex", "walkingStep", "jogingStep", "runningStep", "age"};
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], String.valueOf(p[i] & 0xFF));
                }
                break;
            case "SendAPDU":
                // The chip's response, status word last.
                map.put("result", hex(p, 0, p.length));
                break;
            default:
                break;
        }
    }

    /**
     * Reads two bytes as an unsigned big-endian number; 0x07 0xE4 gives 2020.
     */
    private static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) << 8 | (b[off + 1] & 0xFF);
    }

    /**
     * The result is a long, so values of 2^31 and above stay positive.
     */
    private static long u32(byte[] b, int off) {
        return (long) u16(b, off) << 16 | u16(b, off + 2);
    }

    /**
     * Writes two uppercase hex digits per byte; a negative byte such as -1 prints as FF.
     */
    private static String hex(byte[] b, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = off; i < off + len; i++) {
            sb.append(String.format("%02X", b[i]));
        }
        return sb.toString();
    }

    /** year(2) month day; all zero means the band gives no date */
    private static String date(byte[] b, int off) {
        // Only the year is tested, so a zero year returns the empty string whatever the month and
        // day hold.
        if (u16(b, off) == 0) {
            return "";
        }
        // Month and day are printed as signed bytes.
        return String.format("%04d-%02d-%02d", u16(b, off), b[off + 2], b[off + 3]);
    }

    /** year(2) month day hour minute second, as the clock is set */
    private static String dateTime(byte[] b, int off) {
        // There is no zero check here; seven bytes from off must be present.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", u16(b, off), b[off + 2], b[off + 3], b[off + 4],
                b[off + 5], b[off + 6]);
    }

    /** Values of width 1 or 2 bytes from off to the end, separated by single spaces. */
    private static String join(byte[] b, int off, int width) {
        StringBuilder sb = new StringBuilder();
        // A trailing value shorter than width is skipped. For example, five bytes with width 2
        // give two values, with no leading space.
        for (int i = off; i + width <= b.length; i += width) {
            sb.append(sb.length() == 0 ? "" : " ").append(width == 1 ? b[i] & 0xFF : u16(b, i));
        }
        return sb.toString();
    }
}
