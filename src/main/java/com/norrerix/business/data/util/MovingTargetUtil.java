/*
 * Builds the step-target choices "1000" to "100000" in steps of 1000, 100 entries, and gives them
 * to the callback synchronously with the index of the current target.
 */
package com.norrerix.business.data.util;

import java.util.ArrayList;
import java.util.List;

public class MovingTargetUtil {
	public interface IMovingTargetData {
		void setMovingTargetList(List<String> movingTargetList, int movingTargetOption);
	}

	public static void getMovingTarget(final String movingTarget, final IMovingTargetData callback) {
		List<String> movingTargetList = new ArrayList();
		for (int i = 1000; i <= 100000; i += 1000) {
			movingTargetList.add(String.valueOf(i));
		}

		int movingTargetOption = 0;
		for (int i = 0; i < movingTargetList.size(); i++) {
			String movingTargetText = movingTargetList.get(i);
			// movingTarget must be non-null, since equals is called on it. "8000" gives index 7,
			// and no match gives 0.
			if (movingTarget.equals(movingTargetText)) {
				movingTargetOption = i;
				break;
			}
		}

		callback.setMovingTargetList(movingTargetList, movingTargetOption);
	}
}
