/*
 * Holds one rule-based search response: a default label, per-kind set counts, a rule name and
 * type, and a list of ResultData entries. When Gson maps it, each field name must match its JSON
 * key, except ruleType, which the annotation binds to the key typeOfRule.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseData{
	
	private String defaultLabel;
	/**
	 * Counts stay 0 when the JSON omits them, since Gson leaves primitive fields at their Java
	 * default.
	 */
	private int resultSetCount;
	private int celebritySetCount;
    private int contentSetCount;
	private int actionSetCount;
	private int channelSetCount;
	private String ruleName;
	/**
	 * The Java name may change freely; Gson reads and writes this field under the key typeOfRule.
	 */
	@SerializedName(value="typeOfRule")
	private String ruleType;
	
	/**
	 * Stays null when the JSON has no results array, because nothing here initializes it, so check
	 * for null before iterating.
	 */
	private List<ResultData> results;
	
	
	public int getActionSetCount() {
		return actionSetCount;
	}
	public int getCelebritySetCount() {
		return celebritySetCount;
	}
	public int getChannelSetCount() {
		return channelSetCount;
	}
	public int getContentSetCount() {
        return contentSetCount;
    }
	public String getDefaultLabel() {
		return defaultLabel;
	}
	public int getResultSetCount() {
		return resultSetCount;
	}
	public List<ResultData> getResults() {
		return results;
	}
	
	public String getRuleName() {
		return ruleName;
	}
	public String getRuleType() {
		return ruleType;
	}
	
	public void setActionSetCount(int actionSetCount) {
		this.actionSetCount = actionSetCount;
	}
	
	public void setCelebritySetCount(int celebritySetCount) {
		this.celebritySetCount = celebritySetCount;
	}

	public void setChannelSetCount(int channelSetCount) {
		this.channelSetCount = channelSetCount;
	}
	
	public void setContentSetCount(int contentSetCount) {
        this.contentSetCount = contentSetCount;
    }

	public void setDefaultLabel(String defaultLabel) {
		this.defaultLabel = defaultLabel;
	}

    public void setResultSetCount(int resultSetCount) {
        this.resultSetCount = resultSetCount;
    }
	
	/**
	 * Stores the given list itself, so later changes to it show through getResults.
	 */
	public void setResults(List<ResultData> iResults) {
		this.results = iResults;
	}
	
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
	
	
}
