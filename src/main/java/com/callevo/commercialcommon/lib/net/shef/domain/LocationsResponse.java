/*
 * Holds LocationsParser's result: the receiver status and a raw list of LocationEntry objects,
 * left null when parsing fails.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

import java.util.List;

public class LocationsResponse {

	private Status status;
	
	List locations;

	public List getLocations(){
		return locations;
	}

	public Status getStatus(){
		return status;
	}

	public void setLocations(List locations){
		this.locations = locations;
	}

	public void setStatus(Status status){
		this.status = status;
	}
}
