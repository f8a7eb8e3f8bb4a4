/*
 * Runs a repeating eligibility poll against PgAuthRepository and reacts to each reply.
 * startHeartbeat builds a new ProgressListener, replaces the Timers, and schedules two tasks on
 * timer: HeartbeatTask after delay and OverloadTask after ten seconds. Both tasks call
 * requestEligibility with the current heartbeatType, callback and sessionId. onSuccess maps the
 * reply to a status and then does one of three things: it calls startHeartbeat again using the
 * server's interval, it calls reportLost, or it hands the status to onProgress, which restarts
 * after a short delay. The counters and flags are plain fields shared by the callback and both
 * tasks, with no synchronization.
 */
package com.callevo.commercialcommon.SponsoredData.Heartbeat;

import android.content.Context;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.pgauth.model.EligibilityResponse;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.commercialcommon.repositories.PgAuthRepository;
import com.callevo.commercialcommon.repositories.ProgressListener;
import com.callevo.commercialcommon.rx.RxBus;
import com.callevo.commercialcommon.rx.RxBusProvider;
import com.callevo.commercialcommon.rx.RxEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class HeartbeatSession {

    private static final String LOG_TAG = "b";
    private static Context appContext;

    private RxBus eventBus;
    /**
     * Counts onProgress restarts. Once it reaches 3, the next failure resets it to 0 and schedules
     * nothing.
     */
    private int failureCount;
    /**
     * Holds the last non-empty session ID given to startHeartbeat. The tasks send this field, but
     * the callback's own restarts pass the parameter it captured when it was built.
     */
    private String sessionId;

    private int heartbeatType;
    /**
     * Lost reports posted since the last status-1000 reschedule. reportLost stops posting once
     * this reaches 3.
     */
    private int lostCount;
    private int overloadRetryCount;
    /**
     * Only the constructor sets this false, and either callback method sets it true. So once any
     * reply has come back, OverloadTask stops re-requesting.
     */
    private boolean responded;

    SessionPreferences preferences;
    private PgAuthRepository repository;
    /**
     * suspend() sets this, and startHeartbeat, onProgress and reportLost clear it. In onSuccess it
     * keeps a status-1000 reply out of the reschedule branch.
     */
    private boolean suspended;
    private Timer timer;
    private Timer pollTimer;

    /**
     * Milliseconds before HeartbeatTask fires. It is 0 on the first start, then comes from the
     * reply's nextInterval, or is set to 5 or 10 seconds by onProgress.
     */
    private long delay;

    private ProgressListener callback;

    private Boolean debugEnabled;

    private TimerTask overloadTask;

    private TimerTask heartbeatTask;

    public HeartbeatSession(Context applicationContext) {
        repository = new PgAuthRepository();
        debugEnabled = GenieGoApplication.getInstance().dirty;
        eventBus = RxBusProvider.getBus();
        suspended = false;
        delay = 0L;
        timer = new Timer();
        pollTimer = new Timer();
        heartbeatTask = new HeartbeatTask();
        overloadTask = new OverloadTask();
        failureCount = 0;
        overloadRetryCount = 0;
        lostCount = 0;
        responded = false;

        appContext = applicationContext;
        preferences = GenieGoApplication.getInstance().getPreferenceManager();
    }

    /**
     * Writes status as binary digits, reads those digits back as a decimal number and tests bits
     * of that number: bit 16 gives 3, otherwise bit 8 gives 2, otherwise status is returned
     * unchanged. For example, 16 becomes "10000", which reads as 10000; 10000 & 16 is 16, so the
     * result is 3. A negative status, or one with eleven or more binary digits, fails to parse,
     * leaves value at 0 and is returned unchanged.
     */
    private final int classifyStatus(int status) {
        String binaryString = Integer.toBinaryString(status);
        int value = 0;
        try {
            value = Integer.parseInt(binaryString, 10);
        } catch (NumberFormatException e2) {
            e2.getMessage();
        }
        int result = status;

        if ((value & 16) == 16) {
            result = 3;
        } else if ((value & 8) == 8) {
            result = 2;
        }

        return result;
    }

    /**
     * Records the sponsored session as lost and posts SD_STATIC_SPONSORSHIP. It does this at most
     * three times, until a status-1000 reschedule resets lostCount. It schedules nothing itself.
     */
    private final void reportLost() {
        suspended = false;

        if (lostCount < 3) {
            preferences.setSponsoredSession("lost");
            eventBus.post(new RxEvent(RxEvent.EventType.SD_STATIC_SPONSORSHIP));

            int i = lostCount;
            lostCount = i + 1;
        }
    }

    /**
     * Keeps the previous sessionId when the argument is null or empty, then installs a new
     * callback and restarts the timers. The callback captures the sessionId argument, so its
     * restarts reuse that argument even when it is null.
     */
    public void startHeartbeat(int type, final String sessionId) {

        if (suspended) {
            suspended = false;
        }

        if (sessionId != null && !sessionId.isEmpty()) {
            this.sessionId = sessionId;
        }

        heartbeatType = type;

        callback = new ProgressListener() {
            @Override
            public void onProgress(Integer status) {
                String tag = LOG_TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("SD_DEBUG_ID - Heartbeat Failure error = ");
                sb.append(status);
                responded = true;
                suspended = false;

                // After three counted restarts, this call resets the count and returns without
                // scheduling another heartbeat.
                if (failureCount >= 3) {
                    failureCount = 0;
                    return;
                }
                timer.cancel();
                timer = new Timer();
                heartbeatTask = new HeartbeatTask();

                // Type 8 with no session ID falls back to type 5 after 10 s. Every other case
                // retries the same type after 5 s. failureCount goes up only after the restart
                // call returns.
                if (heartbeatType == 8 && sessionId == null) {
                    delay = TimeUnit.SECONDS.toMillis(10L);
                    startHeartbeat(5, sessionId);
                } else {
                    delay = TimeUnit.SECONDS.toMillis(5L);
                    startHeartbeat(heartbeatType, sessionId);
                }

                if (heartbeatType == 8) {
                    String tag2 = LOG_TAG;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("SD_DEBUG_ID - StartNextHeartbeat Overload RETRY has been called.  sessionId = ");
                    sb2.append(sessionId);
                }
                failureCount++;
            }

            @Override
            public void onSuccess(Object obj) {
                responded = true;
                EligibilityResponse response = (EligibilityResponse) obj;
                if (response != null && response.getHeaders() != null) {
                    StringBuilder responseLog = new StringBuilder();
                    responseLog.append("SD_DEBUG_ID - Heartbeat Response = ");
                    responseLog.append(response.getHeaders().get("X-tf-access"));
                }

                int status;
                // Access granted or tfStatus 1 gives 1000, and 999 gives 3000. Any other code goes
                // through classifyStatus: class 3 becomes -1, and class 2 or anything else becomes
                // -5. For example, tfStatus 8 reads as decimal 1000; 1000 & 16 is 0 and 1000 & 8
                // is 8, so it is class 2 and the status is -5.
                if (response.isTfAccess() || response.getTfStatus() == 1) {
                    status = 1000;
                    //success condition
                } else if (response.getTfStatus() == 999) {
                    status = 3000;
                    //pending condition
                } else {
                    status = classifyStatus(response.getTfStatus());
                    int progress = -5;
                    if (status != 2) {
                        if (status != 3) {
                            String unknownError = LOG_TAG;
                        } else {
                            progress = -1;
                            String tempError = LOG_TAG;
                        }
                    } else {
                        String permError = LOG_TAG;
                    }
                    status = progress;
                }

                String statusAction = "";
                EligibilityResponse.Action[] actions = response.actions;
                // Only a reply with exactly two actions is read. statusAction becomes the first
                // response value of the second action; otherwise it stays empty.
                if (actions != null && actions.length == 2) {
                    EligibilityResponse.Action action = actions[1];
                    if (action != null) {
                        EligibilityResponse.Action.Response response2 = action.response[0];
                        if (response2 != null) {
                            statusAction = response2.value;
                        }
                    }
                }

                // While not suspended, status 1000 reschedules. Pending reports lost, and any
                // other status goes to onProgress, which retries.
                if (!suspended && status == 1000) {
                        // For type 8, the action decides: ended gives onProgress(-4), inprogress
                        // and temp_failure give onProgress(-3), and perm-failure switches to type
                        // 5 and records that in preferences. A null action gives onProgress(2000),
                        // and an empty one matches no case. Each onProgress call restarts the
                        // timers, and the code below restarts them once more.
                        if (heartbeatType != 8 || statusAction == null) {
                            if (heartbeatType == 8) {
                                onProgress(2000);
                            }
                        } else {
                            switch (statusAction) {
                                case "ended":
                                    //TF session ended
                                    onProgress(-4);
                                    break;
                                case "inprogress":
                                    //TF session in progress
                                    onProgress(-3);
                                    break;
                                case "perm-failure":
                                    //TF session perm-failure, fall back to heartbeat type 5
                                    heartbeatType = 5;
                                    preferences.setSponsoredMogSession("perm-failure");
                                    break;
                                case "temp_failure":
                                    // TF session temp_failure
                                    onProgress(-3);
                                    break;
                            }
                        }

                        // nextInterval is in seconds; for example, 60 gives a delay of 60000 ms.
                        delay = response.nextInterval * 1000;
                        timer.cancel();
                        pollTimer.cancel();
                        timer = new Timer();
                        pollTimer = new Timer();
                        heartbeatTask = new HeartbeatTask();
                        overloadTask = new OverloadTask();

                        if (debugEnabled) {
                            if (heartbeatType == 8) {
                                String debugId = LOG_TAG;
                                StringBuilder overloadLog = new StringBuilder();
                                overloadLog.append("SD_DEBUG_ID - StartNextHeartbeat Overload has been called. sessionId = ");
                                overloadLog.append(sessionId);
                            } else if (type == 5) {
                                String debugTag = LOG_TAG;
                            }
                        }

                        // A type 8 session with no session ID continues as type 5. Either way, a
                        // granted reply resets the lost count.
                        if (heartbeatType == 8 && sessionId == null) {
                            startHeartbeat(5, sessionId);
                            lostCount = 0;
                            return;
                        } else {
                            startHeartbeat(heartbeatType, sessionId);
                            lostCount = 0;
                            return;
                        }
                } else if (status == 3000) {
                    String pendingError = LOG_TAG;
                    reportLost();
                    return;
                } else {
                    //report the status
                    onProgress(status);
                    return;
                }
            }
        };
        // A cancelled Timer cannot take new tasks and a TimerTask cannot be scheduled twice, so
        // both are replaced before scheduling.
        timer.cancel();
        pollTimer.cancel();
        timer = new Timer();
        pollTimer = new Timer();
        heartbeatTask = new HeartbeatTask();
        overloadTask = new OverloadTask();

        //start the heartbeat session
        timer.schedule(overloadTask, TimeUnit.SECONDS.toMillis(10L));
        timer.schedule(heartbeatTask, delay);
    }

    public void suspend() {
        suspended = true;
    }

    private class HeartbeatTask extends TimerTask {

        public void run() {
            repository.requestEligibility(heartbeatType, callback, sessionId);
        }
    }

    /**
     * Runs ten seconds after each start. While no reply has been seen, it re-requests, up to three
     * times in total. When a run finds the count already at three, it requests type 5 if the type
     * is 8, and resets the count either way.
     */
    private class OverloadTask extends TimerTask {

        public void run() {
            if (overloadRetryCount < 3) {
                if (!responded) {
                    repository.requestEligibility(heartbeatType, callback, sessionId);
                    overloadRetryCount++;
                }
            } else {
                if (overloadRetryCount == 3 && heartbeatType == 8) {
                    repository.requestEligibility(5, callback, sessionId);
                }
                overloadRetryCount = 0;
            }
        }
    }
}
