/*
 * Six category types, each holding a fixed int from 0 to 5 in declaration order, which getValue
 * returns.
 */
package com.callevo.copilotcommercial.smartsearch.constants;

public enum SmartSearchCategoryType 
{
	HEADER(0),
	MORE_OR_LESS(1),
	AWARD_TYPE(2),
	FILMOGRAPHY_TYPE(3),
	UPCOMING_TYPE(4),
	BIOGRAPHY_TYPE(5);
	
	private final int value;
	
	SmartSearchCategoryType(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return this.value;
	}
}
