package com.callevo.copilotcommercial.content.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 *         Define all the contracts between the communication from this content provider
 *         The constants are used in contentProvider.query(...) methods and for
 *         defining databese columns and tables.
 */
public abstract class CopilotContract {

    /* Content URI, "The handle for the total of all content items.*/
    public static final Uri CONTENT_URI = Uri.parse("content://com.callevo.copilotcommercial");

    /* the selected receiver table*/
    public abstract static class SelectedReceiverContract implements BaseColumns {
        public static final Uri URI = Uri.withAppendedPath(CONTENT_URI, "selected_receiver");
    }

    /** Client contract (set-top-box contract) */
    public abstract static class ClientContract implements BaseColumns {

        public static final Uri URI = Uri.withAppendedPath(CONTENT_URI, "clients");

        /**
         * Other code reads these columns by position: 1 is device_id, 2 is client_addr and 3 is
         * location_name. Inserting or reordering entries changes what those indexes mean.
         */
        public static final String[] COLUMNS = new String[] {
            /** id */
            _ID,
            /** device id of the receiver this client is attached to */
            "device_id",

            /** Client address */
            "client_addr",

            /** receiver location name*/
            "location_name",

            /**is this the selected client*/
            "is_selected"
        };

        /**
         * Prefixes the table name, so "location_name" becomes "clients.location_name". This keeps
         * a column unambiguous in a query that touches both clients and receivers, since both
         * tables define location_name, device_id and is_selected.
         */
        public static String qualifyColumn(String name) {
            return "clients." + name;
        }
    }

    /**
     * Define the receiver contract.
     */
    public abstract static class ReceiverContract implements BaseColumns {

        /**
         * Callers index ReceiverContract.COLUMNS by position: 1 is device_id, 3 firmware, 5 ip, 7
         * available, and 9 to 11 the three accessible flags. Keep the order stable.
         */
        public static final Uri URI = Uri.withAppendedPath(CONTENT_URI, "receivers");

        /** Full columns set of recievers table */
        public static final String[] COLUMNS = new String[] {
                _ID,
                "device_id",
                "model",
                "firmware",
                "card_id",
                "ip",
                "location_name",
                "available",
                "proximate",
                "ext_device_accessible",
                "current_program_accessible",
                "playlist_accessible",
                "is_selected",
                "is_dvr",
                "is_hd",
                "is_remote_book",
                "is_remote_book_series",
                "is_remote_book_extended",
                "is_tv_apps",
                "is_on_demand",
                "is_push_title",
                "is_network_ready",
                "is_whole_home_client",
                "is_whole_home_server",
                "is_hmc_client",
                "is_hmc_server",
                "is_nomad",
                "is_shef",
                "playlist_remote_delete_enabled",
                "holder_udn",
                "playlist_etag"};

        /**
         * Gives "receivers.<name>", for example "receivers.ip", when the same column name exists
         * in another table of the query.
         */
        public static String qualifyColumn(String name) {
            return "receivers." + name;
        }
    }

    /**
     * Define the recording contract... store recording's data that relevant to the client
     */
    public abstract static class PlaylistContract implements BaseColumns {

        public static final Uri URI = Uri.withAppendedPath(CONTENT_URI, "playlist");

        /**
         * Package-private, unlike the other contracts' COLUMNS, so only classes in this package
         * can read this list.
         */
        static final String[] COLUMNS = {
        /** Storage id of the reccording */
        _ID,

        /** receiver id, parent receiver of this recording */
        "receiver_id",

        /** Recording title */
        "title",

        /**episode title*/
        "episode_title",

        /** description */
        "description",

        /** Recording start time */
        "start_time",

        /** tms_id for the airing */
        "tms_id",

        /** remote book unique id */
        "unique_id",

        /** Major Channel */
        "major",

        /** Is channel is HD */
        "is_hd",

        /** Duration */
        "duration",

        /** Playlist offset */
        "offset",

        /** Is viewed flag */
        "is_viewed",

        /** Is PPV flag */
        "is_ppv",

        /** Is pre flag */
        "pre",

        /** Is pro flag */
        "pro",

        /** Channel short name */
        "channel_short_name",

        /** Image URL */
        "image_url",

        /** rating: rating id, such as PG */
        "rating",

        /** recording flag */
        "is_recording",
        
        /** ID for identifying a recording on the receiver */
        "contentId",
        
        /** Date of the recording */
        "date"};

        /**
         * Gives "playlist.<name>", for example "playlist.is_hd", which receivers also defines.
         */
        public static String qualifyColumn(String name) {
            return "playlist." + name;
        }
    }
}
