/*
 * Computes section headers for a result list that is already sorted. buildSections reads the
 * results, section type and search kind from the builder and walks the list once. It appends a
 * label at each index where the grouping key changes and stores the resulting SparseArray back
 * into builder.sectionHeaders. Results are grouped by channel, by day, or by content type. A key
 * that reappears after a different one gets another header, so the list should be sorted by the
 * same key first. NONE matches no case and leaves the headers empty.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;

import com.callevo.copilotcommercial.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SearchSectionBuilder {

	public List results;
	public SectionType sectionType;
	public SparseArray sectionHeaders;
	public Context context;
	public SearchKind searchKind;
	public Map sectionMap;
	public boolean enabled;

	public static void buildSections(SearchSectionBuilder builder, Resources resources) {

		List results = builder.results;
		SectionType sectionType = builder.sectionType;

		SparseArray sectionHeaders = new SparseArray();
		String lastHeader = "";

		Calendar calendar;
		String todayKey;
		String tomorrowKey;

		switch (sectionType) {
		case CHANNEL:

			// The key is the call sign; an empty or null one means on-demand. A trailing "HD" is
			// stripped so that "ABCHD" and "ABC" share one section, while a call sign of exactly
			// "HD" is kept.
			for (int index = 0; index < results.size(); index++) {

				String currentHeader = ((SmartSearchResultData) results
						.get(index)).getChannelCallSign();
				// If the channel section is empty it means the search result is
				// "On Demand"
				if (currentHeader == null || currentHeader.isEmpty()) {
					currentHeader = resources
							.getString(R.string.smart_search_on_demand);
				}

				// Strip off HD from channel name
				if (currentHeader.length() > 2
						&& TextUtils.equals(
								currentHeader.substring(currentHeader.length() - 2),
								"HD")) {
					currentHeader = currentHeader.substring(0,
							currentHeader.length() - 2);
				}

				if (!TextUtils.equals(lastHeader, currentHeader)) {
					if (!TextUtils.equals(currentHeader, resources
							.getString(R.string.smart_search_on_demand))) {
						// The label prefers the channel name and falls back to the call sign.
						String channelName = ((SmartSearchResultData) results
								.get(index)).getChannelName();
						if (TextUtils.isEmpty(channelName))
							channelName = ((SmartSearchResultData) results.get(index)).getChannelCallSign();
						sectionHeaders.append(index, channelName);
					} else {
						sectionHeaders.append(index,
								resources
										.getString(R.string.smart_search_on_demand));
					}

					lastHeader = currentHeader;
					continue;
				}

			}

			break;
		case TIME:
			// Day keys are day-of-year numbers as text, for example "45" for Feb 14. Tomorrow's
			// key comes from advancing the calendar one day, so on Dec 31 it is "1".
			calendar = Calendar.getInstance();
			todayKey = Integer.valueOf(calendar.get(Calendar.DAY_OF_YEAR))
					.toString();
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			tomorrowKey = Integer
					.valueOf(calendar.get(Calendar.DAY_OF_YEAR)).toString();
			for (int index = 0; index < results.size(); index++) {
				// Undated and on-demand results share one section. Hot searches label it on-demand
				// and other kinds label it on-now, but lastHeader takes the on-demand string in
				// both cases, so consecutive entries get only one header.
				if (((SmartSearchResultData) results.get(index)).getSortDate() == null
						|| ((SmartSearchResultData) results.get(index)).isOnDemand()) {
					if (!TextUtils.equals(lastHeader, resources.getString(R.string.smart_search_on_demand))) {

						if (builder.searchKind == SearchKind.HOT_SEARCH_TEXT
								|| builder.searchKind == SearchKind.HOT_SEARCH_TMS_ID) {
							sectionHeaders.append(index,
									resources
											.getString(R.string.smart_search_on_demand));
						} else {
							sectionHeaders
									.append(index,
											resources
													.getString(R.string.smart_search_on_now));
						}

						lastHeader = resources.getString(R.string.smart_search_on_demand);
					}
				} else {
					// The calendar is reused for each result only after both day keys have been
					// taken from it.
					calendar.setTime(((SmartSearchResultData) results.get(index))
							.getSortDate());
					String currentHeader = Integer.valueOf(
							calendar.get(Calendar.DAY_OF_YEAR)).toString();

					if (!TextUtils.equals(lastHeader, currentHeader)) {

						if (TextUtils.equals(currentHeader, todayKey)) {
							sectionHeaders.append(index, resources
									.getString(R.string.smart_search_on_today));
						} else if (TextUtils.equals(currentHeader, tomorrowKey)) {
							sectionHeaders
									.append(index,
											resources
													.getString(R.string.smart_search_on_tomorrow));
						} else {
							// Days other than today and tomorrow get a label such as "On Fri,
							// 3/7".
							sectionHeaders.append(index, "On "
									+ DateFormat.format("E, M/d",
											((SmartSearchResultData) results.get(index)).getSortDate()));
						}

						lastHeader = currentHeader;
					}
				}
			}

			break;
		case WATCH_ON:
			SmartSearchResultData.ContentType deviceType = null;
			SmartSearchResultData.ContentType lastDeviceType = null;
			for (int index = 0; index < results.size(); index++) {
				// Each result needs a non-null content type, or equals throws. The first result
				// always gets a header, because lastDeviceType starts as null.
				deviceType = ((SmartSearchResultData) results.get(index)).getContentType();

				if (!deviceType.equals(lastDeviceType)) {
					String deviceString = "";

					switch (deviceType) {
					case Tablet:
						deviceString = resources
								.getString(R.string.smartsearchpersonTabletOnly);
						break;
					case TV:
						deviceString = resources
								.getString(R.string.smartsearchpersonTVOnly);
						break;
					case TabletTV:
						deviceString = resources
								.getString(R.string.smartsearchpersonTabletAndTV);
						break;
					}

					sectionHeaders.append(
							index,
							(resources
									.getString(R.string.smartsearchwatchon_prefix) + deviceString));
					lastDeviceType = deviceType;
				}

			}

			break;
		}

		// Each call replaces any headers computed before.
		builder.sectionHeaders = sectionHeaders;

	}

}
