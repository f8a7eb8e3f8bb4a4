/*
 * Query URI and columns for the selected-receiver rows.
 */
package com.callevo.copilotcommercial.loader;

import android.net.Uri;

import com.callevo.copilotcommercial.content.data.CopilotContract.SelectedReceiverContract;

public abstract class ServerColumns {

    public static final Uri contentUri = 
            SelectedReceiverContract.URI;
    
    /**
     * Unlike the other projections it has no _id column, and its order sets the cursor column
     * indexes.
     */
    public static final String[] projection = {
        "server_name",
        "location_name",
        "ip",
        "client_addr",
        "device_id"
    };

}
