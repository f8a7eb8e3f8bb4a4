package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.FieldSearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FieldSearchResponse class holds the result of the getFieldSearch call. This
 * holds the FieldSearchData objects returned from the call, grouped by show.
 *
 */
public class FieldSearchResponse {
	// This holds the field search response data
	private List<String> showList = new ArrayList<String>();
	private Map<String, List<FieldSearchData>> showMap = new HashMap<String, List<FieldSearchData>>();

	private StatusResponse statusResponse;

	/**
	 * Groups items by show key. The first item for a key creates its list and appends the key to
	 * showList, so showList keeps first-seen order, which the HashMap does not. Adding keys A, B,
	 * A gives showList [A, B], and A holds two items.
	 */
	public void addItem(String key, FieldSearchData i) {
		List<FieldSearchData> list = showMap.get(key);
		if (list == null) {
			list = new ArrayList<FieldSearchData>();
			showMap.put(key, list);
			showList.add(key);
		}
		list.add(i);
	}

	public List<String> getShowList() {
		return showList;
	}

	public Map<String, List<FieldSearchData>> getShowMap() {
		return showMap;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Replacing showList or showMap on its own breaks the pairing that addItem keeps between them.
	 */
	public void setShowList(List<String> showList) {
		this.showList = showList;
	}

	public void setShowMap(Map<String, List<FieldSearchData>> showMap) {
		this.showMap = showMap;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
