package com.callevo.commercialcommon.net.dps.constants;

/**
 * Holds the various constants used in requests to DPS service 
 */
public class DPSRequestConstants {
	
	//EndPoint
	public static final String DPS_SERVICE_ENDPOINT = "DeviceProfileService/proxy/rest/DeviceProfileService";
	
	// Device registration.
	public static final String REGISTER_DRM_RELATIVE_PATH = "/registerDRM";
	public static final String DRM_NAMESPACE = "CiscoDRM";
	public static final String DRM_DEVICETYPE_DVR = "Android PHONE";
	public static final String DRM_DEVICETYPE_COPILOT = "Android TABLET";
	
	// Device Deregistration.
	public static final String DEREGISTER_DEVICE_RELATIVE_PATH = "/device/deregistration";
	
	// Request constants to retrieve devices.
	public static final String RETRIEVE_DEVICES_RELATIVE_PATH = "/devices?";
	
	//Request constants to update Device
	public static final String DEVICE_UPDATE_RELATIVE_PATH = "/device/update";
	
	//Values for header in DPS Request
	public static final String DOWNLOAD_DEVICE = "DOWNLOAD_DEVICE";

	//key for specifying the friendly name
	public static final String FRIENDLY_NAME = "FRIENDLY_NAME";
}
