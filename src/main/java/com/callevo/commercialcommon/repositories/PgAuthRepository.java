/*
 * Fetches a device manifest, sponsorship data and eligibility answers over HTTP, handing each
 * result to a ProgressListener through onSuccess or an error code through onProgress. A manifest
 * takes two steps: getManifest stores the listener and device id and sends eligibility action 7,
 * and the action 7 callback uses the first non-empty response value as the nonce for
 * fetchManifest. Type 11 sponsorship requests run one at a time: while one is outstanding, later
 * ones wait in a FIFO queue, and each answer or failure replays the next. Each new call overwrites
 * the listener fields.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.HttpClientFactory;
import com.callevo.commercialcommon.httpclients.HttpRequestHandler;
import com.callevo.commercialcommon.httpclients.ClientType;
import com.callevo.commercialcommon.httpclients.clients.ClientResponse;
import com.callevo.commercialcommon.httpclients.clients.ResponseCallback;
import com.callevo.commercialcommon.httpclients.exceptions.HttpClientException;
import com.callevo.commercialcommon.httpclients.requests.EligibilityRequest;
import com.callevo.commercialcommon.httpclients.requests.ManifestRequest;
import com.callevo.commercialcommon.httpclients.requests.SponsorshipRequest;
import com.callevo.commercialcommon.eventmetrics.MetricsEvents;
import com.callevo.commercialcommon.lib.domain.models.SetSponsorshipDynamicGGOQueModel;
import com.callevo.commercialcommon.lib.net.manifest.domain.ManifestResponse;
import com.callevo.commercialcommon.lib.net.pgauth.model.EligibilityResponse;
import com.callevo.commercialcommon.lib.net.pgauth.model.SponsorshipDynamicResponse;

import java.util.concurrent.LinkedBlockingQueue;

public class PgAuthRepository implements AuthDataSource {

    private static final String logTag = "l";

    /**
     * Read by the callbacks when an answer arrives, not when the request is sent, so a later
     * getManifest call redirects an earlier manifest result to its own listener.
     */
    private ProgressListener manifestCallback;
    /**
     * Read at response time by the type 10 callback only; type 11 requests answer to their own
     * captured listener.
     */
    private ProgressListener sponsorshipCallback;
    /**
     * Replaced on every requestEligibility call, and set to null by requestDefaultEligibility; the
     * action 8 callback drops answers that arrive while it is null.
     */
    private ProgressListener eligibilityCallback;
    /**
     * Set by getManifest and read later by the action 7 callback as the device id for
     * fetchManifest.
     */
    private String deviceId;
    /**
     * True while a type 11 sponsorship request is outstanding. It is reset when that request
     * answers, fails or cannot be sent, and set again when a waiting request is replayed.
     */
    private boolean sponsorshipInProgress = false;

    /**
     * Unbounded FIFO of type 11 requests that arrived while one was outstanding;
     * startNextSponsorship removes the head and replays it through getSponsorship.
     */
    private LinkedBlockingQueue pendingRequests = new LinkedBlockingQueue<SetSponsorshipDynamicGGOQueModel>();


    /**
     * Exceptions thrown by execute are reported to manifestCallback with code 400.
     */
    private void fetchManifest(String nonce, String deviceId) {

        // Hands the parsed manifest to whichever listener manifestCallback holds when the answer
        // arrives; if none is set, the result is discarded.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {

                ManifestResponse manifestResponse = (ManifestResponse) response.getValue();

                if (manifestCallback == null)
                    return;

                manifestCallback.onSuccess(manifestResponse);
            }

            @Override
            public void onError(Exception error) {

                HttpClientException exception = (HttpClientException) error;

                if (manifestCallback == null) {
                    return;
                }
                // A missing code is written back into the exception as 400, and a null error is
                // also reported as 400, so the listener always gets a number.
                if (exception != null) {
                    if (exception.errorCode == null)
                        exception.errorCode = 400;

                    manifestCallback.onProgress(exception.errorCode);

                } else {
                    manifestCallback.onProgress(400);
                }
            }
        };

        HttpRequestHandler handler = HttpClientFactory.createHandler(ClientType.VolleyManifest, ManifestResponse.class);
        // The nonce from the action 7 answer and the stored device id together form the manifest
        // request.
        ManifestRequest.Builder builder = new ManifestRequest.Builder(deviceId, nonce);
        try {
            handler.execute(builder.build(), callback);
        } catch (Exception e) {
            if (manifestCallback != null)
                manifestCallback.onProgress(400);
        }
    }

    @Override
    public void getManifest(String deviceId, ProgressListener callback) {
        this.manifestCallback = callback;
        this.deviceId = deviceId;
        // The manifest is not requested yet: eligibility action 7 runs first to obtain the nonce,
        // and its callback calls fetchManifest.
        requestDefaultEligibility();
    }

    @Override
    public void getSponsorship(String urlList, int type, ProgressListener callback) {
        // Collect callback
        this.sponsorshipCallback = callback;

        // Delivers the sponsorship response to the listener
        ResponseCallback requestCallback1 = new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {
                SponsorshipDynamicResponse sponsorshipDynamicResponse = (SponsorshipDynamicResponse) response.getValue();

                if (sponsorshipCallback == null)
                    return;

                sponsorshipCallback.onSuccess(sponsorshipDynamicResponse);
            }

            @Override
            public void onError(Exception error) {

                HttpClientException exception = (HttpClientException) error;
                if (exception != null) {
                    if (exception.errorCode == null)
                        exception.errorCode = 400;
                    sponsorshipCallback.onProgress(exception.errorCode);
                } else {
                    sponsorshipCallback.onProgress(400);
                }
            }
        };

        // Captured instead of read from sponsorshipCallback, so each type 11 request, queued or
        // not, answers to the listener it came with even after later calls replace the field.
        final ProgressListener requestListener = callback;
        // Queue callback: starts the next pending request once this one has answered or failed
        ResponseCallback requestCallback2 = new ResponseCallback() {
            // The next queued request is dispatched before this response is delivered. The replay
            // sets sponsorshipInProgress again, so new type 11 calls keep queuing until the
            // queue drains.
            @Override
            public void onResponse(ClientResponse response) {
                SponsorshipDynamicResponse sponsorshipDynamicResponse = (SponsorshipDynamicResponse) response.getValue();
                startNextSponsorship();

                if (requestListener == null)
                    return;
                else
                    requestListener.onSuccess(sponsorshipDynamicResponse);
            }

            @Override
            public void onError(Exception error) {

                HttpClientException exception = (HttpClientException) error;
                // Runs on failure as well, so one failed request does not leave the queue waiting
                // forever.
                startNextSponsorship();
                if (exception != null) {
                    if (exception.errorCode == null)
                        exception.errorCode = 400;

                    requestListener.onProgress(exception.errorCode);
                } else {
                    requestListener.onProgress(400);
                }
            }
        };
        //send request; type 11 requests run one at a time and later ones wait in the queue
        if (type == 11) {
            // Another type 11 request is outstanding, so this one is stored with its listener and
            // sent later.
            if (sponsorshipInProgress) {
                SetSponsorshipDynamicGGOQueModel setSponsorshipDynamicQueue = new SetSponsorshipDynamicGGOQueModel(urlList, type, callback);
                try {
                    // The queue has no capacity bound, so put does not wait; if an interrupt is
                    // raised, the trace is printed and the request is not queued.
                    pendingRequests.put(setSponsorshipDynamicQueue);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                sponsorshipInProgress = true;
                HttpRequestHandler handler = HttpClientFactory.createHandler(ClientType.Volley, SponsorshipDynamicResponse.class);
                SponsorshipRequest.Builder builder = new SponsorshipRequest.Builder(urlList, 11);
                try {
                    handler.execute(builder.build(), requestCallback2);
                } catch (Exception e) {
                    // Clears the flag and replays the next waiting request, so a send error does
                    // not block later type 11 calls.
                    startNextSponsorship();
                    if (callback != null)
                        callback.onProgress(400);
                }
            }
        } else {
            // Any type other than 11, for example 3, is sent as a type 10 request without queuing,
            // so several may be in flight at once.
            HttpRequestHandler handler = HttpClientFactory.createHandler(ClientType.Volley, SponsorshipDynamicResponse.class);
            SponsorshipRequest.Builder builder = new SponsorshipRequest.Builder(urlList, 10);
            try {
                handler.execute(builder.build(), requestCallback1);
            } catch (Exception e) {
                if (callback != null)
                    callback.onProgress(400);
            }
        }
    }

    public void requestEligibility(int actionType, ProgressListener callback, String body) {

        eligibilityCallback = callback;

        ResponseCallback eligibilityCallback1 = new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {
                EligibilityResponse eligibilityResponse = (EligibilityResponse) response.getValue();

                if (eligibilityCallback == null)
                    return;

                eligibilityCallback.onSuccess(eligibilityResponse);
            }

            @Override
            public void onError(Exception error) {

                HttpClientException exception = (HttpClientException) error;
                if (exception != null) {
                    if (exception.errorCode == null)
                        exception.errorCode = 400;

                    eligibilityCallback.onProgress(exception.errorCode);
                } else {
                    eligibilityCallback.onProgress(400);

                }
            }
        };

        // Delivers like the action 5 callback, but onError also returns early when no listener is
        // set.
        ResponseCallback action8Callback = new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {
                EligibilityResponse eligibilityResponse = (EligibilityResponse) response.getValue();

                if (eligibilityCallback == null)
                    return;

                eligibilityCallback.onSuccess(eligibilityResponse);
            }

            @Override
            public void onError(Exception error) {
                HttpClientException exception = (HttpClientException) error;
                if (eligibilityCallback == null)
                    return;
                if (exception != null) {
                    if (exception.errorCode == null)
                        exception.errorCode = 400;

                    eligibilityCallback.onProgress(exception.errorCode);
                } else {
                    eligibilityCallback.onProgress(400);
                }
            }
        };

        ResponseCallback action7Callback = new ResponseCallback() {
            @Override
            public void onResponse(ClientResponse response) {
                // Uses the first non-empty response value as nonce for the manifest request

                if (response != null) {

                    EligibilityResponse eligibilityResponse = (EligibilityResponse) response.getValue();

                    if (eligibilityResponse != null) {

                        EligibilityResponse.Action[] actions = eligibilityResponse.actions;

                        if (actions.length > 0) {

                            for (EligibilityResponse.Action action : actions) {

                                if (action != null) {
                                    EligibilityResponse.Action.Response[] responses = action.response;
                                    if (responses != null && responses.length > 0) {
                                        for (EligibilityResponse.Action.Response rsp : responses) {

                                            if (rsp != null) {
                                                if (rsp.value != null && !rsp.value.isEmpty()) {
                                                    fetchManifest(rsp.value, deviceId);
                                                    notifySuccess(MetricsEvents.ResultEvent.PGAUTH_NONCE_SUCCESS_DTVE);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached when no action holds a usable value; the manifest listener gets -1,
                // which separates a missing nonce from an HTTP failure that defaults to 400.
                notifyFailure(MetricsEvents.ResultEvent.PGAUTH_NONCE_FAILURE_DTVE, -1);
                if (manifestCallback != null)
                    manifestCallback.onProgress(-1);
            }

            @Override
            public void onError(Exception error) {
                HttpClientException exception = (HttpClientException) error;
                if (exception != null) {
                    notifyFailure(MetricsEvents.ResultEvent.PGAUTH_NONCE_FAILURE_DTVE, exception.errorCode);
                } else {
                    notifyFailure(MetricsEvents.ResultEvent.PGAUTH_NONCE_FAILURE_DTVE, null);
                }
                // The listener gets the exception's code, or 400 when the exception or its code is
                // null; unlike the other callbacks, this one leaves the exception unchanged.
                if (manifestCallback != null)
                    manifestCallback.onProgress(exception != null && exception.errorCode != null ? exception.errorCode : 400);
            }
        };

        // Any other action type falls back to the eligibility request (5)
        ResponseCallback response = eligibilityCallback1;
        int requestType = 5;
        // For example, actionType 8 sends request type 8 with action8Callback, while 7 sends type
        // 7 and routes its outcome to the manifest listener instead of eligibilityCallback.
        switch (actionType) {
            case 8:
                response = action8Callback;
                requestType = 8;
                break;

            case 7:
                response = action7Callback;
                requestType = 7;
                break;
        }

        HttpRequestHandler handler = HttpClientFactory.createHandler(ClientType.Volley, EligibilityResponse.class);
        // The body is passed through unchanged; requestDefaultEligibility sends null.
        EligibilityRequest.Builder builder = new EligibilityRequest.Builder(requestType, body);
        try {
            handler.execute(builder.build(), response);
        } catch (Exception e) {
            // Only action 7 send errors are reported, as 400 to the manifest listener, so a
            // pending getManifest still ends; send errors for other types reach no listener.
            if (actionType == 7 && manifestCallback != null)
                manifestCallback.onProgress(400);
        }
    }

    private void notifyFailure(MetricsEvents.ResultEvent event, Integer errorCode) {
        GenieGoApplication.getEventMetrics();

    }

    private void notifySuccess(MetricsEvents.ResultEvent result) {
        GenieGoApplication.getEventMetrics();

    }

    /**
     * Clearing the flag first lets the replayed getSponsorship send at once instead of queuing
     * again. Only type 11 requests enter the queue, so the replay takes the sending branch, sets
     * the flag back and overwrites sponsorshipCallback with the queued listener.
     */
    private void startNextSponsorship() {
        sponsorshipInProgress = false;
        if (!pendingRequests.isEmpty()) {
            SetSponsorshipDynamicGGOQueModel pullRequest = (SetSponsorshipDynamicGGOQueModel) pendingRequests.remove();
            getSponsorship(pullRequest.getUrlList(), pullRequest.getType(), pullRequest.getCallBack());
        }
    }


    public void requestDefaultEligibility() {

        // Sends action 7 with no listener or body; the outcome reaches manifestCallback, and
        // eligibilityCallback is set to null as a side effect.
        requestEligibility(7, null, null);
    }
}
