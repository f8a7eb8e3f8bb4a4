/*
 * Keeps a reply's status, status text and eToken as entries in a public string map, so their
 * getters and setters read and write map keys. errorCode is a separate private field. Instances
 * are Serializable with a fixed serialVersionUID.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain;

import java.io.Serializable;
import java.util.HashMap;

public class StatusResponse implements Serializable {

	private static final long serialVersionUID = 5740395772410628529L;

	private String errorCode;

	String status;
	String statusText;
	String eToken;
	
    /**
     * Replacing the map through setMap changes what getStatus, getStatusText and getEToken return;
     * a null map makes those calls throw NullPointerException.
     */
    public HashMap<String, String> map = new HashMap<String, String>();
    
    public String getEToken() {
		return map.get("eToken");
	}

	public String getErrorCode() {
		return errorCode;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public String getStatus() {
		return map.get("status");
	}

	public String getStatusText() {
		return map.get("statusText");
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public void setStatus(String status) {
		map.put("status",status);
	}

	public void setStatusText(String statusText) {
		map.put("statusText",statusText);
	}

	public void seteToken(String eToken) {
		map.put("eToken",eToken);
	}

}
