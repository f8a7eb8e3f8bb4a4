package com.att.astb.lib.comm.util.beans;

import com.att.halox.common.conf.CCLanguage;

/**
 * Body and bearer token of an update-device-info request. The device fields follow the order of
 * the sign-in request beans (make, model, type, id, OS, OS version, push token, UUID, versions,
 * language); the device id in the sixth place is not sent, the identifier in the first place is.
 */
public class UpdateDeviceInfoBean {
    private String deviceIdentifier;
    private String accessToken;
    private String deviceMake;
    private String deviceModel;
    private String deviceType;
    private String deviceOS;
    private String deviceOSVersion;
    private String pushToken;
    private String mkUUID;
    private String mkVersion;
    private String mkSDKVersion;
    private String mkLanguage;

    public UpdateDeviceInfoBean(String deviceIdentifier, String accessToken, String deviceMake, String deviceModel,
                                String deviceType, String deviceId, String deviceOS, String deviceOSVersion,
                                String pushToken, String mkUUID, String mkVersion, String mkSDKVersion,
                                CCLanguage language) {
        this.deviceIdentifier = deviceIdentifier;
        this.accessToken = accessToken;
        this.deviceMake = deviceMake;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.deviceOS = deviceOS;
        this.deviceOSVersion = deviceOSVersion;
        this.pushToken = pushToken;
        this.mkUUID = mkUUID;
        this.mkVersion = mkVersion;
        this.mkSDKVersion = mkSDKVersion;
        this.mkLanguage = language != null ? language.name() : null;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getMkUUID() {
        return mkUUID;
    }

    public String getMkVersion() {
        return mkVersion;
    }

    public String getMkSDKVersion() {
        return mkSDKVersion;
    }

    public String getMkLanguage() {
        return mkLanguage;
    }
}
