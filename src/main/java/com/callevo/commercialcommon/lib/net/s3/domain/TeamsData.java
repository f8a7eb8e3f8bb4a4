package com.callevo.commercialcommon.lib.net.s3.domain;

import java.util.List;

public class TeamsData {
	/**
	 * A public raw list, so it can be replaced without going through setTeams.
	 */
	public List teams;

	/**
	 * @return the teams
	 */
	public List getTeams() {
		return teams;
	}

	/**
	 * @param teams the teams to set
	 */
	public void setTeams(List teams) {
		this.teams = teams;
	}
	
}
