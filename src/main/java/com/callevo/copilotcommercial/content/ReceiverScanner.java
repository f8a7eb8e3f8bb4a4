/*
 * Checks each stored receiver that has an address against the network and updates its row in the
 * content provider, falling back to a UPnP discovery search when a receiver is missing,
 * unreachable or mismatched. start() runs one validation pass unless cancel() was already called;
 * cancel() also stops a started search and blocks later row writes and searches.
 */
package com.callevo.copilotcommercial.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.callevo.commercialcommon.lib.net.shef.ShefClient;
import com.callevo.commercialcommon.lib.net.shef.ShefException;
import com.callevo.commercialcommon.lib.net.shef.domain.ReceiverStateResponse;
import com.callevo.commercialcommon.lib.net.shef.domain.SystemInfoResponse;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.data.CopilotContract;
import com.callevo.copilotcommercial.upnp.UpnpSearchTask;
import com.callevo.copilotcommercial.util.PingUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

final class ReceiverScanner {

	/**
	 * Column order matters: the loop reads by index, 0 as id, 1 as address bytes, 2 as device id.
	 */
	private static final String[] RECEIVER_PROJECTION = {
		"_id", "ip",
		"device_id", "available",
		"proximate", "ext_device_accessible",
		"current_program_accessible", "playlist_accessible",
		"model", "firmware",
	};
	/**
	 * Volatile so a cancel() from another thread is seen by the checks before each write and
	 * before the search.
	 */
	private volatile boolean cancelled;
	private final Context context;

	private UpnpSearchTask searchTask;
	private boolean debug = DirectvApplication.isInitialized();
	private ExecutorService executor;

	public ReceiverScanner(Context context) {
		this.context = context;
	}

	private void validateReceivers() {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(CopilotContract.ReceiverContract.URI, RECEIVER_PROJECTION, String.format(
			"%s IS NOT NULL", "ip"), null, null);
		boolean startSearch = false;
		while (cursor != null && cursor.moveToNext()) {
			String deviceId = cursor.getString(2);
			cursor.getString(8);
			Uri uri = ContentUris.withAppendedId(CopilotContract.ReceiverContract.URI, cursor.getLong(0));
			InetAddress ip = null;
			try {
				// The column holds raw address bytes; a length other than 4 or 16 throws, leaving
				// ip null so the row is marked unavailable.
				ip = InetAddress.getByAddress(cursor.getBlob(1));
			} catch (UnknownHostException e) {
				startSearch = true;
			}
			// An unresolvable or unreachable receiver is marked neither proximate nor available,
			// and a search is requested.
			if (ip == null || !PingUtil.isHostReachable(ip.getHostAddress())) {
				ContentValues cv = new ContentValues();
				cv.put("proximate", false);
				cv.put("available", false);
				context.getContentResolver().update(uri, cv, null, null);
				startSearch = true;
			} else {
				ShefClient client = ShefClient.getInstance(ip);
				SystemInfoResponse versionResponse = null;
				try {
					// A failed call requests a search but leaves the row unchanged; an incomplete
					// or non-200 response leaves it unchanged without requesting one.
					versionResponse = client.getVersion();
				} catch (ShefException e) {
					startSearch = true;
				}
				if (versionResponse != null && versionResponse.getData() != null
					&& versionResponse.getData().getReceiverId() != null && versionResponse.getStatus().getCode() == 200) {
					// Whitespace is removed and case ignored, so a reported "ab 12" matches a
					// stored "AB12".
					String receiverId = versionResponse.getData().getReceiverId().replaceAll("\\s", "");
					String firmware = versionResponse.getData().getStbSoftwareVersion();
					if (receiverId.equalsIgnoreCase(deviceId)) {
						if (debug) {
							new StringBuilder().append("## Receiver : ").append(receiverId).append(
								" IS VALID.");
						}

						ReceiverStateResponse stateResponse = null;
						try {
							stateResponse = client.getSettings();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (stateResponse != null) {
							// update receiver state info
							ContentValues cv = new ContentValues();
							cv.put("firmware", firmware);
							cv.put("ext_device_accessible",
								stateResponse.flags.externalAccess);
							cv.put("current_program_accessible",
								stateResponse.flags.currentProgram);
							cv.put("playlist_accessible",
								stateResponse.flags.recordings);
							cv.put("available", true);
							if (!cancelled) {
								context.getContentResolver().update(uri, cv, null, null);
							}
						}
					} else {
						if (debug) {
							new StringBuilder().append("## Receiver : ").append(receiverId).append(
								" IS NOT VALID.");
						}

						// A mismatched id ends the pass, so later rows are not checked this time.
						startSearch = true;
						break;
					}
				}
			}
		}
		// A search also runs when the query returned no rows, unless cancelled.
		if (startSearch || cursor == null || cursor.getCount() == 0) {
			if (!cancelled) {
				startUpnpSearch();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	private void startUpnpSearch() {
		searchTask = new UpnpSearchTask(context);
		searchTask.execute("urn:schemas-upnp-org:device:MediaRenderer:1", "DIRECTV");
	}

	public void cancel() {
		cancelled = true;
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	public void start() throws UpdateException {
		if (!cancelled) {
			validateReceivers();
		}
	}
}
