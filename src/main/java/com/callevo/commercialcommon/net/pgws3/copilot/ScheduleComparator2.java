/*
 * Compares two ProgramAvailability values, or two ScheduleItems through the availability each
 * holds, by channel logo index. Any two negative indexes count as equal, and a null availability
 * sorts after a non-null one. A failure while casting or reading is rethrown as
 * IllegalArgumentException.
 */
package com.callevo.commercialcommon.net.pgws3.copilot;

import com.callevo.commercialcommon.net.pgws3.data.ProgramAvailability;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;

import java.util.Comparator;

/**
 * Orders ProgramAvailability values, or ScheduleItems by their availability, by ascending logo id.
 */
public class ScheduleComparator2 implements Comparator {

	public ScheduleComparator2() {
	}

	@Override
	public int compare(Object a, Object b) {
		int result = -1;

		try {
			ProgramAvailability sa = null;
			ProgramAvailability sb = null;

			if (a instanceof ProgramAvailability) {
				sa = (ProgramAvailability) a;
				// b is cast to the type chosen from a alone, so a mixed pair throws
				// ClassCastException, which the catch wraps.
				sb = (ProgramAvailability) b;
			} else if (a instanceof ScheduleItem) {
				sa = ((ScheduleItem) a).getAvailability();
				sb = ((ScheduleItem) b).getAvailability();
			} else {
				return result;
			}

			if (sa != null && sb != null) {
				int logoIdA = sa.getChannelLogoId();
				int logoIdB = sb.getChannelLogoId();

				if (logoIdA == logoIdB) { // Equal
					result = 0;
				} else if (logoIdA < 0 && logoIdB < 0) {
					result = 0;
				} else if (logoIdA > logoIdB) { // A is greater
					result = 1;
				} else if (logoIdA < logoIdB) { // A is lesser
					result = -1;
				} else if (sa.isHd() == false) { // Sort by HD
					result = 1;
				}
			} else if (sa != null) {
				result = -1;
			} else if (sb != null) {
				result = 1;
			} else {
				result = 0;
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}

		return result;
	}

}
