/*
 * Receiver details filled by SystemInfoParser through setters; only receiverId and
 * stbSoftwareVersion can be read back.
 */
package com.callevo.commercialcommon.lib.net.shef.domain.data;

public class SystemInfo {

	private String accessCardId = null;
	private String receiverId = null;
	private String stbSoftwareVersion = null;
	/**
	 * Primitive, so it stays 0 when the reply lacks systemTime; the parser's failure path sets it
	 * to 1.
	 */
	private long systemTime;
	private String version = null;

	public String getReceiverId(){
		return receiverId;
	}

	public String getStbSoftwareVersion(){
		return stbSoftwareVersion;
	}
	
	public void setAccessCardId(String accessCardId){
		this.accessCardId = accessCardId;
	}

	public void setReceiverId(String receiverId){
		this.receiverId = receiverId;
	}

	public void setStbSoftwareVersion(String stbSoftwareVersion){
		this.stbSoftwareVersion = stbSoftwareVersion;
	}

	public void setSystemTime(long systemTime){
		this.systemTime = systemTime;
	}

	public void setVersion(String version){
		this.version = version;
	}
}
