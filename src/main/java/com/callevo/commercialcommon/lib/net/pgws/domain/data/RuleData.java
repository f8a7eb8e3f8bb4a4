package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * POJO class for holding one device rule of the rules response.
 */
public class RuleData {

	private String ruleName;
	private String displayName;
	private int displayOrder;

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
