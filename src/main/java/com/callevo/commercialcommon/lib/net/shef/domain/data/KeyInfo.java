/*
 * Key and hold strings from a key reply; both are null until set, and KeyParser fills fixed values
 * when parsing fails.
 */
package com.callevo.commercialcommon.lib.net.shef.domain.data;

public class KeyInfo {
	private String key;
	private String hold;
	
	public KeyInfo(){
		this.key = null;
		this.hold = null;
	}
	
	public void setHold(String hold){
		this.hold = hold;
	}
	
	public void setKey(String key){
		this.key = key;
	}
}
