package com.callevo.commercialcommon.lib.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;
import java.util.WeakHashMap;

/***
 * Convenience class to filter rapid "double-click" conditions on
 * AdapterView.OnItemClickListener. Enforces an duration from click event
 * before user input for same View is processed
 */
public abstract class DebouncedItemClickListener implements
		AdapterView.OnItemClickListener {

	/**
	 * Keyed by the clicked item view, so a recycled view shares one timer across every position it
	 * shows.
	 */
	private Map clickTimes = new WeakHashMap();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Long previousKeyTime = (Long) clickTimes.get(view);
		long currentKeyTime = SystemClock.uptimeMillis();
		// Stored before the check, so an ignored click restarts the 500 ms window. Clicks exactly
		// 500 ms apart are also dropped, because the test is strictly greater.
		clickTimes.put(view, currentKeyTime);
		if (previousKeyTime == null
				|| (currentKeyTime - (long) previousKeyTime) > 500) {
			onDebouncedItemClick(parent, view, position, id);
		}
	}

	public abstract void onDebouncedItemClick(AdapterView<?> parent, View view,
			int position, long id);
}
