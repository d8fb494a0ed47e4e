/*
 * Builds the height choices "90" through "210", 121 entries, and passes them to the callback on
 * the caller's thread, together with the index of a given height keyed "heightOption".
 */
package com.norrerix.business.data.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeightUtil {
	public interface IHeightData {
		void setHeightList(List<String> heightList, Map<String, Integer> map);
	}

	public static void getHeight(final String height, final IHeightData callback) {
		List<String> heightList = new ArrayList();
		for (int i = 90; i <= 210; i++) {
			heightList.add(String.valueOf(i));
		}

		int heightOption = 0;
		// The index is the height minus 90, so "170" gives 80; no match gives 0.
		for (int i = 0; i < heightList.size(); i++) {
			String heightText = heightList.get(i);
			if (heightText.equals(height)) {
				heightOption = i;
				break;
			}
		}

		Map<String, Integer> map = new HashMap<>();
		map.put("heightOption", heightOption);

		callback.setHeightList(heightList, map);
	}
}
