/*
 * Groups VodProgramData under program keys. addItem appends each item to its key's list in showMap
 * and records each new key once in showList, so showList keeps first-seen order.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodProgramResponse {
	
	private Map<String, List<VodProgramData>> showMap = new HashMap<String,List<VodProgramData>>();
	private List<String> showList = new ArrayList<String>();
	private StatusResponse statusResponse;
	
	public void addItem(String program, VodProgramData vodProgram) {
		
		List<VodProgramData> programList = showMap.get(program);
		// On the first item for a key, this creates its list, registers it in the map and appends
		// the key to showList. For example, adding A, B, A gives showList [A, B], with two items
		// under A.
		if(programList==null){
			programList = new ArrayList<VodProgramData>();
			showMap.put(program, programList);
			showList.add(program);
		}
		programList.add(vodProgram);
	}
	
	public List<String> getShowList() {
		return showList;
	}

	public Map<String, List<VodProgramData>> getShowMap() {
		return showMap;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	/**
	 * Setting showList or showMap on its own can leave the key list and the map out of step.
	 */
	public void setShowList(List<String> showList) {
		this.showList = showList;
	}

	public void setShowMap(Map<String, List<VodProgramData>> showMap) {
		this.showMap = showMap;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	
}
