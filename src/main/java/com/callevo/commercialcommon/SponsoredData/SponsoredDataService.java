/*
 * Bound service that owns one SponsoredDataController and feeds it events from the shared RxBus.
 * onCreate builds the controller, subscribes handleEvent and may start a manifest request at once.
 * handleEvent maps each event type to a controller call, and sponsorship events are first checked
 * against the stored current sponsorship. onUnbind resets the stored session state and stops the
 * heartbeat, and onDestroy disposes the bus subscription.
 */
package com.callevo.commercialcommon.SponsoredData;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.preferences.SessionPreferences;
import com.callevo.commercialcommon.rx.RxBus;
import com.callevo.commercialcommon.rx.RxBusProvider;
import com.callevo.commercialcommon.rx.RxEvent;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A Sponsored Data Service that passes sponsored data bus events on to the
 * {@link SponsoredDataController}.
 */
public class SponsoredDataService extends Service {
    private final IBinder binder = new LocalBinder();

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
    }

    private SponsoredDataController dataManager;

    // Keeps track of the current sponsorship; a sponsorship is only requested again when the
    // sponsorId changes or the MOG session has ended or permanently failed.

    private static String currentSponsorship;
    private SessionPreferences preferences = GenieGoApplication.getInstance().getPreferenceManager();
    public boolean debugMode = GenieGoApplication.getInstance().dirty;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * SD_GG_REGISTERED is matched only so that it does nothing; types with no branch are ignored.
     */
    private void handleEvent(RxEvent event) {
        RxEvent.EventType type = event.getType();

        // Dispatch on event type
        if (type == RxEvent.EventType.SD_GG_REGISTERED) {
            // do nothing
        } else if (type == RxEvent.EventType.SD_LOGOUT) {
            stopHeartbeat();
        } else if (type == RxEvent.EventType.SD_KILL_HEARTBEAT) {
            stopHeartbeat();
        } else if (type == RxEvent.EventType.SD_MOG_SPONSORSHIP) {
            onSponsorshipChanged(event.getPayload());
        } else if (type == RxEvent.EventType.SD_SET_DYNAMIC_VODDAI) {
            setDynamicVodDai(event.getPayload());
        } else if (type == RxEvent.EventType.SD_CISCO_RESPONSE) {
            onCiscoAccess(event.getPayload());
        } else if (type == RxEvent.EventType.SD_STATIC_SPONSORSHIP) {
            fetchManifest();
        }
    }

    public void onSponsorshipChanged(String sponsorId) {
        // A request goes out when the id differs from the last one, or when the MOG session has
        // ended or permanently failed, so repeating the same id can retry a dead session. For
        // example, id "a" sent twice while MOG is "success" makes one request. The id is recorded
        // either way.
        if (!sponsorId.equals(currentSponsorship) || preferences.getSponsoredMogSession().equals("ended") || preferences.getSponsoredMogSession().equals("perm-failure")) {
            dataManager.requestSponsorship(sponsorId);
        }
        currentSponsorship = sponsorId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new SponsoredDataController(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        currentSponsorship = "";

        RxBus bus = RxBusProvider.getBus();

        // Kept in disposables so that onDestroy can cut the subscription off.
        disposables.add(bus.subscribe(RxEvent.class, event -> handleEvent((RxEvent) event)));

        // Check if App Startup Required
         if (preferences.getSponsoredSession().equals("ended") && preferences.isProduction() && dataManager!=null) {
             // A manifest request starts at creation only when the stored session is "ended" and
             // the build is production.
             fetchManifest();
         }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null after the first dispose, so this check keeps a second onDestroy from
        // touching it.
        if(disposables != null && ! disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A session marked fromTgaurdLogin keeps its stored state across unbind. Otherwise all
        // three state strings are reset, so the next bind starts fresh and onSponsorshipChanged
        // will request again.
        if (!preferences.getSponsoredSession().equals("fromTgaurdLogin")) {
            preferences.setSponsoredSession("ended");
            preferences.setSponsoredMogSession("ended");
            preferences.setSponsoredAppStatus("notStreaming");
        }
        // Runs on every unbind, whatever the stored session state.
        currentSponsorship = "";
        dataManager.stopHeartbeat();
        dataManager.endSession();
        return super.onUnbind(intent);
    }

    public void stopHeartbeat(){
        dataManager.stopHeartbeat();
    }

    public void onCiscoAccess(String ciscoAccessVal) {
        dataManager.onCiscoAccessChanged(ciscoAccessVal);
    }

    public void fetchManifest() {
        dataManager.requestManifest();
    }

    public void setDynamicVodDai(String urlList) {
        dataManager.requestDai(urlList);
    }
}
