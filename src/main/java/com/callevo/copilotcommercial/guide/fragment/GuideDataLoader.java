/*
 * Builds, on a background thread, a cache of each channel's schedules limited to a load window
 * that starts now. Loading is forced on every start. loadInBackground first calls prepareGuide to
 * reset the fragment's channelCache and set lastLoadStart and lastLoadEnd, then populateGrid
 * copies trimmed schedules from channelMap into that cache. The returned GuideDataResult carries
 * no data; the results stay in fragment fields that GuideMergeLoader also uses through
 * prepareGuide, getFilterRatio and clearRefreshFlag.
 */
package com.callevo.copilotcommercial.guide.fragment;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.net.pgws3.data.ScheduleItem;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.guide.fragment.constants.GuideConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GuideDataLoader extends AsyncTaskLoader {

	private GuideContentFragment fragment;
	public GuideDataLoader(GuideContentFragment guideContentFragment, Context context) {
		super(context);
		fragment=guideContentFragment;
	}
		
	private static boolean debugEnabled = DirectvApplication.isInitialized();

    public static class GuideDataResult {}
	
	public static void prepareGuide(GuideContentFragment fragment) {
		// Replaces the previous cache instead of clearing it, and sizes it to the channel count
		// because populateGrid adds one entry per channel.
		fragment.channelCache=new HashMap(fragment.channelMap.size());
		fragment.lastLoadStart=getNow();
		fragment.lastLoadEnd=computeWindowEnd(fragment.lastLoadStart);
	}
	
	public static long computeWindowEnd(long lastLoadStart2) {
		// The end is the start plus two WEEK_UNIT periods converted to milliseconds.
		return lastLoadStart2+ TimeUnit.MILLISECONDS.convert(2, GuideConstants.WEEK_UNIT);
	}
	/**
	 * Copy each channel's schedules up to the end of the load window into
	 * the cache.
	 */
	private void populateGrid() {
		ScheduleItem filtered, orig;
		int size;

		float ratio=getFilterRatio();

		for (Map.Entry entry : (Set<Map.Entry>) fragment.channelMap.entrySet()) {
			filtered = new ScheduleItem();
			orig = (ScheduleItem) entry.getValue();
			// This is only an initial capacity: with a ratio of 1/6, a channel of 60 schedules
			// starts with 10 slots, and the list grows if more items fit.
			size = (int) (orig.schedules.size() * ratio);
			List<SimpleScheduleData> schedules = new ArrayList<SimpleScheduleData>(
					size);
			SimpleScheduleData data;
			boolean ending = false;
			for (Iterator<SimpleScheduleData> iter = orig.schedules
					.iterator(); iter.hasNext() && !ending;) {
				data = iter.next();
				// An item airing exactly at lastLoadEnd is kept, and the first later item ends the
				// scan for this channel.
				if (data.getAirTime().getTime() <= fragment.lastLoadEnd)
					schedules.add(data);
				else {
					// Since the list is sorted by airtime,
					// we know this is the last item
					ending = true;
				}
			}

			// The keys of channelMap must be Integer objects, or this cast throws.
			int key = (Integer) entry.getKey();

			filtered.availability = orig.availability;
			filtered.schedules = schedules;

			fragment.channelCache.put(Integer.valueOf(key), filtered);

		}
	}

	@Override
	public Object loadInBackground() {
		GuideDataResult result=new GuideDataResult();
		prepareGuide(fragment);
		populateGrid();
		return result;
	}

	public static float getFilterRatio() {
		return 1.0f/6.0f;
	}
	
	public static long getNow() {
		return System.currentTimeMillis();
	}
	
	public static void clearRefreshFlag(GuideContentFragment guideContentFragment) {
		guideContentFragment.firstLoad = false;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}
}
