/*
 * Exercises the playlist table through the ContentResolver, so every call goes through the
 * provider registered for the application. The test inserts rows, replaces one on a repeated key,
 * and then runs a filtered query, a grouped count and a delete.
 */
package com.callevo.commercialcommon.geniego.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The playlist store served by the provider the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class GenieGoContentProviderTest {

    private static ContentValues entry(int receiver, int uniqueId, String title, String group) {
        ContentValues values = new ContentValues();
        values.put("receiver_id", receiver);
        values.put("unique_id", uniqueId);
        values.put("title", title);
        values.put("group_id", group);
        return values;
    }

    @Test
    public void playlistRowsAreStoredReplacedAndGrouped() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The playlist table is addressed by appending its name to the provider's content URI.
        Uri playlist = Uri.withAppendedPath(GenieGoContentProvider.contentUri, PlaylistDbHelper.PLAYLIST);

        resolver.insert(playlist, entry(1, 10, "Morning Report", "news"));
        resolver.insert(playlist, entry(1, 11, "World Tonight", "news"));
        // The same receiver and unique id replace the earlier row.
        resolver.insert(playlist, entry(1, 11, "World Tonight (HD)", "news"));
        // Same unique id but receiver 2, so this is a new row, not a replacement.
        resolver.insert(playlist, entry(2, 11, "Garden Hour", "home"));

        // Receiver 1 keeps two rows, unique ids 10 and 11. Sorted by title, "World Tonight (HD)"
        // comes after "Morning Report", so it is the last row.
        Cursor rows = resolver.query(playlist, new String[]{"title"}, "receiver_id = ?", new String[]{"1"}, "title");
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        assertEquals("World Tonight (HD)", rows.getString(0));
        rows.close();

        // The groupBy query parameter makes the provider group rows by group_id. Sorted by that
        // column, home (1 row) comes first and news (2 rows) comes second.
        Cursor groups = resolver.query(playlist.buildUpon().appendQueryParameter("groupBy", "group_id").build(),
                new String[]{"group_id", "count(*)"}, null, null, "group_id");
        groups.moveToFirst();
        assertEquals("home", groups.getString(0));
        groups.moveToNext();
        assertEquals(2, groups.getInt(1));
        groups.close();

        // delete returns the number of rows removed; only the single receiver 2 row matches.
        assertEquals(1, resolver.delete(playlist, "receiver_id = ?", new String[]{"2"}));
        // A URI with a row id appended yields a null cursor.
        assertNull(resolver.query(Uri.withAppendedPath(playlist, "5"), null, null, null, null));
    }
}
