/*
 * Saves, reads and clears DatabaseUtil's records on a DBFlow database under Robolectric: the bound
 * band, daily motion and sleep rows, heart-rate readings and write-card records. setUp starts
 * FlowManager and the preferences, then stores the model and code that every row built here also
 * carries. Daily rows are keyed by the day's timestamp from day(n), so saving the same day again
 * replaces the earlier row. The tests also show that readings older than the kept range drop out
 * of the lists, and that clearing removes them.
 */
package com.norrerix.business.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's tables through DatabaseUtil, as the models call it. setUp does what
 * BusinessManager.init(Application) does for the database and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {
    private static final String MODEL = "PAPA";
    private static final String CODE = "C8:0F:10:2A:3B:4C";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FlowManager.init(app);
        SharedPreferencesUtil.init(app);
        // The current band's model and code go into the preferences before any table call,
        // matching the deviceName and deviceCode of the rows the helpers below build.
        SharedPreferencesUtil.saveEquipmentModel(MODEL);
        SharedPreferencesUtil.saveEquipmentCode(CODE);
    }

    /**
     * Gives the time key of the day daysAgo days back, as DateUtil.getTenLongTimeWithDay returns
     * it, in the String form that the tables' time field holds.
     */
    private static String day(int daysAgo) {
        return String.valueOf(DateUtil.getTenLongTimeWithDay(daysAgo));
    }

    @Test
    public void bandIsSavedOnceReadBackAndCleared() {
        DatabaseUtil.saveAppointEquipment(MODEL, CODE);
        // The same band is saved twice; the list size of 1 shows that the second save does not add
        // a row.
        DatabaseUtil.saveAppointEquipment(MODEL, CODE);

        // deviceInfo is the model and code joined with no separator.
        assertEquals(MODEL + CODE, DatabaseUtil.getAppointEquipment(MODEL, CODE).deviceInfo);
        assertEquals(1, DatabaseUtil.getEquipmentList().size());

        DatabaseUtil.clearEquipment();
        assertNull(DatabaseUtil.getAppointEquipment(MODEL, CODE));
        assertTrue(DatabaseUtil.getEquipmentList().isEmpty());
    }

    @Test
    public void motionDaysAreReadForTheChartAndKeptFor31Days() {
        // Days 0, 1, 2 and 40 get 1000, 2000, 3000 and 41000 steps; the later save for day 0
        // replaces its 1000 with 4321.
        for (int d : new int[]{0, 1, 2, 40}) {
            DatabaseUtil.updateMotionData(motion(d, 1000 * (d + 1)));
        }
        DatabaseUtil.updateMotionData(motion(0, 4321)); // the band syncs today again

        assertEquals("4321", DatabaseUtil.getMotionData(day(0)).steps);
        assertEquals("3000", DatabaseUtil.getMotionData(day(2)).steps);
        // No row was ever saved for day 3, so the read gives null rather than an empty row.
        assertNull(DatabaseUtil.getMotionData(day(3)));
        // With no day given, the newest day is returned.
        assertEquals(day(0), DatabaseUtil.getMotionData().time);

        List<MotionTable> upload = DatabaseUtil.getMotionDataList();
        // Only days 0, 1 and 2 are listed; the 40-day-old row is beyond the 31 days and is left
        // out. Index 2 is day 2, so the list runs newest first.
        assertEquals(3, upload.size());
        assertEquals(day(2), upload.get(2).time);
    }

    @Test
    public void sleepAndHeartRateRangesThenClearedWithTheBand() {
        for (int d : new int[]{0, 1, 40}) {
            // Days 0, 1 and 40 get 400, 401 and 440 minutes; the next save replaces day 1's 401
            // with 480.
            DatabaseUtil.updateSleepData(sleep(d, 400 + d));
        }
        DatabaseUtil.updateSleepData(sleep(1, 480));
        long today = DateUtil.getTenLongTimeWithDay(0);
        // Readings 600 s before today's key count as yesterday's, and the other two fall within
        // today.
        for (long t : new long[]{today - 600, today + 600, today + 1800}) {
            HeartRateTable row = new HeartRateTable();
            row.deviceName = MODEL;
            row.deviceCode = CODE;
            row.time = String.valueOf(t);
            row.heartRate = String.valueOf(60 + t % 7);
            DatabaseUtil.updateHeartRateData(row);
        }

        assertEquals("480", DatabaseUtil.getSleepData(day(1)).sumSleep);
        assertEquals(day(0), DatabaseUtil.getSleepData().time);
        // The sleep list holds days 0 and 1 only; the day-40 row is not listed.
        assertEquals(2, DatabaseUtil.getSleepDataList().size());
        List<HeartRateTable> todayRates = DatabaseUtil.getHartRateDataList();
        assertEquals(2, todayRates.size());
        // Today's readings come newest first, so today + 1800 leads both the list and the single
        // read.
        assertEquals(String.valueOf(today + 1800), todayRates.get(0).time);
        assertEquals(String.valueOf(today + 1800), DatabaseUtil.getHartRateData().time);
        assertEquals(2, SQLite.select().from(HeartRateTable.class).queryList().size()); // yesterday's row is purged

        // One call clears the sleep, heart-rate and motion tables, and each single read then finds
        // nothing.
        assertTrue(DatabaseUtil.clearHeathDataList());
        assertNull(DatabaseUtil.getSleepData());
        assertNull(DatabaseUtil.getHartRateData());
        assertNull(DatabaseUtil.getMotionData());
    }

    @Test
    public void writeCardRecordIsSavedMarkedForReversalAndCleared() {
        WriteCardDB record = new WriteCardDB();
        record.orderNo = "R20240101001";
        record.writeCardResult = "9000";
        record.saveTime = 1704067200L;
        DatabaseUtil.updateWriteCard(record);
        record.isReversalBill = true;
        // The same record is saved again with only the reversal flag changed; the read-back keeps
        // the first save's result and time, which shows the order number keys the row.
        DatabaseUtil.updateWriteCard(record);

        WriteCardDB stored = DatabaseUtil.getWriteCard("R20240101001");
        assertEquals("9000", stored.writeCardResult);
        assertEquals(1704067200L, stored.saveTime);
        assertTrue(stored.isReversalBill);

        DatabaseUtil.clearWriteCard("R20240101001");
        assertNull(DatabaseUtil.getWriteCard("R20240101001"));
    }

    private static MotionTable motion(int daysAgo, int steps) {
        MotionTable row = new MotionTable();
        row.deviceName = MODEL;
        row.deviceCode = CODE;
        row.time = day(daysAgo);
        row.steps = String.valueOf(steps);
        return row;
    }

    private static SleepTable sleep(int daysAgo, int minutes) {
        SleepTable row = new SleepTable();
        row.deviceName = MODEL;
        row.deviceCode = CODE;
        row.time = day(daysAgo);
        row.sumSleep = String.valueOf(minutes);
        return row;
    }
}
