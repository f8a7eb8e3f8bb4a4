/*
 * Receiver query URI plus the columns used for DVR device listings. Array order sets cursor column
 * indexes.
 */
package com.callevo.copilotcommercial.loader;

import android.net.Uri;

import com.callevo.copilotcommercial.content.data.CopilotContract.ReceiverContract;

public abstract class DvrDeviceColumns {
    
    public static final Uri contentUri = 
            ReceiverContract.URI;
            
    /**
     * Includes is_dvr and is_on_demand, which the HMC projection omits.
     */
    public static final String[] projection = {
        "_id",
        "location_name",
        "device_id",
        "card_id",
        "available",
        "ext_device_accessible",
        "is_hmc_server",
        "model",
        "is_dvr",
        "ip",
        "is_on_demand"
        };
}
