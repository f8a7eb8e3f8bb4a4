/*
 * One receiver location: a display name and an address, which LocationsParser stores with its
 * colons removed.
 */
package com.callevo.commercialcommon.lib.net.shef.domain.data;

public class LocationEntry {

	private String mac;
	private String name;

	/**
	 * Argument order is name then mac, the reverse of the field order.
	 */
	public LocationEntry(String name, String mac){
		this.mac = mac;
		this.name = name;
	}

	public String getMac(){
		return mac;
	}

	public String getName(){
		return name;
	}
}
