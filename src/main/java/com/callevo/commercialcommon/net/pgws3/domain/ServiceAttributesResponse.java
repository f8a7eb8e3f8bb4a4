/*
 * Holder for a list of service attribute strings, reachable as a public field and through its
 * getter and setter.
 */
package com.callevo.commercialcommon.net.pgws3.domain;

import java.util.List;

public class ServiceAttributesResponse {

	public List<String> serviceAttributes;

	public List<String> getServiceAttributes() {
		return serviceAttributes;
	}

	public void setServiceAttributes(List<String> serviceAttributes) {
		this.serviceAttributes = serviceAttributes;
	}
}
