/*
 * Gson-mapped reply to the ad consent update: the nested status.codes object carries an int under
 * ums.dispatcher.cpg, which the service compares with 200 to decide whether consent was saved.
 */
package com.callevo.commercialcommon.net.adconsent.domain;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;
import com.google.gson.annotations.SerializedName;

public class UMSResponse extends HeadersAwareResponse {
	
	public static final class StatusCodes {
		@SerializedName("ums.dispatcher.cpg")
		private int umsDispatcherCpg;

		public int getUmsDispatcherCpg() {
			return umsDispatcherCpg;
		}
	}

	@SerializedName("status.codes")
	private StatusCodes statusCodes;

	public StatusCodes getStatusCodes() {
		return statusCodes;
	}
}
