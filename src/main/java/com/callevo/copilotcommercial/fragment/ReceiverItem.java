package com.callevo.copilotcommercial.fragment;

import java.net.InetAddress;

/**
 * Value holder for one list row. rowId is the receiver table id, used for content URIs and for
 * power-off.
 */
public class ReceiverItem {

    private String locationName, deviceId, subtitle;

    private InetAddress address;

    private String name;

    private long rowId;

    private boolean busy, available, flagged, paired;

    /**
     * The argument order puts isPaired before flagged, and callers passing booleans by position
     * must keep to it.
     */
    public ReceiverItem(String deviceId, String locationName, String name,
            InetAddress address, String subtitle, long rowId, boolean busy,
            boolean available,boolean isPaired, boolean flagged) {
        this.deviceId = deviceId;
        this.locationName = locationName;
        this.name = name;
        this.address = address;
        this.subtitle = subtitle;
        this.rowId = rowId;
        this.busy = busy;
        this.available = available;
        this.paired = isPaired;
        this.flagged = flagged;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public InetAddress getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public long getRowId() {
        return rowId;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * A client is paired with a host receiver.
     */
    public boolean isClient() {
        return paired;
    }
}
