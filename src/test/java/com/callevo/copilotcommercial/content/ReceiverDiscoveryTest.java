package com.callevo.copilotcommercial.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.activity.ShellSteps;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.net.NetworkStateMonitor;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.util.ReceiverDiscoveryTask;

import hosts.ServicesHost;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Receivers found on the network (the receiver stand-ins on 127.0.0.2 and 127.0.0.3, SSDP on
 * 127.0.0.1:1900) and stored in navigator.db, from the account's receiver list and from a
 * connectivity change.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverDiscoveryTest extends ShellSteps {

    private DirectvApplication app;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = DirectvApplication.getInstance2();
        prefs = app.getPrefs();
        // The address goes in before any discovery runs. commit() writes synchronously, so the
        // value is already stored when the task reads the preferences.
        prefs.getPreferences().edit().putString("UPNP_SEARCH_ADDRESS", "127.0.0.1:1900").commit();
        // The monitor keeps the application it was first made with.
        Field instance = NetworkStateMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next use of the monitor build a fresh instance with
        // this test's application instead of keeping one left by an earlier test.
        instance.set(null, null);
    }

    @Test
    public void storesAndFindsAccountReceivers() throws Exception {
        // The login screen takes the account services' host from the navigator config.
        signIn();
        // A one-element array lets the lambda record the result, since a lambda may only capture
        // effectively final locals; null means no result has arrived yet.
        final Boolean[] synced = new Boolean[1];
        ReceiverDiscoveryTask task = new ReceiverDiscoveryTask(app);
        task.execute();
        // The listener is attached after execute(). synced[0] is read only after
        // awaitAvailableReceivers, so the result has to be delivered after this line has run.
        task.setOnSyncResultListener(success -> synced[0] = success);

        awaitAvailableReceivers(2);
        assertEquals(Boolean.TRUE, synced[0]);
        ContentResolver resolver = app.getContentResolver();
        Cursor receivers = resolver.query(CopilotContract.ReceiverContract.URI,
                new String[] { "device_id", "ip", "model", "location_name", "firmware", "_id" }, null, null, "device_id");
        assertEquals(2, receivers.getCount());
        receivers.moveToFirst();
        assertEquals("028877455858", receivers.getString(0));
        // The address is stored as a four-byte blob, not as dotted text.
        assertArrayEquals(new byte[] { 127, 0, 0, 2 }, receivers.getBlob(1));
        assertEquals("HR54", receivers.getString(2));
        assertEquals("Lobby", receivers.getString(3));
        assertEquals("0x1146", receivers.getString(4));
        // This row id is what the client row's device_id column must hold.
        long lobby = receivers.getLong(5);
        receivers.moveToNext();
        assertArrayEquals(new byte[] { 127, 0, 0, 3 }, receivers.getBlob(1));
        receivers.close();

        // The Lobby box serves clients; its Patio client is stored with it.
        Cursor clients = resolver.query(CopilotContract.ClientContract.URI, new String[] { "device_id", "location_name" },
                "client_addr = ?", new String[] { "001A2B3C4D5E" }, null);
        // The query uses the client address without colons, so a match shows the stored address
        // has that form.
        assertTrue(clients.moveToFirst());
        assertEquals(lobby, clients.getLong(0));
        assertEquals("Patio", clients.getString(1));
        clients.close();

        String selected = prefs.getSelectedReceiverId();
        assertEquals(selected.equals("028877455858") ? "127.0.0.2" : "127.0.0.3",
                prefs.getReceiverAddress().getHostAddress());
    }

    @Test
    public void withoutSignInNoAccountReceiversAreAsked() throws Exception {
        // Only the services URL is set and there is no sign-in, so the task can ask for no account
        // receivers and reports false.
        prefs.setAswsUrl(ServicesHost.URL);
        final Boolean[] synced = new Boolean[1];
        ReceiverDiscoveryTask task = new ReceiverDiscoveryTask(app);
        task.setOnSyncResultListener(success -> synced[0] = success);
        task.execute();
        // Here the listener is set before execute(), and the wait ends as soon as any result, true
        // or false, is recorded.
        waitFor(() -> synced[0] != null);
        assertEquals(Boolean.FALSE, synced[0]);
    }

    @Test
    public void connectivityChangeFindsStoredReceivers() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // The rows carry only a device id, with no ip or availability, so discovery itself must
        // fill those in for the wait below to end.
        for (String deviceId : new String[] { "028877455858", "028877456859" }) {
            ContentValues values = new ContentValues();
            values.put("device_id", deviceId);
            resolver.insert(CopilotContract.ReceiverContract.URI, values);
        }

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must be active before the broadcast so that the change reads
        // as coming online.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to its receivers, which start the sync
        // service.
        ShadowLooper.idleMainLooper();
        Intent sync;
        // Other services may have been started first. They are skipped until the intent for
        // NavigatorContentManager comes up.
        do {
            sync = Shadows.shadowOf(app).getNextStartedService();
        } while (!NavigatorContentManager.class.getName().equals(sync.getComponent().getClassName()));
        assertEquals("com.callevo.navigator.content.ACTION_SYNC_RECEIVERS", sync.getAction());
        // Only create() runs here. startCommand comes after the callback is registered, so no
        // state change of the sync is missed.
        ServiceController<NavigatorContentManager> service = Robolectric.buildService(NavigatorContentManager.class, sync)
                .create();
        final List<ContentUpdate.UpdateState> states = new ArrayList<ContentUpdate.UpdateState>();
        ContentUpdater updater = (ContentUpdater) service.get().onBind(new Intent(NavigatorContentManager.ACTION_BIND));
        updater.registerCallback(new ContentUpdater.UpdateCallback() {
            @Override
            public int getAcceptedContentUpdateTypes() {
                // Limits the callback to receiver updates, so the states list holds only the
                // receiver sync.
                return ContentUpdater.RECEIVER_UPDATE;
            }

            @Override
            public void onUpdateStateChanged(ContentUpdate update) {
                states.add(update.getState());
            }
        });
        service.startCommand(0, 1);

        awaitAvailableReceivers(2);
        // The last reported state being IDLE shows the receiver update ran to its end.
        assertEquals(ContentUpdate.UpdateState.IDLE, states.get(states.size() - 1));
        assertTrue(InetAddress.getByName("127.0.0.2").equals(prefs.getReceiverAddress())
                || InetAddress.getByName("127.0.0.3").equals(prefs.getReceiverAddress()));
    }

    /** Runs the main looper until the count of available receivers is reached and one is selected. */
    private void awaitAvailableReceivers(int count) {
        // The query is repeated on each pass; a row counts only when it is both available and has
        // an ip.
        waitFor(() -> {
            Cursor cursor = app.getContentResolver().query(CopilotContract.ReceiverContract.URI,
                    new String[] { "_id" }, "available = 1 AND ip IS NOT NULL", null, null);
            int available = cursor.getCount();
            cursor.close();
            return available == count && prefs.getReceiverAddress() != null;
        });
    }
}
