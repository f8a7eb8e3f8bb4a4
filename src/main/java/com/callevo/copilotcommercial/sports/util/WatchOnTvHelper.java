/*
 * Provides two kinds of helpers for the sports screens. The lookups translate between sport or
 * team names and ids by scanning the application's sport list, a sport's subdivisions or a list of
 * team summaries, ignoring case and returning the first match or null. showWatchOnTvPopup gathers
 * the channels of an event's programs that are broadcasting now and keeps those that pass
 * authorization and the HD and SD preferences. It then shows a channel list popup for several
 * channels, a command dialog for exactly one, or an empty popup for none. The latest popup is kept
 * in a static field so dismissPopup can close it.
 */
package com.callevo.copilotcommercial.sports.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.callevo.commercialcommon.lib.net.s3.domain.data.Channel;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Program;
import com.callevo.commercialcommon.lib.net.s3.domain.data.Sport;
import com.callevo.commercialcommon.lib.net.s3.domain.data.SportEvent;
import com.callevo.commercialcommon.lib.net.s3.domain.data.TeamSummary;
import com.callevo.commercialcommon.lib.util.DateUtils;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.commondetail.data.ProgramDetail;
import com.callevo.copilotcommercial.popup.ProgramPopup;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.fragment.BulkCommandDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Handles showing the popup for 'Watch on TV' buttons
 *
 */
public abstract class WatchOnTvHelper {

    /**
     * Holds the last popup that showWatchOnTvPopup created. It is null until the first popup, and
     * the single-channel path leaves it unchanged.
     */
    private static ProgramPopup watchPopup;
    private static boolean debugEnabled = DirectvApplication.isInitialized();

    /**
     * Only the most recently stored popup is dismissed.
     */
    public static void dismissPopup() {

        if (watchPopup != null) {
            watchPopup.dismiss();
        }

    }

    /**
     * The result always starts with "All" and "My Teams". The preference value "empty" yields only
     * those two, and an empty value appends every sport name in list order. Otherwise one name is
     * appended per comma-separated id, so "a,b" gives four entries; an id missing from the sport
     * list leaves a null entry.
     */
    public static String[] getSportNames() {

        String sportNames[] = null;

        String selectedSportIds = DirectvApplication.getInstance2().getPrefs().getSelectedSports();

        if (selectedSportIds.equalsIgnoreCase("") || selectedSportIds.equals("empty")) {
            if (selectedSportIds.equals("empty")) {
                sportNames = new String[2];
                sportNames[0] = "All";
                sportNames[1] = "My Teams";

            } else {

                List populatedList = DirectvApplication.getSportList();
                sportNames = new String[populatedList.size() + 2];
                sportNames[0] = "All";
                sportNames[1] = "My Teams";
                int i = 2;
                // The counter starts at 2 so that sport names follow the two fixed entries.
                for (Iterator iter = populatedList.iterator(); iter.hasNext(); i++) {
                    com.callevo.commercialcommon.lib.net.s3.domain.data.Sport element = (com.callevo.commercialcommon.lib.net.s3.domain.data.Sport) iter
                            .next();
                    sportNames[i] = element.getName();
                }
            }
        } else {
            int selectedTeamsCount = selectedSportIds.split(",").length;
            String selectedTeamIdArray[] = selectedSportIds.split(",");
            sportNames = new String[selectedTeamsCount + 2];
            sportNames[0] = "All";
            sportNames[1] = "My Teams";

            for (int i = 0; i < selectedTeamsCount; i++)
                sportNames[i + 2] = findSportNameById(selectedTeamIdArray[i]);

        }

        if (debugEnabled)
            new StringBuilder().append("After Selected sports ").append(sportNames.toString());

        return sportNames;

    }

    /**
     * Returns team names in list order, one slot per summary; an empty list gives an empty array.
     */
    public static String[] extractNames(List teamSummaries) {
        String sportNames[] = new String[teamSummaries.size()];
        int i = 0;
        for (Iterator iterator = teamSummaries.iterator(); iterator.hasNext(); i++) {
            TeamSummary sportEntity = (TeamSummary) iterator.next();
            sportNames[i] = sportEntity.getName();
        }

        return sportNames;
    }

    public static String[] getAllSportNames() {

        List populatedList = DirectvApplication.getSportList();
        String sportNames[] = new String[populatedList.size()];
        int i = 0;
        for (Iterator iterator = populatedList.iterator(); iterator.hasNext(); i++) {
            com.callevo.commercialcommon.lib.net.s3.domain.data.Sport sportEntity = (com.callevo.commercialcommon.lib.net.s3.domain.data.Sport) iterator.next();
            sportNames[i] = sportEntity.getName();
        }

        return sportNames;
    }

    /**
     * Matches names ignoring case over the application's sport list; the first match wins, and
     * null means none.
     */
    public static Sport findSportByName(String sportName) {

        Iterator iterator = DirectvApplication.getSportList().iterator();

        while (iterator.hasNext()) {
            Sport sportEntity = (Sport) iterator.next();
            if (sportEntity.getName().equalsIgnoreCase(sportName))
                return sportEntity;
        }

        return null;
    }

    /**
     * Uses the same scan as findSportByName but returns the matching sport's id.
     */
    public static String findSportIdByName(String sportName) {

        Iterator iterator = DirectvApplication.getSportList().iterator();

        while (iterator.hasNext()) {
            Sport sportEntity = (Sport) iterator.next();
            if (sportEntity.getName().equalsIgnoreCase(sportName))
                return sportEntity.getId();
        }

        return null;
    }

    /**
     * Works in the reverse direction of findSportIdByName: it matches the id ignoring case and
     * returns the name, or null.
     */
    public static String findSportNameById(String sportId) {

        Iterator iterator = DirectvApplication.getSportList().iterator();

        while (iterator.hasNext()) {
            Sport sportEntity = (Sport) iterator.next();
            if (sportEntity.getId().equalsIgnoreCase(sportId))
                return sportEntity.getName();
        }

        return null;
    }

    /**
     * Returns the names of the sport's direct subdivisions, in their stored order.
     */
    public static String[] getChildNames(Sport leaf) {

        String sportNames[] = new String[leaf.getSubdivisions().size()];
        int i = 0;

        for (Iterator iterator = leaf.getSubdivisions().iterator(); iterator.hasNext(); i++) {
            Sport sportEntity = (Sport) iterator.next();
            sportNames[i] = sportEntity.getName();
        }

        return sportNames;
    }

    public static Sport findChildByName(Sport leaf, String childName) {

        Iterator iterator = leaf.getSubdivisions().iterator();

        while (iterator.hasNext()) {
            Sport sportEntity = (Sport) iterator.next();
            if (sportEntity.getName().equalsIgnoreCase(childName))
                return sportEntity;
        }

        return null;
    }

    /**
     * Maps a team name to its id within the given summaries, ignoring case, and returns null when
     * nothing matches. findNameByCode below does the reverse.
     */
    public static String findCodeByName(List teamSummaries, String teamName) {

        Iterator iterator = teamSummaries.iterator();
        while (iterator.hasNext()) {
            TeamSummary sportEntity = (TeamSummary) iterator.next();
            if (sportEntity.getName().equalsIgnoreCase(teamName))
                return sportEntity.getId();
        }

        return null;
    }

    public static String findNameByCode(List teamSummaries, String teamId) {

        Iterator iterator = teamSummaries.iterator();
        while (iterator.hasNext()) {
            TeamSummary sportEntity = (TeamSummary) iterator.next();
            if (sportEntity.getId().equalsIgnoreCase(teamId))
                return sportEntity.getName();
        }

        return null;
    }


    /**
     * Returns true only when both strings parse and the current time lies in the range, with both
     * ends included; an unparsable bound gives false. The time zone given to Calendar does not
     * change the millisecond value, which is measured from the epoch.
     */
    private static boolean isNowBetween(String beginDate, String endDate) {
        Date dateBegin = DateUtils.parseDate(beginDate);
        Date dateEnd = DateUtils.parseDate(endDate);
        boolean result = false;
        if (dateBegin != null && dateEnd != null) {
            long beginTime = dateBegin.getTime(); // convert data to milliseconds
            long currentTime = Calendar.getInstance(TimeZone.getDefault())
                    .getTimeInMillis(); // convert current time to milliseconds
            long endTime = dateEnd.getTime(); // convert data to milliseconds
            result = currentTime >= beginTime && currentTime <= endTime;
        }
        return result;
    }

    public static void showWatchOnTvPopup(Activity context, View anchor, SportEvent event) {
        // Without an event, or below without any program, an empty popup is shown with no channel
        // list.
        if (event == null) {
            watchPopup = new ProgramPopup(false, context, anchor, R.layout.sport_watch_on_tv_listing_popup_window, false);
            watchPopup.showAnchored();
            watchPopup.setSportsChannels(null);
            return;
        }

        List programs = event.getPrograms();
        if (programs == null || programs.size() <= 0) {
            watchPopup = new ProgramPopup(false, context, anchor, R.layout.sport_watch_on_tv_listing_popup_window, false);
            watchPopup.showAnchored();
            watchPopup.setSportsChannels(null);
            return;
        }

        String eventName = event.getName();

        // filteredChannels collects channels airing now that passed authorization. hdChannels
        // collects the base numbers of HD channels airing now that did not pass, for the SD check
        // further down.
        List<Channel> filteredChannels = new ArrayList<Channel>();
        List<String> hdChannels = new ArrayList<String>();


        for (Program program : (List<Program>) programs) {

            for (Channel channel : (List<Channel>) program.getChannels()) {

                // A channel already kept from an earlier program is skipped, so each kept channel
                // appears once.
                if (filteredChannels.contains(channel)) {
                    continue;
                }

                if (isNowBetween(channel.getBcStart(), channel.getBcEnd())) {

                    // A result of -1 keeps the channel. Any other result drops it, and if it is an
                    // HD channel, only its base number is recorded.
                    if (SportsAdapterBase.getNotAuthorizedMessageId(channel) == -1) {
                        program.getTitle();
                        filteredChannels.add(channel);
                        continue;
                    }

                    if (DirectvApplication.isHdChannel(channel.getContentChannelId())) {
                        String number = channel.getChannelNumber();
                        if (!TextUtils.isEmpty(number)) {
                            // Only the part before the first hyphen is the base number, so "212-1"
                            // becomes "212"; a missing number is recorded as "0".
                            if (number.contains("-")) {
                                number = number.substring(0, number.indexOf("-") );
                            }

                        } else {
                            number = "0";
                        }

                        hdChannels.add(number);
                    }
                }

            }
        }

        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        // hd comes from the hide-HD preference and sd from the hide-SD-duplicate preference;
        // isChannelAllowed applies both below.
        DirectvApplication.ChannelRestrictions channelRestrictions = new DirectvApplication.ChannelRestrictions();
        channelRestrictions.hd = prefs.isHdHidden();
        channelRestrictions.sd = prefs.isHideSdDuplicate();

        List<Channel> sportsChannels = new ArrayList<Channel>();

        for (Channel channel : filteredChannels) {

            int id = channel.getContentChannelId();
            // parsing integer from presentation channel number string
            String presentNumber = channel.getChannelNumber();
            if (!TextUtils.isEmpty(presentNumber)) {
                if (presentNumber.contains("-")) {
                    presentNumber = presentNumber.substring(0, presentNumber.indexOf("-") );
                }
            } else {
                presentNumber = "0";
            }


            // The base number is parsed to an integer for isChannelAllowed. A channel that passes
            // is kept without the HD check below.
            if (DirectvApplication.isChannelAllowed(id, DateUtils.parseInteger(presentNumber), channelRestrictions, debugEnabled)) {
                sportsChannels.add(channel);
                continue;
            } else {
                // keep a non-HD channel whose HD counterpart is not authorized
                if (!DirectvApplication.isHdChannel(id) && hdChannels.contains(presentNumber)) {
                    // The match compares base number text, so an SD channel numbered "212" is kept
                    // when the HD channel "212-1" was not authorized.
                    sportsChannels.add(channel);
                }
            }

        }


        // With more than one channel, the popup lists all of them for the user to choose.
        if (sportsChannels.size() > 1) {
            watchPopup = new ProgramPopup(false, context, anchor, R.layout.sport_watch_on_tv_listing_popup_window, false);
            watchPopup.showAnchored();
            watchPopup.setSportsChannels(sportsChannels);

        } else if (sportsChannels.size() == 1) {
            // Exactly one channel skips the popup. Its number and id fill a ProgramDetail, and the
            // id, turned into a string, opens the command dialog directly.
            ProgramDetail detail = new ProgramDetail();
            detail.setMajorChannel(sportsChannels.get(0).getChannelNumber());
            detail.setChannelName(sportsChannels.get(0).getId());
            new BulkCommandDialogFragment.Builder(sportsChannels.get(0).getId() + "", "").setProgramDetail(detail).show(context.getFragmentManager(), "BulkCommandDialogFragment");

        } else {
            // When filtering leaves no channel, the same empty popup appears as for an event
            // without programs.
            watchPopup = new ProgramPopup(false, context, anchor, R.layout.sport_watch_on_tv_listing_popup_window, false);
            watchPopup.showAnchored();
            watchPopup.setSportsChannels(null);
        }
    }
}
