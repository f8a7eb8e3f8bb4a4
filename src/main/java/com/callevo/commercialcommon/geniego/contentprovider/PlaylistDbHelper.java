/*
 * Owns the one SQLite database behind the playlist provider. getInstance hands out a single shared
 * helper, onCreate builds the schema from createStatements, and onUpgrade drops every table in
 * tableNames, clears the stored ETag preferences and rebuilds the schema. A version change
 * therefore discards all stored playlist rows instead of migrating them. Any schema change needs a
 * DB_VERSION bump, because SQLiteOpenHelper calls onCreate only when the database file does not
 * yet exist.
 */
package com.callevo.commercialcommon.geniego.contentprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Map;

public class PlaylistDbHelper extends SQLiteOpenHelper
{
    /**
     * The provider builds its UriMatcher entry and its content URIs from this authority string.
     */
    public static final String PLAYLIST_AUTHORITY = "com.callevo.common.geniego.contentprovider";
    private final Context context;
    private static PlaylistDbHelper instance;

    public static final String PLAYLIST = "playlist";

    private static final String DB_NAME = "dtvdongle.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * wipes and recreates the playlist table.
     */
    private static final int DB_VERSION = 9;
    /**
     * UNIQUE(receiver_id, unique_id) ON CONFLICT REPLACE makes a second insert of the same pair
     * delete the earlier row and store the new one, so re-inserting an item acts as an upsert.
     * Both columns are NOT NULL, so a row that lacks either one is rejected.
     */
    private static final String[] createStatements =
    {
        "CREATE TABLE playlist ("
        +" _id INTEGER PRIMARY KEY,"
        +"receiver_id INTEGER NOT NULL,"
        +"title TEXT,"
        +"episode_title TEXT,"
        +"description TEXT,"
        +"findByWord TEXT,"
        +"start_time INTEGER,"
        +"tms_id TEXT,"
        +"unique_id INTEGER NOT NULL,"
        +"major INTEGER DEFAULT 0,"
        +"minor INTEGER DEFAULT 0,"
        +"is_hd BOOLEAN DEFAULT 0,"
        +"is_vod BOOLEAN DEFAULT 0,"
        +"is_recording BOOLEAN DEFAULT 0,"
        +"duration INTEGER DEFAULT 0,"
        +"is_viewed BOOLEAN DEFAULT 0,"
        +"expiryTime INTEGER DEFAULT 0,"
        +"recType INTEGER DEFAULT 0,"
        +"is_partial BOOLEAN DEFAULT 0,"
        +"is_ppv BOOLEAN DEFAULT 0,"
        +"is_purchased BOOLEAN DEFAULT 0,"
        +"pre TEXT,"
        +"pro TEXT,"
        +"channel_short_name TEXT,"
        +"image_url TEXT,"
        +"rating TEXT,"
        +"offset INTEGER,"
        +"materialId TEXT,"
        +"group_id TEXT,"
        +"sort_by_title TEXT,"
        +"record_info_and_start_time TEXT,"
        +"categories TEXT,"
        +"contentId TEXT,"
	    +"cdn_streamable BOOLEAN DEFAULT 0,"

        +"iMedia_Active TEXT,"
        +"iMedia_Category TEXT,"
        +"iMedia_Channel_Name TEXT,"
        +"iMedia_Channel_Number TEXT,"
        +"iMedia_Content_List TEXT,"
        +"iMedia_Date_String TEXT,"
        +"iMedia_Description TEXT,"
        +"iMedia_Download_Allowed BOOLEAN DEFAULT 0,"
        +"iMedia_Downloading_Progress INTEGER DEFAULT 0,"
        +"iMedia_Download_Speed INTEGER DEFAULT 0,"
        +"iMedia_Duration TEXT,"
        +"iMedia_Duration_In_Mili_Seconds INTEGER DEFAULT 0,"
        +"iMedia_Duration_In_Seconds INTEGER DEFAULT 0,"
        +"iMedia_DVR_Expiration INTEGER DEFAULT 0,"
        +"iMedia_Episode_Title TEXT,"
        +"iMedia_Expiration TEXT,"
        +"iMedia_Genre TEXT,"
        +"iMedia_Have_Downloaded BOOLEAN DEFAULT 0,"
        +"iMedia_Have_Watched BOOLEAN DEFAULT 0,"
        +"iMedia_ID TEXT,"
        +"iMedia_Is_Eligible_For_Download BOOLEAN DEFAULT 0,"
        +"iMedia_Is_PPV BOOLEAN DEFAULT 0,"
        +"iMedia_Is_Purchased BOOLEAN DEFAULT 0,"
        +"iMedia_Is_Series BOOLEAN DEFAULT 0,"
        +"iMedia_Is_VOD BOOLEAN DEFAULT 0,"
        +"iMedia_Mobile_Content TEXT,"
        +"iMedia_Parent_Device TEXT,"
        +"iMedia_Prev_Category_Data TEXT,"
        +"iMedia_Vendor_Id TEXT,"
        +"iMedia_Rating TEXT,"
        +"iMedia_Recording_Info TEXT,"
        +"iMedia_Release_Date TEXT,"
        +"iMedia_Series_Title TEXT,"
        +"iMedia_Size_Kb INTEGER DEFAULT 0,"
        +"iMedia_Star_Rating TEXT,"
        +"iMedia_State TEXT,"
        +"iMedia_Statistics_Id TEXT,"
        +"iMedia_Stb_Id TEXT,"
        +"iMedia_Storage_State TEXT,"
        +"iMedia_Streaming_Allowed BOOLEAN DEFAULT 0,"
        +"iMedia_Title TEXT,"

        +"iMedia_Pause_Point INTEGER,"
        +"iMedia_Transcoding_Progress INTEGER DEFAULT 0,"
        +"iMedia_Trans_Download_Err_Msg TEXT,"
        +"UNIQUE(receiver_id,unique_id) ON CONFLICT REPLACE);"
    };
    /**
     * Must name every table that createStatements creates. A table left out would survive
     * onUpgrade, and its CREATE TABLE would then fail because the table already exists.
     */
    private static final String[] tableNames =
    {
        PLAYLIST
    };

    /**
     * Creates the helper on the first call and keeps the context from that call; later calls
     * return the same instance and ignore their context.
     */
    public static PlaylistDbHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PlaylistDbHelper(context);
        }
        return instance;
    }

    /**
     * Removes every preference whose key contains "ETagDtv1", since putString with a null value
     * acts as remove in SharedPreferences. commit writes synchronously, so the keys are gone
     * before onUpgrade goes on to recreate the tables.
     */
    public void clearETagPreferences()
    {
        SharedPreferences pref = GenieGoApplication.getInstance().getPreferences();
        Map<String, ?> keys = pref.getAll();
        if ((keys != null) && (keys.keySet() != null))
        {
            SharedPreferences.Editor editor = pref.edit();
            for (String key : keys.keySet())
            {
                if ((key != null) && (key.contains("ETagDtv1")))
                {
                    editor.putString(key, null);
                }
            }
            editor.commit();
        }
    }

    private PlaylistDbHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        for (String stmt : createStatements)
        {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(stmt);
            } else {
                SQLiteInstrumentation.execSQL(db, stmt);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        for (String table : tableNames)
        {
            // IF EXISTS keeps the drop from failing when an older database never had this table.
            String sql = "DROP TABLE IF EXISTS "+table;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        }

        clearETagPreferences();
        // Rebuilds the schema on the same open database once every table has been dropped.
        onCreate(db);
    }
}
