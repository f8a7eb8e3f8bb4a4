/*
 * RuleSearchResult is a Gson-mapped holder whose content field is filled from the JSON "content"
 * key as a RuleSearchData. Its @Expose takes effect only with a Gson built to require it.
 */
package com.callevo.commercialcommon.lib.net.pgws3.parser;

import com.callevo.commercialcommon.lib.net.pgws3.model.RuleSearchData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RuleSearchResult {

	@Expose
	@SerializedName("content")
	private RuleSearchData content;

	public RuleSearchData getContent() {
		return content;
	}

	public void setContent(RuleSearchData content) {
		this.content = content;
	}

}
