/*
 * Orders smart-search results for sorting: pinned results come first, then on-demand results
 * ordered by title, then all other results by sort date in the chosen direction. Equal dates are
 * settled by ResultTieBreaker. compare casts both objects and hands them to compareResults, which
 * picks the ascending or descending path from the flag set through setAscending. When any step
 * throws, the catch block orders the pair by which dates are null.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;
import java.util.Date;

public class DateSortComparator implements Comparator {
	/**
	 * Used only when both results are on-demand.
	 */
	private TitleComparator2 titleComparator = new TitleComparator2();
	
	
	private int compareByDateAscending(SmartSearchResultData lhs,
			SmartSearchResultData rhs) {
		Date dateL = lhs.getSortDate();
		Date dateR = rhs.getSortDate();
		
		try {
			if (lhs.isPinned() && rhs.isPinned()) {
				return 0;
			} else if (lhs.isPinned()) {
				return -1;
			} else if (rhs.isPinned()) {
				return 1;
			} else {
				if (lhs.isOnDemand() && rhs.isOnDemand()) {
					return titleComparator.compareResults(lhs, rhs);
				} else if (lhs.isOnDemand() && !rhs.isOnDemand()) {
					return -1;
				}else if(!lhs.isOnDemand() && rhs.isOnDemand()){
					return 1;
				}
				// A null date on either side makes before() throw, so null dates reach the catch
				// block instead.
				if (dateL.before(dateR)) {
					return -1;
				} else if (dateR.before(dateL)) {
					return 1;
				} else {
					// If dates are equal, fall back to the tie breaker
					return  ResultTieBreaker.breakTie(lhs, rhs);
				
				}
			}
		} catch (Exception e) {
			// In ascending order, null-dated results sort ahead of dated ones. An exception with
			// both dates present leaves the pair equal.
			if (dateL == null && dateR == null) {
				return 0;
			} else if (dateL == null) {
				return -1;
			} else if (dateR == null) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	/**
	 * Defaults to ascending until setAscending(false) is called.
	 */
	private boolean ascending = true;
	public int compareResults(SmartSearchResultData lhs,
			SmartSearchResultData rhs) {
		return ascending ? compareByDateAscending(lhs,rhs) : compareByDateDescending(lhs,rhs);
	}

	private int compareByDateDescending(SmartSearchResultData lhs,
			SmartSearchResultData rhs) {
		Date dateL = lhs.getSortDate();
		Date dateR = rhs.getSortDate();
		try {
			if (lhs.isPinned() && rhs.isPinned()) {
				return 0;
			} else if (lhs.isPinned()) {
				return -1;
			} else if (rhs.isPinned()) {
				return 1;
			} else {
				if (lhs.isOnDemand() && rhs.isOnDemand()) {
					return titleComparator.compareResults(lhs, rhs);
				} else if (lhs.isOnDemand() && !rhs.isOnDemand()) {
					return -1;
				}else if(!lhs.isOnDemand() && rhs.isOnDemand()){
					return 1;
				}
				// The signs are reversed from the ascending path, so comparing Jan 1 with Jan 2
				// returns 1 and the later date sorts first.
				if (dateL.before(dateR)) {
					return 1;
				} else if (dateR.before(dateL)) {
					return -1;
				} else {
					// If dates are equal, fall back to the tie breaker
					return ResultTieBreaker.breakTie(lhs, rhs);
				}
			}
		} catch (Exception e) {
			// In descending order, null-dated results sort after dated ones.
			if (dateL == null && dateR == null) {
				return 0;
			} else if (dateL == null) {
				return 1;
			} else if (dateR == null) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {

		return compareResults((SmartSearchResultData) lhs,
				(SmartSearchResultData) rhs);
	}
	
	public void setAscending(boolean ascending){
		this.ascending = ascending;
	}

}
