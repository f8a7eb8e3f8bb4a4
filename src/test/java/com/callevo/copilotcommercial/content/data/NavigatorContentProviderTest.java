/*
 * Checks how the content provider reacts to inserts into navigator.db under Robolectric. Inserting
 * an available receiver copies its name, id and address into AppPreferences, and inserting a
 * selected client moves the selection off the receiver. A third test checks that playlist and
 * recently watched rows come back one per insert, and that update and delete act on the rows they
 * should. The receiver helper builds the ContentValues the tests insert.
 */
package com.callevo.copilotcommercial.content.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.callevo.copilotcommercial.ApplicationCase;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.prefs.AppPreferences;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Selecting a receiver or a client in navigator.db, and the selection the preferences keep.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorContentProviderTest extends ApplicationCase {

    @Test
    public void selectsAvailableReceiverThenClient() throws Exception {
        DirectvApplication app = DirectvApplication.getInstance2();
        ContentResolver resolver = app.getContentResolver();
        AppPreferences prefs = app.getPrefs();

        // An unavailable receiver without an ip is stored but not selected, so there is still no
        // address.
        resolver.insert(CopilotContract.ReceiverContract.URI, receiver("028877455858", "Lobby", null, false));
        assertNull(prefs.getReceiverAddress());

        // Inserting an available receiver with an ip makes it the selection in the preferences.
        Uri bar = resolver.insert(CopilotContract.ReceiverContract.URI,
                receiver("028877456859", "Bar", new byte[] { 127, 0, 0, 3 }, true));
        assertEquals("Bar", prefs.getSelectedReceiverName());
        assertEquals("028877456859", prefs.getSelectedReceiverId());
        assertEquals(InetAddress.getByName("127.0.0.3"), prefs.getReceiverAddress());
        // The default given is true, so reading false proves the flag was written as false.
        assertFalse(prefs.getPreferences().getBoolean(prefs.userScopedKey("IS_SELECTED_RECEIVER_CLIENT"), true));

        // Selecting a client of the receiver takes the selection from the receiver.
        ContentValues client = new ContentValues();
        // parseId takes the row id from the Uri the insert returned, tying the client to the Bar
        // receiver.
        client.put("device_id", ContentUris.parseId(bar));
        client.put("client_addr", "00:1A:2B:3C:4D:5E");
        client.put("location_name", "Patio");
        client.put("is_selected", true);
        resolver.insert(CopilotContract.ClientContract.URI, client);

        assertEquals("Patio", prefs.getSelectedReceiverName());
        assertEquals("00:1A:2B:3C:4D:5E", prefs.getSelectedReceiverClientAddr());
        // The default given is false, so reading true proves the flag was written.
        assertTrue(prefs.getPreferences().getBoolean(prefs.userScopedKey("IS_SELECTED_RECEIVER_CLIENT"), false));
        // No receiver row is left marked selected once the client holds the selection.
        Cursor selected = resolver.query(CopilotContract.ReceiverContract.URI, null, "is_selected=1", null, null);
        assertEquals(0, selected.getCount());
        selected.close();
    }

    @Test
    public void selectedReceiverWithoutIpStillTakesItsIds() {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        DirectvApplication.getInstance2().getContentResolver().insert(CopilotContract.ReceiverContract.URI,
                receiver("028877455858", "Lobby", null, true));
        assertEquals("Lobby", prefs.getSelectedReceiverName());
        assertEquals("028877455858", prefs.getSelectedReceiverId());
        // An available receiver with no ip still fills the name and id, but the address stays
        // null.
        assertNull(prefs.getReceiverAddress());
    }

    @Test
    public void playlistAndRecentlyWatchedKeepTheirRows() {
        ContentResolver resolver = DirectvApplication.getInstance2().getContentResolver();
        Uri lobby = resolver.insert(CopilotContract.ReceiverContract.URI, receiver("028877455858", "Lobby", null, false));
        for (int i = 1; i <= 2; i++) {
            ContentValues recording = new ContentValues();
            // Each recording points at the Lobby row through its row id.
            recording.put("receiver_id", ContentUris.parseId(lobby));
            recording.put("unique_id", i);
            recording.put("title", "Harbor Lights " + i);
            resolver.insert(CopilotContract.PlaylistContract.URI, recording);
        }
        // Without a projection each recording is a row of its own.
        Cursor playlist = resolver.query(CopilotContract.PlaylistContract.URI, null, null, null, "title");
        // Two inserts give two rows; sorting by title puts "Harbor Lights 1" first.
        assertEquals(2, playlist.getCount());
        playlist.moveToFirst();
        assertEquals("Harbor Lights 1", playlist.getString(playlist.getColumnIndexOrThrow("title")));
        playlist.close();

        // The recently watched table is reached by a literal content URI.
        Uri recent = Uri.parse("content://com.callevo.copilotcommercial/recently_watched");
        Uri first = null;
        for (String title : new String[] { "Harbor Lights", "Midnight Line" }) {
            ContentValues watched = new ContentValues();
            watched.put("program_title", title);
            Uri row = resolver.insert(recent, watched);
            // Keeps the Uri of the first insert, "Harbor Lights", for the delete below.
            first = first == null ? row : first;
        }
        ContentValues progress = new ContentValues();
        progress.put("progress", 30);
        // With no selection the update reaches every row, so it reports 2.
        assertEquals(2, resolver.update(recent, progress, null, null));
        // Deleting one watched item keeps the other.
        assertEquals(1, resolver.delete(first, null, null));
        Cursor left = resolver.query(recent, new String[] { "program_title", "progress" }, null, null, null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Midnight Line", left.getString(0));
        // The remaining row still has the progress of 30 written before the delete.
        assertEquals(30, left.getInt(1));
        left.close();
    }

    /**
     * Builds a receiver row with a fixed card_id of "0021". The ip column is left out entirely
     * when ip is null, rather than stored as null.
     */
    private static ContentValues receiver(String deviceId, String location, byte[] ip, boolean available) {
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("location_name", location);
        values.put("card_id", "0021");
        if (ip != null) {
            values.put("ip", ip);
        }
        values.put("available", available);
        return values;
    }
}
