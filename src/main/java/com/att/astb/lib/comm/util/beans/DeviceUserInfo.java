package com.att.astb.lib.comm.util.beans;

/**
 * The user a device authentication found: the CTN from the id token and the access token.
 */
public class DeviceUserInfo {
    private String ctn;
    private String accessToken;

    public DeviceUserInfo(String ctn, String accessToken) {
        this.ctn = ctn;
        this.accessToken = accessToken;
    }

    public String getCtn() {
        return ctn;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
