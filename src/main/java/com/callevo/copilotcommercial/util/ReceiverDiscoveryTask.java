package com.callevo.copilotcommercial.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.callevo.commercialcommon.lib.net.asws.domain.ContentResponse;
import com.callevo.commercialcommon.lib.net.asws.domain.data.Receiver;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.loader.AswsLoader;
import com.callevo.copilotcommercial.loader.ChainedResult;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.upnp.UpnpSearchTask;

/**
 * Brings the stored receivers in line with the receivers of the user's account, then searches the
 * network for them. A stored receiver gets its address and state once the search finds it
 * (DirectvDiscoveryBroadcastReceiver). The result is true when the account's receivers were
 * obtained.
 */
public class ReceiverDiscoveryTask extends AsyncTask<Void, Void, Boolean> {

    public interface SyncResultListener {
        void onSyncResult(boolean success);
    }

    private final Context context;
    private SyncResultListener listener;

    public ReceiverDiscoveryTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The listener may be set after execute; it hears the result on the main thread.
     */
    public void setOnSyncResultListener(SyncResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AppPreferences prefs = DirectvApplication.getInstance2().getPrefs();
        // With nobody signed in there is no account to ask for its receivers.
        if (!prefs.hasValidCredentials()) {
            return false;
        }
        ChainedResult result = AswsLoader.newUserReceiversLoader(context, prefs.getAswsUrl(), prefs.getCredentials())
                .loadInBackground();
        if (!result.isSuccess() || ((ContentResponse) result.getValue()).getContents() == null) {
            return false;
        }
        for (Receiver receiver : ((ContentResponse) result.getValue()).getContents()) {
            storeReceiver(receiver);
        }
        // Runs after this task, on the same serial executor.
        new UpnpSearchTask(context).execute("urn:schemas-upnp-org:device:MediaRenderer:1", "DIRECTV");
        return true;
    }

    /**
     * Inserts the receiver, or updates the row with its device id, which is stored without
     * whitespace as the receivers report it. Address and availability are left to the search.
     */
    private void storeReceiver(Receiver receiver) {
        String deviceId = receiver.getReceiverId().replaceAll("\\s", "");
        ContentValues values = new ContentValues();
        values.put("device_id", deviceId);
        values.put("model", receiver.getModel());
        values.put("card_id", receiver.getAccessCardId());
        values.put("location_name", receiver.getLocation());
        values.put("is_dvr", receiver.isDvr());
        values.put("is_hd", receiver.isHd());
        values.put("is_remote_book", receiver.isRemoteBook());
        values.put("is_remote_book_series", receiver.isRemoteBookSeries());
        values.put("is_remote_book_extended", receiver.isRemoteBookExtended());
        values.put("is_tv_apps", receiver.isTvApps());
        values.put("is_on_demand", receiver.isOnDemand());
        values.put("is_push_title", receiver.isPushTitle());
        values.put("is_network_ready", receiver.isNetworkReady());
        values.put("is_whole_home_client", receiver.isWholeHomeClient());
        values.put("is_whole_home_server", receiver.isWholeHomeServer());
        values.put("is_hmc_client", receiver.isHmcClient());
        values.put("is_hmc_server", receiver.isHmcServer());
        values.put("is_nomad", receiver.isNomad());
        values.put("is_shef", receiver.isShef());
        String[] selectionArgs = new String[] { deviceId };
        Cursor cursor = context.getContentResolver().query(CopilotContract.ReceiverContract.URI,
                new String[] { "_id" }, "device_id = ?", selectionArgs, null);
        boolean stored = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (stored) {
            context.getContentResolver().update(CopilotContract.ReceiverContract.URI, values, "device_id = ?",
                    selectionArgs);
        } else {
            context.getContentResolver().insert(CopilotContract.ReceiverContract.URI, values);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            listener.onSyncResult(success);
        }
    }
}
