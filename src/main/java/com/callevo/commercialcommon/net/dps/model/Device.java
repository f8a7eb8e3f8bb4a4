/*
 * Serializable holder of one device's profile data, with getters and setters that store and return
 * values unchanged and do no checking.
 */
package com.callevo.commercialcommon.net.dps.model;

import java.io.Serializable;
import java.util.List;

public class Device implements Serializable {
	/**
	 * Primitive long, so it reads as 0 rather than null when never set.
	 */
	long accountId;
	/**
	 * The setter keeps the caller's list and the getter returns that same list, so changes made
	 * through either reference are shared.
	 */
	List<Attribute> attributes;
	String deviceClassId;
	String deviceType;
	String friendlyName;
	String ipAddress;
	/**
	 * Kept as a raw string; nothing here parses or checks its format.
	 */
	String lastRegisteredDate;
	String deviceId;

	public long getAccountId() {
		return accountId;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public String getDeviceClassId() {
		return deviceClassId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getLastRegisteredDate() {
		return lastRegisteredDate;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void setDeviceClassId(String deviceClassId) {
		this.deviceClassId = deviceClassId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setLastRegisteredDate(String lastRegisteredDate) {
		this.lastRegisteredDate = lastRegisteredDate;
	}

}
