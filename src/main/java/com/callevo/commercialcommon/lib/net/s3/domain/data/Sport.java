/*
 * Holds a sport's raw attributes and, when the source nests them, a list of subdivision Sport
 * objects. The has-subdivisions and has-team flags are read from string attributes through
 * DateUtils.parseBoolean.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class Sport implements java.io.Serializable {
	public HashMap attributes = new HashMap();
	/**
	 * Null until setSubdivisions is called, and not derived from the hassubdiv attribute, so the
	 * two can disagree.
	 */
	List subdivisions;

	public HashMap getAttributes() {
		return attributes;
	}
	
	public String getName() {
		return (String) attributes.get("name");
	}

	public String getId() {
		return (String) attributes.get("id");
	}
	
	public List getSubdivisions() {
		return subdivisions;
	}
	
	public boolean hasSubdivisions() {
		return DateUtils.parseBoolean(attributes.get("hassubdiv"));
	}
	
	public boolean hasTeam() {
		return DateUtils.parseBoolean(attributes.get("hasteam"));
	}
	
	public void setSubdivisions(List subdivisions) {
		this.subdivisions = subdivisions;
	}	
}
