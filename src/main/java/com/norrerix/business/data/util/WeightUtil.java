/*
 * Builds weight choices as whole values 20 to 155, each with its own tenth-part list ".0" to ".9".
 * It finds the pair of indexes that matches a given weight and returns them under "integerOption"
 * and "decimalOption" through the callback.
 */
package com.norrerix.business.data.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightUtil {
	public static interface IWeightData {
		void setWeightList(List<String> integerList, List<List<String>> decimalList, Map<String, Integer> map);
	}

	public static void getWeight(final String weight, final IWeightData callback) {
		List<String> integerList = new ArrayList();
		List<List<String>> decimalList = new ArrayList();

		for (int integer = 20; integer <= 155; integer++) {
			integerList.add(String.valueOf(integer));

			List<String> decimals = new ArrayList<>();
			for (int decimal = 0; decimal <= 9; decimal++) {
				decimals.add("." + String.valueOf(decimal));
			}
			decimalList.add(decimals);
		}

		int integerOption = 0;
		int decimalOption = 0;


		for (int i = 0; i < integerList.size(); i++) {
			for (int j = 0; j < decimalList.get(i).size(); j++) {
				// weight must match text like "65.5", which gives integerOption 45 and
				// decimalOption 5. "65" with no tenth part matches nothing, so both stay 0.
				String weightText = integerList.get(i).toString() + decimalList.get(i).get(j).toString();
				if (weightText.equals(weight)) {
					integerOption = i;
					decimalOption = j;
					break;
				}
			}
		}

		Map<String, Integer> map = new HashMap<>();
		map.put("integerOption", integerOption);
		map.put("decimalOption", decimalOption);

		callback.setWeightList(integerList, decimalList, map);
	}
}
