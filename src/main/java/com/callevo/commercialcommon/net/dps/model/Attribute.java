package com.callevo.commercialcommon.net.dps.model;

import java.io.Serializable;

/**
 * One key/value attribute of a device, such as FRIENDLY_NAME or DOWNLOAD_DEVICE.
 */
public class Attribute implements Serializable {
	String key;
	String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
