/*
 * Response carrying headers through HeadersAwareResponse, with a helper that maps a status string
 * onto a two-value purchase result.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

public class CommonServiceResponse extends HeadersAwareResponse{
	
	/**
	 * Case-insensitive, so "Success" and "SUCCESS" give SUCCESS; any other text gives FAILURE.
	 */
	public PPVPurchaseResponse getStatus(String status){
		if(status.equalsIgnoreCase("success")){
			return PPVPurchaseResponse.SUCCESS;
		} else {
			return PPVPurchaseResponse.FAILURE;
		}
	}
	
	public static enum PPVPurchaseResponse{
		SUCCESS("success"), FAILURE("failure");
		String status;
		PPVPurchaseResponse(String status){
			this.status = status;
		}
	}

}
