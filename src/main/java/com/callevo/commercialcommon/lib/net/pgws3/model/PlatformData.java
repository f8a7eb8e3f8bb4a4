/*
 * Holds a device type string and a display title, exposes getters only, and defines the lowercase
 * phone and tablet device-type strings a device type can be compared against.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

public class PlatformData {

	// Apple and Android device type strings
    public static final String DEVICETYPE_ANDROIDPHONE = "android mobile";
    public static final String DEVICETYPE_ANDROIDTABLET = "android tablet";
    public static final String DEVICETYPE_IOSPHONE = "ios mobile";
    public static final String DEVICETYPE_IOSTABLET = "ios tablet";
	
	private String deviceType;
    private String displayTitle;

	public String getDeviceType() {
        return deviceType;
    }

	public String getDisplayTitle() {
        return displayTitle;
    }

	
    
}
