/*
 * Multi-valued parameter map: each name maps to a list, and adding "id" twice with "1" then "2"
 * gives ["1","2"].
 */
package com.callevo.commercialcommon.lib.net.strategy.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestParams extends HashMap {

	public void addParam (String key, String value) {
		if(containsKey(key)) {
			((List) get(key)).add(value);
		}
		else {
			List list = new ArrayList();
			list.add(value);
			put(key, list);
		}
	}

}
