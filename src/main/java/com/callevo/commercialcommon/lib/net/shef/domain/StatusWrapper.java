/*
 * Carries a single Status, null until setStatus is called.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

public class StatusWrapper {

	private Status status = null;
	
	public Status getStatus(){
		return status;
	}
	
	public void setStatus(Status status){
		this.status = status;
	}
}
