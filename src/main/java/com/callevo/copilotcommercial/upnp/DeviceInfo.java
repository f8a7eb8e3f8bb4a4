/*
 * Mutable holder for one UPnP device and service record. Setters store nine string fields as
 * given, with no checks, and every field stays null until it is set. Only device type, service
 * type and location can be read back through getters here.
 */
package com.callevo.copilotcommercial.upnp;

public class DeviceInfo {
    /**
     * The UDN, service id, control, event subscription, SCPD and presentation URLs are write-only
     * in this class.
     */
    private String udn;

    private String deviceType;

    private String serviceType;

    private String serviceId;

    private String controlUrl;

    private String eventSubUrl;

    private String scpdUrl;

    private String location;

    private String presentationUrl;

    public String getDeviceType() {
        return deviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getLocation() {
        return location;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setControlUrl(String controlUrl) {
        this.controlUrl = controlUrl;
    }

    public void setEventSubUrl(String eventSubUrl) {
        this.eventSubUrl = eventSubUrl;
    }

    public void setScpdUrl(String scpdUrl) {
        this.scpdUrl = scpdUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPresentationUrl(String presentationUrl) {
        this.presentationUrl = presentationUrl;
    }
}
