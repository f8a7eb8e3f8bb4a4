package com.callevo.commercialcommon.net.adconsent;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.lib.net.WSCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import hosts.ServicesHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ad consent service posts the consent to the UMS stand-in and reports it saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class AdConsentServiceTest {

    @Test
    public void consentIsPostedAndReportedSaved() throws Exception {
        // This sign-in returns a session wrapper, and its getCredentials supplies the
        // WSCredentials the service signs with.
        WSCredentials credentials = StandInSession.signIn().getCredentials();
        AtomicReference<Bundle> result = new AtomicReference<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdConsentService.class)
                .putExtra("UMSURL", ServicesHost.URL.substring(0, ServicesHost.URL.length() - 1))
                .putExtra("WSCREDENTIALS", credentials)
                .putExtra("DEVICEID", "PHONE-1")
                .putExtra("ACCOUNTNUMBER", "android")
                .putExtra("ADCONSENTVALUE", "I")
                .putExtra("RESULTRECEIVER", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        result.set(resultData);
                    }
                });

        // startCommand passes flags 0 and start id 1 after create() has run.
        Robolectric.buildService(AdConsentService.class, intent).create().startCommand(0, 1);
        // Blocks until the service has reported, since the assertions below need its result
        // bundle.
        StandInSession.await(() -> result.get() != null);

        assertTrue(result.get().getBoolean("ADCONSENTRESULT"));
        assertEquals("I", ServicesHost.adConsent("PHONE-1").get("/device/adconsent/adconsentoptinvalue").getAsString());
    }
}
