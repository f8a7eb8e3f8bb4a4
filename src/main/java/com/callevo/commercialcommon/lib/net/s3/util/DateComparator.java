/*
 * Sorts SportEvent objects by their parsed start dates, ascending by default; setDescending
 * switches the order and returns the comparator so calls can be chained.
 */
package com.callevo.commercialcommon.lib.net.s3.util;

import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * {@link Comparator} that compares {@link SportEvent} based on their start
 * dates
 */
public class DateComparator implements  Comparator{

	private boolean descending;

	public int compareDates(SportEvent ss1, SportEvent ss2) {
		final Date ss1Date = DateUtils.parseDate(ss1.getStart());
		final Date ss2Date = DateUtils.parseDate(ss2.getStart());

		// Descending order swaps the operands rather than negating the result.
		return descending ? ss2Date.compareTo(ss1Date) : ss1Date
				.compareTo(ss2Date);
	}

	public DateComparator setDescending(boolean descending) {
		this.descending = descending;
		return this;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Arguments that are not SportEvent instances throw ClassCastException here.
		return compareDates((SportEvent) lhs, (SportEvent) rhs);
	}
}
