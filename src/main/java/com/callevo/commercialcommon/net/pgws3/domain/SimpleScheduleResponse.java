/*
 * Builds a schedule response from ContentItems: the two-argument constructor keeps each channel
 * schedule whose TMS id matches its item's and converts it with ScheduleDataToSimpleScheduleData,
 * which merges pricing, authorization, replay material, format and timing from the schedule with
 * titles, image, subcategories and channel key from the item. The results sit in schedules next to
 * the given status. showMap and showList are a separate grouping store filled only through
 * addItem; extractShowID derives a show key from a TMS id.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.lib.domain.ContentItem;
import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleChannelData;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.SimpleScheduleData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AuthorizationData;
import com.callevo.commercialcommon.lib.net.pgws3.model.AvailabilityInfoData;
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

public class SimpleScheduleResponse {

	public SimpleScheduleResponse() {

	}

	/**
	 * Converts the schedules of each ContentItem whose TMS id matches the
	 * item's own into SimpleScheduleData entries.
	 * 
	 * @param listciItems
	 * @return the converted schedules
	 */
	private List<SimpleScheduleData> channelContentInstanceToSimpleSchedules(
			List<ContentItem> listciItems) {

		// Output follows input order, every matching schedule of the first item, then of the next;
		// a null items list throws at this loop.
		List<SimpleScheduleData> list = new ArrayList<SimpleScheduleData>();

		for (ContentItem itemCount : listciItems) {

			if (itemCount.getChannel() != null) {

				for (ScheduleData schedule : (List<ScheduleData>) itemCount.getChannel().getSchedules()) {
					
					String scheduleTmsID = schedule.getTmsId();
					String contentTmsID = itemCount.getTmsId();
					// Schedules with a null TMS id are skipped and a null item id matches none;
					// ids must be equal exactly, case included.
					if(scheduleTmsID != null && scheduleTmsID.equals(contentTmsID)){
						list.add(ScheduleDataToSimpleScheduleData(schedule,
								itemCount));
					}
				}
			}
		}
		return list;
	}

	/*
	 * Derives a show id from a TMS id; a null id yields a time-based
	 * placeholder.
	 */
	public static String extractShowID(String someTmsID) {
		if (someTmsID == null) {
			// The placeholder changes with the clock, so a later call for a null id gives a
			// different value and can't find the same show again.
			return "AA"+System.currentTimeMillis();
		} else {
			// ids of the form programId_tmsId are shortened according to the
			// length of their first part
			String[] paramsArray = someTmsID.split("_");
			// Not exactly two parts returns the first: "AB_CD_EF" gives "AB", an id without an
			// underscore comes back whole, and since split drops trailing empty parts "AB_" gives
			// "AB".
			if (paramsArray.length != 2) {
				return paramsArray[0];
			}

			// For example "ABCDEFGHIJKLMN_X" gives "CDEFGHIJ"; an 8-character part drops its first
			// character ("ABCDEFGH" to "BCDEFGH") and a 12-character one its first three
			// ("ABCDEFGHIJKL" to "DEFGHIJKL"); other lengths pass unchanged.
			if (paramsArray[0].length() == 14) {
				return paramsArray[0].substring(2, 10);
			} else if (paramsArray[0].length() == 8) {
				return paramsArray[0].substring(1);
			} else if (paramsArray[0].length() == 12) {
				return paramsArray[0].substring(3);
			}

			return paramsArray[0];
		}

	}

	// get enum object for secondary live streaming type
	private static SimpleChannelData.SecLiveStreamingType getValueOfLiveStreamingType(
			String liveStreamingType) {
		// Needs a non-null code, which the caller ensures; matching ignores case, so "b" gives
		// BOTH, and unknown codes such as "X" give NOT_STREAMABLE.
		if (liveStreamingType.equalsIgnoreCase("I")) {
			return SimpleChannelData.SecLiveStreamingType.IN_HOME;
		} else if (liveStreamingType.equalsIgnoreCase("B")) {
			return SimpleChannelData.SecLiveStreamingType.BOTH;
		} else if (liveStreamingType.equalsIgnoreCase("O")) {
			return SimpleChannelData.SecLiveStreamingType.OUT_OF_HOME;
		} else {
			return SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE;
		}
	}

	private static List<Map> replayMaterialListToMapList(
			List<ReplayMaterial> listReplayMaterial) {
		// One map per material in input order; the caller checks for null or empty first.
		List<Map> mapList = new ArrayList<Map>();
		for (ReplayMaterial replayMaterial : listReplayMaterial) {
			mapList.add(replayMaterialToMap(replayMaterial));
		}
		return mapList;
	}

	private static Map replayMaterialToMap(ReplayMaterial replayMaterial) {
		Map replayMaterialMap = new HashMap();
		Calendar cal = Calendar.getInstance();
		// The clone keeps this time zone change off the shared DateFormats.isoDateTime.
		DateFormat dateFormat = (DateFormat) DateFormats.isoDateTime.clone();
		dateFormat.setTimeZone(cal.getTimeZone());
		replayMaterialMap.put("materialId", replayMaterial.getMaterialId());
		replayMaterialMap.put("type", replayMaterial.getType());
		replayMaterialMap.put("relativePath",
				replayMaterial.getRelativePath());
		// Both rights dates become ISO text in the default time zone, and disableff is stored as
		// the string "true" or "false".
		replayMaterialMap.put("rightsStart",
				dateFormat.format(replayMaterial.getRightsStart()));
		replayMaterialMap
				.put("rightsEnd", dateFormat.format(replayMaterial
						.getRightsEnd()));
		replayMaterialMap.put("disableff",
				Boolean.toString(replayMaterial.isDisableFF()));
		return replayMaterialMap;
	}

	/**
	 * The item's channel must be non-null, as the caller's channel check ensures, and so must the
	 * schedule's format for the 1080p test.
	 */
	public SimpleScheduleData ScheduleDataToSimpleScheduleData(
			ScheduleData sDataObject, ContentItem contItemSingle) {

		SimpleScheduleData s = new SimpleScheduleData();

		Calendar cal = Calendar.getInstance();
		DateFormat dateFormat = (DateFormat) DateFormats.isoDateTime.clone();
		dateFormat.setTimeZone(cal.getTimeZone());

		AvailabilityInfoData ad = sDataObject.getAvailabilityInfo();

		if (ad != null) {
			// Numbers become strings: a price of 4.99 gives "4.99", a whole 5 gives "5.0", and 90
			// rental minutes give "90".
			s.setPrice(Double.toString(ad.getPrice()));
			s.setPurchasable(ad.isPurchasable());
			s.setPpvType(ad.getPpvType());
			s.setRentalMinutes(Integer.toString(ad.getRntlMin()));
			s.setProductType(ad.getProdType());
			s.setPpvType(ad.getPpvType());

			List<PolicyAuthorizationData> paList = ad
					.getPolicyAuthorization();

			// Only the first policy's first licensing entry supplies the IPPV expiration; empty or
			// missing lists leave it unset.
			if ((paList != null) && (!paList.isEmpty())) {
				List<LicensingInfoData> liList = paList.get(0)
						.getLicensingInfo();

				if ((liList != null) && (!liList.isEmpty()))
					s.setIppvExpiration((liList.get(0).getExpirationDate()));

			}
		}

		AuthorizationData authData = sDataObject.getAuthorization();

		if (authData != null) {
			s.setAuthCode(authData.getAuthCode());
			s.setBlackoutCode(authData.getBlackoutCode());
		}

		// A missing code counts as NOT_STREAMABLE, which also keeps null out of
		// getValueOfLiveStreamingType.
		if (contItemSingle.getChannel().getSecondaryLiveStreaming() == null)
			s.setSecLiveStreaming(SimpleChannelData.SecLiveStreamingType.NOT_STREAMABLE);
		else
			s.setSecLiveStreaming(getValueOfLiveStreamingType(contItemSingle.getChannel().getSecondaryLiveStreaming()));

		s.setChannelKey(contItemSingle.getChannel().getChannelKey());

		// Set Replay Materials
		if (!isCollectionEmpty(sDataObject.getReplayMaterials()))
			s.setReplayMaterialList(replayMaterialListToMapList(sDataObject
					.getReplayMaterials()));

		// 1080p
		if (sDataObject.getFormat().equals("1080p")) {
			// Exact, case-sensitive match, so "1080P" or "1080i" leaves hd1080p false.
			s.setHd1080p(true);
		} else {
			s.setHd1080p(false);
		}

		s.setDuration(sDataObject.getDuration());

		s.setRepeat(sDataObject.getRepeat());

		s.setOrderable(sDataObject.getOrderable());

		try {
			s.setAirTime(dateFormat.parse(sDataObject.getStartTime()));
		} catch (ParseException e) {
			// air time stays unset when the start time can't be parsed
		}
		s.setDuration(sDataObject.getDuration());

		s.setHd(sDataObject.getHd());

		s.setProgramID(sDataObject.getProgramId());

		s.setVideoFormat(sDataObject.getFormat());

		s.setReplay(sDataObject.isReplay());

		s.setStartOver(sDataObject.isSo());

		s.setStartOverGrace(sDataObject.getSoGrace());

		s.setBroadBandReplay(sDataObject.isBroadBandReplay());

		s.setBroadBandStartOver(sDataObject.isBroadBandStartOver());

		AuthorizationData ad2 = sDataObject.getAuthorization();

		if (ad2 != null) {
			s.setAuthCode(ad2.getAuthCode());
		}

		/*
		 * ContentItem operations
		 */

		s.setPrimaryImageURL(contItemSingle.getPrimaryImageUrl());

		s.setProgramTitle(contItemSingle.getTitle());

		s.setEpisodeTitle(contItemSingle.getEpisodeTitle());
		
		s.setSubCategories(contItemSingle.getSubCategory());

		return s;
	}

	/**
	 * addItem keeps these two in step, showList holding each key once in first-seen order;
	 * setShowMap replaces only the map and leaves showList as it was.
	 */
	private Map<String, List<SimpleScheduleData>> showMap = new HashMap<String, List<SimpleScheduleData>>();
	private List<String> showList = new ArrayList<String>();
	public StatusResponse statusResponse;
	public List<SimpleScheduleData> schedules;

	/**
	 * Adding keys A, B, A gives showList [A, B], with two entries under A and one under B.
	 */
	public void addItem(String key, SimpleScheduleData vodAsset) {
		List<SimpleScheduleData> vodAssetList = showMap.get(key);
		if (vodAssetList == null) {
			vodAssetList = new ArrayList<SimpleScheduleData>();
			showMap.put(key, vodAssetList);
			showList.add(key);
		}
		vodAssetList.add(vodAsset);

	}

	/**
	 * Conversion runs once here, so later changes to items don't reach schedules.
	 */
	public SimpleScheduleResponse(StatusResponse statusResponse,
			List<ContentItem> items) {
		this.statusResponse = statusResponse;
		this.schedules = channelContentInstanceToSimpleSchedules(items);
	}

	private static boolean isCollectionEmpty(Collection<?> collection) {
		return ((collection == null) || collection.isEmpty());
	}

	/**
	 * @return the schedules
	 */
	public List<SimpleScheduleData> getSchedules() {
		return schedules;
	}

	/**
	 * @return the showList
	 */
	public List<String> getShowList() {
		return showList;
	}

	/**
	 * @return the showMap
	 */
	public Map<String, List<SimpleScheduleData>> getShowMap() {
		return showMap;
	}

	/**
	 * @return the statusResponse
	 */
	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * @param schedules
	 *            the schedules to set
	 */
	public void setSchedules(List<SimpleScheduleData> schedules) {
		this.schedules = schedules;
	}

	/**
	 * @param showMap
	 *            the showMap to set
	 */
	public void setShowMap(Map<String, List<SimpleScheduleData>> showMap) {
		this.showMap = showMap;
	}

	/**
	 * @param statusResponse
	 *            the statusResponse to set
	 */
	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
