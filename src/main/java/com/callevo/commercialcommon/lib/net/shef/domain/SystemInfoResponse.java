/*
 * Result of SystemInfoParser, receiver details plus status; after a JSON parse failure both hold
 * the parser's fixed fallback values instead of reply data.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.net.shef.domain.data.SystemInfo;

public class SystemInfoResponse {

	private SystemInfo data = null;
	
	private Status status = null;
	
	public SystemInfo getData(){
		return data;
	}
	
	public Status getStatus(){
		return status;
	}

	public void setData(SystemInfo data){
		this.data = data;
	}

	public void setStatus(Status status){
		this.status = status;
	}

}
