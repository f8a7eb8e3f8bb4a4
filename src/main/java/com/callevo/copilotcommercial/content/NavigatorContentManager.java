/*
 * Runs receiver, playlist and playlist-info syncs as a service driven by action intents, and
 * exposes their state through a bound binder. process() dispatches each action to a run method,
 * which claims its update under the binder lock, marks it RUNNING, does the work, then leaves it
 * IDLE or FAILURE. Each state change reaches the binder as listener, which posts one message per
 * interested callback to its handler. A next-action extra chains a further service intent after a
 * receiver or playlist sync.
 */
package com.callevo.copilotcommercial.content;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.content.ContentUpdate.UpdateState;
import com.callevo.copilotcommercial.util.AsyncService;

import java.util.ArrayList;
import java.util.List;

public class NavigatorContentManager extends AsyncService {

	public static final String ACTION_STOP_ALL = "com.callevo.navigator.content.ACTION_STOP_ALL";

	static final String ACTION_SYNC_PLAYLIST = "com.callevo.navigator.content.ACTION_SYNC_PLAYLIST";

	static final String ACTION_SYNC_PLAYLIST_INFO = "com.callevo.navigator.content.ACTION_SYNC_PLAYLIST_INFO";

	static final String ACTION_SYNC_RECEIVERS = "com.callevo.navigator.content.ACTION_SYNC_RECEIVERS";

	public static final String AUTHORITY = "com.callevo.copilotcommercial";

	/**
	 * Extra holding an action string to start as a follow-up intent once the receiver or playlist
	 * sync ends.
	 */
	static final String ARG_NEXT_ACTION = "next_action";
	static final String ACTION_BIND = "com.callevo.navigator.content.ACTION_BIND";

	private ContentBinder binder;

	private ReceiverScanner scanner;

	/**
	 * Follow-up actions read from ARG_NEXT_ACTION; each is started and then cleared at the end of
	 * its matching run method.
	 */
	private String pendingReceiverAction;

	private String pendingPlaylistAction;

	public NavigatorContentManager() {
		super("Content Updater");
	}

	/**
	 * Creates an {@link Intent} for one of the {@link #ACTION_STOP_ALL
	 * supported actions}.
	 * 
	 * @param action
	 *            the action for which the {@link Intent} should be created.
	 * @return the {@link Intent} that can be used to run the given action.
	 * @throws IllegalArgumentException
	 *             if the action is null or empty.
	 */
	public static Intent newActionIntent(String action) {
		// Null and empty both fail; the intent names this service explicitly and is limited to the
		// app package.
		if (TextUtils.isEmpty(action)) {
			throw new IllegalArgumentException("action cannot be empty.");
		}
		Intent intent = new Intent(DirectvApplication.getInstance2(), NavigatorContentManager.class);
		intent.setPackage(AUTHORITY);
		intent.setAction(action);
		return intent;
	}

	private void runPlaylistUpdate() {
		ContentUpdate update;
		boolean run = false;
		// The state check and the switch to RUNNING share one lock, so two requests cannot both
		// start this update; a request that finds it running skips the work but still dispatches
		// any pending follow-up.
		synchronized (binder) {
			update = binder.getUpdate(ContentUpdater.PLAYLIST_UPDATE);
			if (update.getState() != UpdateState.RUNNING) {
				run = true;
			}
			if (run) {
				update.reset();
				update.setState(UpdateState.RUNNING);
			}
		}
		if (run) {
			boolean success = false;
			try {
				// Nothing is fetched here, so the update always succeeds.
				success = true;
			} finally {
				if (!success) {
					update.fail(new UpdateException("Failed obtaining playlist modifications"));
				}
				update.setState(UpdateState.IDLE);
			}
		}
		// Runs even when the sync was skipped; the follow-up intent carries only the action and
		// package.
		synchronized (this) {
			if (pendingPlaylistAction != null) {
				Intent intent = new Intent(pendingPlaylistAction);
				intent.setPackage(AUTHORITY);
				startService(intent);
				pendingPlaylistAction = null;
			}
		}
	}

	private void runPlaylistInfoUpdate() {
		ContentUpdate update;
		boolean run = false;
		synchronized (binder) {
			update = binder.getUpdate(ContentUpdater.PLAYLIST_INFO_UPDATE);
			if (update.getState() != UpdateState.RUNNING) {
				run = true;
			}
			if (run) {
				update.reset();
				update.setState(UpdateState.RUNNING);
			}
		}
		if (run) {
			// No work of its own: callbacks see RUNNING then IDLE, and the playlist sync is then
			// queued as a new service intent.
			update.setState(UpdateState.IDLE);
			startService(newActionIntent(ACTION_SYNC_PLAYLIST));
		}
	}

	private void runReceiverUpdate() {
		ContentUpdate update;
		boolean run = false;
		synchronized (binder) {
			update = binder.getUpdate(ContentUpdater.RECEIVER_UPDATE);
			if (update.getState() != UpdateState.RUNNING) {
				run = true;
			}
			if (run) {
				update.reset();
				update.setState(UpdateState.RUNNING);
			}
		}
		if (run) {
			boolean success = false;
			// A new scanner per run, kept in the field so stopAll() can cancel the one in
			// progress.
			scanner = new ReceiverScanner(this);
			try {
				scanner.start();
				success = true;
			} catch (UpdateException e) {
				// On failure the state stays FAILURE; the next run still proceeds because only
				// RUNNING blocks it.
				update.fail(e);
			}
			if (success) {
				update.setState(UpdateState.IDLE);
			}
		}
		synchronized (this) {
			if (pendingReceiverAction != null) {
				Intent intent = new Intent(pendingReceiverAction);
				intent.setPackage(AUTHORITY);
				startService(intent);
				pendingReceiverAction = null;
			}
		}
	}

	/**
	 * Cancels the current scan, then releases every update; later getUpdate calls create fresh
	 * instances.
	 */
	private void stopAll() {
		if (scanner != null) {
			scanner.cancel();
		}
		binder.releaseUpdates();
	}

	@Override
	protected void process(Intent intent) {
		if (intent == null) {
			return; // Don't process null Intents. Nothing we can do anyway.
		}
		String action = intent.getAction();
		if (ACTION_SYNC_RECEIVERS.equals(action)) {
			if (intent.hasExtra(ARG_NEXT_ACTION)) {
				pendingReceiverAction = intent.getStringExtra(ARG_NEXT_ACTION);
			}
			runReceiverUpdate();
		} else if (ACTION_SYNC_PLAYLIST.equals(action)) {
			if (intent.hasExtra(ARG_NEXT_ACTION)) {
				pendingPlaylistAction = intent.getStringExtra(ARG_NEXT_ACTION);
			}
			runPlaylistUpdate();
		} else if (ACTION_SYNC_PLAYLIST_INFO.equals(action)) {
			runPlaylistInfoUpdate();
		} else if (ACTION_STOP_ALL.equals(action)) {
			stopAll();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (!ACTION_BIND.equals(intent.getAction())) {
			throw new IllegalArgumentException("Cannot bind with Content Updater with " + intent);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new ContentBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		binder.releaseUpdates();
		binder = null;
	}

	/**
	 * Holds one lazily created update per type, the registered callbacks and the handler; all
	 * access synchronizes on the binder.
	 */
	private static final class ContentBinder extends Binder implements ContentUpdater, ContentUpdate.UpdateListener {

		private static final int MSG_STATE_CHANGE = 1;

		private final Handler handler;
		private final List callbacks;
		private final SparseArray updatesByType;

		public ContentBinder() {
			// Built with no Looper argument, so it uses the looper of the thread creating the
			// binder in onCreate.
			handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					switch (message.what) {
					case MSG_STATE_CHANGE: {
						// The update is looked up again by the type in arg1, so after
						// releaseUpdates a fresh idle instance is passed.
						ContentUpdate update = getUpdate(message.arg1);
						((UpdateCallback) message.obj).onUpdateStateChanged(update);
						break;
					}
					}
				}
			};
			callbacks = new ArrayList();
			updatesByType = new SparseArray();
		}

		@Override
		public synchronized ContentUpdate getUpdate(int type) {
			// Created on first request and cached; any type other than the three flags throws
			// IllegalArgumentException.
			ContentUpdate update = (ContentUpdate) updatesByType.get(type);
			if (update == null) {
				switch (type) {
				case RECEIVER_UPDATE:
					update = new ReceiverUpdate(this);
					break;
				case PLAYLIST_UPDATE:
					update = new PlaylistUpdate(this);
					break;
				case PLAYLIST_INFO_UPDATE:
					update = new PlaylistInfoUpdate(this);
					break;
				default:
					throw new IllegalArgumentException("Unknown update type " + type);
				}
				updatesByType.put(type, update);
			}
			return update;
		}

		@Override
		public synchronized void registerCallback(UpdateCallback callback) {
			callbacks.add(callback);
		}

		@Override
		public synchronized void unregisterCallback(UpdateCallback callback) {
			if (!callbacks.remove(callback)) {
				throw new IllegalStateException("Callback " + callback + " is not registered with content updater");
			}
			// Drops queued messages whose object is this callback, so it gets no calls after
			// unregistering.
			handler.removeMessages(MSG_STATE_CHANGE, callback);
		}

		@Override
		public synchronized void onUpdate(ContentUpdate update) {
			for (Object item : callbacks) {
				UpdateCallback callback = (UpdateCallback) item;
				// A callback is messaged only when its mask shares a bit with the type, e.g. mask
				// 5 matches type 4 but not 2.
				if ((callback.getAcceptedContentUpdateTypes() & update.type) != 0) {
					Message.obtain(handler, MSG_STATE_CHANGE, update.type, 0, callback).sendToTarget();
				}
			}
		}

		public synchronized void releaseUpdates() {
			// Each release resets the update, notifies once more and detaches its listener; the
			// cache is emptied afterwards.
			for (int i = updatesByType.size() - 1; i >= 0; i--) {
				ContentUpdate update = (ContentUpdate) updatesByType.get(updatesByType.keyAt(i));
				update.release();
			}
			updatesByType.clear();
		}
	}
}
