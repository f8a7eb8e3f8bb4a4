package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.net.shef.domain.data.ExecutionFlags;

/**
 * Holds the execution flags and status parsed from a command reply; both stay null until set.
 */
public class CommandResponse {

	private ExecutionFlags data = null;
	private Status status = null;
	
	/**
	 * @return the data
	 */
	public ExecutionFlags getData(){
		return data;
	}

	/**
	 * @return the status
	 */
	public Status getStatus(){
		return status;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(ExecutionFlags data){
		this.data = data;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Status status){
		this.status = status;
	}

}
