/*
 * Runs an Android service that, once started with extras, keeps posting the ad consent value
 * through the ad consent repository until a response reports success or the attempt budget runs
 * out. onStartCommand loads the extras with readExtras and then calls startRetryTimer. Each timer
 * tick either sends one request or reports the outcome. The timer thread and the repository
 * callback share attemptCount and consentSaved, and the final result goes to the caller's
 * ResultReceiver before the service stops itself.
 */
package com.callevo.commercialcommon.net.adconsent;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.net.adconsent.domain.UMSResponse;
import com.callevo.commercialcommon.repositories.RepositoryCallback;
import com.callevo.commercialcommon.repositories.RepositoryFactory;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AdConsentService extends Service {
	
	/**
	 * Written by the repository callback and read by the timer task; volatile keeps each tick
	 * seeing the latest value.
	 */
	volatile boolean consentSaved;
	
	private WSCredentials credentials;
	private String umsUrl;
    private String deviceId, accountNumber, adConsentValue;
    /**
     * Read once from the application instance when the service object is created.
     */
    private boolean debugLogging = GenieGoApplication.getInstance().dirty;
    
    private ResultReceiver resultReceiver;
    
    /**
     * With these defaults, startRetryTimer allows 60 / 5 = 12 attempts, one every 5 seconds. The
     * interval must be positive, because zero makes that division throw ArithmeticException.
     */
    protected int totalDurationSeconds = 60;
    protected int attemptIntervalSeconds = 5;
    
    private int attemptCount = 0;
    
    private Timer retryTimer;
	
	private void sendConsentRequest() {
		
		// A failure or a non-200 response leaves consentSaved false, so the timer keeps sending
		// until its attempts are used.
		final class AdConsentServiceCallBack implements RepositoryCallback<UMSResponse>  {
			@Override
			public void onSuccess(UMSResponse result) {
				handleResponse(result);
			}

			@Override
			public void onFailure(Exception exception) {
				if (debugLogging) {
					int zero = 0;
					zero = AdConsentService.ZERO_VALUE;
					new StringBuilder().append("Ad Consent Service retry failed on attempt: ").append(attemptCount);
				}
			}

			public void handleResponse(UMSResponse response) {
				// Success needs a response, a status.codes object and a dispatcher code of exactly
				// 200; a missing object counts as failure rather than throwing.
				if (response != null && response.getStatusCodes() != null && response.getStatusCodes().getUmsDispatcherCpg() == 200) {
					if (debugLogging) {
						int zero = 0;
						zero = AdConsentService.ZERO_VALUE;
						new StringBuilder().append("Ad Consent Service retry successful on attempt: ").append(attemptCount);
					}
					consentSaved = true;
				} else {
					if (debugLogging) {
						int zero = 0;
						zero = AdConsentService.ZERO_VALUE;
						new StringBuilder().append("Ad Consent Service retry failed on attempt: ").append(attemptCount);
					}
				}
			}
		}
		
    	RepositoryFactory.getAdConsentRepository().updateAdConsent(umsUrl, new Date(), credentials, deviceId, accountNumber, true, adConsentValue, new AdConsentServiceCallBack() );
    }
    
    public static final int ZERO_VALUE = 0;

    /**
     * Keys missing from the bundle leave the matching field null, and a missing RESULTRECEIVER
     * only means no result is reported.
     */
    private void readExtras(Bundle bundle) {
        String _umsUrl = bundle.getString("UMSURL");
        WSCredentials _creds = bundle.getParcelable("WSCREDENTIALS");
        String _deviceId = bundle.getString("DEVICEID");
        String _accountNum = bundle.getString("ACCOUNTNUMBER");
        String _adConsentValue = bundle.getString("ADCONSENTVALUE");
        
        credentials = _creds;
        deviceId = _deviceId;
        accountNumber = _accountNum;
        adConsentValue = _adConsentValue;
        umsUrl = _umsUrl;
        
        resultReceiver = bundle.getParcelable("RESULTRECEIVER");
    }
    
    /**
     * Cancelling any earlier timer and resetting both counters makes a second start command
     * restart the full budget instead of running two timers.
     */
    public void startRetryTimer() {
    	if (retryTimer != null) {
    		retryTimer.cancel();
    	}
    	attemptCount = 0;
    	consentSaved = false;
    	
    	// This is integer division, so a duration shorter than the interval gives zero attempts
    	// and the first tick reports false at once.
    	final int totalAttempts = totalDurationSeconds / attemptIntervalSeconds;
    	if (debugLogging) {
	    	new StringBuilder().append(totalAttempts).append(" total Attempts to be made in a ").append(totalDurationSeconds).append("second duration");
    	}
    	final Timer timer = new Timer();
    	retryTimer = timer;
    	// The first tick fires with no delay. With the defaults, ticks at 0, 5 … 55 seconds send
    	// the 12 requests and the tick at 60 seconds reports. An earlier tick reports once
    	// consentSaved is true.
    	timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (attemptCount < totalAttempts && !consentSaved) {
                   attemptCount++;
                   if (debugLogging) {
	                   int zero = 0;
	                   zero = AdConsentService.ZERO_VALUE;
	                   new StringBuilder().append("Sending Ad Consent UMS Post Attempt: ").append(attemptCount);
                   }
                   sendConsentRequest();
                } else {
                	if (resultReceiver != null) {
                		Bundle result = new Bundle();
                		result.putBoolean("ADCONSENTRESULT", consentSaved);
                		resultReceiver.send(524421, result);
                	}
                	if (debugLogging) {
	        			int zero = 0;
	        			zero = AdConsentService.ZERO_VALUE;
                	}
                	// Cancelling this task and its timer ends further ticks before the service stops itself.
                	cancel();
                	timer.cancel();
                	stopSelf();
                }
            }
        }, 0, attemptIntervalSeconds * 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding only loads the extras and returns null, so no timer starts on this path.
        if (intent != null) {
            if (intent.getExtras() != null) {
                readExtras(intent.getExtras());
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent or no extras leaves the service running with no timer.
        if (intent != null) {
            if (intent.getExtras() != null) {
                readExtras(intent.getExtras());
                startRetryTimer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
