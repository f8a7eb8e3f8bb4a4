/*
 * Calls SNTReceiver.onReceive directly with a handshake request. The first case inspects the
 * broadcast it sends: the action comes from the request's responseReceiver, the token is copied,
 * and launchSource is the login activity. The second case registers a real receiver to show that
 * the reply reaches it only once the app holds the Setup & Transfer permission.
 */
package com.callevo.commercialcommon.lib.setupandtransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Setup & Transfer handshake: the reply goes to the action the client named and carries the
 * activity from the asset setupandtransfer.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SNTReceiverTest {

    @Test
    public void answersSetupAndTransferClient() {
        Application app = RuntimeEnvironment.getApplication();
        // responseReceiver names the action the reply is sent to. token is copied into the reply.
        // The launchSource sent here is replaced in the reply.
        Intent request = new Intent().putExtra("responseReceiver", "com.example.snt.RESPONSE")
                .putExtra("token", "t1").putExtra("launchSource", "snt");
        new SNTReceiver().onReceive(app, request);

        // The shadow records each broadcast the app sends, whether or not a receiver gets it, so
        // this case needs no permission.
        Intent reply = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.snt.RESPONSE", reply.getAction());
        assertEquals("t1", reply.getStringExtra("token"));
        // The reply's launchSource is the activity named by the asset file, not the "snt" value
        // the request carried.
        assertEquals("com.callevo.copilotcommercial.activity.NavigatorLoginActivity", reply.getStringExtra("launchSource"));
    }

    /** The reply carries the token, so an app without the Setup & Transfer permission doesn't get it. */
    @Test
    public void onlyHoldersOfThePermissionGetTheReply() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        // A real receiver for the reply action shows whether delivery happens, which the recorded
        // broadcasts list cannot show.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.example.snt.RESPONSE"));
        Intent request = new Intent().putExtra("responseReceiver", "com.example.snt.RESPONSE").putExtra("token", "t1");

        new SNTReceiver().onReceive(app, request);
        // Broadcasts reach registered receivers only when the main looper runs, so it is drained
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, received.size());

        // The permission name is the package name followed by ".permission.SETUP_AND_TRANSFER".
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.SETUP_AND_TRANSFER");
        new SNTReceiver().onReceive(app, request);
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the same request is delivered and carries the token.
        assertEquals("t1", received.get(0).getStringExtra("token"));
    }
}
