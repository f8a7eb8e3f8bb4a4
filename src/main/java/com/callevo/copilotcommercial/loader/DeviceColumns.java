/*
 * Column list for device queries. It carries no URI, so each caller chooses the query target.
 */
package com.callevo.copilotcommercial.loader;

public abstract class DeviceColumns {
    
    public static final String[] projection = {
        "_id",
        "ip",
        "location_name",
        "available",
        "ext_device_accessible",
        "device_id",
        "model",
        };
}
