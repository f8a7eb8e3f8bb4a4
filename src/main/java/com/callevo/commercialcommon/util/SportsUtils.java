/*
 * Treats an airing as a sports match only when its category equals Sports, ignoring case, and its
 * title contains " @ ", " vs ", " vs. " or " AT ", the last three in any case; "Lakers at Celtics"
 * in "sports" matches.
 */
package com.callevo.commercialcommon.util;

import android.text.TextUtils;

public abstract class SportsUtils {

    public static boolean isSportsMatch(String currentAiringTitle, String currentAiringCategory) {
   return (!TextUtils.isEmpty(currentAiringTitle) && (currentAiringTitle.contains(" @ ") ||
            (currentAiringTitle.toLowerCase().contains(" vs ")) ||
            (currentAiringTitle.toLowerCase().contains(" vs. ")) ||
            (currentAiringTitle.toUpperCase().contains(" AT "))) &&
            (!TextUtils.isEmpty(currentAiringCategory) && "Sports".equalsIgnoreCase(currentAiringCategory)));
    }
}
