/*
 * Static helpers over DBFlow's SQLite builder for remembered devices, per-device motion, sleep and
 * heart-rate rows, and write-card records. Health rows are keyed by a deviceInfo string made by
 * joining a device name and code. Readers build that string from the model and code saved in
 * SharedPreferencesUtil, and return null or false when either is empty. Each update method selects
 * by key, then either runs an async update of chosen columns or saves the object directly. The
 * list readers first delete rows older than a DateUtil cutoff before they query.
 */
package com.norrerix.business.data.database;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseUtil {

    /**
     * Stores the device under the key name plus code, so "W1" and "AB12" give "W1AB12". The code
     * is kept as given and is not upper-cased here, unlike the health update methods. An empty
     * name or code writes nothing.
     */
    public static void saveAppointEquipment(String deviceName, String deviceCode) {
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceCode)) {
            return;
        }
        String deviceInfo = deviceName + deviceCode;
        EquipmentTable equipmentTable = new EquipmentTable();
        equipmentTable.deviceInfo = deviceInfo;
        equipmentTable.deviceName = deviceName;
        equipmentTable.deviceCode = deviceCode;
        equipmentTable.saveOrUpdate();
    }

    /**
     * Returns null both for empty input and when no row has that joined key.
     */
    public static EquipmentTable getAppointEquipment(String deviceName, String deviceCode) {
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceCode)) {
            return null;
        }
        String deviceInfo = deviceName + deviceCode;
        EquipmentTable equipmentTable = SQLite.select()
                .from(EquipmentTable.class)
                .where(EquipmentTable_Table.deviceInfo.eq(deviceInfo))
                .querySingle();
        return equipmentTable;
    }

    /**
     * Deletes only the row whose key is name plus code; other devices stay.
     */
    public static void clearAppointEquipment(String deviceName, String deviceCode) {
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceCode)) {
            return;
        }
        String deviceInfo = deviceName + deviceCode;
        SQLite.delete(EquipmentTable.class)
                .where(EquipmentTable_Table.deviceInfo.eq(deviceInfo))
                .execute();
    }

    /**
     * Empties the device table only; the motion, sleep and heart-rate rows remain.
     */
    public static void clearEquipment() {
        SQLite.delete(EquipmentTable.class).execute();
    }

    public static List<EquipmentTable> getEquipmentList() {
        return SQLite.select().from(EquipmentTable.class).queryList();
    }

    /**
     * The key is model plus code. It matches rows written by updateMotionData only when the saved
     * model equals their deviceName and the saved code is already upper case. Sorting time
     * descending and taking one row yields the newest entry.
     */
    public static MotionTable getMotionData() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        return SQLite.select().from(MotionTable.class)
                .where(MotionTable_Table.deviceInfo.eq(deviceInfo))
                .orderBy(MotionTable_Table.time, false)
                .querySingle();
    }

    /**
     * Looks for an exact time match for the current device; returns null if none exists.
     */
    public static MotionTable getMotionData(String time) {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        return SQLite.select().from(MotionTable.class)
                .where(MotionTable_Table.deviceInfo.eq(deviceInfo))
                .and(MotionTable_Table.time.eq(time))
                .querySingle();
    }

    /**
     * Returns null when no device is set, otherwise a list that may be empty.
     */
    public static List<MotionTable> getMotionDataList() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo = SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();

        // This prune has no device filter, so it removes rows older than the 31-day cutoff for
        // every device before the select runs.
        SQLite.delete(MotionTable.class)
                .where(MotionTable_Table.time.lessThan(String.valueOf(DateUtil.getTenLongTimeWithDay(31))))
                .execute();

        List<MotionTable> motionTableList;
        motionTableList = SQLite.select().from(MotionTable.class)
                .where(MotionTable_Table.deviceInfo.is(deviceInfo))
                .orderBy(MotionTable_Table.time, false)
                .queryList();
        // Logs every row on each call under the tag "MotionTable".
        for (int i = 0; i < motionTableList.size(); i++) {
            MotionTable motionTable = motionTableList.get(i);
            Log.d("MotionTable", "i=" + i
                    + ",deviceInfo=" + motionTable.deviceInfo
                    + ",time=" + motionTable.time
                    + ",calories=" + motionTable.calories
                    + ",steps=" + motionTable.steps
                    + ",detail=" + motionTable.detail);
        }

        return motionTableList;
    }

    /**
     * Upserts one row keyed by deviceInfo and time. For example, name "W1" with code "ab12"
     * becomes code "AB12" and key "W1AB12". A null object, or an empty name or code, is ignored.
     */
    public static void updateMotionData(MotionTable motionTable) {
        if (motionTable == null) {
            return;
        }
        if (TextUtils.isEmpty(motionTable.deviceName) || TextUtils.isEmpty(motionTable.deviceCode)) {
            return;
        }
        // Changes the caller's object in place: both deviceCode and deviceInfo are overwritten.
        motionTable.deviceCode = motionTable.deviceCode.toUpperCase();
        motionTable.deviceInfo = motionTable.deviceName + motionTable.deviceCode;
        MotionTable dbData = SQLite.select().from(MotionTable.class)
                .where(MotionTable_Table.deviceInfo.is(motionTable.deviceInfo))
                .and(MotionTable_Table.time.is(motionTable.time))
                .querySingle();
        // For an existing row, only steps, distance, calories, detail and statDate change. The
        // update is queued with async(), so the method can return before the row is written.
        if (dbData != null) {
            SQLite.update(MotionTable.class)
                    .set(MotionTable_Table.steps.eq(motionTable.steps),
                            MotionTable_Table.distance.eq(motionTable.distance),
                            MotionTable_Table.calories.eq(motionTable.calories),
                            MotionTable_Table.detail.eq(motionTable.detail),
                            MotionTable_Table.statDate.eq(motionTable.statDate))
                    .where(MotionTable_Table.deviceInfo.is(dbData.deviceInfo))
                    .and(MotionTable_Table.time.is(dbData.time))
                    .async()
                    .execute();
        } else {
            // The insert path runs on the calling thread, unlike the async update above.
            motionTable.saveOrUpdate();
        }
    }


    /**
     * Newest sleep row for the current device, chosen by sorting time descending.
     */
    public static SleepTable getSleepData() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        return SQLite.select().from(SleepTable.class)
                .where(SleepTable_Table.deviceInfo.eq(deviceInfo))
                .orderBy(SleepTable_Table.time, false)
                .querySingle();
    }

    /**
     * Exact time match for the current device, or null.
     */
    public static SleepTable getSleepData(String time) {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        return SQLite.select().from(SleepTable.class)
                .where(SleepTable_Table.deviceInfo.eq(deviceInfo))
                .and(SleepTable_Table.time.eq(time))
                .querySingle();
    }


    public static List<SleepTable> getSleepDataList() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        // As with motion data, this cutoff delete covers all devices, not only the current one.
        SQLite.delete(SleepTable.class)
                .where(SleepTable_Table.time.lessThan(String.valueOf(DateUtil.getTenLongTimeWithDay(31))))
                .execute();

        return SQLite.select().from(SleepTable.class)
                .where(SleepTable_Table.deviceInfo.is(deviceInfo))
                .orderBy(SleepTable_Table.time, false)
                .queryList();
    }

    /**
     * Same upsert as updateMotionData, keyed by upper-cased deviceInfo and time.
     */
    public static void updateSleepData(SleepTable sleepTable) {
        if (sleepTable == null) {
            return;
        }
        if (TextUtils.isEmpty(sleepTable.deviceName) || TextUtils.isEmpty(sleepTable.deviceCode)) {
            return;
        }
        sleepTable.deviceCode = sleepTable.deviceCode.toUpperCase();
        sleepTable.deviceInfo = sleepTable.deviceName + sleepTable.deviceCode;
        SleepTable dbData = SQLite.select().from(SleepTable.class)
                .where(SleepTable_Table.deviceInfo.is(sleepTable.deviceInfo))
                .and(SleepTable_Table.time.is(sleepTable.time))
                .querySingle();
        if (dbData != null) {
            // An existing row gets only its deep, shallow, total and detail values replaced,
            // through an async update.
            SQLite.update(SleepTable.class)
                    .set(SleepTable_Table.deepDuration.eq(sleepTable.deepDuration),
                            SleepTable_Table.shallowDuration.eq(sleepTable.shallowDuration),
                            SleepTable_Table.sumSleep.eq(sleepTable.sumSleep),
                            SleepTable_Table.detail.eq(sleepTable.detail))
                    .where(SleepTable_Table.deviceInfo.is(dbData.deviceInfo))
                    .and(SleepTable_Table.time.is(dbData.time))
                    .async()
                    .execute();
        } else {
            sleepTable.saveOrUpdate();
        }
    }

    /**
     * Newest heart-rate row for the current device, or null when none exists or no device is set.
     */
    public static HeartRateTable getHartRateData() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        return SQLite.select().from(HeartRateTable.class)
                .where(HeartRateTable_Table.deviceInfo.eq(deviceInfo))
                .orderBy(HeartRateTable_Table.time, false)
                .querySingle();
    }


    /**
     * Returns null with no current device. Otherwise it deletes the rows from before today, then
     * returns only the rows whose time falls after local midnight today, newest first.
     */
    public static List<HeartRateTable> getHartRateDataList() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return null;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        // Uses a 0-day cutoff, in contrast to the 31 days used for motion and sleep. This delete
        // also has no device filter.
        SQLite.delete(HeartRateTable.class)
                .where(HeartRateTable_Table.time.lessThan(String.valueOf(DateUtil.getTenLongTimeWithDay(0))))
                .execute();

        List<HeartRateTable> heartRateTableList = SQLite.select().from(HeartRateTable.class)
                .where(HeartRateTable_Table.deviceInfo.is(deviceInfo))
                .orderBy(HeartRateTable_Table.time, false)
                .queryList();

        List<HeartRateTable> data = new ArrayList<>();
        if (heartRateTableList != null) {
            // Formatting the current time as a day and parsing it back drops the time of day. The
            // result is local midnight in milliseconds, and dividing by 1000 turns it into
            // seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // new Date()为获取当前系统时间
            try {
                String date = simpleDateFormat.format(new Date());
                long todayStartTime = simpleDateFormat.parse(date).getTime() / 1000;
                for (HeartRateTable heartRateTable : heartRateTableList) {
                    // Stored times are parsed as seconds since the epoch. The test is strict: if
                    // midnight is 1700000000, a row at "1700000000" is left out and one at
                    // "1700000001" is kept.
                    if (todayStartTime < Long.parseLong(heartRateTable.time)) {
                        data.add(heartRateTable);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Upserts by upper-cased deviceInfo and time; an existing row has only its heartRate changed,
     * asynchronously.
     */
    public static void updateHeartRateData(HeartRateTable heartRateTable) {
        if (heartRateTable == null) {
            return;
        }
        if (TextUtils.isEmpty(heartRateTable.deviceName) || TextUtils.isEmpty(heartRateTable.deviceCode)) {
            return;
        }
        heartRateTable.deviceCode = heartRateTable.deviceCode.toUpperCase();
        heartRateTable.deviceInfo = heartRateTable.deviceName + heartRateTable.deviceCode;
        HeartRateTable dbData = SQLite.select().from(HeartRateTable.class)
                .where(HeartRateTable_Table.deviceInfo.is(heartRateTable.deviceInfo))
                .and(HeartRateTable_Table.time.is(heartRateTable.time))
                .querySingle();
        if (dbData != null) {
            SQLite.update(HeartRateTable.class)
                    .set(HeartRateTable_Table.heartRate.eq(heartRateTable.heartRate))
                    .where(HeartRateTable_Table.deviceInfo.is(dbData.deviceInfo))
                    .and(HeartRateTable_Table.time.is(dbData.time))
                    .async()
                    .execute();
        } else {
            heartRateTable.saveOrUpdate();
        }
    }

    /**
     * Deletes the current device's motion, sleep and heart-rate rows but keeps its equipment row.
     * Returns false only when no device is set; true does not mean any row was removed.
     */
    public static boolean clearHeathDataList() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode()) || TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentModel())) {
            return false;
        }
        String deviceInfo =  SharedPreferencesUtil.getEquipmentModel() + SharedPreferencesUtil.getEquipmentCode();
        SQLite.delete(MotionTable.class)
                .where(MotionTable_Table.deviceInfo.eq(deviceInfo))
                .execute();
        SQLite.delete(SleepTable.class)
                .where(SleepTable_Table.deviceInfo.eq(deviceInfo))
                .execute();
        SQLite.delete(HeartRateTable.class)
                .where(HeartRateTable_Table.deviceInfo.eq(deviceInfo))
                .execute();
        return true;
    }

    /**
     * Upserts by orderNo alone. A null object or an empty orderNo is ignored.
     */
    public static void updateWriteCard(WriteCardDB db) {
        if (db == null) {
            return;
        }
        if (TextUtils.isEmpty(db.orderNo)) {
            return;
        }

        WriteCardDB dbData = SQLite.select().from(WriteCardDB.class)
                .where(WriteCardDB_Table.orderNo.is(db.orderNo))
                .querySingle();
        // An existing order has five fields replaced through an async update, so a read right
        // after may still see the old values.
        if (dbData != null) {
            SQLite.update(WriteCardDB.class)
                    .set(WriteCardDB_Table.writeCardResult.eq(db.writeCardResult),
                            WriteCardDB_Table.preRechargeBalance.eq(db.preRechargeBalance),
                            WriteCardDB_Table.saveTime.eq(db.saveTime),
                            WriteCardDB_Table.rechargeTranCode.eq(db.rechargeTranCode),
                            WriteCardDB_Table.isReversalBill.eq(db.isReversalBill))
                    .where(WriteCardDB_Table.orderNo.is(db.orderNo))
                    .async()
                    .execute();
        } else {
            db.saveOrUpdate();
        }
    }

    /**
     * Returns null for an empty order number or when no row matches.
     */
    public static WriteCardDB getWriteCard(String orderNumber) {
        if (TextUtils.isEmpty(orderNumber)) {
            return null;
        }

        return SQLite.select().from(WriteCardDB.class)
                .where(WriteCardDB_Table.orderNo.eq(orderNumber))
                .querySingle();
    }


    /**
     * Unlike the other methods, there is no empty-input check before this delete.
     */
    public static void clearWriteCard(String orderNo) {
        SQLite.delete(WriteCardDB.class)
                .where(WriteCardDB_Table.orderNo.eq(orderNo))
                .execute();
    }
}
