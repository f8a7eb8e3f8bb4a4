/*
 * Exposes the playlist table through a content URI. Each operation matches the URI against the
 * single "playlist" path, works on the database of the shared PlaylistDbHelper and, after a write,
 * notifies observers of that URI. onCreate must set the helper before any other call, and the
 * platform calls it first. Any failure, including a URI that does not match, is caught and turned
 * into a neutral result: 0 rows, a null URI or a null cursor.
 */
package com.callevo.commercialcommon.geniego.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public class GenieGoContentProvider extends ContentProvider
{
    /**
     * The base URI is only the scheme plus the authority, with no path, so a URI must add the
     * "playlist" path to match the table.
     */
    public static final Uri contentUri =
        Uri.parse(String.format("%s://%s", ContentResolver.SCHEME_CONTENT, PlaylistDbHelper.PLAYLIST_AUTHORITY));

    /**
     * Only authority/playlist maps to PLAYLIST; every other URI yields NO_MATCH and falls to the
     * default branches, which throw.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int PLAYLIST = 2;

    static
    {
        uriMatcher.addURI(PlaylistDbHelper.PLAYLIST_AUTHORITY, "playlist", PLAYLIST);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        try
        {
            int count;
            int uriType = uriMatcher.match(uri);
            switch (uriType)
            {
            case PLAYLIST:
                String tableName = PlaylistDbHelper.PLAYLIST;
                SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
                if (!(sqlDB instanceof SQLiteDatabase)) {
                    count = sqlDB.delete(tableName, selection, selectionArgs);
                } else {
                    count = SQLiteInstrumentation.delete(sqlDB, tableName, selection, selectionArgs);
                }
                // A null observer argument notifies every observer registered on this URI,
                // including cursors that query registered for it, so they can reload.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("Invalid URI "+uri);
            }
        }
        catch (IllegalArgumentException e)
        {
            // The IllegalArgumentException for an unknown URI ends here, so the caller gets 0 rows
            // instead of an exception.
            e.getMessage();
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri returnUri = null;
        try
        {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(ContentResolver.SCHEME_CONTENT)
                .authority(PlaylistDbHelper.PLAYLIST_AUTHORITY).path(uri.getPath());
            String tableName;
            long id;
            SQLiteDatabase sqlDB;
            int uriType = uriMatcher.match(uri);
            switch (uriType)
            {
            case PLAYLIST:
                tableName = PlaylistDbHelper.PLAYLIST;
                sqlDB = dbHelper.getWritableDatabase();
                id = !(sqlDB instanceof SQLiteDatabase)
                     ? sqlDB.insert(tableName, null, values)
                     : SQLiteInstrumentation.insert(sqlDB, tableName, null, values);
                builder = ContentUris.appendId(builder, id);
                getContext().getContentResolver().notifyChange(uri, null);
                return builder.build();
            default:
                throw new IllegalArgumentException("Invalid URI "+uri);
            }
        }
        catch (IllegalArgumentException e)
        {
            e.getMessage();
        }
        catch (Exception e)
        {
        }
        return returnUri;
    }

    @Override
    public boolean onCreate()
    {
        // The helper is a process-wide singleton, so this provider shares its database with every
        // other caller of getInstance.
        dbHelper = PlaylistDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] 
        selectionArgs, String sortOrder)
    {
        Cursor cursor = null;

        try
        {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(ContentResolver.SCHEME_CONTENT)
                .authority(PlaylistDbHelper.PLAYLIST_AUTHORITY).path(uri.getPath());
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            int uriType = uriMatcher.match(uri);
            switch (uriType)
            {
            case PLAYLIST:
                queryBuilder.setTables(PlaylistDbHelper.PLAYLIST);
                // Grouping comes from the URI's query string: for example, ...?groupBy=title
                // groups on the title column. Without the parameter the value is null and no GROUP
                // BY is applied.
                String groupBy = uri.getQueryParameter("groupBy");
                SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
                cursor = queryBuilder.query(sqlDB, projection, selection, selectionArgs, groupBy, null, sortOrder);
                // Ties the cursor to the requested URI, so notifyChange from insert, update or
                // delete on the same URI reaches it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI "+uri);
            }
        }
        catch (IllegalArgumentException e)
        {
            e.getMessage();
        }
        catch (Exception e)
        {
        }
        // Null when the URI did not match or the query threw.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        try
        {
            int count;
            int uriType = uriMatcher.match(uri);
            switch (uriType)
            {
            case PLAYLIST:
                String tableName = PlaylistDbHelper.PLAYLIST;
                SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();

                if (!(sqlDB instanceof SQLiteDatabase)) {
                    count = sqlDB.update(tableName, values, selection, selectionArgs);
                } else {
                    count = SQLiteInstrumentation.update(sqlDB, tableName, values, selection, selectionArgs);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI "+uri);
            }
            // Reached only on a match; count is the number of rows the update changed.
            return count;
        }
        catch (IllegalArgumentException e)
        {
            e.getMessage();
        }
        catch (Exception e)
        {
        }
        return 0;
    }
}
