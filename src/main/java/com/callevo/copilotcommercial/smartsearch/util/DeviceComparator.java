/*
 * Orders smart-search results by their content type, following the enum's declaration order. Any
 * exception, such as one from a null content type, makes the pair compare as equal.
 */
package com.callevo.copilotcommercial.smartsearch.util;

import java.util.Comparator;

public class DeviceComparator implements Comparator{

	public int compareResults(SmartSearchResultData lhs,
			SmartSearchResultData rhs) {
		try {
			SmartSearchResultData.ContentType deviceL = lhs.getContentType();
			SmartSearchResultData.ContentType deviceR = rhs.getContentType();
			return deviceL.compareTo(deviceR);
		}catch(Exception e) {
			return 0;
		}	
	}
	@Override
	public int compare(Object lhs, Object rhs) {
        return compareResults((SmartSearchResultData)lhs,(SmartSearchResultData)rhs);
	}

}
