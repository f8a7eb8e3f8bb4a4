/*
 * Runs the sponsored data flow against the auth repository. requestManifest, requestSponsorship
 * and requestDai each build a ProgressListener: its onProgress routes failures to a handle...Error
 * method, and its onSuccess casts the reply and routes it to a handle...Response method. The
 * handlers record progress as status strings in SessionPreferences, toggle the two registry flags
 * and start or suspend the HeartbeatScheduler. A failed request is retried by posting its Runnable
 * to a one-thread scheduled executor, with a per-request counter that any response resets. A
 * successful manifest can chain into requestDai, and reconnect chooses which heartbeat to restart
 * from the two stored session strings.
 */
package com.callevo.commercialcommon.SponsoredData;

import android.content.Context;
import android.util.Log;

import com.callevo.commercialcommon.SponsoredData.Heartbeat.HeartbeatScheduler;
import com.callevo.commercialcommon.eventmetrics.MetricsEvents;
import com.callevo.commercialcommon.eventmetrics.copilot.CopilotRegistry;
import com.callevo.commercialcommon.eventmetrics.dvrscheduler.SchedulerRegistry;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.manifest.domain.ManifestResponse;
import com.callevo.commercialcommon.lib.net.pgauth.model.SponsorshipDynamicResponse;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.commercialcommon.repositories.AuthDataSource;
import com.callevo.commercialcommon.repositories.PgAuthRepository;
import com.callevo.commercialcommon.repositories.ProgressListener;
import com.callevo.commercialcommon.rx.RxBus;
import com.callevo.commercialcommon.rx.RxBusProvider;
import com.callevo.commercialcommon.rx.RxEvent;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SponsoredDataController {
    // drives the sponsored data manifest, sponsorship and DAI requests and the heartbeat

    private Context context;
    private SessionPreferences preferences;
    private AuthDataSource repository;
    private HeartbeatScheduler heartbeat;
    private ProgressListener responseCallback;
    /**
     * The handlers call responseCallback only when this reference is set and its referent is still
     * alive.
     */
    WeakReference listenerRef;
    private String sessionId;
    /**
     * The last Cisco status seen, true only after a "yes"; onCiscoAccessChanged compares against
     * it to detect a drop from yes to no.
     */
    private boolean ciscoAccess = false;
    public boolean debugMode = GenieGoApplication.getInstance().dirty;

    private boolean metricsEnabled = false;

    private RxBus eventBus = RxBusProvider.getBus();

    /**
     * Counts scheduled 401 retries of the manifest request; any manifest response or a final
     * failure resets it to zero.
     */
    private int manifestRetryCount;
    /**
     * Kept so that sponsorshipRetryTask resends the last sponsorship request.
     */
    private String sponsorshipUrl;
    /**
     * The raw id list last passed to requestDai, reused by daiRetryTask so a retry resends the
     * same ids.
     */
    private String sponsorId;
    /**
     * One thread serves all three retry tasks, so retries run one at a time on that thread rather
     * than on the caller's.
     */
    ScheduledThreadPoolExecutor executor;
    private int sponsorshipRetryCount;
    private int daiRetryCount;
    /**
     * Static, so each new controller overwrites it with the stored sponsor value for every
     * instance.
     */
    private static String manifestUrl;


    public SponsoredDataController(Context context) {
        this.context = context;
        preferences = GenieGoApplication.getInstance().getPreferenceManager();
        manifestUrl = preferences.getSdSponsor();
        repository = new PgAuthRepository();
        heartbeat = new HeartbeatScheduler(context);
        manifestRetryCount = 0;

        GenieGoApplication.getEventMetrics();

        // The cast holds because newScheduledThreadPool returns a ScheduledThreadPoolExecutor.
        executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    }

    /**
     * Enables application metrics to indicate session has started.
     * @param event The session start event
     */
    private void onSessionStarted(MetricsEvents.ResultEvent event) {
        SchedulerRegistry.toggle.setEnabled(true);
        CopilotRegistry.flag.setEnabled(true);

        setMetricsEnabled(true);
    }

    /**
     * The failure path for every handler: it turns both registry flags off, the same effect as
     * resetMetrics, and leaves metricsEnabled as it is.
     */
    private void logFailure(MetricsEvents.ResultEvent resultEvent, String svc, String errorCode, String errorText) {
        SchedulerRegistry.toggle.setEnabled(false);
        CopilotRegistry.flag.setEnabled(false);
    }

    /**
     * Resets application metrics flags.
     */
    private void resetMetrics() {
        SchedulerRegistry.toggle.setEnabled(false);
        CopilotRegistry.flag.setEnabled(false);
    }

    /**
     * A null code means no status came back; it is treated as a timeout that permanently fails the
     * sponsored session. A 500 is retried only while the sponsored session is "success" and fewer
     * than two retries have run: the delays are 2*0 = 0 s, then 2*1 = 2 s, and the third 500
     * stops. Each final failure sets the app status to notStreaming, so a later manifest success
     * will not restart DAI.
     */
    private void handleDaiError(Integer errorCode) {

        if (errorCode == null) {
            logFailure(MetricsEvents.ResultEvent.PGAUTH_DAI_FAILURE, "DAI", null, "TimeOut");
            preferences.setSponsoredSession("perm-failure");
            setStreamingState("notStreaming");
        } else {
            if (errorCode == 500) {
                if (daiRetryCount < 2 && "success".equals(preferences.getSponsoredSession())) {
                    executor.schedule(daiRetryTask, 2 * (daiRetryCount), TimeUnit.SECONDS);
                    daiRetryCount++;
                } else {
                    logFailure(MetricsEvents.ResultEvent.PGAUTH_DAI_FAILURE, "DAI", String.valueOf(errorCode), "Error");
                    daiRetryCount = 0;
                    setStreamingState("notStreaming");
                }
            } else {
                logFailure(MetricsEvents.ResultEvent.PGAUTH_DAI_FAILURE, "DAI", String.valueOf(errorCode), "Error");
                daiRetryCount = 0;
                setStreamingState("notStreaming");
            }
        }
    }

    // Runnable Retry task for VOD Manifest
    Runnable manifestRetryTask = new Runnable() {
        @Override
        public void run() {
            requestManifest();
        }
    };

    /**
     * Any reply, even null, resets the DAI retry counter. When access is granted the app status
     * becomes wasStreamingVodDai, which handleManifestResponse later reads to request DAI again
     * after a new manifest.
     */
    private void handleDaiResponse(SponsorshipDynamicResponse response) {
        daiRetryCount = 0;
        if (response == null) {
            logFailure(MetricsEvents.ResultEvent.PGAUTH_DAI_FAILURE, "DAI", null, "TimeOut");
        } else {
            if (response.isTfAccess()) {
                if (debugMode)
                    Log.d("SD_DEBUG_ID", "SD_DEBUG_ID - xtf-status = " + response.getTfStatus());
                if (responseCallback != null && listenerRef.get() != null) {
                    responseCallback.onSuccess(response);
                }
                setStreamingState("wasStreamingVodDai");
                onSessionStarted(MetricsEvents.ResultEvent.MANIFEST_SERVER_SUCCESS);
            } else {
                logFailure(MetricsEvents.ResultEvent.PGAUTH_DAI_FAILURE, "DAI", String.valueOf(response.getTfStatus()), "Error");
            }
        }
    }

    // Runnable Retry task for PgAuth Sponsorship Endpoint
    Runnable sponsorshipRetryTask = new Runnable() {
        @Override
        public void run() {
            requestSponsorship(sponsorshipUrl);
        }
    };

    /**
     * Retries up to three times, 4 s apart. The fourth consecutive error permanently fails the
     * sponsored session and resets the counter for the next sponsorship request.
     */
    private void handleSponsorshipError(Integer errorCode) {
        if (sponsorshipRetryCount < 3) {
            executor.schedule(sponsorshipRetryTask, 4 * 1000, TimeUnit.MILLISECONDS);
            sponsorshipRetryCount++;
        } else {
            logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", String.valueOf(errorCode), "TimeOut");
            preferences.setSponsoredSession("perm-failure");
            sponsorshipRetryCount = 0;
        }
    }

    // Runnable Retry task for DAI
    Runnable daiRetryTask = new Runnable() {
        @Override
        public void run() {
            requestDai(sponsorId);
        }
    };

    /**
     * Any reply resets the retry counter. A reply without access marks the sponsored session lost
     * and clears the flags, leaving the MOG session string unchanged; with access, the status
     * string drives the MOG session state.
     */
    private void handleSponsorshipResponse(SponsorshipDynamicResponse response) {
        sponsorshipRetryCount = 0;
        if (response == null) {
            logFailure(MetricsEvents.ResultEvent.PGAUTH_GG_FAILURE, "PGAuth.GG", null, "Error");
        } else {
            String mog = response.getStatus();

            if (response.isTfAccess()) {
                if (mog != null) {
                    // Only a full success turns the metrics flags on. All three live statuses
                    // suspend any running heartbeat and then start it again with the returned
                    // session id, but only when that id is non-null.
                    switch (mog) {
                        case "success":
                            preferences.setSponsoredMogSession("success");
                            onSessionStarted(MetricsEvents.ResultEvent.PGAUTH_GG_SUCCESS);
                            sessionId = response.sessionId;
                            if (sessionId != null) {
                                stopHeartbeat();

                                startHeartbeat(sessionId);

                            }

                            break;

                        // Counted as a live session in the stored state, but the metrics flags
                        // stay as they were.
                        case "inprogress":
                        case "temp-failure":
                            preferences.setSponsoredMogSession("success");
                            sessionId = response.sessionId;
                            if (sessionId != null) {
                                stopHeartbeat();

                                startHeartbeat(sessionId);

                            }
                            break;

                        // After MOG is marked ended, reconnect skips the session heartbeat. If the
                        // manifest session is still "success" it falls back to the plain
                        // heartbeat; otherwise nothing restarts.
                        case "ended":
                            endSession();
                            preferences.setSponsoredMogSession("ended");
                            stopHeartbeat();
                            reconnect();

                            break;

                        // Takes the same reconnect path as ended, but goes through logFailure,
                        // which clears the flags without resetting metricsEnabled.
                        case "perm-failure":
                            logFailure(MetricsEvents.ResultEvent.PGAUTH_GG_FAILURE,"PGAuth.GG", String.valueOf(response.getTfStatus()), "Error");
                            preferences.setSponsoredMogSession("ended");
                            stopHeartbeat();
                            reconnect();

                            break;
                        // Any other status leaves all state unchanged.
                        default:
                            break;
                    }
                } else {
                    // Access without a status string counts as a permanent MOG failure, which lets
                    // the service request the same sponsorship again.
                    preferences.setSponsoredMogSession("perm-failure");
                    logFailure(MetricsEvents.ResultEvent.PGAUTH_GG_FAILURE,"PGAuth.GG", String.valueOf(response.getTfStatus()), "Error");
                }
            } else {
                resetMetrics();
                preferences.setSponsoredSession("lost");
            }
        }
    }

    /**
     * The listener hears of every error before retry handling. Null and 504 fail at once. A 401 is
     * retried up to three times, 5 s apart, so the fourth consecutive 401 fails. Any other code
     * fails at once. Each final failure sets the session to perm-failure, which lets
     * requestManifest send again, and suspends the heartbeat.
     */
    private void handleManifestError(Integer errorCode) {
        if (listenerRef != null && listenerRef.get() != null) {
            Objects.requireNonNull(listenerRef.get());
            responseCallback.onProgress(errorCode);
        }

        if (errorCode == null) {
            logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", null, "TimeOut");
            preferences.setSponsoredSession("perm-failure");
            stopHeartbeat();
        } else {
            switch (errorCode) {
                case 504: // gateway timeout
                    logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", String.valueOf(errorCode), "TimeOut");
                    preferences.setSponsoredSession("perm-failure");
                    manifestRetryCount = 0;
                    stopHeartbeat();
                    break;

                case 401: //unauthorized; retry up to 3 times
                    if (manifestRetryCount < 3) {
                        executor.schedule(manifestRetryTask, 5 * 1000, TimeUnit.MILLISECONDS);
                        manifestRetryCount++;
                    } else {
                        logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", String.valueOf(errorCode), "Error");
                        preferences.setSponsoredSession("perm-failure");
                        manifestRetryCount = 0;
                        stopHeartbeat();
                    }
                    break;

                default:
                    logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", String.valueOf(errorCode), "Error");
                    preferences.setSponsoredSession("perm-failure");
                    manifestRetryCount = 0;
                    stopHeartbeat();
                    break;
            }
        }
    }
    /**
     * Success needs access plus a status of exactly 1. The session then becomes "success",
     * subscribers get SD_MANIFEST_RESPONSE, the flags go on and the plain heartbeat starts. The
     * listener receives every non-null reply, accepted or not, after that handling.
     */
    private void handleManifestResponse(ManifestResponse response) {
        manifestRetryCount = 0;
        if (response == null) {
            logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", null, "TimeOut");
        } else {
            if (response.isTfAccess() && response.getTfStatus() == 1) {
                preferences.setSponsoredSession("success");
                publishManifestEvent();

                onSessionStarted(MetricsEvents.ResultEvent.MANIFEST_SERVER_SUCCESS);

                scheduleHeartbeat();

                if (preferences.getSponsoredAppStatus().equals("wasStreamingVodDai")) { // restart DAI if it was previously appended
                    // Resends the stored DAI list, so DAI resumes without a new
                    // SD_SET_DYNAMIC_VODDAI event.
                    requestDai(preferences.getDaiUrlList());
                }
            } else {
                preferences.setSponsoredSession("perm-failure");
                logFailure(MetricsEvents.ResultEvent.MANIFEST_SERVER_FAILURE, "MS", "200", "Error");
            }
            if (listenerRef != null && listenerRef.get() != null) {
                Objects.requireNonNull(listenerRef.get());
                responseCallback.onSuccess(response);
            }
        }
    }

    public void requestManifest() {
        // The flags go off first, so metrics stay disabled until a manifest or sponsorship success
        // turns them on again.
        resetMetrics();

        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(Integer errorCode) {
                handleManifestError(errorCode);
            }

            public void onManifestResponse(ManifestResponse response) {
                handleManifestResponse(response);
            }

            @Override
            public void onSuccess(Object response) {
                onManifestResponse((ManifestResponse) response);
            }
        };

        // Skipped while the session is "success", so repeated static sponsorship events do not
        // reopen a live session; otherwise the session is marked inprogress once the request is
        // handed off.
        if (!(preferences.getSponsoredSession().equals("success"))) {
            repository.getManifest(manifestUrl, listener);
            preferences.setSponsoredSession("inprogress");
        }
    }

    public void requestDai(String url) {
        // setup callback listener
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(Integer errorCode) {
                handleDaiError(errorCode);
            }

            public void onSponsorshipResponse(SponsorshipDynamicResponse response) {
                handleDaiResponse(response);
            }

            @Override
            public void onSuccess(Object response) {
                onSponsorshipResponse((SponsorshipDynamicResponse) response);
            }
        };

        // Builds the request string as the id list, a comma, then the auth host plus the
        // sponsorship path, adding a slash only when the host lacks one. For example, host "h" and
        // host "h/" both give "ids,h/pgauth/sponsorship". A null list sends nothing and leaves
        // sponsorId as it was.
        String authHost = preferences.getPgAuthSdHost();
        String authUrl = authHost;
        if (authHost.endsWith("/")) {
            authUrl = authHost + "pgauth/sponsorship";
        } else {
            authUrl = authHost + "/pgauth/sponsorship";
        }
        if (url  != null) {
            sponsorId = url;
            url = sponsorId + "," + authUrl;

            if (url != null && url.length() > 0) {
                repository.getSponsorship(url, 10, listener);
            }
        }
    }

    /**
     * Returns true only when the stored value changes, for example true after false; a repeated
     * call with the same value returns false.
     */
    public boolean setMetricsEnabled(boolean enabled) {
        if (this.metricsEnabled != enabled) {
            this.metricsEnabled = enabled;
            return true;
        }
        return false;
    }

    public void endSession() {
        // Unlike resetMetrics and logFailure, this also clears metricsEnabled.
        SchedulerRegistry.toggle.setEnabled(false);
        CopilotRegistry.flag.setEnabled(false);
        setMetricsEnabled(false);
    }


    /**
     * Handles cisco access state change
     */
    public void onCiscoAccessChanged(String ciscoStatus) {
        // check for null
        if (ciscoStatus == null)
            return;
        if (debugMode)
            Log.d("SD_DEBUG_ID", ("SD_DEBUG_ID - Previous CISCO access = " + ciscoAccess + ".  Current access = " + ciscoStatus));
        // Any value other than "yes", such as "no" or "unknown", clears the stored access, but
        // only "no" arriving after "yes" triggers the stop and reconnect.
        if (("no".equalsIgnoreCase(ciscoStatus) && ciscoAccess)) {
            stopHeartbeat();
            reconnect();
        }
        ciscoAccess = "yes".equalsIgnoreCase(ciscoStatus);

    }
    /**
     * Restarts the heartbeat that matches the current session state.
     */
    public void reconnect() {
        // Both sessions must be "success" to resume the session heartbeat, and a null sessionId
        // then restarts nothing. With only the manifest session at "success", the plain heartbeat
        // starts instead.
        if (preferences.getSponsoredMogSession().equals("success")  && preferences.getSponsoredSession().equals("success")) {
            if (sessionId != null ) { //resume existing session
                startHeartbeat(sessionId);
            }
        } else if ((preferences.getSponsoredSession().equals("success"))) { //restart if Initial VOD session was success only
            scheduleHeartbeat();
        }
    }

    /**
     * Requests the sponsorship status for the given url.
     */
    public void requestSponsorship(String url) {
        // Stored before sending so that sponsorshipRetryTask resends this url.
        sponsorshipUrl = url;

        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(Integer errorCode) {
                handleSponsorshipError(errorCode);
            }

            public void onSponsorshipResponse(SponsorshipDynamicResponse response) {
                handleSponsorshipResponse(response);
            }

            @Override
            public void onSuccess(Object response) {
                onSponsorshipResponse((SponsorshipDynamicResponse) response);
            }
        };

        repository.getSponsorship(sponsorshipUrl, 11, listener);
    }

    private void startHeartbeat(String sessionId) {
        heartbeat.startWithSession(8, sessionId);
    }

    private void publishManifestEvent() {
        // Posted on the shared bus; the service subscribes to the same bus, but its handleEvent
        // has no branch for this type.
        eventBus.post(new RxEvent(RxEvent.EventType.SD_MANIFEST_RESPONSE));
    }

    private void scheduleHeartbeat() {
        heartbeat.start(5);
    }

    public void stopHeartbeat() {
        heartbeat.suspend();
    }

    public void setStreamingState(String appState) { preferences.setSponsoredAppStatus(appState); }
}
