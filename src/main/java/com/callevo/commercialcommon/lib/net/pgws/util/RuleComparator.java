/*
 * Orders rules by display order in ascending order, and returns -1 for nulls or non-rule
 * arguments.
 */
package com.callevo.commercialcommon.lib.net.pgws.util;

import com.callevo.commercialcommon.lib.net.pgws.domain.data.RuleData;

import java.util.Comparator;

public class RuleComparator implements Comparator<Object>
{
	@Override
	public int compare(Object lhs, Object rhs) 
	{
		int returnCode = -1;
		try
		{
			RuleData lhsRule = (RuleData) lhs;
			RuleData rhsRule = (RuleData) rhs;
			
			if(lhsRule != null && rhsRule != null)
			{
				int lhsNum = lhsRule.getDisplayOrder();
				int rhsNum = rhsRule.getDisplayOrder();
				
				// Two negative display orders give -1 even when they are equal, for example -1
				// against -1.
				if (lhsNum < 0 && rhsNum < 0)
				{
					returnCode = -1;
				}
				else if (lhsNum > rhsNum)
				{
					returnCode = 1;
				}
				else if (lhsNum < rhsNum)
				{
					returnCode = -1;
				}
				else 	
				{
					// Reached only when the two display orders are equal and not both negative.
					returnCode = 0;
				}
			}

		}
		catch (Exception e)
		{
			// keep the default result
		}
		
		return returnCode;
	}

}
