/*
 * Mutable holder for one service row that ConfigLoader.LoadServiceFriendlyNameFromService returns,
 * filled through its setters. service holds the key that was looked up and serviceFriendlyName
 * holds the text to display.
 */
package com.att.halox.HaloCHotUpdate.utils;

/**
 * One row of ServiceNames: a service and the name shown for it.
 */
public class RemoteJsonServiceConfig {
    private int id;
    private String service;
    private String serviceFriendlyName;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceFriendlyName() {
        return serviceFriendlyName;
    }

    public void setServiceFriendlyName(String serviceFriendlyName) {
        this.serviceFriendlyName = serviceFriendlyName;
    }

    @Override
    public String toString() {
        // Unset Strings print as null and an unset id prints as 0.
        return "RemoteJsonServiceConfig{" +
                "id=" + id +
                ", service=" + service +
                ", serviceFriendlyName=" + serviceFriendlyName +
                '}';
    }
}
