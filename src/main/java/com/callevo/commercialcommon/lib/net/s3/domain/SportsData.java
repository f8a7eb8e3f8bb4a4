package com.callevo.commercialcommon.lib.net.s3.domain;

import java.util.List;

public class SportsData {

	/**
	 * A raw list that stays null until setSports is called.
	 */
	private List sports;

	/**
	 * @return the sports
	 */
	public List getSports() {
		return sports;
	}

	/**
	 * @param sports the sports to set
	 */
	public void setSports(List sports) {
		this.sports = sports;
	}
}
