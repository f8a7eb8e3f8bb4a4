/*
 * Serializable data holder for one credit on a title. It carries the person's first name, last
 * name and id, their contribution and credit type, the character played with two character image
 * links, and an integer display order. Every accessor reads or writes its field directly except
 * setCreditType, which replaces null with an empty string.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import java.io.Serializable;

public class CreditData implements Serializable {

	/**
	 * Attributes
	 */
	private static final long serialVersionUID = 4173127352382682230L;

	private String firstName;

	private String lastName;

	private String personId;

	private String contribution;

	private String creditType;

	private String charactorName;

	private String charactorImageUrl;
	
	private String charactorMImageUrl;

	/**
	 * A primitive, so it reads 0 until setDisplayOrder is called.
	 */
	private int displayOrder;

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/*
	 * Getters
	 */
	public String getCharactorImageUrl() {
		return charactorImageUrl;
	}
	
	public String getCharactorMImageUrl() {
		return charactorMImageUrl;
	}

	public String getCharactorName() {
		return charactorName;
	}

	public String getContribution() {
		return contribution;
	}

	public String getCreditType() {
		return creditType;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public String getFirstname() {
		return firstName;
	}

	public String getLastname() {
		return lastName;
	}

	/**
	 * Gives the same result as getPersonID; both read personId, which only setPersonID writes.
	 */
	public String getPersionID() {
		return personId;
	}
	
	public String getPersonID() {
		return personId;
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/*
	 * Setters
	 */
	public void setCharactorImageUrl(String charactorImageUrl) {
		this.charactorImageUrl = charactorImageUrl;
	}
	
	public void setCharactorMImageUrl(String charactorMImageUrl) {
		this.charactorMImageUrl = charactorMImageUrl;
	}

	public void setCharactorName(String charactorName) {
		this.charactorName = charactorName;
	}

	public void setContribution(String contribution) {
		this.contribution = contribution;
	}

	public void setCreditType(String creditType) {
		// A null argument is stored as "", so after this setter runs getCreditType never returns
		// null, though a fresh object still holds null.
		this.creditType = (creditType == null) ? "" : creditType;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setFirstname(String firstname) {
		this.firstName = firstname;
	}

	public void setLastname(String lastname) {
		this.lastName = lastname;
	}

	public void setPersonID(String personID) {
		this.personId = personID;
	}
}
