/*
 * Query URI and column list for client rows from ClientContract. The order of projection sets the
 * cursor column indexes that callers read.
 */
package com.callevo.copilotcommercial.loader;

import android.net.Uri;

import com.callevo.copilotcommercial.content.data.CopilotContract.ClientContract;

public abstract class ClientColumns {
    
    public static final Uri contentUri = 
            ClientContract.URI;
    
    public static final String[] projection = {
        "_id",
        "device_id",
        "client_addr",
        "location_name",
        "is_selected",
        };
}
