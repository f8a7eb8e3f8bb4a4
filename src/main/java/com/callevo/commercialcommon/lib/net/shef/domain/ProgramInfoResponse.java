/*
 * Pairs a ProgramInfo2 with the receiver status that came with it; both fields start null, so
 * callers must check them before use.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.net.shef.domain.data.ProgramInfo2;

public class ProgramInfoResponse {

	private ProgramInfo2 programInfo = null;
	private Status status = null;

	public Status getStatus(){
		return status;
	}

	public ProgramInfo2 getProgramInfo(){
		return this.programInfo;
	}
	
	public void setStatus(Status status){
		this.status = status;
	}
	
	public void setProgramInfo(ProgramInfo2 prgInfo){
		this.programInfo = prgInfo;
	}
}
