/*
 * Receiver query URI with the columns for HMC device listings. It shares the URI with
 * DvrDeviceColumns but has a different projection.
 */
package com.callevo.copilotcommercial.loader;

import android.net.Uri;

import com.callevo.copilotcommercial.content.data.CopilotContract.ReceiverContract;

public abstract class HmcDeviceColumns {
	
	public static final Uri contentUri = 
            ReceiverContract.URI;
	
	/**
	 * Adds the playlist access and selection flags, and its column order differs from the DVR
	 * list.
	 */
	public static final String[] projection = {
		"_id",
		"device_id",
		"ip",
		"model",
		"location_name",
		"available",
		"ext_device_accessible",
		"playlist_accessible",
		"playlist_shared",
		"is_selected",
		"is_hmc_server"
	};
}
