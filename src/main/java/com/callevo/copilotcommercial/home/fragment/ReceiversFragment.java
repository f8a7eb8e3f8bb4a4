/*
 * Loads the SHEF-enabled rows of the DVR device provider through a CursorLoader and turns each row
 * into a CurrentlyWatchingHolder shown in a GridView through ReceiverControlAdapter. The loader is
 * restarted on every resume, by the refresh button, once from a Timer five seconds after the
 * activity is created, and when the ContentUpdater reports IDLE. While resumed, a RefreshScheduler
 * task refreshes every holder each five minutes. RUNNING and FAILURE updates are passed to the
 * holders as a progress bar or an error message.
 */
package com.callevo.copilotcommercial.home.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.home.fragment.util.Callback;
import com.callevo.copilotcommercial.home.fragment.util.ReceiverControlAdapter;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.prefs.AppPreferences;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingHolder;
import com.callevo.copilotcommercial.util.RefreshScheduler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows all SHEF receivers in a grid and keeps what each one is currently watching up to date.
 */
public class ReceiversFragment
   	extends BaseFragment
   	implements LoaderManager.LoaderCallbacks<Cursor>, Callback, ContentUpdater.UpdateCallback	{
	/**
	 * Captured in onCreate so the Timer thread in ReloadTask can reach the activity without
	 * calling getActivity().
	 */
	private Activity hostActivity;
	private ReceiverControlAdapter receiversAdapter;
	private GridView receiversGridView;
	private Button refreshAllButton;
	private Cursor receiversCursor;
	/**
	 * Raw list of CurrentlyWatchingHolder objects, shared with ReceiverControlAdapter and cleared
	 * and refilled on each finished load; the casts in the loops rely on only holders being added.
	 */
	private List receivers = new ArrayList();


	/**
	 * Built in onCreate, registered in onResume and unregistered in onPause, which ties the
	 * periodic refresh to the resumed state.
	 */
	private RefreshScheduler.Task stateListener;
	/**
	 * Runs on the Timer's background thread, so it posts the loader restart to the UI thread, and
	 * skips it when the fragment is no longer added so the loader manager is not used after
	 * detach.
	 */
	private class ReloadTask extends TimerTask		{
		@Override
		public void run()		{
			if (hostActivity != null && isAdded())
				hostActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, ReceiversFragment.this);
					}
				});
		}
	}
	/**
	 * We only use the loader for DVR Devices, so we restart this one whenever a receiver has been updated (notified by the ContentUpdater)
	 */
	@Override
	public int getAcceptedContentUpdateTypes() {
		return 1;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Only the receivers loader is wired to this fragment, so any other id throws instead of
		// being silently ignored.
		switch (cursorLoader.getId()) {
			case R.id.loader_cursor_receivers:
				this.receiversCursor = cursor;
				populateReceivers();
				break;
			default:
				throw new IllegalStateException("Unable to handle finished loader " + cursorLoader.getId());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
	
	/**
	 * Refreshes each holder in place without requerying the provider; the scheduler task calls it
	 * on the UI thread.
	 */
	public void refreshReceivers() {
		for (Iterator iterator = receivers.iterator(); iterator.hasNext();) {
			CurrentlyWatchingHolder receiver = (CurrentlyWatchingHolder) iterator.next();
			receiver.refreshContent();
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		refreshAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, ReceiversFragment.this);
			}
		});
		
		// Reload the receivers once more after five seconds.
		TimerTask task = new ReloadTask();
		Timer timer = new Timer();
		timer.schedule(task, 5000);
		
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// execute() posts to the UI thread before touching the holders, and getInterval() requests
		// a five-minute period.
		stateListener = new RefreshScheduler.Task() {
			@Override
			public void execute() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ReceiversFragment.this.refreshReceivers();
					}
				});
			}

			@Override
			public RefreshScheduler.Interval getInterval() {
				return RefreshScheduler.Interval.FIVE_MINUTES;
			}
		};
		hostActivity = getActivity();
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		
		switch (id) {
		case R.id.loader_cursor_receivers:
			
			// The cursor's row order becomes the grid order, because populateReceivers adds
			// holders in the order it walks the rows.
			return new CursorLoader(getActivity(), DvrDeviceColumns.contentUri, DvrDeviceColumns.projection,
					// Only receivers with SHEF enabled
					"is_shef!=0",
					null,
					// Sort by "location_name" in ascending order
					"location_name ASC");
		default:
			throw new IllegalArgumentException("Unknown loader " + id);
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.all_receivers, container, false);
		receiversGridView = (GridView)view.findViewById(R.id.receiversGridView);
		refreshAllButton = (Button)view.findViewById(R.id.refresh_all_btn);
		// The isTablet boolean resource decides the layout: two grid columns on tablets and one
		// otherwise.
		if (getResources().getBoolean(R.bool.isTablet)) {
			receiversGridView.setNumColumns(2);
		} else {
			receiversGridView.setNumColumns(1);
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterStateListener();
		this.unregisterContentCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting, rather than initializing, the loader forces a fresh query each time the
		// fragment comes back to the foreground.
		getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
		registerStateListener();
		this.registerContentCallback(this);
	}

	@Override
	public void onUpdateStateChanged(ContentUpdate contentUpdate) {
		// IDLE reloads the cursor. FAILURE and RUNNING only change what the existing holders
		// display, and do nothing before any receiver has been loaded.
		switch (contentUpdate.getState()) {
			case IDLE:
				getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
				break;
			case FAILURE:
				if (hasReceivers()) {
					for (Iterator<CurrentlyWatchingHolder> iter = receivers.iterator(); iter.hasNext();) {
						CurrentlyWatchingHolder element = iter.next();
						element.showCurrentlyWatchingError(getString(R.string.currently_watching_module_no_receiver_message));
					}
				}
				break;
			case RUNNING:
				if (hasReceivers()) {
					for (Iterator<CurrentlyWatchingHolder> iter = receivers.iterator(); iter.hasNext();) {
						CurrentlyWatchingHolder element = iter.next();
						element.showProgressBar();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onComplete() {
		// Reached through the Callback that each holder is given at construction; it redraws the
		// grid from the current list.
		receiversAdapter.notifyDataSetChanged();
	}

	private boolean hasReceivers() {
		return receivers != null && receivers.size() > 0;
	}

	private void populateReceivers() {
		// A cursor already closed by an earlier pass returns before the list is cleared, so a
		// repeated delivery of the same cursor keeps the existing holders.
		if (receiversCursor == null || receiversCursor.isClosed()) {
			return;
		}
		receivers.clear();
		if (receiversCursor.moveToFirst()) {
			do {
				// Values are read by fixed position in DvrDeviceColumns.projection, so reordering
				// that projection changes which value each local receives.
				boolean externalDeviceAccessible = receiversCursor.getInt(5) != 0;
				boolean available = receiversCursor.getInt(4) != 0;
				String deviceId = receiversCursor.getString(2);
				String model = receiversCursor.getString(7);
				String locationName = receiversCursor.getString(1);
				InetAddress iaddr = null;
				try {
					// getByAddress accepts only 4- or 16-byte arrays. A null blob or one of
					// another size throws, and the catch leaves iaddr null so the holder is still
					// built.
					iaddr = InetAddress.getByAddress(receiversCursor.getBlob(9));
					if (DirectvApplication.isInitialized())
						new StringBuilder().append("Receiver IP : ").append(iaddr.toString());
				} catch (Exception e1) {
					// The raw address is optional; leave it unset when it cannot be parsed
				}
				
				Activity act = getActivity();
				long rowId = receiversCursor.getLong(0);
				ReceiverItem receiver = new ReceiverItem(deviceId, model, locationName, iaddr, "", rowId, false, available, false, externalDeviceAccessible);
				AppPreferences s = DirectvApplication.getInstance2().getPrefs();
				CurrentlyWatchingHolder currentlyWatching = new CurrentlyWatchingHolder(act, receiver, s, this);
				receivers.add(currentlyWatching);
			} while (receiversCursor.moveToNext());
		}
		// Closed once every row has been copied into holders; this is what makes the closed check
		// above return early on a second call.
		receiversCursor.close();
		// A new adapter is set on each load so the grid binds the rebuilt list.
		receiversAdapter = new ReceiverControlAdapter(getActivity(), this.receivers);
		receiversGridView.setAdapter(receiversAdapter);
	}
	
	private void registerStateListener() {
		// stateListener is null only before onCreate has run; the guard keeps register and
		// unregister harmless in that case.
		if (stateListener == null) {
			return;
		}
		RefreshScheduler.getInstance().register(stateListener);
	}

	private void unregisterStateListener() {
		if (stateListener == null) {
			return;
		}
		RefreshScheduler.getInstance().unregister(stateListener);
	}
}
