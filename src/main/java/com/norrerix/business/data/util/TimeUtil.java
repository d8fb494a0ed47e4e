/*
 * Builds padded hour strings for 0 to 23 and, for each hour, its own list of padded minute strings
 * for 0 to 59, then hands both to the callback on the caller's thread. No selection index is
 * computed.
 */
package com.norrerix.business.data.util;

import com.norrerix.basicframe.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeUtil {
	public static interface ITime {
		void setTimeList(List<String> hourList, List<List<String>> minList);
	}

	public static void getTime(final ITime callback) {
		List<String> hourList = new ArrayList();
		List<List<String>> minList = new ArrayList();

		for (int hour = 0; hour <= 23; hour++) {
			hourList.add(StringUtil.highFillZero(String.valueOf(hour)));

			List<String> mins = new ArrayList<>();
			for (int min = 0; min <= 59; min++) {
				mins.add(StringUtil.highFillZero(String.valueOf(min)));
			}

			minList.add(mins);
		}

		callback.setTimeList(hourList, minList);
	}
}
