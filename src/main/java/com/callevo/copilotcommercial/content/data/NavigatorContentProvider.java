/*
 * Stores receivers, clients, playlist entries and recently watched items in a SQLite database and
 * serves them through content URIs, plus a read-only selected_receiver view. Each operation maps
 * the URI through the static matcher to a table and, for item URIs, to an _id condition, then
 * notifies observers after a change. Inserts and updates of receivers and clients then run
 * updateSelection, which keeps one receiver or client selected and copies the first row of the
 * selected_receiver view into the application preferences. Playlist queries join receivers through
 * a projection map, so grouped queries can also return counts and start-time ranges.
 * DatabaseHelper creates the schema and, on any version change, drops and rebuilds it, so stored
 * rows are lost.
 */
package com.callevo.copilotcommercial.content.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public final class NavigatorContentProvider extends ContentProvider
{
    /**
     * Shared by every CRUD method and by notifyUriChanged. The integer codes it returns are listed
     * in buildUriMatcher and drive each switch below.
     */
    private static final UriMatcher uriMatcher;
    private static final Map projectionMap;
    private static final String[] plainPlaylistProjection;
    static
    {
        uriMatcher = buildUriMatcher();
        projectionMap = buildProjectionMap();
        plainPlaylistProjection = buildPlainPlaylistProjection();
    }

    /**
     * This is the projection map for the playlist join. Each bare column name maps to a qualified
     * expression, so names shared by both tables resolve to one table. With a null projection and
     * the groupBy parameter the query builder selects every value in the map, aggregates included.
     */
    private static Map buildProjectionMap()
    {
        Map map;
        map = new HashMap();
        String playlistColumns[];
        playlistColumns = CopilotContract.PlaylistContract.COLUMNS;
        int i = 0;
        while(i < playlistColumns.length) 
        {
            String column = playlistColumns[i];
            // For a playlist column such as title, the value is the qualified column followed by "
            // AS title", so the result column keeps its bare name.
            map.put(column, (new StringBuilder()).append(CopilotContract.PlaylistContract.qualifyColumn(column)).append(" AS ").append(column).toString());
            i++;
        }
        // Counts rows per group. With no GROUP BY, SQLite would fold the whole join into one row,
        // which is why query leaves the aggregates out of ungrouped queries.
        map.put("items_in_group", "count() as items_in_group");
        // is_viewed=0 yields 1 or 0 per row, so the sum counts unviewed rows. For a group whose
        // is_viewed values are 1, 0, 0 the result is 2.
        map.put("new_items_in_group", String.format("sum(%s=0) as %s", new Object[] {
            "is_viewed", "new_items_in_group"
        }));
        // Latest and, in the next entry, earliest start_time within each group.
        map.put("max_start_time", String.format("max(%s) as %s", new Object[] {
            "start_time", "max_start_time"
        }));
        map.put("min_start_time", String.format("min(%s) as %s", new Object[] {
            "start_time", "min_start_time"
        }));
        // These entries are added after the playlist ones, and map.put replaces an existing key. A
        // receiver column sharing a playlist name would therefore overwrite the playlist
        // expression, so the check below leaves those names with their playlist version.
        String receiverColumns[];
        receiverColumns = CopilotContract.ReceiverContract.COLUMNS;
        int j = 0;
        while(j < receiverColumns.length) 
        {
            String column = receiverColumns[j];
            // _id and is_hd also exist in the playlist table
            if(!"_id".equals(column) && !"is_hd".equals(column))
                map.put(column, (new StringBuilder()).append(CopilotContract.ReceiverContract.qualifyColumn(column)).append(" AS ").append(column).toString());
            j++;
        }
        return map;
    }

    // Every key of the projection map except the aggregate aliases.
    private static String[] buildPlainPlaylistProjection()
    {
        // HashMap key order is not fixed, so the column order of this projection is arbitrary.
        // Readers of the cursor must look columns up by name, not by position.
        List list = new ArrayList(projectionMap.keySet());
        list.removeAll(Arrays.asList(new String[] {
            "items_in_group", "new_items_in_group", "max_start_time", "min_start_time"
        }));
        return (String[])list.toArray(new String[list.size()]);
    }

    private static UriMatcher buildUriMatcher()
    {
        // -1 is the value match returns for a URI that fits no pattern. It reaches the default
        // branches and the final check in validateValues. Codes: 0 receiver item, 1 receiver
        // directory, 2 playlist item, 3 playlist directory, 4 client item, 5 client directory, 6
        // and 7 selected_receiver, 8 recently_watched.
        UriMatcher matcher = new UriMatcher(-1);
        matcher.addURI("com.callevo.copilotcommercial", "receivers", 1);
        matcher.addURI("com.callevo.copilotcommercial", "receivers/#", 0);
        matcher.addURI("com.callevo.copilotcommercial", "playlist/#", 2);
        matcher.addURI("com.callevo.copilotcommercial", "playlist", 3);
        matcher.addURI("com.callevo.copilotcommercial", "clients/#", 4);
        matcher.addURI("com.callevo.copilotcommercial", "clients", 5);
        matcher.addURI("com.callevo.copilotcommercial", "selected_receiver/#", 6);
        matcher.addURI("com.callevo.copilotcommercial", "selected_receiver", 7);
        // Both forms return code 8. delete and update tell them apart by the number of path
        // segments; query and getType treat them alike.
        matcher.addURI("com.callevo.copilotcommercial", "recently_watched/#", 8);
        matcher.addURI("com.callevo.copilotcommercial", "recently_watched", 8);
        return matcher;
    }

    // Keeps a single receiver or client selected and copies the selection into the preferences.
    private void updateSelection(long rowid, Uri uri)
    {
        // The rules below depend on the URI code. For receivers: if no receiver is selected, a
        // selected client is kept if one exists, and otherwise the first available receiver is
        // selected. Several selected receivers collapse to row rowid. One selected receiver clears
        // every client selection. For clients, when any is selected: several collapse to row rowid,
        // and one clears every receiver selection. rowid is -1 when the caller used a directory URI,
        // and then no collapse happens.
        Cursor selectedClients = null;
        Cursor selectedReceivers = null;
        // Counts selected receivers that are available. Only the row count is used; the columns
        // are not read.
        SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
        String receiverColumns[] = new String[3];
        receiverColumns[0] = "_id";
        receiverColumns[1] = "available";
        receiverColumns[2] = "is_selected";
        String receiverSelection = "is_selected=1 AND available!=0";
        
        if(!(readableDatabase instanceof SQLiteDatabase))
        {
            selectedReceivers = readableDatabase.query("receivers", receiverColumns, receiverSelection, null, null, null, null);
        }
        else {
        	selectedReceivers = SQLiteInstrumentation.query(readableDatabase, "receivers", receiverColumns, receiverSelection, null, null, null, null);
        }
        
        Cursor receiverCursor = selectedReceivers;
        SQLiteDatabase clientsDatabase = openHelper.getReadableDatabase();
        String clientColumns[] = new String[1];
        clientColumns[0] = CopilotContract.ClientContract.qualifyColumn("is_selected");
        // The comma in the table list is an inner join. The device_id = _id condition ties each
        // client to its receiver, so a selected client whose receiver is missing or unavailable is
        // not counted.
        String clientSelection = (new StringBuilder()).append(CopilotContract.ClientContract.qualifyColumn("is_selected")).append("=1 AND ").append(CopilotContract.ClientContract.qualifyColumn("device_id")).append(" = ").append(CopilotContract.ReceiverContract.qualifyColumn("_id")).append(" AND ").append(CopilotContract.ReceiverContract.qualifyColumn("available")).append("!=0").toString();
        if(!(clientsDatabase instanceof SQLiteDatabase))
        {
            selectedClients = clientsDatabase.query("clients,receivers", clientColumns, clientSelection, null, null, null, null);
        }
        else {
        	selectedClients = SQLiteInstrumentation.query(clientsDatabase, "clients,receivers", clientColumns, clientSelection, null, null, null, null);
        }
        
        Cursor clientCursor = selectedClients;
        // receiverCount counts available selected receivers, and clientCount selected clients whose
        // receiver is available. Both are taken before any write, so the branches act on the state
        // left by the insert or update that called this method.
        int receiverCount = receiverCursor.getCount();
        int clientCount = clientCursor.getCount();
        // Both cursors are closed as soon as their counts are read, before the write transaction
        // opens.
        clientCursor.close();
        receiverCursor.close();
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        boolean clientSelected = false;
        int code = uriMatcher.match(uri);
        ContentValues values;
        String receiverIdSelection;
        // Example: receivers 3 and 7 are available and selected, and an update arrives through
        // receivers/7. receiverCount is 2 and rowid is 7, so the branch below clears every
        // receiver and sets only row 7.
        if(code == 0 || code == 1)
        {
            if(receiverCount == 0)
            {
                if(clientCount != 0)
                {
                    // clientSelected records that the current selection is a client. It is stored with
                    // setSelectedReceiverClient below.
                    clientSelected = true;
                } else
                {
                    ContentValues firstReceiverValues = new ContentValues(1);
                    firstReceiverValues.put("is_selected", Boolean.valueOf(true));
                    // The subquery picks one available receiver. With LIMIT 1 and no ORDER BY,
                    // SQLite decides which one. If no receiver is available, no row is updated and
                    // nothing stays selected.
                    SQLiteInstrumentation.update(writableDatabase, "receivers", firstReceiverValues, "_id in (SELECT _id FROM receivers WHERE available!=0 LIMIT 1)", null);
                }
            } else
            if(receiverCount != 1)
            {
                if(rowid != -1L)
                {
                    ContentValues receiverValues = new ContentValues(1);
                    receiverValues.put("is_selected", Boolean.valueOf(false));
                    SQLiteInstrumentation.update(writableDatabase, "receivers", receiverValues, null, null);
                    receiverValues.put("is_selected", Boolean.valueOf(true));
                    receiverIdSelection = (new StringBuilder()).append("_id=").append(rowid).toString();
                    SQLiteInstrumentation.update(writableDatabase, "receivers", receiverValues, receiverIdSelection, null);
                }
            } else
            if(clientCount != 0)
            {
                // Reached when exactly one available receiver is selected. Clearing every client
                // leaves that receiver as the only selection.
                values = new ContentValues(1);
                values.put("is_selected", Boolean.valueOf(false));
                SQLiteInstrumentation.update(writableDatabase, "clients", values, null, null);
            }
        } else
        if((code == 4 || code == 5) && clientCount != 0)
        {
            if(clientCount != 1)
            {
                if(rowid != -1L)
                {
                    ContentValues clientValues = new ContentValues(1);
                    clientValues.put("is_selected", Boolean.valueOf(false));
                    SQLiteInstrumentation.update(writableDatabase, "clients", clientValues, null, null);
                    clientValues.put("is_selected", Boolean.valueOf(true));
                    String clientIdSelection = (new StringBuilder()).append("_id=").append(rowid).toString();
                    // Same collapse as for receivers. For example, clients 2 and 5 selected and an
                    // update through clients/5 leaves only client 5 selected.
                    SQLiteInstrumentation.update(writableDatabase, "clients", clientValues, clientIdSelection, null);
                }
            } else
            if(receiverCount != 0)
            {
                values = new ContentValues(1);
                values.put("is_selected", Boolean.valueOf(false));
                SQLiteInstrumentation.update(writableDatabase, "receivers", values, null, null);
            }
            clientSelected = true;
        }
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
        // The preferences are written after the commit, from the view, so they reflect the state
        // this method left.
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        
        SQLiteDatabase selectionDatabase = openHelper.getReadableDatabase();
        String selectionColumns[] = new String[5];
        selectionColumns[0] = "location_name";
        selectionColumns[1] = "ip";
        selectionColumns[2] = "client_addr";
        selectionColumns[3] = "card_id";
        selectionColumns[4] = "device_id";
        
        Cursor selectedReceiverCursor = null;
        
        if(!(selectionDatabase instanceof SQLiteDatabase))
        {
        	// The view is a UNION of selected receivers and selected clients. Only the first row
        	// is copied below, so with several rows the others are ignored.
        	selectedReceiverCursor = selectionDatabase.query("selected_receiver", selectionColumns, null, null, null, null, null);
        }
        else {
        	selectedReceiverCursor = SQLiteInstrumentation.query(selectionDatabase, "selected_receiver", selectionColumns, null, null, null, null, null);
        }
        
        
        if(selectedReceiverCursor.moveToFirst())
        {
            try
            {
                // Indices follow selectionColumns: 0 location_name, 1 ip, 2 client_addr, 3
                // card_id, 4 device_id.
                prefs.setSelectedReceiverName(selectedReceiverCursor.getString(0));
                prefs.setSelectedReceiverClientAddr(selectedReceiverCursor.getString(2));
                prefs.setSelectedReceiverClient(clientSelected);
                prefs.setSelectedReceiverCardId(selectedReceiverCursor.getString(3));
                prefs.setSelectedReceiverId(selectedReceiverCursor.getString(4));
                // getByAddress accepts 4- or 16-byte arrays, the lengths validateValues enforces
                // on receiver writes. Any other length throws UnknownHostException. The catch then
                // clears only the address; the values set on the lines above stay.
                prefs.setReceiverAddress(InetAddress.getByAddress(selectedReceiverCursor.getBlob(1)));
            }
            catch (UnknownHostException e) {
                prefs.setReceiverAddress(null);
            }
            
        } else
        {
            // With no selected row, every selection preference is reset to empty text, false or
            // null.
            prefs.setReceiverAddress(null);
            prefs.setSelectedReceiverName("");
            prefs.setSelectedReceiverClientAddr("");
            prefs.setSelectedReceiverClient(false);
            prefs.setSelectedReceiverCardId("");
            prefs.setSelectedReceiverId("");
        }
        selectedReceiverCursor.close();
    }

    /**
     * Writes to receivers or clients can change the selected_receiver view, so its observers are
     * told as well. Playlist and recently_watched writes notify only their own URI.
     */
    private void notifyUriChanged(Uri uri)
    {
        ContentResolver resolver = getContext().getContentResolver();
        int code = uriMatcher.match(uri);
        if(code == 0 || code == 1 || code == 4 || code == 5)
            resolver.notifyChange(CopilotContract.SelectedReceiverContract.URI, null);
        resolver.notifyChange(uri, null);
    }

    private static void validateValues(ContentValues values, int code)
    {
        // Holds for every code, so neither insert nor update can set a primary key. New rows get
        // their _id from SQLite.
        if(values.containsKey("_id"))
            throw new IllegalArgumentException("Inserting primary key is not allowed");
        if(code == 0 || code == 1)
        {
            if(values.containsKey("ip"))
            {
                byte ipBytes[] = values.getAsByteArray("ip");
                // Example: a 6-byte ip array fails here, and the message lists the bytes. The
                // check runs only for receiver codes and only when ip is present.
                if(ipBytes.length != 4 && ipBytes.length != 16)
                    throw new IllegalArgumentException((new StringBuilder()).append("IP passed in content values is neither 4 (IPv4) or 16 (IPv6) bytes: ").append(Arrays.toString(ipBytes)).toString());
            }
        } else
        if(code != 2 && code != 3 && code != 4 && code != 5 && code != 8)
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown item type ").append(code).toString());
    }

    @Override
    public int delete(Uri uri, String selection, String selectionArgs[])
    {
        int count = 0;
        String table;
        switch(uriMatcher.match(uri))
        {
        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Unable to delete record(s). URI = ").append(uri).toString());

        case 2:
        	long rowid = ContentUris.parseId(uri);
            // For item URIs the caller's selection is discarded and replaced by _id=N. The
            // caller's selectionArgs are still passed along.
            selection = (new StringBuilder()).append("_id=").append(rowid).toString();
            
            // fall through

        case 3:
            table = "playlist";
            break;

        case 0:
        	long rowid1 = ContentUris.parseId(uri); 
            selection = (new StringBuilder()).append("_id=").append(rowid1).toString();
            // fall through

        case 1:
            table = "receivers";
            break;

        case 4:
        	long rowid2 = ContentUris.parseId(uri);
            selection = (new StringBuilder()).append("_id=").append(rowid2).toString();
            // fall through

        case 5:
            table = "clients";
            break;

        // For the item URI of code 8 the selection is replaced by _id=N. The directory URI uses the
        // caller's selection, and a null selection deletes every row of the table.
        case 8:
            // More than one path segment means the recently_watched/N form. parseId then reads N
            // from the last segment.
            if(uri.getPathSegments().size() > 1)
                selection = (new StringBuilder()).append("_id=").append(ContentUris.parseId(uri)).toString();
            table = "recently_watched";
            break;
        }
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if(!(database instanceof SQLiteDatabase))
        	count = database.delete(table, selection, selectionArgs);
        else
        	count = SQLiteInstrumentation.delete(database, table, selection, selectionArgs);
        // Observers are notified only when rows were removed. Deleting receivers or clients does
        // not run updateSelection, so the stored preferences keep the last selection until the
        // next receiver or client write.
        if(count > 0)
            notifyUriChanged(uri);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        String type;
        switch(uriMatcher.match(uri))
        {
        case 0:
            type = "vnd.android.cursor.item/receiver";
            break;

        case 1:
            type = "vnd.android.cursor.dir/receiver";
            break;

        case 2:
            type = "vnd.android.cursor.item/playlist";
            break;

        case 3:
            type = "vnd.android.cursor.dir/playlist";
            break;

        case 4:
            type = "vnd.android.cursor.item/clients";
            break;

        case 5:
            type = "vnd.android.cursor.dir/clients";
            break;

        case 6:
            type = "vnd.android.cursor.item/selected_receiver";
            break;

        case 7:
            type = "vnd.android.cursor.dir/selected_receiver";
            break;

        case 8:
            // Code 8 always reports the directory type, even for the recently_watched/N form.
            type = "vnd.android.cursor.dir/recently_watched";
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long rowid = 0;
        String nullColumnHack = null;
        
        boolean updatesSelection = false;
        int code = uriMatcher.match(uri);
        String table;
        switch(code)
        {
        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Invalid URI ").append(uri).toString());

        // Only the directory URIs of receivers, playlist, clients and recently_watched accept
        // inserts. Receivers and clients also set updatesSelection, so the selection rules run for the new
        // row.
        case 3:
            table = "playlist";
            break;

        case 5:
            table = "clients";
            updatesSelection = true;
            break;

        case 1:
            table = "receivers";
            updatesSelection = true;
            break;

        case 8:
            table = "recently_watched";
            break;
        }
        // Runs only after the switch, so a URI with no insert case has already thrown, and values
        // are checked against a known code.
        validateValues(values, code);
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if(!(database instanceof SQLiteDatabase))
        	rowid = database.insert(table, nullColumnHack, values);
        else
        	rowid = SQLiteInstrumentation.insert(database, table, nullColumnHack, values);
        // SQLiteDatabase.insert returns -1 when the row is rejected, for example by a NOT NULL or
        // foreign key constraint.
        if(rowid < 0L)
        {
            throw new IllegalStateException((new StringBuilder()).append("Failure inserting new record for URI ").append(uri).toString());
        } else
        {
            if(updatesSelection)
                updateSelection(rowid, uri);
            notifyUriChanged(uri);
            // Example: an insert through receivers that gets rowid 9 returns the receivers/9 item
            // URI.
            return ContentUris.withAppendedId(uri, rowid);
        }
    }

    @Override
    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String groupBy;
        switch(uriMatcher.match(uri))
        {
        case 0:
        	long rowid = ContentUris.parseId(uri);
            // appendWhere is ANDed with the caller's selection, so an item URI can only narrow the
            // caller's result further.
            builder.appendWhere((new StringBuilder()).append("_id = ").append(rowid).toString());
            // fall through

        case 1:
            builder.setTables("receivers");
            break;

        case 2:
        	long rowid1 = ContentUris.parseId(uri);
            // Qualified because both joined tables have _id. Bare, the name would be ambiguous.
            builder.appendWhere((new StringBuilder()).append(CopilotContract.PlaylistContract.qualifyColumn("_id")).append(" = ").append(rowid1).toString());
            // fall through

        case 3:
            // The left outer join keeps playlist rows whose receiver row is missing; their
            // receiver columns come back null.
            builder.setTables("playlist LEFT OUTER JOIN receivers ON (playlist.receiver_id=receivers._id)");
            builder.setProjectionMap(projectionMap);
            // Only when neither a projection nor groupBy is given are the plain columns used. A
            // null projection with the map would select the aggregates too, and count() with no
            // GROUP BY would fold every row into one.
            if(projection == null && uri.getQueryParameter("groupBy") == null)
                projection = plainPlaylistProjection;
            break;

        case 4:
        	long rowid2 = ContentUris.parseId(uri);
            builder.appendWhere((new StringBuilder()).append("_id = ").append(rowid2).toString());
            // fall through

        case 5:
            builder.setTables("clients");
            break;

        case 6:
        case 7:
            builder.setTables("selected_receiver");
            break;

        case 8:
            // Only the table is set. An id in a recently_watched/N path is not applied here, so
            // the caller's selection decides the rows.
            builder.setTables("recently_watched");
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Invalid URI ").append(uri).toString());
        }
        // The grouping comes from the URI's groupBy query parameter. Example: ?groupBy=title
        // returns one playlist row per title, with items_in_group, new_items_in_group and the
        // start-time range for that title.
        groupBy = uri.getQueryParameter("groupBy");
        Cursor cursor = builder.query(openHelper.getReadableDatabase(), projection, selection, selectionArgs, groupBy, null, sortOrder);
        // Ties the cursor to the request URI, so the notifyChange calls in notifyUriChanged let it
        // refresh.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String selectionArgs[])
    {
    	// Stays -1 for directory URIs, and that value is what updateSelection treats as "no row to
    	// collapse to".
    	long rowid = -1L;
        boolean updatesSelection = false;
        int count = 0;
        int code = uriMatcher.match(uri);
        String table;
        switch(code)
        {
        default:
            throw new IllegalArgumentException((new StringBuilder()).append("Unable to update record(s). URI = ").append(uri).toString());

        case 8:
            if(uri.getPathSegments().size() > 1)
            {
            	rowid = ContentUris.parseId(uri);
                // As in delete, an item URI replaces the caller's selection with _id=N.
                selection = (new StringBuilder()).append("_id=").append(rowid).toString();
            }
            table = "recently_watched";
            break;

        case 4:
        	rowid = ContentUris.parseId(uri);
            selection = (new StringBuilder()).append("_id=").append(rowid).toString();
            // fall through

        case 5:
            table = "clients";
            updatesSelection = true;
            break;

        case 3:
            table = "playlist";
            break;

        // Playlist updates never set updatesSelection, so they never run the selection rules.
        case 2:
        	rowid = ContentUris.parseId(uri);
            selection = (new StringBuilder()).append("_id=").append(rowid).toString();
            table = "playlist";
            break;

        case 0:
        	rowid = ContentUris.parseId(uri);
            selection = (new StringBuilder()).append("_id=").append(rowid).toString();
            // fall through

        case 1:
            table = "receivers";
            updatesSelection = true;
            break;
        }
        // Runs after the switch, so a URI with no update case has already thrown before values are
        // checked.
        validateValues(values, code);
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if(!(database instanceof SQLiteDatabase))
            count = database.update(table, values, selection, selectionArgs);
		else
			count = SQLiteInstrumentation.update(database, table, values, selection, selectionArgs);
        
        // An update that matches no rows neither changes the selection nor notifies observers.
        if(count > 0)
        {
            if(updatesSelection)
                updateSelection(rowid, uri);
            notifyUriChanged(uri);
        }
        return count;
    }

    @Override
    public boolean onCreate()
    {
        // Opening the helper does not open the database. That happens on the first
        // getReadableDatabase or getWritableDatabase call, which also creates or upgrades the
        // schema.
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Set in onCreate and used by every CRUD method and by updateSelection.
     */
    private SQLiteOpenHelper openHelper;

    private static final class DatabaseHelper extends SQLiteOpenHelper
    {

        @Override
        public void onCreate(SQLiteDatabase database)
        {
        	
        	// Calls go through SQLiteInstrumentation whenever the database is an SQLiteDatabase
        	// instance, and otherwise to the database directly. The same pattern repeats for every
        	// statement in this helper.
        	boolean b = database instanceof SQLiteDatabase;
        	
        	// Turns on foreign key enforcement for this connection, so the REFERENCES clauses
        	// below are checked.
        	if(!b)
        		database.execSQL("PRAGMA foreign_keys=ON;");
        	else
        		SQLiteInstrumentation.execSQL(database, "PRAGMA foreign_keys=ON;");
        	
        	// receivers is created first because clients and playlist declare foreign keys that
        	// reference it.
        	if(!b)
        		database.execSQL("CREATE TABLE receivers( _id INTEGER PRIMARY KEY,device_id TEXT NOT NULL,model TEXT,firmware TEXT,card_id TEXT,ip BLOB,location_name TEXT,available BOOLEAN NOT NULL DEFAULT 0,proximate BOOLEAN NOT NULL DEFAULT 0,ext_device_accessible BOOLEAN NOT NULL DEFAULT 0,current_program_accessible BOOLEAN NOT NULL DEFAULT 0,playlist_accessible BOOLEAN NOT NULL DEFAULT 0,playlist_shared BOOLEAN NOT NULL DEFAULT 0,is_selected BOOLEAN NOT NULL DEFAULT 0,is_dvr BOOLEAN NOT NULL DEFAULT 0,is_hd BOOLEAN NOT NULL DEFAULT 0,is_remote_book BOOLEAN NOT NULL DEFAULT 0,is_remote_book_series BOOLEAN NOT NULL DEFAULT 0,is_remote_book_extended BOOLEAN NOT NULL DEFAULT 0,is_tv_apps BOOLEAN NOT NULL DEFAULT 0,is_on_demand BOOLEAN NOT NULL DEFAULT 0,is_push_title BOOLEAN NOT NULL DEFAULT 0,is_network_ready BOOLEAN NOT NULL DEFAULT 0,is_whole_home_client BOOLEAN NOT NULL DEFAULT 0,is_whole_home_server BOOLEAN NOT NULL DEFAULT 0,is_hmc_client BOOLEAN NOT NULL DEFAULT 0,is_hmc_server BOOLEAN NOT NULL DEFAULT 0,is_nomad BOOLEAN NOT NULL DEFAULT 0,is_shef BOOLEAN NOT NULL DEFAULT 0,playlist_remote_delete_enabled BOOLEAN NOT NULL DEFAULT 0,holder_udn TEXT,playlist_etag INTEGER);");
        	else
        		SQLiteInstrumentation.execSQL(database, "CREATE TABLE receivers( _id INTEGER PRIMARY KEY,device_id TEXT NOT NULL,model TEXT,firmware TEXT,card_id TEXT,ip BLOB,location_name TEXT,available BOOLEAN NOT NULL DEFAULT 0,proximate BOOLEAN NOT NULL DEFAULT 0,ext_device_accessible BOOLEAN NOT NULL DEFAULT 0,current_program_accessible BOOLEAN NOT NULL DEFAULT 0,playlist_accessible BOOLEAN NOT NULL DEFAULT 0,playlist_shared BOOLEAN NOT NULL DEFAULT 0,is_selected BOOLEAN NOT NULL DEFAULT 0,is_dvr BOOLEAN NOT NULL DEFAULT 0,is_hd BOOLEAN NOT NULL DEFAULT 0,is_remote_book BOOLEAN NOT NULL DEFAULT 0,is_remote_book_series BOOLEAN NOT NULL DEFAULT 0,is_remote_book_extended BOOLEAN NOT NULL DEFAULT 0,is_tv_apps BOOLEAN NOT NULL DEFAULT 0,is_on_demand BOOLEAN NOT NULL DEFAULT 0,is_push_title BOOLEAN NOT NULL DEFAULT 0,is_network_ready BOOLEAN NOT NULL DEFAULT 0,is_whole_home_client BOOLEAN NOT NULL DEFAULT 0,is_whole_home_server BOOLEAN NOT NULL DEFAULT 0,is_hmc_client BOOLEAN NOT NULL DEFAULT 0,is_hmc_server BOOLEAN NOT NULL DEFAULT 0,is_nomad BOOLEAN NOT NULL DEFAULT 0,is_shef BOOLEAN NOT NULL DEFAULT 0,playlist_remote_delete_enabled BOOLEAN NOT NULL DEFAULT 0,holder_udn TEXT,playlist_etag INTEGER);");
        	
        	if(!b)
        		database.execSQL("CREATE TABLE clients( _id INTEGER PRIMARY KEY,device_id INTEGER NOT NULL,client_addr TEXT NOT NULL,location_name TEXT,is_selected BOOLEAN NOT NULL DEFAULT 0, FOREIGN KEY(device_id) REFERENCES receivers(_id));");
        	else
        		SQLiteInstrumentation.execSQL(database, "CREATE TABLE clients( _id INTEGER PRIMARY KEY,device_id INTEGER NOT NULL,client_addr TEXT NOT NULL,location_name TEXT,is_selected BOOLEAN NOT NULL DEFAULT 0, FOREIGN KEY(device_id) REFERENCES receivers(_id));");
        	
        	if(!b)
        		database.execSQL("CREATE TABLE playlist ( _id INTEGER PRIMARY KEY,receiver_id INTEGER NOT NULL,title TEXT,episode_title TEXT,description TEXT,start_time INTEGER,tms_id TEXT,unique_id INTEGER NOT NULL,major INTEGER DEFAULT 0,is_hd BOOLEAN DEFAULT 0,duration INTEGER DEFAULT 0,offset INTEGER DEFAULT 0,is_viewed BOOLEAN DEFAULT 0,is_ppv BOOLEAN DEFAULT 0,pre TEXT,pro TEXT,channel_short_name TEXT,image_url TEXT,rating TEXT,is_recording BOOLEAN DEFAULT 0,contentId TEXT,date TEXT,FOREIGN KEY(receiver_id) REFERENCES receivers(_id));");
        	else
        		SQLiteInstrumentation.execSQL(database, "CREATE TABLE playlist ( _id INTEGER PRIMARY KEY,receiver_id INTEGER NOT NULL,title TEXT,episode_title TEXT,description TEXT,start_time INTEGER,tms_id TEXT,unique_id INTEGER NOT NULL,major INTEGER DEFAULT 0,is_hd BOOLEAN DEFAULT 0,duration INTEGER DEFAULT 0,offset INTEGER DEFAULT 0,is_viewed BOOLEAN DEFAULT 0,is_ppv BOOLEAN DEFAULT 0,pre TEXT,pro TEXT,channel_short_name TEXT,image_url TEXT,rating TEXT,is_recording BOOLEAN DEFAULT 0,contentId TEXT,date TEXT,FOREIGN KEY(receiver_id) REFERENCES receivers(_id));");
        	
        	if(!b)
        		database.execSQL("CREATE TABLE recently_watched( _id INTEGER PRIMARY KEY,material_id TEXT,tms_id TEXT,program_title TEXT,episode_title TEXT,poster_url TEXT,channel_name TEXT,last_watched INTEGER DEFAULT 0,is_vod BOOLEAN DEFAULT 0,is_genie_go BOOLEAN DEFAULT 0,progress INTEGER DEFAULT 0,duration INTEGER DEFAULT 0);");
        	else
        		SQLiteInstrumentation.execSQL(database, "CREATE TABLE recently_watched( _id INTEGER PRIMARY KEY,material_id TEXT,tms_id TEXT,program_title TEXT,episode_title TEXT,poster_url TEXT,channel_name TEXT,last_watched INTEGER DEFAULT 0,is_vod BOOLEAN DEFAULT 0,is_genie_go BOOLEAN DEFAULT 0,progress INTEGER DEFAULT 0,duration INTEGER DEFAULT 0);");
        	
        	// The first SELECT gives one row per selected, available receiver. Its client_addr
        	// comes from a subquery and is null when that receiver has no selected client. The
        	// second gives one row per selected client whose receiver is available: server_name
        	// from the receiver, location_name from the client. UNION also removes duplicate rows.
        	String createViewSql = (new StringBuilder()).append("CREATE VIEW selected_receiver AS SELECT ").append(CopilotContract.ReceiverContract.qualifyColumn("location_name")).append(" AS server_name, ").append(CopilotContract.ReceiverContract.qualifyColumn("location_name")).append(" AS location_name, ").append(CopilotContract.ReceiverContract.qualifyColumn("ip")).append(" AS ip, ").append(CopilotContract.ReceiverContract.qualifyColumn("card_id")).append(" AS card_id, ").append(CopilotContract.ReceiverContract.qualifyColumn("device_id")).append(" AS device_id,").append(" (SELECT client_addr FROM clients WHERE ").append("is_selected").append(" = 1 AND ").append(CopilotContract.ClientContract.qualifyColumn("device_id")).append(" = ").append(CopilotContract.ReceiverContract.qualifyColumn("_id")).append(") AS client_addr").append(" FROM receivers WHERE ").append(CopilotContract.ReceiverContract.qualifyColumn("is_selected")).append("= 1 AND ").append(CopilotContract.ReceiverContract.qualifyColumn("available")).append(" = 1 UNION ").append("SELECT ").append(CopilotContract.ReceiverContract.qualifyColumn("location_name")).append(" AS server_name, ").append(CopilotContract.ClientContract.qualifyColumn("location_name")).append(" AS location_name, ").append(CopilotContract.ReceiverContract.qualifyColumn("ip")).append(" AS ip, ").append(CopilotContract.ReceiverContract.qualifyColumn("card_id")).append(" AS card_id, ").append(CopilotContract.ReceiverContract.qualifyColumn("device_id")).append(" AS device_id, ").append(CopilotContract.ClientContract.qualifyColumn("client_addr")).append(" AS client_addr FROM clients, receivers WHERE ").append(CopilotContract.ReceiverContract.qualifyColumn("_id")).append(" = ").append(CopilotContract.ClientContract.qualifyColumn("device_id")).append(" AND ").append(CopilotContract.ClientContract.qualifyColumn("is_selected")).append(" = 1").append(" AND ").append(CopilotContract.ReceiverContract.qualifyColumn("available")).append(" = 1").toString();
        	
            // The view is created last because it reads receivers and clients.
            if(!b)
            	database.execSQL(createViewSql);
            else
            	SQLiteInstrumentation.execSQL(database, createViewSql);
        }

        @Override
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
        {
        	boolean b = database instanceof SQLiteDatabase;
        	
        	if(!b)
        		database.execSQL("DROP TABLE IF EXISTS receivers");
        	else
        		SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS receivers");
            
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS clients");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS clients");
            
            if(!b)
            	database.execSQL("DROP VIEW IF EXISTS selected_receiver");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP VIEW IF EXISTS selected_receiver");
            
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS playlist");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS playlist");
            
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS recently_watched");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS recently_watched");
            
            // After the drops, rebuilding gives the current schema with empty tables. Every stored
            // receiver, client, playlist and recently watched row is lost.
            onCreate(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
        {
        	boolean b = database instanceof SQLiteDatabase;
        	
        	if(!b)
        		database.execSQL("DROP TABLE IF EXISTS receivers");
        	else
        		SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS receivers");
        	
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS clients");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS clients");
            
            if(!b)
            	database.execSQL("DROP VIEW IF EXISTS selected_receiver");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP VIEW IF EXISTS selected_receiver");
            
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS playlist");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS playlist");
            
            if(!b)
            	database.execSQL("DROP TABLE IF EXISTS recently_watched");
            else
            	SQLiteInstrumentation.execSQL(database, "DROP TABLE IF EXISTS recently_watched");
            
            // Whatever oldVersion is, the upgrade drops and rebuilds. No data is carried across
            // versions.
            onCreate(database);
        }

        public DatabaseHelper(Context context)
        {
            // File name navigator.db, default cursor factory, schema version 43. Changing the
            // number makes every existing database go through onUpgrade or onDowngrade, and both
            // wipe it.
            super(context, "navigator.db", null, 43);
        }
    }

}
