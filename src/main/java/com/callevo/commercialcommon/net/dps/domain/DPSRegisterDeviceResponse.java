/*
 * Carries the device pairing, the raw status and the errors from a device registration request.
 */
package com.callevo.commercialcommon.net.dps.domain;

import com.callevo.commercialcommon.net.dps.model.DevicePairing;
import com.callevo.commercialcommon.net.dps.model.Errors;

import java.util.List;

public class DPSRegisterDeviceResponse extends DPSResponse {
	private DevicePairing pairing;
	private String status;
	private List<Errors> errors;
	
	public DevicePairing getDevicePairing() {
		return pairing;
	}
	public List<Errors> getErrors() {
		return errors;
	}

	/**
	 * Returns SUCCESS only for Success in any letter case. Every other string, empty included,
	 * gives FAILURE, and null throws.
	 */
	public DPSResponseStatus getStatus() {
		return super.getStatus(this.status);
	}
	public void setDevicePairing(DevicePairing pairing) {
		this.pairing = pairing;
	}
	public void setErrors(List<Errors> errors)  {
		this.errors = errors;
	}	
	public void setStatus(String status) {
		this.status = status;
	}
}
