/*
 * Models one scheduled sports event. Most values live in a string-keyed attribute map copied from
 * the event tag, while programs, participants, the matchup and the ready and selected flags are
 * plain fields. The team-event and authorized setters store Boolean objects in the same map, and
 * the boolean getters pass whatever is stored to DateUtils.parseBoolean, so the map can hold both
 * String and Boolean values.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class SportEvent {
	private List participants;
	private List programs;
	/**
	 * ready and selected live outside the map, so parsed attributes never set them.
	 */
	private boolean ready = false;
	private boolean selected;
	private Matchup matchup;
	/**
	 * Private, but getAttributes hands out the live map, so callers can still change it.
	 */
	private HashMap attributes = new HashMap();


	public void setTeamEvent(boolean isTeamEvent) {
		// Stores a Boolean; a later string attribute with the same key replaces it.
		attributes.put("isteamevent", Boolean.valueOf(isTeamEvent));
	}
	
	public String getId() {
		return (String) attributes.get("id");
	}

	public String getName() {
		return (String) attributes.get("name");
	}

	public String getStart() {
		return (String) attributes.get("start");
	}

	public String getGameState() {
		return (String) attributes.get("gamestate");
	}

	public HashMap getAttributes() {
		return attributes;
	}

	public List getPrograms() {
		return programs;
	}

	public String getSegment() {
		return (String) attributes.get("segment");
	}

	public String getSportType() {
		return (String) attributes.get("sporttype");
	}

	public String getSportId() {
		// Returns an empty string rather than null when sportid is absent, unlike the other
		// getters here.
		String s = (String) attributes.get("sportid");
		if(s != null)
			return s;
		else
			return "";
	}

	public String getSportLogoId() {
		return (String) attributes.get("sportlogoid");
	}

	public String getSportName() {
		return (String) attributes.get("sportname");
	}

	public Matchup getMatchup() {
		return matchup;
	}
	
	public boolean isAuthorized() {
		return DateUtils.parseBoolean(attributes.get("authorized"));
	}
	
	public void setAuthorized(boolean val) {
		// val is autoboxed to Boolean; when the parser later copies an event attribute named
		// authorized, a String replaces it, and isAuthorized reads whichever is stored.
		attributes.put("authorized", val);
	}
	
	public boolean isReady() {
		return ready;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public boolean isOnAir() {
		return DateUtils.parseBoolean(attributes.get("onair"));
	}

	public boolean isTeamEvent() {
		return DateUtils.parseBoolean(attributes.get("isteamevent"));
	}
	
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setGameState(String gameState) {
		attributes.put("gamestate", gameState);
	}

	public void setPackageName(String packageName) {
		attributes.put("packagename", packageName);
	}

	public void setParticipants(List participants) {
		this.participants = participants;
	}

	public void setPrograms(List programs) {
		this.programs = programs;
	}

	public void setSegment(String segment) {
		attributes.put("segment", segment);
	}

	public void setMatchup(Matchup matchup) {
		this.matchup = matchup;
	}
}
