package com.callevo.commercialcommon.net.dps.domain;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

/**
 * Base class for DPS responses
 */
public class DPSResponse extends HeadersAwareResponse
{
	
	/**
	 * Enum to Represent the Request Response Status.
	 */
	public enum DPSResponseStatus {
		
		SUCCESS ("Success"),
		FAILURE ("Failure");
		/**
		 * Request Status
		 */
		String status;
		DPSResponseStatus(String status) {
			this.status = status;
		}
	}
	
	/**
	 * Only a case-insensitive "Success" gives SUCCESS. Any other text, including empty, gives
	 * FAILURE, and null throws NullPointerException.
	 */
	public DPSResponseStatus getStatus(String status) {
		if(status.equalsIgnoreCase("Success")) {
			return DPSResponseStatus.SUCCESS;
		} else {
			return DPSResponseStatus.FAILURE;
		}
	}
}
