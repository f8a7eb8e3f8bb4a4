/*
 * Checks a receiver found on the local network against the receivers table and refreshes its
 * stored record when its address has changed. onReceive takes the "ip" extra and hands it to a
 * background thread. The thread resolves the host, asks the receiver for its version info and
 * looks its whitespace-free receiver id up by device_id. Only a known receiver whose stored IP is
 * missing or different goes further. For such a receiver, if it is an HMC server, each location it
 * reports is inserted into the clients table. Its ip, firmware and, when available, access flags
 * are then written back.
 */
package com.callevo.copilotcommercial.content.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.ShefException;
import com.callevo.commercialcommon.lib.net.shef.domain.LocationsResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.data.LocationEntry;
import com.callevo.commercialcommon.lib.net.shef.domain.data.SystemInfo;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.data.CopilotContract;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The broadcast receiver which validates a discovered receiver on a background thread, confirming its
 * presence in the users account, storing the clients attached to it and updating its stored state.
 */
public class DirectvDiscoveryBroadcastReceiver extends BroadcastReceiver {

    /**
     * These positions index into the projection array below: _id 0, device_id 1, ip 2,
     * is_hmc_server 5, model 6, so they must change together with it.
     */
    private int idColumnIndex = 0;
    private int deviceIdColumnIndex = 1;
    private int ipColumnIndex = 2;
    private int hmcServerColumnIndex = 5;
    private int modelColumnIndex = 6;

    private boolean debug = DirectvApplication.isInitialized();
    /**
     * Captured from the application instance when the receiver is constructed; the worker thread
     * uses this context rather than the one passed to onReceive.
     */
    private Context context = DirectvApplication.getInstance().getApplicationContext();

    private static final String[] projection = new String[] { "_id", "device_id", "ip", "available",
            "proximate", "is_hmc_server", "model" };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String ip = String.valueOf(intent.getExtras().getSerializable("ip"));
            new ValidateReceiverThread(ip).start();
        }
    }

    /**
     * Network and provider calls run here because onReceive is called on the main thread.
     */
    private class ValidateReceiverThread extends Thread {
        private final String host;

        public ValidateReceiverThread(final String host) {
            super(ValidateReceiverThread.class.getSimpleName());
            this.host = (host.startsWith("/") ? host.substring(1) : host);
        }

        @Override
        public void run() {
            if (debug)
                new StringBuilder().append("Validating Receiver ").append(host);
            InetAddress address;
            try {
                // If the host cannot be resolved, the receiver is dropped without any record being
                // touched.
                address = InetAddress.getByName(host);
            } catch (UnknownHostException e1) {
                return;
            }
            ShefClient shefClient;
            try {
                shefClient = ShefClient.getInstance(address);
            } catch (Exception ex) {
                // swallow any exceptions associated with the client creation
                return;
            }
            SystemInfoResponse response = null;
            try {
                // A ShefException leaves response null, and the check below then rejects it.
                response = shefClient.getVersion();
            } catch (ShefException ex) {
                // ignore it
            }
            // Validation needs a response with data and a receiver id, and a status other than
            // 404; anything else ends the run without changes.
            if (response != null && response.getData() != null
                    && response.getData().getReceiverId() != null && response.getStatus().getCode() != 404) {
                
                SystemInfo info = response.getData();
                String receiverId = info.getReceiverId();
                // Strips every whitespace character so the id matches stored device_id values; for
                // example "0123 4567 89" becomes "0123456789".
                receiverId = receiverId.replaceAll("\\s", "");
                String softwareVersion = info.getStbSoftwareVersion();

                ContentResolver cr = context.getContentResolver();
                Cursor cur = cr.query(CopilotContract.ReceiverContract.URI, projection,
                        CopilotContract.ReceiverContract.COLUMNS[1] + "= ?", new String[] { receiverId }, null);

                boolean isSelected = false;
                boolean ipMatches = false;
                boolean isHmcServer = false;
                String model = null;
                String deviceId = null;

                if (debug) {
                    if (cur.getCount() != 0) {
                        // cursor has some records..
                        new StringBuilder().append("Receiver ").append(receiverId).append(" found..");
                    } else {
                        // cursor is empty.. record not found
                        new StringBuilder().append("Receiver ").append(receiverId).append(" is not assigned to this account.");
                    }
                }

                // Here "selected" means only that a matching row exists in the receivers table,
                // not the is_selected column.
                if (cur.getCount() != 0) {
                    isSelected = true;
                }

                if (isSelected)
                    if (cur.moveToFirst()) {
                        // is_hmc_server is read as an int, and any positive value counts as true.
                        isHmcServer = cur.getInt(hmcServerColumnIndex) > 0;
                        model = cur.getString(modelColumnIndex);
                        deviceId = cur.getString(deviceIdColumnIndex);
                    }

                if (isSelected) {
                    String cachedIp = null;
                    try {
                        // The ip column holds raw address bytes; a blob that is not 4 or 16 bytes
                        // throws, which leaves cachedIp null and counts as a mismatch.
                        InetAddress ipAddress = InetAddress.getByAddress(cur.getBlob(ipColumnIndex));
                        cachedIp = ipAddress.getHostAddress();
                    } catch (UnknownHostException ex) {
                        cachedIp = null;
                    }
                    // A match with the resolved address means the stored row is current, and no
                    // client scan or update follows.
                    if (cachedIp != null && cachedIp.equals(address.getHostAddress())) {
                        ipMatches = true;
                    }
                }

                // The cursor stays open only on the update path, because the receiver's _id is
                // still read from it at the client insert and before the update.
                if (!isSelected || ipMatches)
                    cur.close();

                // Runs for a known receiver whose stored IP is missing or differs from the address
                // it was just found at.
                if (isSelected && !ipMatches) {
                    // Scan The Clients for this receiver
                    if (isHmcServer) {
                        LocationsResponse locationsResponse = null;
                        try {
                            locationsResponse = shefClient.getLocations();
                        } catch (ShefException e1) {
                            locationsResponse = null;
                        }

                        // Only a locations response with status 200 is processed; a failed call
                        // sets it to null and skips the client scan.
                        if (locationsResponse != null && locationsResponse.getStatus().getCode() == 200) {
                            if (debug)
                                new StringBuilder().append("##################").append(" ").append(address)
                                        .append(" ###################");

                            for (LocationEntry item : (List<LocationEntry>) locationsResponse.getLocations()) {
                                // Shadows the class-level projection; only client_addr is needed
                                // to test whether this MAC is already stored.
                                String[] projection = new String[] {
                                        CopilotContract.ClientContract.COLUMNS[2]
                                };
                                ContentResolver cResolver = context.getContentResolver();
                                Cursor cursorClientAddress = cResolver.query(CopilotContract.ClientContract.URI, projection,
                                        CopilotContract.ClientContract.COLUMNS[2] + "= ?", new String[] { item.getMac() },
                                        null);

                                // Entries whose MAC is "0" are never inserted, and their cursor is
                                // still closed at the end of the iteration.
                                if (!item.getMac().equalsIgnoreCase("0")) {
                                    if (cursorClientAddress.getCount() == 0) {
                                        // no records found
                                        // create a new ContentValues object
                                        ContentValues values = new ContentValues();
                                        // The client's device_id column is filled with the
                                        // receiver row's _id read from the cursor, not with the
                                        // receiver id string.
                                        values.put(CopilotContract.ClientContract.COLUMNS[1],
                                                cur.getInt(idColumnIndex));
                                        values.put(CopilotContract.ClientContract.COLUMNS[2], item.getMac());
                                        values.put(CopilotContract.ClientContract.COLUMNS[3], item.getName());
                                        // insert the client
                                        context.getContentResolver().insert(CopilotContract.ClientContract.URI, values);
                                        if (debug) {
                                            new StringBuilder().append("Client Address : ").append(item.getMac());
                                            new StringBuilder().append("Location Name : ").append(item.getName());
                                            new StringBuilder().append("Client ").append(item.getName()).append(" attached to DVR ").append(receiverId)
                                                    .append(" saved into content provider..");
                                        }
                                    }
                                }
                                cursorClientAddress.close();
                            }
                        }
                    }

                    ContentUris.withAppendedId(CopilotContract.ReceiverContract.URI, cur.getLong(idColumnIndex));
                    // NOTE: You MUST close the cursor
                    cur.close();

                    // UPDATE THE RECEIVER
                    ContentValues values = new ContentValues();
                    // Writes the client's current address as raw bytes into ip, the same form read
                    // back above, and the firmware version. The update is matched by device_id
                    // against the whitespace-free receiver id.
                    values.put(CopilotContract.ReceiverContract.COLUMNS[5], shefClient.getAddress().getAddress());
                    values.put(CopilotContract.ReceiverContract.COLUMNS[3], softwareVersion);
                    // get settings
                    ReceiverStateResponse settings = null;
                    try {
                        // Any failure leaves settings null, so only ip and firmware are updated
                        // and available is not set.
                        settings = shefClient.getSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                        settings = null;
                    }

                    // pipe settings to database
                    if (settings != null) {
                        // The three flags go to ext_device_accessible, current_program_accessible
                        // and playlist_accessible; available is set to true only when settings
                        // were fetched.
                        values.put(CopilotContract.ReceiverContract.COLUMNS[9], settings.flags.externalAccess);
                        values.put(CopilotContract.ReceiverContract.COLUMNS[10], settings.flags.currentProgram);
                        values.put(CopilotContract.ReceiverContract.COLUMNS[11], settings.flags.recordings);
                        values.put(CopilotContract.ReceiverContract.COLUMNS[7], true);
                    }

                    // update the receiver table entry
                    context.getContentResolver().update(CopilotContract.ReceiverContract.URI, values,
                            CopilotContract.ReceiverContract.COLUMNS[1] + "= ?", new String[] { receiverId });

                    if (debug)
                        new StringBuilder().append("DVR ").append(receiverId).append(" saved into content provider..");
                }
            }
        }
    }
}
