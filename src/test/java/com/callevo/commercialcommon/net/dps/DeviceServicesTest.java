package com.callevo.commercialcommon.net.dps;

import com.callevo.commercialcommon.StandInSession;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.net.dps.domain.DPSDeviceRetrievalResponse;
import com.callevo.commercialcommon.net.dps.domain.DPSRegisterDeviceResponse;
import com.callevo.commercialcommon.net.dps.domain.DPSResponse;
import com.callevo.commercialcommon.net.dps.requests.DPSRequest;
import com.callevo.commercialcommon.net.pgauth.model.Notify;
import com.callevo.commercialcommon.net.pgauth.request.PGAuthNotificationServiceRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.ServicesHost;

import static org.junit.Assert.assertEquals;

/**
 * The DRM device registration and the download notification requests, run through the request
 * handler against the services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GenieGoApplication.class)
public class DeviceServicesTest {

    /**
     * New credentials are created before each test by setUp.
     */
    private WSCredentials credentials;

    @Before
    public void setUp() throws Exception {
        credentials = StandInSession.signIn().getCredentials();
        // ServicesHost.URL with its last character dropped becomes the base for both preference
        // URLs.
        String host = ServicesHost.URL.substring(0, ServicesHost.URL.length() - 1);
        GenieGoApplication.getInstance().getPreferences().edit().putString("DPS_URL", host)
                .putString("PGAUTH_NOTIFY_URL", host).commit();
    }

    /** Sends a request and returns the parsed answer. */
    private static Object execute(ClientType type, Class answer, com.callevo.commercialcommon.httpclients.requests.ApiRequest request)
            throws InterruptedException {
        // A one-element array lets the anonymous callback hand its value back to this method.
        Object[] received = new Object[1];
        // onResponse stores the parsed value and onError stores the exception, so the method
        // returns whichever arrives. On failure, the caller's cast to a response type throws.
        HttpClientFactory.createHandler(type, answer).execute(request, new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {
                received[0] = response.getValue();
            }

            @Override
            public void onError(Exception exception) {
                received[0] = exception;
            }
        });
        // Waits until the callback has stored something, whether the answer or an exception.
        StandInSession.await(() -> received[0] != null);
        return received[0];
    }

    @Test
    public void registeredDeviceIsListed() throws Exception {
        // Builds the registration body from 0, the credentials and the device id "drm-42".
        String body = DPSRequest.getJsonRequestParamsForRegistration(0, credentials, "drm-42");
        DPSRegisterDeviceResponse registered = (DPSRegisterDeviceResponse) execute(ClientType.Volley,
                DPSRegisterDeviceResponse.class,
                new DPSRequest.Builder(DPSRequest.DPSServiceEndPoint.REGISTER_DRM, body, credentials).build());
        assertEquals(DPSResponse.DPSResponseStatus.SUCCESS, registered.getStatus());

        DPSDeviceRetrievalResponse listed = (DPSDeviceRetrievalResponse) execute(ClientType.Volley,
                DPSDeviceRetrievalResponse.class,
                new DPSRequest.Builder(DPSRequest.DPSServiceEndPoint.RETRIEVE_DEVICES, credentials).build());
        // The device registered as "drm-42" is listed as "DRM-42" with the friendly name "Android
        // PHONE".
        assertEquals("DRM-42", listed.getDevices().get(0).getDeviceId());
        assertEquals("Android PHONE", listed.getDevices().get(0).getFriendlyName());
    }

    @Test
    public void downloadEventIsNotified() throws Exception {
        Notify notify = new Notify();
        // Uses the first NotifyingEvent constant, whichever it is.
        notify.setEvent(Notify.NotifyingEvent.values()[0]);
        notify.setMaterialid("MAT-1");
        String body = PGAuthNotificationServiceRequest.getJsonRequestParamsForNotifyingEvents(credentials, List.of(notify));
        // The VolleyString handler with String.class returns the raw response body, so the answer
        // is compared as text.
        Object answer = execute(ClientType.VolleyString, String.class,
                new PGAuthNotificationServiceRequest.Builder(0, body).build());
        // The string parser answers the body's text; a refused notice arrives as the HttpClientException.
        assertEquals("{\"status\":\"success\"}", answer);
    }
}
