/*
 * Sorts sport events into static, shared buckets that the schedule screens read back by getter or
 * by numeric section id. categorize drops events that have no programs and sorts the rest with
 * DateComparator. It then splits them around midnight in the selected time zone into current, past
 * and upcoming events. bucketByStatus spreads current events over live, pre-game and final by game
 * state, and splits upcoming and past events again by date. The buckets only grow, so clearAll
 * must run before each new categorize, or events from the earlier run stay and repeat.
 */
package com.callevo.copilotcommercial.sports.util;

import android.text.TextUtils;
import android.util.Log;

import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.net.s3.util.DateComparator;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;
import com.callevo.copilotcommercial.DirectvApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Buckets the scheduleInfo information into 'Today', 'Yesterday', and 'Later'
 */
public abstract class ScheduleSections {

    private static boolean logEnabled = DirectvApplication.isInitialized();
    private static String lastUpdated;

    /**
     * Holds events that are on air or start between today's midnight and tomorrow's midnight. Only
     * bucketByStatus reads it.
     */
    private static List currentEvents = new ArrayList();
    private static List liveEvents = new ArrayList();
    private static List preGameEvents = new ArrayList();
    private static List finalEvents = new ArrayList();
    private static List upcomingEvents = new ArrayList();
    private static List pastEvents = new ArrayList();
    private static List nextTwoDayEvents = new ArrayList();
    private static List laterEvents = new ArrayList();
    private static List yesterdayEvents = new ArrayList();
    private static List olderEvents = new ArrayList();
    /**
     * Null until categorize runs; each call replaces it with a new list instead of adding to it.
     */
    private static List allEvents;

    /**
     * Returns the input list itself when the selected sports preference is empty. Otherwise it
     * builds a new list of the events whose last comma-separated id part is among the selected
     * ids. The match is exact and case-sensitive, so an event id "a,b,7" is kept only when the
     * preference lists "7".
     */
    public static List filterBySelectedSports(List events) {

        List filteredEvents = events;

        String selctedSportsIds = DirectvApplication.getInstance2().getPrefs().getSelectedSports();

        List sportNames = new ArrayList();

        if (!selctedSportsIds.equalsIgnoreCase("")) {
            filteredEvents = new ArrayList();
            String[] ids = selctedSportsIds.split(",");
            sportNames = Arrays.asList(ids);

            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                SportEvent event1 = (SportEvent) iterator.next();
                String[] result = event1.getId().split(",");
                String id = result[(result.length - 1)];
                if (sportNames.contains(id)) {
                    filteredEvents.add(event1);
                } else {
                    if (logEnabled)
                        new StringBuilder().append("Event Removed is ").append(event1.getSportName())
                                .append(" and id ").append(event1.getId());
                }
            }

        }
        return filteredEvents;
    }

    /**
     * Keeps only events with at least one program, in a new list.
     */
    public static List filterWithChannels(List events) {

        List filteredEvents = new ArrayList();
        Iterator iterator = events.iterator();

        while (iterator.hasNext()) {
            SportEvent event1 = (SportEvent) iterator.next();

            if (event1.getPrograms().size() > 0)
                filteredEvents.add(event1);

        }
        return filteredEvents;
    }

    public static void categorize(List events) {

        allEvents = filterWithChannels(events);

        try {
            // If the comparator makes the sort throw IllegalArgumentException, categorizing goes
            // on with the list in whatever order the sort left it.
            Collections.sort(allEvents, new DateComparator());
        } catch (IllegalArgumentException e) {
            Log.getStackTraceString(e);
        }

        Date tomorrow = dayOffset(1).getTime();
        Date today = todayStart().getTime();

        for (SportEvent event : (List<SportEvent>) allEvents) {
            // On-air events count as current whatever their start date, so an event that began
            // before midnight and is still live never reaches the past buckets.
            if (event.isOnAir()) {
                currentEvents.add(event);
            } else {
                Date eventDate = DateUtils.parseDate(event.getStart());
                // A start strictly before today's midnight goes to past, and one strictly after
                // tomorrow's midnight goes to upcoming. Anything from today's midnight up to and
                // including tomorrow's midnight goes to current.
                if (eventDate.before(today)) {
                    pastEvents.add(event);
                } else {
                    if (eventDate.after(tomorrow)) {
                        upcomingEvents.add(event);
                    } else {
                        currentEvents.add(event);
                    }
                }
            }
        }

        // Must follow the loop above, because it reads currentEvents, upcomingEvents and
        // pastEvents as filled there.
        bucketByStatus();
        updateTimestamp();
    }

    public static void bucketByStatus() {

        for (SportEvent event : (List<SportEvent>) currentEvents) {
            String gameStatus = event.getGameState();
            if (TextUtils.isEmpty(gameStatus)) {
                // An event without a game state falls back to its segment value. When both are
                // empty, the event goes to no status bucket at all.
                gameStatus = event.getSegment();
            }
            if (!TextUtils.isEmpty(gameStatus)) {
                if ("PreGame".equalsIgnoreCase(gameStatus)) {
                    if (event.isOnAir()) {
                        liveEvents.add(event);
                    } else {
                        preGameEvents.add(event);
                    }
                } else if ("Final".equalsIgnoreCase(gameStatus)) {
                    // Final events, like all past events below, are marked selected.
                    event.setSelected(true);
                    finalEvents.add(event);
                } else if ("InProgress".equalsIgnoreCase(gameStatus)) {
                    liveEvents.add(event);
                } else if ("Suspended".equalsIgnoreCase(gameStatus)) {
                    // Suspended events, and below any other unknown status that is not on air,
                    // join upcomingEvents before the date split that follows. They therefore end
                    // up in the next-two-days or later bucket.
                    upcomingEvents.add(event);
                } else {
                    if (event.isOnAir())
                        liveEvents.add(event);
                    else
                        upcomingEvents.add(event);
                }
            }
        }

        // This is midnight two days ahead. Upcoming events starting before it go to next-two-days;
        // those starting at or after it go to later.
        Date twoDaysFromNow = dayOffset(2).getTime();
        for (SportEvent future : (List<SportEvent>) upcomingEvents) {
            if (DateUtils.parseDate(future.getStart()).before(twoDaysFromNow)) {
                nextTwoDayEvents.add(future);
            } else {
                laterEvents.add(future);
            }
        }

        // This is yesterday's midnight. Past events starting strictly after it are yesterday
        // events; those starting at or before it are older.
        Date yesterday = dayOffset(-1).getTime();
        for (SportEvent past : (List<SportEvent>) pastEvents) {

            past.setSelected(true);
            if (DateUtils.parseDate(past.getStart()).after(yesterday)) {
                yesterdayEvents.add(past);
            } else {
                olderEvents.add(past);
            }
        }

    }

    /**
     * The six-field set zeroes hours, minutes and seconds but leaves milliseconds unchanged, hence
     * the separate reset. Without it, every day boundary would sit up to a second after midnight.
     */
    private static Calendar todayStart() {
        Calendar cal = Calendar.getInstance(TimeZoneDateFormat.getSelectedTimeZone());
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Adding to DAY_OF_MONTH rolls into the next or previous month, so an offset of 1 on the last
     * day of a month gives midnight on the first of the next month.
     */
    public static Calendar dayOffset(int offset) {
        Calendar cal2 = todayStart();
        cal2.add(Calendar.DAY_OF_MONTH, offset);
        return cal2;

    }

    /**
     * Returns an empty new list when selectedSports is null. Otherwise it returns the section's
     * events whose last id part equals, ignoring case, one of the comma-separated sport ids. An
     * event is added once per matching entry, so a sport id listed twice adds its events twice.
     */
    public static List filterSectionBySportIds(int sectionId, String selectedSports) {

        List events = null;
        List filteredEvents = new ArrayList();
        String sportsId[] = null;
        int size = 0;

        if (selectedSports != null) {

            sportsId = selectedSports.split(",");
            size = sportsId.length;
            if (logEnabled)
                new StringBuilder().append("Sports Id count ").append(sportsId.length);

            // Section codes: 101 live, 102 pre-game, 103 final, 201 next two days, 202 later, 301
            // yesterday, 302 older. Any other code throws.
            switch (sectionId) {
                case 101:
                    events = liveEvents;
                    break;
                case 102:
                    events = preGameEvents;
                    break;
                case 103:
                    events = finalEvents;
                    break;

                case 201:
                    events = nextTwoDayEvents;
                    break;

                case 202:
                    events = laterEvents;
                    break;

                case 301:
                    events = yesterdayEvents;
                    break;

                case 302:
                    events = olderEvents;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown section type " + sectionId);
            }

            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                SportEvent evh = (SportEvent) iterator.next();
                String[] ids = evh.getId().split(",");
                String id = ids[(ids.length - 1)];
                for (int j = 0; j < size; j++) {
                    if (sportsId[j].equalsIgnoreCase(id)) {
                        filteredEvents.add(evh);
                    }

                }
            }
        }

        return filteredEvents;
    }

    /**
     * Returns null, not an empty list, when selectedTeams is null. Only team events can match,
     * and an event is kept when either team id occurs in the selectedTeams string.
     */
    public static List filterSectionByTeams(int sectionId, String selectedTeams) {

        List events = null;
        List filteredEvents = null;

        if (selectedTeams != null) {

            switch (sectionId) {
                case 101:
                    events = liveEvents;
                    break;
                case 102:
                    events = preGameEvents;
                    break;
                case 103:
                    events = finalEvents;
                    break;
                case 201:
                    events = nextTwoDayEvents;
                    break;

                case 202:
                    events = laterEvents;
                    break;
                case 301:
                    events = yesterdayEvents;
                    break;
                case 302:
                    events = olderEvents;
                    break;

                default:
                    throw new IllegalArgumentException("Unknown section type " + sectionId);
            }

            filteredEvents = new ArrayList();
            Iterator iterator = events.iterator();

            while (iterator.hasNext()) {
                SportEvent eve = (SportEvent) iterator.next();

                if (eve.isTeamEvent()) {
                    String team1 = eve.getMatchup().getTeam1().getId();
                    String team2 = eve.getMatchup().getTeam2().getId();

                    // contains is a substring test on the whole string, so a team id "12" matches
                    // a selection of "112,30" as well as "12,30".
                    if (selectedTeams.contains(team1) || selectedTeams.contains(team2))
                        filteredEvents.add(eve);

                }

            }

        }
        return filteredEvents;
    }

    /**
     * Empties every bucket except allEvents, which categorize replaces anyway; lastUpdated keeps
     * its value.
     */
    public static void clearAll() {
        currentEvents.clear();
        ;
        liveEvents.clear();
        ;
        preGameEvents.clear();
        ;
        finalEvents.clear();
        ;
        upcomingEvents.clear();
        ;
        nextTwoDayEvents.clear();
        ;
        laterEvents.clear();
        ;
        pastEvents.clear();
        ;
        yesterdayEvents.clear();
        ;
        olderEvents.clear();
        ;
    }

    /**
     * The AM or PM suffix comes from the calendar in the selected time zone, where AM_PM is 1
     * after noon. For example, a quarter past three in the afternoon gives the month and day
     * followed by "3:15PM".
     */
    public static void updateTimestamp() {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZoneDateFormat.getSelectedTimeZone());
        calendar.setTime(now);
        int hour = calendar.get(Calendar.AM_PM);
        String ap = hour == 1 ? "PM" : "AM";
        TimeZoneDateFormat simpleDateFormat = new TimeZoneDateFormat("MM/dd h:mm");
        lastUpdated = simpleDateFormat.format(now) + ap;
    }

    /**
     * These getters hand out the static lists themselves, not copies, so anything a caller adds or
     * removes changes the buckets for every other reader.
     */
    public static List getAllEvents() {
        return allEvents;
    }

    public static List getOlderEvents() {
        return olderEvents;
    }

    public static List getYesterdayEvents() {
        return yesterdayEvents;
    }

    public static String getLastUpdated() {
        return lastUpdated;
    }

    public static List getFinalEvents() {
        return finalEvents;
    }

    public static List getPreGameEvents() {
        return preGameEvents;
    }

    public static List getLiveEvents() {
        return liveEvents;
    }

    public static List getLaterEvents() {
        return laterEvents;
    }

    public static List getNextTwoDayEvents() {
        return nextTwoDayEvents;
    }
}
