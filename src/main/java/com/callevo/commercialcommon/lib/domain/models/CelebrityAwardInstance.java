/*
 * Copies an award record from the network model CelebrityAward into a plain holder with getters
 * and setters. The constructor pulls all six values through the setters, and nothing else in the
 * class reads or derives from them.
 */
package com.callevo.commercialcommon.lib.domain.models;

import com.callevo.commercialcommon.lib.net.pgws3.model.CelebrityAward;

import java.util.List;

public class CelebrityAwardInstance {
	
	String won;
	short year;
	String name;
	String category;
	String title;
	/**
	 * The setter keeps the list reference it is given rather than making its own copy of the list.
	 */
	List<String> tmsConnectorId;
	
	/**
	 * The argument must not be null, since each getter is called on it straight away; the fields
	 * take the values the source returns at construction time.
	 */
	public CelebrityAwardInstance(CelebrityAward celebrity) {
		setWon(celebrity.getWon());
		setYear(celebrity.getYear());
		setName(celebrity.getName());
		setCategory(celebrity.getCategory());
		setTitle(celebrity.getTitle());
		setTmsConnectorId(celebrity.getTmsConnectorId());
	}


	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}


	public String getTitle() {
		return title;
	}


	public List<String> getTmsConnectorId() {
		return tmsConnectorId;
	}


	public String getWon() {
		return won;
	}


	public short getYear() {
		return year;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setTmsConnectorId(List<String> tmsConnectorId) {
		this.tmsConnectorId = tmsConnectorId;
	}


	public void setWon(String won) {
		this.won = won;
	}


	public void setYear(short year) {
		this.year = year;
	}
	
}
