/*
 * Sorts SmartSearchResultData built from schedules with DateSortComparator, first ascending and
 * then after setAscending(false), comparing the title order as a comma-joined string. The expected
 * strings fix the rules. The selected result leads, results with no time follow by title, and
 * timed results come next by time with ties broken by title; descending flips only the time step.
 */
package com.callevo.copilotcommercial.smartsearch;

import static org.junit.Assert.assertEquals;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.copilotcommercial.smartsearch.util.DateSortComparator;
import com.callevo.copilotcommercial.smartsearch.util.SmartSearchResultData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The time order of the results lists: a pinned result first, on-demand results next by title,
 * then by air time, equal times broken by title; descending reverses only the times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultOrderTest {

    /**
     * A null time leaves the schedule without an air time, the case sorted with the on-demand
     * results.
     */
    private static SmartSearchResultData result(String title, Long time) {
        SimpleScheduleData schedule = new SimpleScheduleData();
        schedule.setProgramTitle(title);
        schedule.setAirTime(time == null ? null : new Date(time));
        return SmartSearchResultData.fromSchedule(schedule);
    }

    /**
     * Each title is followed by a comma, so the expected strings end with one.
     */
    private static String titles(List<SmartSearchResultData> results) {
        StringBuilder text = new StringBuilder();
        for (SmartSearchResultData result : results) {
            text.append(result.getTitle()).append(',');
        }
        return text.toString();
    }

    @Test
    public void ordersPinnedThenOnDemandThenByTime() {
        SmartSearchResultData pinned = result("Pinned", 9000L);
        pinned.setSelected(true);
        List<SmartSearchResultData> results = new ArrayList<>(Arrays.asList(result("Late", 5000L),
                result("Zulu", null), result("Beta", 1000L), pinned, result("Alpha", 1000L), result("Echo", null)));
        DateSortComparator comparator = new DateSortComparator();

        Collections.sort(results, comparator);
        // Ascending: Pinned leads despite its time of 9000, Echo and Zulu have no time, Alpha and
        // Beta tie at 1000 and go by title, and Late at 5000 is last.
        assertEquals("Pinned,Echo,Zulu,Alpha,Beta,Late,", titles(results));

        comparator.setAscending(false);
        Collections.sort(results, comparator);
        // Descending: Late at 5000 now comes before the 1000 pair, but Alpha still precedes Beta,
        // and Pinned, Echo and Zulu keep their places.
        assertEquals("Pinned,Echo,Zulu,Late,Alpha,Beta,", titles(results));
    }
}
