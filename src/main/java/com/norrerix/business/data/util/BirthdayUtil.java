/*
 * Builds the year, month and day lists for a three-level date choice and finds where a given
 * birthday sits in them, then hands both to the callback on the caller's thread. The day lists are
 * nested per year and per month, so each month carries its real length, including February in leap
 * years.
 */
package com.norrerix.business.data.util;

import com.norrerix.basicframe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BirthdayUtil {
	public interface IBirthdayData {
		void setBirthdayList(List<String> yearList, List<List<String>> monthList,
				List<List<List<String>>> dayList, Map<String, Integer> map);
	}

	/**
	 * birthday must equal the year, month text and day text joined by '-', where month and day
	 * come from StringUtil.highFillZero. With no match, all three options stay 0, which is the
	 * first entry.
	 */
	public static void getBirthdayData(final String birthday, final IBirthdayData callback) {
		List<String> yearList = new ArrayList();
		List<List<String>> monthList = new ArrayList();
		List<List<List<String>>> dayList = new ArrayList();

		for (int year = 1937; year <= 2013; year++) {
			yearList.add(String.valueOf(year));

			List<String> months = new ArrayList();
			List<List<String>> days = new ArrayList();

			for (int month = 1; month <= 12; month++) {
				months.add(StringUtil.highFillZero(String.valueOf(month)));

				List<String> dayByMonth = new ArrayList();
				int dayCount = 0;
				if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
					dayCount = 31;
				} else if (month == 2) {
					// This is the Gregorian leap rule: 1996 gives 29 days and 1997 gives 28, while
					// 2000 passes through the 400 test.
					if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
						dayCount = 29;
					} else {
						dayCount = 28;
					}
				} else {
					dayCount = 30;
				}
				for (int day = 1; day <= dayCount; day++) {
					dayByMonth.add(StringUtil.highFillZero(String.valueOf(day)));
				}
				days.add(dayByMonth);
			}

			dayList.add(days);
			monthList.add(months);
		}

		int yearOption = 0;
		int monthOption = 0;
		int dayOption = 0;

		for (int i = 0; i < yearList.size(); i++) {
			for (int j = 0; j < monthList.get(i).size(); j++) {
				for (int k = 0; k < dayList.get(i).get(j).size(); k++) {
					String birthdayText = yearList.get(i).toString() + "-" + monthList.get(i).get(j).toString()
							+ "-" + dayList.get(i).get(j).get(k).toString();
					if (birthdayText.equals(birthday)) {
						yearOption = i;
						monthOption = j;
						dayOption = k;
					}
				}
			}
		}

		Map<String, Integer> map = new HashMap<>();
		map.put("yearOption", yearOption);
		map.put("monthOption", monthOption);
		map.put("dayOption", dayOption);

		callback.setBirthdayList(yearList, monthList, dayList, map);
	}
}
