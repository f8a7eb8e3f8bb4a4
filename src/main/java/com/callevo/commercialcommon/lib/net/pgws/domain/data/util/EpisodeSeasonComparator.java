/*
 * Orders items implementing IEpisodeSeason for sorting. Null items come first, then higher season
 * numbers before lower ones, then higher episode numbers before lower ones. Title order decides
 * when both episode numbers are zero or when a number cannot be parsed.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data.util;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.IEpisodeSeason;

import java.util.Comparator;

public class EpisodeSeasonComparator<T extends IEpisodeSeason> implements Comparator<T> {

    private static final String TAG = "EpisodeSeasonComparator";

    public EpisodeSeasonComparator() {
    }

    @Override
    public int compare(T first, T second) {
        if (first == null && second == null) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        try {
            Integer episodePositonIntTrav = 0;
            // TextUtils.isEmpty is true for null or empty, so a missing number counts as 0 and an
            // unnumbered episode sorts after numbered ones in the same season. Example: first has
            // episode 3 and second has none, giving 0.compareTo(3) = -1, so 3 stays first.
            if (!TextUtils.isEmpty(second.getEpisodeNumber())) {
                episodePositonIntTrav = Integer.parseInt(second.getEpisodeNumber());
            }
            Integer episodePositionIntCompare = 0;
            if (!TextUtils.isEmpty(first.getEpisodeNumber())) {
                episodePositionIntCompare = Integer.parseInt(first.getEpisodeNumber());
            }

            Integer seasonPositionIntTrav = 0;
            if (!TextUtils.isEmpty(second.getEpisodeSeason())) {
                seasonPositionIntTrav = Integer.parseInt(second.getEpisodeSeason());
            }
            Integer seasonPositionIntCompare = 0;
            if (!TextUtils.isEmpty(first.getEpisodeSeason())) {
                seasonPositionIntCompare = Integer.parseInt(first.getEpisodeSeason());
            }
            // The arguments are second against first, so the order is descending. Example: first
            // in season 1 and second in season 2 gives 2.compareTo(1) = 1, placing the season 2
            // item first.
            int seasonCompare = seasonPositionIntTrav.compareTo(seasonPositionIntCompare);
            if (seasonCompare != 0) {
                return seasonCompare;
            }
            // When both episode numbers are 0, whether given or defaulted, titles decide in
            // ascending order.
            if (episodePositionIntCompare.equals(0) && episodePositonIntTrav.equals(0)) {
                return first.getEpisodeTitle().compareTo(second.getEpisodeTitle());
            }
            return episodePositonIntTrav.compareTo(episodePositionIntCompare);

        } catch (Exception exception) {
            // non-numeric episode or season values fall back to ordering by title
        }
        return first.getEpisodeTitle().compareTo(second.getEpisodeTitle());
    }
}
