/*
 * Groups episode and season data under show keys for a VOD program response, alongside a status.
 * addItem is the path that keeps showList and showMap in step: showList holds each key once, in
 * the order first added, and showMap holds that key's entries in insertion order.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.StatusResponse;
import com.callevo.commercialcommon.net.pgws3.data.EpisodeSeasonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodProgramResponse {
	
	private StatusResponse statusResponse;

	private List<String> showList = new ArrayList<String>();
	private Map<String, List<EpisodeSeasonData>> showMap = new HashMap<String, List<EpisodeSeasonData>>();
	
	/**
	 * Adding keys X, Y, X gives showList [X, Y] with two entries under X; replacing either
	 * collection through its setter leaves the other as it was.
	 */
	public void addItem(String key, EpisodeSeasonData vodAsset){
		List<EpisodeSeasonData> vodAssetList = showMap.get(key);
		if(vodAssetList == null){
			vodAssetList = new ArrayList<EpisodeSeasonData>();
			showMap.put(key, vodAssetList);
			showList.add(key);
		}
		vodAssetList.add(vodAsset);
		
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
	public Map<String, List<EpisodeSeasonData>> getShowMap() {
		return showMap;
	}

	/**
	 * @return the statusResponse
	 */
	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * @param showList the showList to set
	 */
	public void setShowList(List<String> showList) {
		this.showList = showList;
	}

	/**
	 * @param showMap the showMap to set
	 */
	public void setShowMap(Map<String, List<EpisodeSeasonData>> showMap) {
		this.showMap = showMap;
	}

	/**
	 * @param statusResponse the statusResponse to set
	 */
	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
