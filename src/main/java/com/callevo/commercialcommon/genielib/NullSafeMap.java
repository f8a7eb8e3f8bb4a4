/*
 * A ConcurrentHashMap whose get returns null for a null key instead of throwing
 * NullPointerException; put still rejects nulls.
 */
package com.callevo.commercialcommon.genielib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NullSafeMap extends ConcurrentHashMap
{

	public NullSafeMap()
	{
		super();
	}

	public NullSafeMap(Map m)
	{
		super(m);
	}

	@Override
	public Object get(Object key)
	{
		if (key == null)
		{
			return null;
		}

		return super.get(key);
	}

}
