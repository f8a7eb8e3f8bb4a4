/*
 * Request holder pairing an access token and device IMSI, kept in this class, with device and SDK
 * details that are handed to BaseRequest setters and read back through its getters. toString lists
 * the IMSI and the device values but leaves out the access token, and the setters here change only
 * the two local fields.
 */
package com.att.halox.common.beans;

public class UpdateInfoBean extends BaseRequest {
   
    private String accessToken;
   
    private String deviceIMSI;
    
    
    /**
     * Stores accessToken and deviceIMSI directly and passes the remaining eleven values, in
     * parameter order, to the inherited setters, so those values live only in the base request.
     */
    public UpdateInfoBean(String accessToken, String deviceIMSI, String deviceOS, String deviceMake, String deviceModel, String deviceType, String deviceIdentifier, String deviceOSVersion, String pushToken, String mkUUID, String mkVersion, String mkSDKVersion, String mkLanguage) {
        this.accessToken = accessToken;
        this.deviceIMSI = deviceIMSI;
        setDeviceOS(deviceOS);
        setDeviceMake(deviceMake);
        setDeviceModel(deviceModel);
        setDeviceType(deviceType);
        setDeviceIdentifier(deviceIdentifier);
        setDeviceOSVersion(deviceOSVersion);
        setPushToken(pushToken);
        setMkUUID(mkUUID);
        setMkVersion(mkVersion);
        setMkSDKVersion(mkSDKVersion);
        setMkLanguage(mkLanguage);
    }

  
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

  
    public String getDeviceIMSI() {
        return deviceIMSI;
    }

    public void setDeviceIMSI(String deviceIMSI) {
        this.deviceIMSI = deviceIMSI;
    }

    /**
     * Every value except accessToken is printed, the device ones through the base getters.
     */
    @Override
    public String toString() {
        return "UpdateInfoBean{" +
                "deviceIMSI=" + deviceIMSI +
                ", deviceOS=" + getDeviceOS() +
                ", deviceMake=" + getDeviceMake() +
                ", deviceModel=" + getDeviceModel() +
                ", deviceType=" + getDeviceType() +
                ", deviceIdentifier=" + getDeviceIdentifier() +
                ", deviceOSVersion=" + getDeviceOSVersion() +
                ", pushToken=" + getPushToken() +
                ", mkUUID=" + getMkUUID() +
                ", mkVersion=" + getMkVersion() +
                ", mkSDKVersion=" + getMkSDKVersion() +
                ", mkLanguage=" + getMkLanguage() +
                '}';
    }
}
