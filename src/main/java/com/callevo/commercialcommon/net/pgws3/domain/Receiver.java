/*
 * Plain data holder describing one receiver: identifiers, location, manufacturer and model, plus
 * flags for mirroring, primary status, remote booking and segmented VOD. Each getter returns the
 * field as stored and each setter replaces it, with no checks.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

public class Receiver {
	
	/**
	 * String fields start null and are stored exactly as given.
	 */
	private String accessCardId;
	private String location;
	private String manufacturer;
	/**
	 * The flags are Boolean wrappers, so each may be null when never set; unboxing a null one into
	 * a boolean throws NullPointerException, so callers must check first.
	 */
	private Boolean mirrored;
	private String modelNumber;
	private Boolean primary;
	private String receiverId;
	private Boolean remoteBookingAllowed;
	private Boolean segVODEnabled;

	public String getAccessCardId() {
		return accessCardId;
	}

	public String getLocation() {
		return location;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public Boolean getMirrored() {
		return mirrored;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public Boolean getPrimary() {
		return primary;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public Boolean getRemoteBookingAllowed() {
		return remoteBookingAllowed;
	}

	public Boolean getSegVODEnabled() {
		return segVODEnabled;
	}

	public void setAccessCardId(String accessCardId) {
		this.accessCardId = accessCardId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setMirrored(Boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setRemoteBookingAllowed(Boolean remoteBookingAllowed) {
		this.remoteBookingAllowed = remoteBookingAllowed;
	}

	public void setSegVODEnabled(Boolean segVODEnabled) {
		this.segVODEnabled = segVODEnabled;
	}

}
