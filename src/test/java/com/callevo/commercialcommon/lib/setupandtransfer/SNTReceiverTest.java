package com.callevo.commercialcommon.lib.setupandtransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        Intent request = new Intent().putExtra("responseReceiver", "com.example.snt.RESPONSE")
                .putExtra("token", "t1").putExtra("launchSource", "snt");
        new SNTReceiver().onReceive(app, request);

        Intent reply = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.snt.RESPONSE", reply.getAction());
        assertEquals("t1", reply.getStringExtra("token"));
        assertEquals("com.callevo.copilotcommercial.activity.NavigatorLoginActivity", reply.getStringExtra("launchSource"));
    }
}
