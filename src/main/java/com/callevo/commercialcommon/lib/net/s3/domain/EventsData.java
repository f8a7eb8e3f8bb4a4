/*
 * Holds a raw untyped events list, reachable both as a public field and through accessors.
 */
package com.callevo.commercialcommon.lib.net.s3.domain;

import java.util.List;

public class EventsData {
	public List getEvents() {
		return events;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public List events;

	
}
