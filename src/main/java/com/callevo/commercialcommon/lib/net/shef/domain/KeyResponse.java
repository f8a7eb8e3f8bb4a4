/*
 * Holds KeyParser's result for a key reply, the key and hold values plus receiver status; only the
 * status is readable back.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.net.shef.domain.data.KeyInfo;

public class KeyResponse {
	private KeyInfo keyInfo = null;
	private Status status = null;

	public Status getStatus(){
		return this.status;
	}
	
	public void setKeyInfo(KeyInfo info){
		this.keyInfo = info;
	}
	
	public void setStatus(Status status){
		this.status = status;
	}
}
