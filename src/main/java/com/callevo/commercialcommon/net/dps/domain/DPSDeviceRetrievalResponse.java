/*
 * Carries the device list, the errors and the raw status returned by a device retrieval request.
 */
package com.callevo.commercialcommon.net.dps.domain;

import com.callevo.commercialcommon.net.dps.model.Device;
import com.callevo.commercialcommon.net.dps.model.Errors;

import java.util.List;

public class DPSDeviceRetrievalResponse extends DPSResponse {
	
	private List<Device> devices;
	private List<Errors> errors;
	private String status;

	public List<Device> getDevices() {
		return devices;
	}
	public List<Errors> getErrors() {
		return errors;
	}
	/**
	 * Maps the stored string through DPSResponse: Success in any case gives SUCCESS, anything else
	 * gives FAILURE, and null throws.
	 */
	public DPSResponseStatus getStatus() {
		return super.getStatus(this.status);
	}
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	public void setErrors(List<Errors> errors) {
		this.errors = errors;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
