/*
 * Pairs one program detail object with a status response; both fields are public, so they can be
 * set without the setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramDetailData;

/**
 * ProgramDetailResponse class.
 *
 */
public class ProgramDetailResponse {
	/**
	 * Stays null until setProgram or a direct write sets it.
	 */
	public ProgramDetailData Program;
	public StatusResponse statusResponse;

	public ProgramDetailData getProgram() {
		return Program;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setProgram(ProgramDetailData Program) {
		this.Program = Program;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
