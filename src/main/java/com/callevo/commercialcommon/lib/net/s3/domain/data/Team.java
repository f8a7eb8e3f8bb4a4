/*
 * Holds one side of a matchup as raw tag attributes; getLogoFile returns the teamlogoid value as
 * stored.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import java.util.HashMap;

public class Team {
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

	public String getLogoFile() {
		return (String) attributes.get("teamlogoid");
	}

	public String getScore() {
		return (String) attributes.get("score");
	}
}
