/*
 * Carries one competitor's standing in an event, filled through setters by the participant parser.
 * It has common fields such as name, team, score, index and seed, plus sport-specific ones: golf
 * round and hole progress, racing car number and time behind, and tennis per-set index and score
 * lists. Every value stays the raw string read from XML, with no parsing or range checks.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

import java.util.List;

public class Participant {
	private String sportType;
	private String displayName;
	private String eventName;
	private String eventId;
	private String team;
	private String score;
	private String index;
	private String sportId;
	private String seed;
	/**
	 * Filled alongside setScores, one entry per set tag that carries the matching attribute, in
	 * document order.
	 */
	private List setIndexes;
	private List setScores;
	private String curRound;
	private String lastHoleCompleted;
	private String numHolesCompleted;
	private String startingHole;
	private String playerStatus;
	private String carNum;
	private String timeBehind;

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	
	public void setCurRound(String curRound) {
		this.curRound = curRound;
	}
	
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
	
	public void setLastHoleCompleted(String lastHoleCompleted) {
		this.lastHoleCompleted = lastHoleCompleted;
	}
	
	public void setNumHolesCompleted(String numHolesCompleted) {
		this.numHolesCompleted = numHolesCompleted;
	}
	
	public void setIndex(String index) {
		this.index = index;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public void setSportId(String sportId) {
		this.sportId = sportId;
	}

	public void setTeam(String team) {
		this.team = team;
	}
	
	public void setPlayerStatus(String PlayerStatus) {
		this.playerStatus = PlayerStatus;
	}
	
	/**
	 * The list is stored by reference, so sets the parser appends to that list later also appear
	 * here.
	 */
	public void setSetIndexes(List setIndexes) {
		this.setIndexes = setIndexes;
	}

	public void setSetScores(List setScores) {
		this.setScores = setScores;
	}

	public void setStartingHole(String startingHole) {
		this.startingHole = startingHole;
	}

	public void setTimeBehind(String timeBehind) {
		this.timeBehind = timeBehind;
	}
}
