/*
 * Holds the fields of a DPS request as a mutable bean with one getter and one setter per field and
 * no checks, so each value stays null until its setter runs. The DRM namespace accessors are
 * spelled getDrmNameSpace and setDrmNameSpace, while the field is drmNamespace.
 */
package com.callevo.commercialcommon.net.dps;

import com.callevo.commercialcommon.net.dps.model.Attribute;

import java.util.List;

/**
 * Builds a request object that can be inserted into a POST body
 */
public class DPSJsonRequestObject {
	private String deviceId;
	private String referenceId;
	private String siteId;
	private String siteUserId;
	private String eToken;
	private String signature;
	/**
	 * Keeps the caller's own list rather than a copy, so later changes to that list show through
	 * getAttributes.
	 */
	private List<Attribute> attributes;	
	private String drmNamespace;
	private String schemaVersion;
	private String drmDeviceId;
	private String drmDeviceType;
	
	public List<Attribute>  getAttributes() {
		return attributes;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getDrmDeviceId() {
		return drmDeviceId;
	}
	public String getDrmDeviceType() {
		return drmDeviceType;
	}
	public String getDrmNameSpace() {
		return drmNamespace;
	}
	public String getReferenceId() {
		return referenceId;
	}
	public String getSchemaVersion() {
		return schemaVersion;
	}
	public String getSignature() {
		return signature;
	}
	public String getSiteId() {
		return siteId;
	}
	public String getSiteUserId() {
		return siteUserId;
	}
	/**
	 * The accessor names follow the eToken field as written: geteToken and seteToken.
	 */
	public String geteToken() {
		return eToken;
	}
	public void setAttributes(List<Attribute>  attributes) {
		this.attributes = attributes;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setDrmDeviceId(String drmDeviceId) {
		this.drmDeviceId = drmDeviceId;
	}
	public void setDrmDeviceType(String drmDeviceType) {
		this.drmDeviceType = drmDeviceType;
	}
	public void setDrmNameSpace(String drmNamespace) {
		this.drmNamespace = drmNamespace;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public void setSiteUserId(String siteUserId) {
		this.siteUserId = siteUserId;
	}
	public void seteToken(String eToken) {
		this.eToken = eToken;
	}
}
