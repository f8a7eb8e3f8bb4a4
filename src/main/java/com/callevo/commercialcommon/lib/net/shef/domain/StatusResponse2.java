/*
 * Result of StatusParser; status stays null when the reply held no usable status object.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

public class StatusResponse2 {
	private Status status = null;

	public Status getStatus(){
		return status;
	}

	public void setStatus(Status status){
		this.status = status;
	}
}
