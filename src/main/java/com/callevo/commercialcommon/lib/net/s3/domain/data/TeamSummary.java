/*
 * Holds one entry of a teams list as its raw attribute map, exposing only the name and id keys.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import java.util.HashMap;

public class TeamSummary {
	public HashMap attributes = new HashMap();

	public HashMap getAttributes() {
		return attributes;
	}

	public String getName() {
		return (String) attributes.get("name");
	}

	public String getId() {
		return (String) attributes.get("id");
	}
}
