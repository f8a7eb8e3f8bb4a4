/*
 * Loads the SHEF-enabled rows of the DVR device provider through a CursorLoader and turns each row
 * into a CurrentlyWatchingPresenter shown in a RecyclerView. While resumed it is registered three
 * ways: as a RefreshScheduler task that refreshes every presenter each five minutes, as a
 * ContentUpdater callback, and, when the host is a DirectvActionBarActivity, as the host's
 * Controllable home state updater. start() marks all presenters OUT_OF_HOME and stop() has them
 * refresh. A ContentUpdater FAILURE marks them NOT_FOUND, IDLE reloads the cursor, and the refresh
 * button and every resume also restart the loader.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.DirectvActionBarActivity;
import com.callevo.copilotcommercial.content.ContentUpdate;
import com.callevo.copilotcommercial.content.ContentUpdater;
import com.callevo.copilotcommercial.content.Controllable;
import com.callevo.copilotcommercial.fragment.BaseFragment;
import com.callevo.copilotcommercial.fragment.ReceiverItem;
import com.callevo.copilotcommercial.home.fragment.util.ReceiverControlRecyclerAdapter;
import com.callevo.copilotcommercial.loader.DvrDeviceColumns;
import com.callevo.copilotcommercial.receiver.util.CurrentlyWatchingPresenter;
import com.callevo.copilotcommercial.util.RefreshScheduler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView list of all SHEF receivers; also follows the home state reported by the host activity.
 */
public class ReceiversFragmentRV
   	extends BaseFragment
   	implements LoaderManager.LoaderCallbacks<Cursor>, Controllable, ContentUpdater.UpdateCallback	{
	/**
	 * Captured in onCreate and used in onPause and onResume to check whether the host accepts home
	 * state updater registration.
	 */
	private Activity hostActivity;
	private ReceiverControlRecyclerAdapter receiversAdapter;
	private Button refreshAllButton;
	private RecyclerView receiversRecyclerView;
	private Cursor receiversCursor;
	/**
	 * Raw list of CurrentlyWatchingPresenter objects, shared with ReceiverControlRecyclerAdapter;
	 * start, stop and refreshReceivers cast every element to that type.
	 */
	private List receivers = new ArrayList();


	/**
	 * Built in onCreate and registered only between onResume and onPause, which ties the
	 * five-minute refresh to the resumed state.
	 */
	private RefreshScheduler.Task stateListener;

	@Override
	public void start() {
		for (Iterator iterator = receivers.iterator(); iterator.hasNext();) {
			CurrentlyWatchingPresenter presenter = (CurrentlyWatchingPresenter) iterator.next();
			presenter.setStatus(CurrentlyWatchingPresenter.ReceiverStatus.OUT_OF_HOME);
		}
	}
	
	@Override
	public void stop() {
		for (Iterator iterator = receivers.iterator(); iterator.hasNext();) {
			CurrentlyWatchingPresenter presenter = (CurrentlyWatchingPresenter) iterator.next();
			presenter.refreshContent();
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
		// Only the receivers loader is wired to this fragment, so any other id throws.
		switch (cursorLoader.getId()) {
			case R.id.loader_cursor_receivers:
				this.receiversCursor = cursor;
				populateReceivers();
				break;
			default:
				throw new IllegalStateException("Unable to handle finished loader " + cursorLoader.getId());
		}
	}
	
	/**
	 * Refreshes each presenter in place without requerying the provider; the scheduler task calls
	 * it on the UI thread.
	 */
	public void refreshReceivers() {
		for (Iterator iterator = receivers.iterator(); iterator.hasNext();) {
			CurrentlyWatchingPresenter receiver = (CurrentlyWatchingPresenter) iterator.next();
			receiver.refreshContent();
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// refreshAllButton is found in onViewCreated, which the fragment lifecycle runs before
		// onActivityCreated, so the button exists here.
		refreshAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, ReceiversFragmentRV.this);
			}
		});
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// execute() posts to the UI thread before touching the presenters, and getInterval()
		// requests a five-minute period.
		stateListener = new RefreshScheduler.Task() {
			@Override
			public void execute() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ReceiversFragmentRV.this.refreshReceivers();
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
			
			// The cursor's row order becomes the list order, because populateReceivers adds
			// presenters in the order it walks the rows.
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
	public void onPause() {
		super.onPause();
		unregisterStateListener();
		this.unregisterContentCallback(this);
				
		// The registrations made in onResume are undone in the same order, so the host stops
		// calling start() and stop() while the fragment is paused.
		if ( hostActivity instanceof DirectvActionBarActivity)	{
			((DirectvActionBarActivity)hostActivity).unregisterHomeStateUpdater(this);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting, rather than initializing, the loader forces a fresh query each time the
		// fragment resumes.
		getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
		registerStateListener();
		this.registerContentCallback(this);
		
		if ( hostActivity instanceof DirectvActionBarActivity)	{
			((DirectvActionBarActivity)hostActivity).registerHomeStateUpdater(this);
		}
		
	}

	@Override
	public void onUpdateStateChanged(ContentUpdate contentUpdate) {
		// IDLE reloads the cursor and FAILURE marks every loaded presenter NOT_FOUND. RUNNING
		// shares the empty default branch, so the presenters keep their current status while an
		// update runs.
		switch (contentUpdate.getState()) {
			case IDLE:
				getLoaderManager().restartLoader(R.id.loader_cursor_receivers, null, this);
				break;
			case FAILURE:
				if (hasReceivers()) {
					for (Iterator<CurrentlyWatchingPresenter> iter = receivers.iterator(); iter.hasNext();) {
						CurrentlyWatchingPresenter element = iter.next();
						element.setStatus(CurrentlyWatchingPresenter.ReceiverStatus.NOT_FOUND);
					}
				}
				break;
			case RUNNING:
			default:
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		receiversRecyclerView = (RecyclerView)view.findViewById(R.id.rv_all_receivers_container);
		
		// The isTablet boolean resource decides the layout: two vertical grid columns on tablets
		// and one otherwise.
		int spanCount = getResources().getBoolean(R.bool.isTablet) ? 2 : 1 ;
		receiversRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount, RecyclerView.VERTICAL, false));
		refreshAllButton = (Button)view.findViewById(R.id.refresh_all_btn);
	}

	private boolean hasReceivers() {
		return receivers != null && receivers.size() > 0;
	}

	private void populateReceivers() {
		// A cursor already closed by an earlier pass returns before the list is cleared, so the
		// existing presenters stay in place.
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
					// another size throws, and the catch leaves iaddr null so the presenter is
					// still built.
					iaddr = InetAddress.getByAddress(receiversCursor.getBlob(9));
					if (DirectvApplication.isInitialized())
						new StringBuilder().append("Receiver IP : ").append(iaddr.toString());
				} catch (Exception e1) {
					// The raw address is optional; leave it unset when it cannot be parsed
				}
				
				Activity act = getActivity();
				long rowId = receiversCursor.getLong(0);
				ReceiverItem receiver = new ReceiverItem(deviceId, model, locationName, iaddr, "", rowId, false, available, false, externalDeviceAccessible);
				CurrentlyWatchingPresenter currentlyWatching = new CurrentlyWatchingPresenter(act, receiver);
				receivers.add(currentlyWatching);
			} while (receiversCursor.moveToNext());
		}
		// Closed once every row has been copied into presenters; this is what makes the closed
		// check above return early on a second call.
		receiversCursor.close();

		// A new adapter is attached on each load so the RecyclerView binds the rebuilt list.
		receiversAdapter = new ReceiverControlRecyclerAdapter(getActivity(), this.receivers);
		receiversRecyclerView.setAdapter(receiversAdapter);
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; the RecyclerView and button are looked up afterwards in
		// onViewCreated.
		return inflater.inflate(R.layout.all_receivers_rv, container,
				false);
	}

	/**
	 * Nothing to release here: populateReceivers has already closed the cursor, and the presenters
	 * hold values copied out of it.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
	}
}
