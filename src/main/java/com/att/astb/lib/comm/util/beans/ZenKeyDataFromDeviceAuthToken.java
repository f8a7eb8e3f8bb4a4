/*
 * Mutable holder for the values read from a device authentication token: the ctn, mkidGUID,
 * mkidStatus and userId strings plus two flags. Each field starts at the Java default (null or
 * false) and changes only through its own setter, with no checks on what is stored.
 */
package com.att.astb.lib.comm.util.beans;

public class ZenKeyDataFromDeviceAuthToken {
    private String ctn;
    private String mkidGUID;
    private String mkidStatus;
    private String userId;
    private boolean zkEligible;
    private boolean zkLinked;

    public String getCtn() {
        return this.ctn;
    }

    public String getMkidGUID() {
        return this.mkidGUID;
    }

    public String getMkidStatus() {
        return this.mkidStatus;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The boolean accessors use the get prefix rather than is, so code that finds these properties
     * by accessor name must use getZkEligible and getZkLinked.
     */
    public boolean getZkEligible() {
        return this.zkEligible;
    }

    public boolean getZkLinked() {
        return this.zkLinked;
    }

    public void setCtn(String ctn2) {
        this.ctn = ctn2;
    }

    public void setMkidGUID(String mkidGUID2) {
        this.mkidGUID = mkidGUID2;
    }

    public void setMkidStatus(String mkidStatus2) {
        this.mkidStatus = mkidStatus2;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public void setZkEligible(boolean zkEligible2) {
        this.zkEligible = zkEligible2;
    }

    public void setZkLinked(boolean zkLinked2) {
        this.zkLinked = zkLinked2;
    }
}
