/*
 * Keeps program details in string-keyed maps. Typed getters read fixed keys from attributes,
 * casting to String or passing the raw value to DateUtils for numbers and booleans. The four other
 * maps are only created and handed out. There are no setters, so all filling goes through the map
 * references the getters return, and the constructor makes sure none of them is null.
 */
package com.callevo.commercialcommon.lib.net.shef.domain.data;

import java.util.HashMap;

import com.callevo.commercialcommon.lib.util.DateUtils;

public class ProgramInfo2 {

	/**
	 * Raw program fields keyed by name; every scalar getter reads from here.
	 */
	private HashMap attributes;

	public ProgramInfo2(){
		attributes = new HashMap();
		this.relatedMetadata = new HashMap();
		this.credits = new HashMap();
		this.artwork = new HashMap();
		this.tags = new HashMap();
	}

	private HashMap relatedMetadata;
	private HashMap credits;
	private HashMap artwork;
	private HashMap tags;

	/**
	 * String getters throw ClassCastException when the stored value is not a String; the int and
	 * boolean getters instead hand the raw Object to DateUtils.
	 */
	public String getCallsign(){
		return (String) attributes.get("callsign");
	}

	public HashMap getRelatedMetadata(){
		return relatedMetadata;
	}

	public String getContentId(){
		return (String) attributes.get("contentId");
	}

	public HashMap getTags(){
		return tags;
	}

	public HashMap getCredits(){
		return credits;
	}

	public String getDescription(){
		return (String) attributes.get("description");
	}

	public int getDuration(){
		return DateUtils.parseInteger(attributes.get("duration"));
	}

	public String getEpisodeTitle(){
		return (String) attributes.get("episodeTitle");
	}

	public int getMajor(){
		return DateUtils.parseInteger(attributes.get("major"));
	}

	public String getMaterialId(){
		return (String) attributes.get("materialId");
	}

	public HashMap getArtwork(){
		return artwork;
	}

	public String getRating(){
		return (String) attributes.get("rating");
	}

	public int getStartTime(){
		return DateUtils.parseInteger(attributes.get("startTime"));
	}

	public String getTitle(){
		return (String) attributes.get("title");
	}

	public HashMap getAttributes(){
		return attributes;
	}

	public String getUniqueId(){
		return (String) attributes.get("uniqueId");
	}

	public boolean isHd(){
		return DateUtils.parseBoolean(attributes.get("isHd"));
	}

	public boolean isPpv(){
		return DateUtils.parseBoolean(attributes.get("isPpv"));
	}
}
