/*
 * Builds, from one ContentItem, the list of schedule entries on its channel that belong to that
 * item, plus a ProgramAvailability wrapping the same channel. buildSchedules picks the matching
 * ScheduleData entries, and toSimpleSchedule turns each into the SimpleScheduleData type from the
 * lib pgws domain package, not the same-named class in this package. That conversion copies
 * pricing, authorization, timing and content fields. Replay materials become string-keyed maps,
 * and times are parsed or formatted with a copy of the shared ISO date-time format set to the
 * default zone.
 */
package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.pgws3.model.LicensingInfoData;
import com.callevo.commercialcommon.lib.net.pgws3.model.PolicyAuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ReplayMaterial;
import com.callevo.commercialcommon.lib.net.pgws3.model.ScheduleData;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleItem {

	/**
	 * Filled by the ContentItem constructor; stays null after the no-arg constructor.
	 */
	public List schedules;

	public ProgramAvailability availability;

	private ContentServiceData contentService;

	/**
	 * A schedule is kept when its TMS id equals the item's or its program id equals the item's;
	 * either match is enough, and a null id on the schedule never matches. Entries keep the
	 * channel's order, and a null channel gives an empty list.
	 */
	private List buildSchedules(ContentItem item) {

		List schedules = new ArrayList();

		if (item.getChannel() != null) {
			// The channel's raw schedule list is cast to ScheduleData elements; an element of
			// another type throws ClassCastException in the loop.
			for (ScheduleData scheduleData : (List<ScheduleData>) item.getChannel().getSchedules()) {
				String scheduleTmsId = scheduleData.getTmsId();
				String scheduleProgramId = scheduleData.getProgramId();

				if ((scheduleTmsId != null && scheduleTmsId.equals(item.getTmsId())) ||
						(scheduleProgramId != null && scheduleProgramId.equals(item.getProgramId()))) {
					schedules.add(toSimpleSchedule(scheduleData, item));
				}
			}
		}

		return schedules;
	}

	/**
	 * lookup must not be null; toSimpleSchedule checks this before calling. Letters match
	 * case-insensitively, and anything other than I, B or O maps to NOT_STREAMABLE.
	 */
	private static SimpleChannelData.SecLiveStreamingType toSecLiveStreamingType(String lookup) {

		if (lookup.equalsIgnoreCase("I")) {
			return SimpleChannelData.SecLiveStreamingType.IN_HOME;
		}

		if (lookup.equalsIgnoreCase("B")) {
			return SimpleChannelData.SecLiveStreamingType.BOTH;
		}

		if (lookup.equalsIgnoreCase("O")) {
			return SimpleChannelData.SecLiveStreamingType.OUT_OF_HOME;
		}

		return SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE;

	}

	/**
	 * Every element must be a ReplayMaterial; the output list keeps input order.
	 */
	private static List convertReplayMaterials(List replayMaterial) {
		List result = new ArrayList();

		for (Object replayItemObject : replayMaterial) {
			result.add(toReplayMap((ReplayMaterial) replayItemObject));
		}

		return result;
	}

	private static Map toReplayMap(ReplayMaterial from) {
		// The Calendar is created only to read the default time zone.
		Calendar calendar = Calendar.getInstance();
		DateFormat isoDateTime = (DateFormat) DateFormats.isoDateTime.clone();
		// This sets the zone on a copy of the shared DateFormats.isoDateTime instance, which
		// formats in the default zone.
		isoDateTime.setTimeZone(calendar.getTimeZone());


		Map result = new HashMap();
		result.put("materialId", from.getMaterialId());
		result.put("type", from.getType());
		result.put("relativePath", from.getRelativePath());
		result.put("rightsStart", isoDateTime.format(from.getRightsStart()));
		result.put("rightsEnd", isoDateTime.format(from.getRightsEnd()));
		// The flag is stored as the text true or false rather than as a Boolean.
		result.put("disableff", Boolean.toString(from.isDisableFF()));

		return result;
	}

	public ProgramAvailability getAvailability() {
		return availability;
	}

	private static boolean isNullOrEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Preconditions: fromContent must have a channel and from must have a non-null format, since
	 * both are read without a check. Availability info and authorization are optional, and their
	 * setters are skipped when absent.
	 */
	public com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData toSimpleSchedule(ScheduleData from, ContentItem fromContent) {
		com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData scheduleItem = new com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData();

		Calendar calendar = Calendar.getInstance();
		DateFormat dateTime = (DateFormat) DateFormats.isoDateTime.clone();
		dateTime.setTimeZone(calendar.getTimeZone());

		final AvailabilityInfoData availabilityInfoData = from.getAvailabilityInfo();
		if (availabilityInfoData != null) {
			scheduleItem.setPrice(Double.toString(availabilityInfoData.getPrice()));
			scheduleItem.setPurchasable(availabilityInfoData.isPurchasable());
			scheduleItem.setPpvType(availabilityInfoData.getPpvType());
			scheduleItem.setRentalMinutes(Integer.toString(availabilityInfoData.getRntlMin()));
			scheduleItem.setProductType(availabilityInfoData.getProdType());
			scheduleItem.setPpvType(availabilityInfoData.getPpvType());

			final List<PolicyAuthorizationData> policyAuthorizationDataList = availabilityInfoData.getPolicyAuthorization();
			if (policyAuthorizationDataList != null && !policyAuthorizationDataList.isEmpty()) {
				// Only the first policy authorization and, within it, the first licensing entry
				// feed the IPPV expiration; both lists are checked for null and empty first.
				final List<LicensingInfoData> licensingInfoDataList = policyAuthorizationDataList.get(0).getLicensingInfo();

				if (licensingInfoDataList != null && !licensingInfoDataList.isEmpty()) {
					scheduleItem.setIppvExpiration(licensingInfoDataList.get(0).getExpirationDate());
				}
			}
		}

		final AuthorizationData authorization = from.getAuthorization();

		if (authorization != null) {
			scheduleItem.setAuthCode(authorization.getAuthCode());
			scheduleItem.setBlackoutCode(authorization.getBlackoutCode());
			scheduleItem.setLinearAuth(authorization.isLinearAuth());
		}

		scheduleItem.setLiveStreamType(from.getLiveStreaming());
		// A null secondary code is mapped here directly because toSecLiveStreamingType would throw
		// on null.
		if (fromContent.getChannel().getSecondaryLiveStreaming() == null) {
			scheduleItem.setSecLiveStreaming(SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE);
		} else {
			scheduleItem.setSecLiveStreaming(toSecLiveStreamingType(fromContent.getChannel().getSecondaryLiveStreaming()));
		}

		scheduleItem.setChannelKey(fromContent.getChannel().getChannelKey());

		// The replay list setter is called only when the schedule has at least one replay
		// material.
		if (!isNullOrEmpty(from.getReplayMaterials())) {
			scheduleItem.setReplayMaterialList(convertReplayMaterials(from.getReplayMaterials()));
		}

		// Exact, case-sensitive comparison: only the format string 1080p sets this.
		scheduleItem.setHd1080p(from.getFormat().equals("1080p"));
		scheduleItem.setDuration(from.getDuration());
		scheduleItem.setRepeat(from.getRepeat());
		scheduleItem.setOrderable(from.getOrderable());
		try {
			// A ParseException is caught and ignored, so an unparseable start time leaves
			// setAirTime uncalled and the rest of the copy continues.
			scheduleItem.setAirTime(dateTime.parse(from.getStartTime()));
		} catch (ParseException e) {}

		scheduleItem.setDuration(from.getDuration());
		scheduleItem.setHd(from.getHd());
		scheduleItem.setProgramID(from.getProgramId());
		scheduleItem.setVideoFormat(from.getFormat());
		scheduleItem.setReplay(from.isReplay());
		scheduleItem.setStartOver(from.isSo());
		scheduleItem.setStartOverGrace(from.getSoGrace());

		scheduleItem.setBroadBandReplay(from.isBroadBandReplay());
		scheduleItem.setBroadBandStartOver(from.isBroadBandStartOver());

		AuthorizationData authorizationData = from.getAuthorization();

		if (authorizationData != null) {
			scheduleItem.setAuthCode(authorizationData.getAuthCode());
		}

		scheduleItem.setPrimaryImageURL(fromContent.getPrimaryImageUrl());
		scheduleItem.setProgramTitle(fromContent.getTitle());
		scheduleItem.setEpisodeTitle(fromContent.getEpisodeTitle());
		scheduleItem.setMainCategory(fromContent.getMainCategory());
		scheduleItem.setTmsID(fromContent.getTmsId());
		// Runs after setStartOverGrace(from.getSoGrace()), so the content item's grace time is the
		// value that remains.
		scheduleItem.setStartOverGrace(fromContent.getGraceTime());
		scheduleItem.setSubCategories(fromContent.getSubCategory());
		scheduleItem.setContentServiceData(fromContent.getServiceData());

		return scheduleItem;
	}

	public List getSchedules() {
		return schedules;
	}

	/**
	 * buildSchedules reads the channel first; if the channel is null, schedules is empty and
	 * availability wraps a null Channel.
	 */
	public ScheduleItem(ContentItem channelGuideEntry) {
		super();

		schedules = buildSchedules(channelGuideEntry);
		availability = new ProgramAvailability(channelGuideEntry.getChannel());
		contentService = channelGuideEntry.getServiceData();
	}

	/**
	 * Leaves schedules, availability and contentService null; ScheduleComparator2 sorts such an
	 * item after any that has an availability.
	 */
	public ScheduleItem() {
		super();
	}
}
