/*
 * Carries the outcome of a device deregistration: the device id, the raw status string and any
 * errors. getStatus turns that string into the shared enum.
 */
package com.callevo.commercialcommon.net.dps.domain;

import com.callevo.commercialcommon.net.dps.model.Errors;

import java.util.List;

/**
 * Response for deregistering a device
 * Contains get and set methods for the corresponding JSONpath
 */

public class DPSDeRegisterDeviceResponse extends DPSResponse {
	
	private String deviceId;
	private String status;
	private List<Errors> errors;
	
	public String getDeviceId() {
		return deviceId;
	}
	public List<Errors> getErrors() {
		return errors;
	}
	/**
	 * Any status other than Success, in any letter case, maps to FAILURE; a null status throws
	 * NullPointerException.
	 */
	public DPSResponseStatus getStatus() {
		return super.getStatus(this.status);
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setErrors(List<Errors> errors)  {
		this.errors = errors;
	}
	public void setStatus(String status) {
		this.status = status;
	}	
}
