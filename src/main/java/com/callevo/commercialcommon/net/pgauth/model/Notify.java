/*
 * Holds one entry of the notify list in a NotificationJsonRequestObject: an event code, event
 * time, locker id and material id, all as strings.
 */
package com.callevo.commercialcommon.net.pgauth.model;

public class Notify {
	String event;
	String eventtime;
	String lockerid;
	String materialid;

	public String getEvent() {
		return event;
	}

	public String getEventtime() {
		return eventtime;
	}

	public String getLockerid() {
		return lockerid;
	}

	public String getMaterialid() {
		return materialid;
	}

	/**
	 * Stores the enum's code string rather than the enum, so getEvent returns that code; a null
	 * argument throws NullPointerException.
	 */
	public void setEvent(NotifyingEvent notifyingEvent) {
		this.event = notifyingEvent.eventType;
	}

	public void setEventtime(String eventTimeInString) {
		this.eventtime = eventTimeInString;
	}

	public void setLockerid(String lockerid) {
		this.lockerid = lockerid;
	}

	public void setMaterialid(String materialid) {
		this.materialid = materialid;
	}

	public enum NotifyingEvent {
		DOWNLOAD_READY("102"), DOWNLOAD_REMOVED("106"), DOWNLOAD_FAILED("104"), FIRST_VIEWING(
				"107");

		String eventType;

		NotifyingEvent(String eventType) {
			this.eventType = eventType;
		}

	}

}
