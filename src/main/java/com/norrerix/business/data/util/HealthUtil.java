/*
 * Turns readings from the BLE device into database rows stamped with the bound device's code,
 * model and maker from SharedPreferencesUtil, and builds upload request JSON from what is stored.
 * Each save method fills one table row and passes it to a DatabaseUtil update call. Each make
 * method reads the table list back and converts every row into a request record, adding the bound
 * device id and the user uid. Numbers are stored as strings, so a stored numeric field must be
 * empty or parse as an int for the upload methods. Gson serializes each request bean.
 */
package com.norrerix.business.data.util;

import android.text.TextUtils;
import android.util.Log;

import com.melsadex.ble.bean.ble.BleSleepBean;
import com.melsadex.ble.bean.ble.BleSportBean;
import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.database.DatabaseUtil;
import com.norrerix.business.data.database.HeartRateTable;
import com.norrerix.business.data.database.MotionTable;
import com.norrerix.business.data.database.SleepTable;
import com.norrerix.business.http.request.HealthHeartRateReqBean;
import com.norrerix.business.http.request.HealthMotionReqBean;
import com.norrerix.business.http.request.HealthSleepReqBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HealthUtil {
	/**
	 * sumSleep is the integer sum of the two durations; for example, shallow 120 and deep 90 store
	 * "210". time is the timestamp DateUtil derives from the same date string kept in statDate.
	 */
	public static void saveSleepData(BleSleepBean sleep) {
		SleepTable sleepTable = new SleepTable();
		sleepTable.deviceCode = SharedPreferencesUtil.getEquipmentCode();
		sleepTable.deviceName = SharedPreferencesUtil.getEquipmentModel();
		sleepTable.deviceMaker = SharedPreferencesUtil.getEquipmentMaker();
		sleepTable.shallowDuration = String.valueOf(sleep.shallowDuration);
		sleepTable.deepDuration = String.valueOf(sleep.deepDuration);
		sleepTable.sumSleep = String.valueOf(Integer.valueOf(sleep.shallowDuration)+Integer.valueOf(sleep.deepDuration));
		Log.d("SearchEquipmentModel","sleepTable.sumSleep="+sleepTable.sumSleep);
		sleepTable.statDate = sleep.date;
		sleepTable.time = String.valueOf(DateUtil.getTimeStamp(sleep.date));
		sleepTable.detail = sleep.detail;

		DatabaseUtil.updateSleepData(sleepTable);
	}

	/**
	 * detail comes from the caller rather than from the sport bean. steps, distance and calories
	 * are stored as their string forms.
	 */
	public static void saveMotionData(BleSportBean sport, String detail) {
		MotionTable motionTable = new MotionTable();
		motionTable.deviceCode = SharedPreferencesUtil.getEquipmentCode();
		motionTable.deviceName = SharedPreferencesUtil.getEquipmentModel();
		motionTable.deviceMaker = SharedPreferencesUtil.getEquipmentMaker();
		motionTable.steps = String.valueOf(sport.steps);
		motionTable.distance = String.valueOf(sport.distance);
		motionTable.calories = String.valueOf(sport.calories);
		motionTable.statDate = sport.date;
		motionTable.time = String.valueOf(DateUtil.getTimeStamp(sport.date));
		motionTable.detail = detail;
		DatabaseUtil.updateMotionData(motionTable);
	}

	/**
	 * Returns the row it saved, so the caller gets the computed max and min. deviceInfo is the
	 * model followed by the code, joined with no separator.
	 */
	public static HeartRateTable saveHeartRateData(String heartRate, long time) {
		HeartRateTable heartRateTable = new HeartRateTable();
		heartRateTable.deviceCode = SharedPreferencesUtil.getEquipmentCode();
		heartRateTable.deviceName = SharedPreferencesUtil.getEquipmentModel();
		heartRateTable.deviceMaker = SharedPreferencesUtil.getEquipmentMaker();
		heartRateTable.deviceInfo = heartRateTable.deviceName + heartRateTable.deviceCode;
		heartRateTable.heartRate = heartRate;
		heartRateTable.time = String.valueOf(time);
		// Both bounds start at the new reading, or at 0 when it is empty. A non-empty reading must
		// parse as an int, or Integer.valueOf throws NumberFormatException.
		int max = TextUtils.isEmpty(heartRate) ? 0 : Integer.valueOf(heartRate);
		int min = TextUtils.isEmpty(heartRate) ? 0 : Integer.valueOf(heartRate);

		// Max and min cover every stored row plus this reading. For example, stored 60 and 90 with
		// a new 75 give max 90 and min 60. Empty stored readings are skipped; every other stored
		// heartRate must parse as an int.
		List<HeartRateTable> list = DatabaseUtil.getHartRateDataList();

		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.isEmpty(list.get(i).heartRate)) {
				continue;
			}
			int rate = Integer.valueOf(list.get(i).heartRate);
			if (max < rate) {
				max = rate;
			}
			if (min > rate) {
				min = rate;
			}
		}

		heartRateTable.maxHeartRate = String.valueOf(max);
		heartRateTable.minHeartRate = String.valueOf(min);
		heartRateTable.restingHeartRate = "85"; // TODO 静止心率

		DatabaseUtil.updateHeartRateData(heartRateTable);

		return heartRateTable;
	}

	/**
	 * Sends every row returned by DatabaseUtil.getSleepDataList, with empty durations sent as 0.
	 */
	public static String makeUploadSleepJson() {
		List<SleepTable> sleepTableList = DatabaseUtil.getSleepDataList();
		HealthSleepReqBean healthSleepReqBean = new HealthSleepReqBean();
		healthSleepReqBean.setDeviceId(SharedPreferencesUtil.getEquipmentBindId());
		healthSleepReqBean.setUid(SharedPreferencesUtil.getUserUid());

		List<HealthSleepReqBean.SleepRecordsBean> sleepRecordsBeanList = new ArrayList<>();
		for (int i = 0; i < sleepTableList.size(); i++) {
			HealthSleepReqBean.SleepRecordsBean recordsBean = new HealthSleepReqBean.SleepRecordsBean();
			recordsBean.setStatDate(sleepTableList.get(i).statDate);
			recordsBean.setDeepDuration(TextUtils.isEmpty(sleepTableList.get(i).deepDuration)
				? 0 : Integer.valueOf(sleepTableList.get(i).deepDuration));
			recordsBean.setShallowDuration(TextUtils.isEmpty(sleepTableList.get(i).shallowDuration)
                ? 0 : Integer.valueOf(sleepTableList.get(i).shallowDuration));
			// Both sleepTime and wakeTime are statDate followed by a midnight time.
			recordsBean.setSleepTime(sleepTableList.get(i).statDate + " 00:00:00");
			recordsBean.setWakeTime(sleepTableList.get(i).statDate + " 00:00:00");
			recordsBean.setDetail(sleepTableList.get(i).detail);

			sleepRecordsBeanList.add(recordsBean);
		}
		healthSleepReqBean.setSleepRecords(sleepRecordsBeanList);

		Gson gson = new Gson();
		String sleepJson = gson.toJson(healthSleepReqBean);

		return sleepJson;
	}

	/**
	 * Has the same shape as the sleep upload: each row from DatabaseUtil.getMotionDataList becomes
	 * one record, with empty steps, distance or calories sent as 0.
	 */
	public static String makeUploadMotionJson() {
		List<MotionTable> motionTableList = DatabaseUtil.getMotionDataList();
		HealthMotionReqBean motionReqBean = new HealthMotionReqBean();
		motionReqBean.setDeviceId(SharedPreferencesUtil.getEquipmentBindId());
		motionReqBean.setUid(SharedPreferencesUtil.getUserUid());
		List<HealthMotionReqBean.SportRecordsBean> sportRecordsBeanList = new ArrayList<>();
		for (int i = 0; i < motionTableList.size(); i++) {
			HealthMotionReqBean.SportRecordsBean recordsBean = new HealthMotionReqBean.SportRecordsBean();
			recordsBean.setStatDate(motionTableList.get(i).statDate);
			recordsBean.setSteps(TextUtils.isEmpty(motionTableList.get(i).steps) ? 0 : Integer.valueOf(motionTableList.get(i).steps));
			recordsBean.setDistance(TextUtils.isEmpty(motionTableList.get(i).distance) ? 0 : Integer.valueOf(motionTableList.get(i).distance));
			recordsBean.setCalories(TextUtils.isEmpty(motionTableList.get(i).calories) ? 0 : Integer.valueOf(motionTableList.get(i).calories));
			recordsBean.setDetail(motionTableList.get(i).detail);

			sportRecordsBeanList.add(recordsBean);
		}
		motionReqBean.setSportRecords(sportRecordsBeanList);

		Gson gson = new Gson();
		String motionJson = gson.toJson(motionReqBean);

		return motionJson;
	}

	/**
	 * Heart-rate values stay strings in the request. Only time is converted, from the stored
	 * timestamp text to a date string in DateUtil.TIME_DATE_HAVE_CONNECTOR format. The stored
	 * resting value goes out as the quiet heart rate.
	 */
	public static String makeUploadHeartRateJson() {
		List<HeartRateTable> heartRateList = DatabaseUtil.getHartRateDataList();
		HealthHeartRateReqBean healthHeartRateReqBean = new HealthHeartRateReqBean();
		healthHeartRateReqBean.setDeviceId(SharedPreferencesUtil.getEquipmentBindId());
		healthHeartRateReqBean.setUid(SharedPreferencesUtil.getUserUid());
		List<HealthHeartRateReqBean.HeartRateRecordsBean> heartRateRecordsBeanList = new ArrayList<>();
		for (int i = 0; i < heartRateList.size(); i++) {
			HeartRateTable heartRateTable = heartRateList.get(i);
			HealthHeartRateReqBean.HeartRateRecordsBean heartRateRecordsBean = new HealthHeartRateReqBean.HeartRateRecordsBean();
			heartRateRecordsBean.setMeasureTime(DateUtil.getTimeStampToDate(heartRateTable.time, DateUtil.TIME_DATE_HAVE_CONNECTOR));
			heartRateRecordsBean.setHeartRate(heartRateTable.heartRate);
			heartRateRecordsBean.setMaxHeartRate(heartRateTable.maxHeartRate);
			heartRateRecordsBean.setMinHeartRate(heartRateTable.minHeartRate);
			heartRateRecordsBean.setQuietHeartRate(heartRateTable.restingHeartRate);

			heartRateRecordsBeanList.add(heartRateRecordsBean);
		}
		healthHeartRateReqBean.setHeartRateRecords(heartRateRecordsBeanList);

		Gson gson = new Gson();
		String heartRateJson = gson.toJson(healthHeartRateReqBean);

		return heartRateJson;
	}
}
