/*
 * Mutable result record for device-id checks: four independent flags plus a status string and a
 * device ctn, each with its own accessor. Nothing here ties the flags together, so any combination
 * can be stored. toString gives a one-line dump for logging.
 */
package com.att.astb.lib.comm.util.beans;

public class ZenKeyParams {
    /**
     * Fields are package-private, so other classes in this package can write them directly and
     * skip the setters.
     */
    boolean isDeviceIdAuthorized = false;
    boolean isDeviceIdEligible = false;
    boolean isDeviceIdReturned = false;
    boolean isLoggedInIdEligible = false;
    /**
     * These two start as empty strings, not null, so getters return "" until a setter stores
     * something else, null included.
     */
    String status = "";
    String deviceCtn = "";

    public String getDeviceCtn() {
        return this.deviceCtn;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean isDeviceIdAuthorized() {
        return this.isDeviceIdAuthorized;
    }

    public boolean isDeviceIdEligible() {
        return this.isDeviceIdEligible;
    }

    public boolean isDeviceIdReturned() {
        return this.isDeviceIdReturned;
    }

    public boolean isLoggedInIdEligible() {
        return this.isLoggedInIdEligible;
    }

    public void setDeviceCtn(String deviceCtn2) {
        this.deviceCtn = deviceCtn2;
    }

    public void setDeviceIdAuthorized(boolean isDeviceIdAuthorized2) {
        this.isDeviceIdAuthorized = isDeviceIdAuthorized2;
    }

    public void setDeviceIdEligible(boolean isDeviceIdEligible2) {
        this.isDeviceIdEligible = isDeviceIdEligible2;
    }

    public void setDeviceIdReturned(boolean isDeviceIdReturned2) {
        this.isDeviceIdReturned = isDeviceIdReturned2;
    }

    public void setLoggedInIdEligible(boolean isLoggedInIdEligible2) {
        this.isLoggedInIdEligible = isLoggedInIdEligible2;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    @Override
    public String toString() {
        // A fresh instance prints "{isDeviceIdReturned= false, isDeviceIdAuthorized= false,
        // isDeviceIdEligible= false, isLoggedInIdEligible= false, status= , deviceCtn= , }", with
        // the trailing comma kept before the brace.
        return "{isDeviceIdReturned= " + this.isDeviceIdReturned + ", isDeviceIdAuthorized= " + this.isDeviceIdAuthorized + ", isDeviceIdEligible= " + this.isDeviceIdEligible + ", isLoggedInIdEligible= " + this.isLoggedInIdEligible + ", status= " + this.status + ", deviceCtn= " + this.deviceCtn + ", }";
    }
}
