/*
 * Pairs an away Team and a home Team for one event; getTeam1 returns the away team and getTeam2
 * the home team.
 */
package com.callevo.commercialcommon.lib.net.s3.domain.data;

public class Matchup {
	private Team awayTeam;
	private Team homeTeam;
	private String eventId;
	
	public Team getTeam1() {
		return awayTeam;
	}

	public Team getTeam2() {
		return homeTeam;
	}

	public void setAwayTeam(Team awayTeam) {
		this.awayTeam = awayTeam; 
	}
	
	public void setEventId(String val) {
		this.eventId = val;
	}
	
	public void setHomeTeam(Team homeTeam) {
		this.homeTeam = homeTeam;
	}	
}
