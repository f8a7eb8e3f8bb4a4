/*
 * Holds one receiver's device id, model, name, address, subtitle, database row id and busy,
 * available, paired and externally-accessible flags. All fields are set once in the constructor
 * and only read afterwards. The adapter picks a row layout from the busy and available flags, and
 * the row id ties a row to its receiver record.
 */
package com.callevo.copilotcommercial.fragment;

import java.net.InetAddress;

public class ReceiverItem {

    private String model, deviceId, subtitle;

    private InetAddress address;

    private String name;

    /**
     * The database row id of the receiver. It serves as the adapter item id and as the power-off
     * button's tag.
     */
    private long rowId;

    private boolean busy, available, externalDeviceAccessible, paired;

    /**
     * The argument order puts isPaired before externalDeviceAccessible, and callers passing
     * booleans by position must keep to it.
     */
    public ReceiverItem(String deviceId, String model, String name,
            InetAddress address, String subtitle, long rowId, boolean busy,
            boolean available,boolean isPaired, boolean externalDeviceAccessible) {
        this.deviceId = deviceId;
        this.model = model;
        this.name = name;
        this.address = address;
        this.subtitle = subtitle;
        this.rowId = rowId;
        this.busy = busy;
        this.available = available;
        this.paired = isPaired;
        this.externalDeviceAccessible = externalDeviceAccessible;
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
        // When true, the adapter disables the row so item clicks on it are ignored.
        return busy;
    }

    public boolean isExternalDeviceAccessible() {
        return externalDeviceAccessible;
    }

    /**
     * A client is paired with a host receiver.
     */
    public boolean isClient() {
        // Returns the value passed as isPaired to the constructor.
        return paired;
    }
}
