/*
 * Stores one channel's data as string values in a public map keyed by lowercase names. Getters
 * read those keys and setters write them, so the parser and any caller holding the map share the
 * same values. A missing key gives null, except in the two numeric getters.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import java.util.HashMap;

public class Channel {
	public HashMap attributes = new HashMap();
	
	public int getChannelLogoId() {
		Integer val = null;
		// A missing key gives 0 and "7" gives 7; a non-numeric string makes Integer.valueOf throw
		// NumberFormatException.
		String str = (String) attributes.get("channellogoid");
		
		if(str != null)
			val = Integer.valueOf(str);
		return val != null ? val.intValue() : 0;
	}

	public int getContentChannelId() {
		Integer val = null;
		String str = (String) attributes.get("contentchannelid");
		
		if(str != null)
			val = Integer.valueOf(str);
		// A missing key gives -1 here, not 0.
		return val != null ? val.intValue() : -1;
	}

	public String getBcEnd() {
		return (String) attributes.get("bcend");
	}

	public String getBcStart() {
		return (String) attributes.get("bcstart");
	}

	public String getCallSign() {
		return (String) attributes.get("callsign");
	}

	public String getId() {
		return (String) attributes.get("id");
	}

	public String getChannelNumber() {
		return (String) attributes.get("channelnumber");
	}

	public HashMap getAttributes() {
		return attributes;
	}
	
	public String getType() {
		return (String) attributes.get("type");
	}
	
	public void setEventId(String val) {
		attributes.put("eventid", val);
	}
	
	public void setProgramId(String val) {
		attributes.put("programid", val);
	}
	
	public void setTmsId(String val) {
		attributes.put("tmsid", val);
	}
}
