/*
 * Mutable holder for the outcome of an authentication call, filled through setters by the parsers
 * and read by callers. When AuthResponseParser fills it, status is either success or failure. On
 * failure only errorCode and errorText are set beside status. On success the token, key, account
 * and value-pair fields are filled instead.
 */
package com.callevo.commercialcommon.lib.net.auth.domain;

public class AuthResult {
	private String etoken;
	
	private String signatureKey;
	
	private String serverTime;
	
	/**
	 * Set only on the failure paths, from setupStatus or from a failed responseStatus.
	 */
	private String errorCode;
	
	private String errorText;
	
	/**
	 * null until a parser sets it.
	 */
	private String status;
	
	private String accountNumber;
	
	private String accountId;
	
	/**
	 * Set from the top-level profileID and possibly overwritten by a later PROFILE_ID value pair.
	 */
	private String profileId;
	
	/**
	 * Set from the top-level deviceID and possibly overwritten by a later deviceId value pair.
	 */
	private String deviceId;
	
	private String zipCode;
	
	/**
	 * These fields come from the valuePairs list of a successful JSON reply. They have setters but
	 * no getters in this class.
	 */
	private String adultChannelRestriction;
	private String dtvComRegd;
	private String accountType;
	private String nsb;
	private String nflStreaming;
	private String accountBroadbandConnectedFlag;
	private String referenceId;
	private String accountStatus;
	
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setSignatureKey(String signatureKey) {
		this.signatureKey = signatureKey;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEtoken() {
		return etoken;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorText() {
		return errorText;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getSignatureKey() {
		return signatureKey;
	}

	public String getStatus() {
		return status;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAccountBroadbandConnectedFlag(
			String accountBroadbandConnectedFlag) {
		this.accountBroadbandConnectedFlag = accountBroadbandConnectedFlag;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAdultChannelRestriction(String adultChannelRestriction) {
		this.adultChannelRestriction = adultChannelRestriction;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDtvComRegd(String dtvComRegd) {
		this.dtvComRegd = dtvComRegd;
	}

	public void setEtoken(String etoken) {
		this.etoken = etoken;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public void setNflStreaming(String nflStreaming) {
		this.nflStreaming = nflStreaming;
	}

	public void setNsb(String nsb) {
		this.nsb = nsb;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
}
