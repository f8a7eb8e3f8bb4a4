/*
 * Turns a channel service response into a SimpleScheduleResponse with one SimpleScheduleData per
 * schedule of each channel's first linear entry. For every schedule, mapSchedules copies channel,
 * availability, authorization, format, replay and start-over values. It then looks up the
 * schedule's TMS id in a map built from the response content to add program details.
 * mapReplayMaterials and mapReplayMaterial turn replay materials into string maps.
 */
package com.callevo.commercialcommon.mappers;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws.util.ChannelUtil;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LinearData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ProgramData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ReplayMaterial;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.response.ChannelServiceResponse;
import com.callevo.commercialcommon.net.pgws3.domain.SimpleScheduleResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps schedules using copies of one shared static formatter. Each mapping call sets its copy's time
 * zone before formatting.
 */
public class ScheduleMapper {
    /**
     * Shared formatter from DateFormats that callers clone before setting a time zone.
     * SimpleDateFormat keeps mutable state and is not thread-safe, and changing the shared
     * instance would affect every other user.
     */
    private static final SimpleDateFormat dateFormat = DateFormats.isoDateTime;
    /**
     * Created once at class load, so its time zone is the default zone at that moment. Later
     * changes to the default time zone do not reach the formatters.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * Maps each material in list order. The list must be non-null, which mapSchedules ensures by
     * checking it first.
     */
    private static List mapReplayMaterials(List replayMaterials){
        List toMaps = new ArrayList();
        for (Iterator iterator = replayMaterials.iterator(); iterator
                .hasNext();) {
            ReplayMaterial fromMaterial = (ReplayMaterial) iterator
                    .next();
            Map toMaterial = mapReplayMaterial(fromMaterial);
            toMaps.add(toMaterial);
        }
        return toMaps;
    }

    /**
     * Ids, type and path are stored as returned, rights dates go through the formatter in the
     * calendar's zone, and isDisableFF becomes the text true or false.
     */
    private static Map mapReplayMaterial(ReplayMaterial fromMaterial){
        Map toMaterial = new HashMap();
        SimpleDateFormat dateFormat = (SimpleDateFormat) ScheduleMapper.dateFormat.clone();
        dateFormat.setTimeZone(calendar.getTimeZone());
        toMaterial.put("materialId", fromMaterial.getMaterialId());
        toMaterial.put("type", fromMaterial.getType());
        toMaterial.put("relativePath", fromMaterial.getRelativePath());
        toMaterial.put("rightsStart", dateFormat.format(fromMaterial.getRightsStart()));
        toMaterial.put("rightsEnd", dateFormat.format(fromMaterial.getRightsEnd()));
        toMaterial.put("disableff", Boolean.toString(fromMaterial.isDisableFF()));
        return toMaterial;
    }

    /**
     * Maps the schedules of each channel's first linear entry to
     * SimpleScheduleData, adding the matching content service data
     * (looked up by TMS id) and the replay materials.
     * 
     * @param channelServiceResponse
     *            to map.
     * @return response mapped from the provided response; its schedules
     *         stay unset when the response has no channels.
     */
    public SimpleScheduleResponse mapSchedules(final ChannelServiceResponse channelServiceResponse) {
        final SimpleScheduleResponse result = new SimpleScheduleResponse();
        final List<SimpleScheduleData> scheduleList = new ArrayList<SimpleScheduleData>();
        // The response must be non-null. Its content list may be null, which leaves every schedule
        // without program details.
        final List<ChannelData> channelList = channelServiceResponse.getChannel();
        final SimpleDateFormat dateFormat = (SimpleDateFormat) ScheduleMapper.dateFormat.clone();
        dateFormat.setTimeZone(calendar.getTimeZone());
        if (isNullOrEmpty(channelList)) {
            return result;
        }
        for(ChannelData channelData : channelList) {
            List<LinearData> linearList = channelData.getLinear();
            // Rebuilt for each channel from the same response content, so every channel sees the
            // same map. When two entries share a TMS id, the later one replaces the earlier.
            Map<String, ContentServiceData> contentMap = new HashMap<String, ContentServiceData>();
            if (channelServiceResponse.getContent() != null) {
                for(ContentServiceData content : channelServiceResponse.getContent()){
                    contentMap.put(content.getTmsId(), content);
                }
            }
            // A channel with no linear entries, or whose first linear entry has no schedules, adds
            // nothing.
            if (isNullOrEmpty(linearList)) continue;
            LinearData linearData = linearList.get(0);
            List<ScheduleData> pgWS3ScheduleList = linearData.getSchedules();
            if (isNullOrEmpty(pgWS3ScheduleList)) continue;
            for(ScheduleData pgWs3Schedule : pgWS3ScheduleList) {
                // Each schedule gets its own record, starting with the whole ChannelData it came
                // from.
                SimpleScheduleData scheduleData = new SimpleScheduleData();
                AvailabilityInfoData availInfoData = pgWs3Schedule.getAvailabilityInfo();

                //map channel values
                scheduleData.setChannelData(channelData);

                //map the availability info
                if (availInfoData != null) {
                    // Numbers become strings: a price of 4.99 gives 4.99, 0 gives 0.0, and 90
                    // rental minutes give 90.
                    scheduleData.setPrice(Double.toString(availInfoData.getPrice()));
                    scheduleData.setPurchasable(availInfoData.isPurchasable());
                    scheduleData.setPpvType(availInfoData.getPpvType());
                    scheduleData.setRentalMinutes(Integer.toString(availInfoData.getRntlMin()));
                    scheduleData.setProductType(availInfoData.getProdType());
                    scheduleData.setPpvType(availInfoData.getPpvType());
                    //map the policy authorization
                    List<PolicyAuthorizationData> policyAuthList = availInfoData.getPolicyAuthorization();
                    // Only the first policy authorization, and within it the first licensing info,
                    // supplies the IPPV expiration.
                    if (policyAuthList != null && !policyAuthList.isEmpty()) {
                        //map the licensing info
                        List<LicensingInfoData> licensingInfoList = policyAuthList.get(0).getLicensingInfo();
                        if (licensingInfoList != null && !licensingInfoList.isEmpty()) {
                            scheduleData.setIppvExpiration(licensingInfoList.get(0).getExpirationDate());
                        }
                    }
                }

                //map authorization
                AuthorizationData authorizationData = pgWs3Schedule.getAuthorization();
                // A null authorization leaves auth code, blackout code and linear auth unset.
                if (authorizationData != null) {
                    scheduleData.setAuthCode(authorizationData.getAuthCode());
                    scheduleData.setBlackoutCode(authorizationData.getBlackoutCode());
                    scheduleData.setLinearAuth(authorizationData.isLinearAuth());
                }

                //map secondary live streaming
                if (channelData.getSecondaryLiveStreaming() == null) {
                    scheduleData.setSecLiveStreaming(SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE);
                } else {
                    // Any non-null value must exactly match a SecLiveStreamingType constant name.
                    // Otherwise valueOf throws IllegalArgumentException and the whole mapping call
                    // fails.
                    scheduleData.setSecLiveStreaming(SimpleChannelData.SecLiveStreamingType.valueOf(channelData
                            .getSecondaryLiveStreaming()));
                }
                //map channel
                scheduleData.setChannelKey(linearData.getChannelKey());
                //map list of replay materials
                if (!isNullOrEmpty(pgWs3Schedule.getReplayMaterials())) {
                    // Left unset when there are no replay materials, rather than set to an empty
                    // list.
                    scheduleData.setReplayMaterialList(mapReplayMaterials(pgWs3Schedule
                            .getReplayMaterials()));
                }
                //map dimension
                scheduleData.setHd(pgWs3Schedule.getHd());
                scheduleData.setVideoFormat(pgWs3Schedule.getFormat());

                // True only for an exact, case-sensitive 1080p; a null format gives false.
                if(pgWs3Schedule.getFormat() != null) {
                    scheduleData.setHd1080p(pgWs3Schedule.getFormat().equals("1080p"));
                }
                else {
                    scheduleData.setHd1080p(false);
                }

                //set duration
                scheduleData.setDuration(pgWs3Schedule.getDuration());
                //map repeat
                scheduleData.setRepeat(pgWs3Schedule.getRepeat());
                //map solist
                scheduleData.setStartOverGrace(pgWs3Schedule.getSoGrace());
                scheduleData.setStartOver(pgWs3Schedule.isSo());
                //replay
                scheduleData.setReplay(pgWs3Schedule.isReplay());
                //broadband replay
                scheduleData.setBroadBandReplay(pgWs3Schedule.isBroadBandReplay());
                //boradband startover
                scheduleData.setBroadBandStartOver(pgWs3Schedule.isBroadBandStartOver());

                scheduleData.setOrderable(pgWs3Schedule.getOrderable());
                scheduleData.setTmsID(pgWs3Schedule.getTmsId());
                scheduleData.setLiveStreamType(pgWs3Schedule.getLiveStreaming());

                //map airtime
                try {
                    // A start time that fails to parse is ignored and leaves the air time unset,
                    // while the schedule is still added.
                    scheduleData.setAirTime(ChannelUtil.parseStringTime(pgWs3Schedule
                            .getStartTime()));
                } catch (Exception e) {

                }
                // Schedules whose TMS id has no content entry keep only the schedule and channel
                // values, but they are still added to the list.
                if (!contentMap.isEmpty()) {
                    ContentServiceData content = contentMap.get(pgWs3Schedule.getTmsId());
                    if (content != null) {
                        List<ProgramData> programList = content.getProgram();
                        //map program id List
                        if (!isNullOrEmpty(programList)) {
                            // Program id and dimension come from the first program only.
                            ProgramData program = programList.get(0);

                            scheduleData.setProgramID(program.getProgramID());
                            scheduleData.setDimension(program.getDimension());
                        }

                        scheduleData.setProgramTitle(content.getTitle());
                        scheduleData.setEpisodeTitle(content.getEpisodeTitle());
                        scheduleData.setTinyUrl(content.getTinyUrl());
                        scheduleData.setEpisodeNumber(content.getEpisodeNumber());
                        scheduleData.setEpisodeSeason(content.getSeasonNumber());
                        scheduleData.setDescription(content.getDescription());
                        scheduleData.setPpv(content.isPPV());
                        scheduleData.setRating(content.getRating());
                        scheduleData.setSubCategories(content.getSubCategory());

                        // The first content image supplies the primary image URL.
                        if (!isNullOrEmpty(content.getContentImage())) {
                            scheduleData.setPrimaryImageURL(content.getContentImage().get(0)
                                    .getUri());
                        }
                        scheduleData.setLtd(content.getLTD());
                        scheduleData.setMainCategory(content.getMainCategory());
                        // The whole ContentServiceData is also kept on the record for fields not
                        // copied above.
                        scheduleData.setContentServiceData(content);
                    }
                }
                scheduleList.add(scheduleData);
            }
        }
        // Set even when empty: channels with no usable schedules give an empty list. An absent or
        // empty channel list leaves schedules unset instead.
        result.setSchedules(scheduleList);
        return result;
    }

    /**
     * Treats null and empty alike, so callers need only one test.
     */
    private static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
