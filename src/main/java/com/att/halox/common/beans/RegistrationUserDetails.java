package com.att.halox.common.beans;

/**
 * Ids of a registered user: the access id and the Mobile Key GUID.
 */
public class RegistrationUserDetails {
    private final String accessID;
    private final String mkidGuid;

    public RegistrationUserDetails(String accessID, String mkidGuid) {
        this.accessID = accessID;
        this.mkidGuid = mkidGuid;
    }

    public String getAccessID() {
        return accessID;
    }

    public String getMkidGuid() {
        return mkidGuid;
    }

    @Override
    public String toString() {
        return "RegistrationUserDetails{" +
                "accessID=" + accessID +
                ", mkidGuid=" + mkidGuid +
                '}';
    }
}
