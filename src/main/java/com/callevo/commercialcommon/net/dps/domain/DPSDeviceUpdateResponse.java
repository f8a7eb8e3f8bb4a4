/*
 * Holds the result of a device update, including the device id, errors, raw status and any
 * suggested friendly names returned with them.
 */
package com.callevo.commercialcommon.net.dps.domain;

import com.callevo.commercialcommon.net.dps.model.Errors;
import com.callevo.commercialcommon.net.dps.model.SuggestedFriendlyNames;

import java.util.List;

/**
 * represents response of DPS update API
 */
public class DPSDeviceUpdateResponse extends DPSResponse {
	private String deviceId;
	private String status;
	private List<Errors> errors;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or set it
	 * without the accessors.
	 */
	List<SuggestedFriendlyNames> suggestedFriendlyNames;

	public String getDeviceId() {
		return deviceId;
	}

	public List<Errors> getErrors() {
		return errors;
	}

	/**
	 * Derived from the raw string on every call, so setStatus changes the answer at once; a null
	 * status throws.
	 */
	public DPSResponseStatus getStatus() {
		return super.getStatus(this.status);
	}

	public List<SuggestedFriendlyNames>  getSuggestedFriendlyNames() {
		return suggestedFriendlyNames;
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

	public void setSuggestedFriendlyNames(List<SuggestedFriendlyNames>  suggestedFriendlyNames){
		this.suggestedFriendlyNames = suggestedFriendlyNames;
	}

}
