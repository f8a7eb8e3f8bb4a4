/*
 * Gson model for a single tmsId field in a rule search payload.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RuleSearchData {
	@Expose
	@SerializedName(value="tmsId")
	private String tmsId;

	public String getTmsId() {
		return tmsId;
	}

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}
	
}
