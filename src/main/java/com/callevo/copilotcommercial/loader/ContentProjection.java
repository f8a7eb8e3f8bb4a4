/*
 * Query target and columns for grouped playlist rows. The URI is the playlist contract URI passed
 * through GroupByUri.buildGroupByUri with the key string "title,receiver_id". The projection lists
 * 27 column names, and their order fixes the cursor column indexes.
 */
package com.callevo.copilotcommercial.loader;

import android.net.Uri;

import com.callevo.copilotcommercial.content.data.CopilotContract.PlaylistContract;
import com.callevo.copilotcommercial.content.data.GroupByUri;

public abstract class ContentProjection {
    
    /**
     * Built once, when the class initializes, and shared by every query that uses it.
     */
    public static final Uri contentUri = 
            GroupByUri.buildGroupByUri(PlaylistContract.URI, "title,receiver_id");

    public static final String[] projection = { 
        "_id",
        "unique_id",
        "tms_id",
        "receiver_id",
        "title",
        "description",
        "duration",
        "image_url",
        "is_hd",
        "is_ppv",
        "major",
        "channel_short_name",
        "start_time",
        "pre",
        "pro",
        "items_in_group",
        "new_items_in_group",
        "location_name",
        "ip",
        "playlist_remote_delete_enabled",
        "holder_udn",
        "rating",
        "max_start_time",
        "min_start_time",
        "offset",
        "is_recording",
        "contentId"
        };
}
