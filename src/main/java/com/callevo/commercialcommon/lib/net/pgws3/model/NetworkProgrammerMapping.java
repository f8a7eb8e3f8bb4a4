/*
 * A String-to-String HashMap under its own type: each constructor passes its arguments straight to
 * the matching HashMap constructor, and no behavior is added.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.HashMap;
import java.util.Map;

public class NetworkProgrammerMapping extends HashMap<String, String> {

	public NetworkProgrammerMapping() {
		super();
	}

	public NetworkProgrammerMapping(int capacity) {
		super(capacity);
	}

	public NetworkProgrammerMapping(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}

	public NetworkProgrammerMapping(Map<? extends String, ? extends String> map) {
		super(map);

	}

}
