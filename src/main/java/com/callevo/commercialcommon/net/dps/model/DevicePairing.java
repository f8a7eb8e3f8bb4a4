/*
 * Holds a device class id and device id pair; the setters store the strings unchanged, and unlike
 * Device it does not implement Serializable.
 */
package com.callevo.commercialcommon.net.dps.model;

public class DevicePairing {
	String deviceClassId;
	String deviceId;

	public String getDeviceClassId() {
		return deviceClassId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceClassId(String deviceClassId) {
		this.deviceClassId = deviceClassId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
