package com.callevo.commercialcommon.httpclients.requests;

import java.util.Collection;

/**
 * toOttParam reads only includeParam. sourceList is not read here.
 */
public enum OttGroup {

	ALL("", "include"),
	HULU("ehc,ehc-html5,ehp", "ihp"),
    HULUihp("ott", "ihp"),
	CBS("ecbs", "icbs");

	private final String sourceList;
	private final String includeParam;

	private OttGroup(String sourceList, String includeParam) {
		this.sourceList = sourceList;
		this.includeParam = includeParam;
	}

	/**
	 * Converts the list of groups to the comma-delimited string format.
	 * ALL collapses any given list into just its include value.
	 *
	 * @param ottGroups List of {@link com.callevo.commercialcommon.httpclients.requests.OttGroup}
	 * @return A string formatted for API consumption
	 */
	public static String toOttParam(Collection ottGroups) {
		// Null or empty input yields an empty string.
		if (ottGroups == null || ottGroups.isEmpty()) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		for (Object ottGroup : ottGroups) {
			// ALL anywhere wins and discards the rest: [HULU, CBS] gives "ihp,icbs", but [CBS,
			// ALL] gives "include". HULU and HULUihp both add "ihp".
			if (ottGroup == ALL) {
				return ALL.includeParam;
			}

			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(((OttGroup)ottGroup).includeParam);

		}

		return builder.toString();
	}
}
