/*
 * Represents one program as its raw attribute map plus the list of Channel objects it airs on.
 * progrefid and title are read from the map and are null when absent.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import java.util.HashMap;
import java.util.List;

public class Program {
	private List channels;
	public HashMap attributes = new HashMap();

	public List getChannels() {
		return channels;
	}

	public HashMap getAttributes() {
		return attributes;
	}

	public String getProgRefId() {
		return (String) attributes.get("progrefid");
	}

	public String getTitle() {
		return (String) attributes.get("title");
	}
	
	public void setChannels(List channels) {
		this.channels = channels;
	}
}
