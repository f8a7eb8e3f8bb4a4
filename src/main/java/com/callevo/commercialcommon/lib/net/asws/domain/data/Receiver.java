/*
 * Holds one receiver from a receiver-list response: its id, access card id, location and model
 * strings plus a set of boolean capability flags. ReceiverListParser creates each instance and
 * fills every field through the setters. It reads each flag with Boolean.parseBoolean, so a flag
 * missing from the XML stays false. The class offers only plain getters and setters, with no
 * validation and no derived values.
 */
package com.callevo.commercialcommon.lib.net.asws.domain.data;

/**
 * Final, so it cannot be subclassed, though instances stay mutable through the setters.
 */
public final class Receiver {
    /**
     * Read from the receiverID attribute; it stays null when that attribute is absent.
     */
    private String receiverId;
    /**
     * Read from the accessCardID attribute; the XML name ends in a capital ID, unlike this field.
     */
    private String accessCardId;
    /**
     * Location and model come straight from same-named attributes and may be null.
     */
    private String location;
    private String model;
    /**
     * All flags default to false; the parser sets each one from the same-named attribute, and only
     * a case-insensitive "true" makes it true.
     */
    private boolean tvApps;
    private boolean remoteBook;
    private boolean remoteBookSeries;
    private boolean remoteBookExtended;
    private boolean onDemand;
    private boolean dvr;
    private boolean hd;
    private boolean pushTitle;
    private boolean hmcClient;
    private boolean hmcServer;
    private boolean networkReady;
    private boolean nomad;
    private boolean wholeHomeServer;
    private boolean wholeHomeClient;
    private boolean shef;

    public void setAccessCardId(String accessCardId) {
        this.accessCardId = accessCardId;
    }

    public void setDvr(boolean dvr) {
        this.dvr = dvr;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public void setHmcClient(boolean hmcClient) {
        this.hmcClient = hmcClient;
    }

    public void setHmcServer(boolean hmcServer) {
        this.hmcServer = hmcServer;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkReady(boolean networkReady) {
        this.networkReady = networkReady;
    }

    public void setNomad(boolean nomad) {
        this.nomad = nomad;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public void setPushTitle(boolean pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setRemoteBook(boolean remoteBook) {
        this.remoteBook = remoteBook;
    }

    public void setRemoteBookExtended(boolean remoteBookExtended) {
        this.remoteBookExtended = remoteBookExtended;
    }

    public void setRemoteBookSeries(boolean remoteBookSeries) {
        this.remoteBookSeries = remoteBookSeries;
    }

    public void setShef(boolean shef) {
        this.shef = shef;
    }

    public void setTvApps(boolean tvApps) {
        this.tvApps = tvApps;
    }

    public void setWholeHomeClient(boolean wholeHomeClient) {
        this.wholeHomeClient = wholeHomeClient;
    }

    public void setWholeHomeServer(boolean wholeHomeServer) {
        this.wholeHomeServer = wholeHomeServer;
    }

    /**
     * Getters return exactly what was last set, with null for strings that were never set.
     */
    public String getAccessCardId() {
        return accessCardId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getLocation() {
        return location;
    }

    public String getModel() {
        return model;
    }

    /**
     * Flag getters return false for any flag the parser did not set to true.
     */
    public boolean isDvr() {
        return dvr;
    }

    public boolean isHd() {
        return hd;
    }

    public boolean isHmcClient() {
        return hmcClient;
    }

    public boolean isHmcServer() {
        return hmcServer;
    }

    public boolean isNetworkReady() {
        return networkReady;
    }

    public boolean isNomad() {
        return nomad;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public boolean isPushTitle() {
        return pushTitle;
    }

    public boolean isRemoteBook() {
        return remoteBook;
    }

    public boolean isRemoteBookExtended() {
        return remoteBookExtended;
    }

    public boolean isRemoteBookSeries() {
        return remoteBookSeries;
    }

    public boolean isShef() {
        return shef;
    }

    public boolean isTvApps() {
        return tvApps;
    }

    public boolean isWholeHomeClient() {
        return wholeHomeClient;
    }

    public boolean isWholeHomeServer() {
        return wholeHomeServer;
    }
}
