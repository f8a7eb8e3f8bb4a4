/*
 * Narrows ProgramDetailResponse to VodProgramDetailData. The setter accepts only that type, and
 * getProgram casts the inherited Program field back to it.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.VodProgramDetailData;

public class VodProgramDetailResponse extends ProgramDetailResponse {

	@Override
	public VodProgramDetailData getProgram() {
		return (VodProgramDetailData) Program;
	}

	public void setProgram(VodProgramDetailData Program) {
		this.Program = Program;
	}

}
