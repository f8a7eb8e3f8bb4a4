package com.callevo.copilotcommercial.content;

/**
 * Holds the state of one update type. Every change is reported to the listener until release().
 */
public abstract class ContentUpdate {

	public enum UpdateState {
		IDLE, RUNNING, FAILURE
	}

	interface UpdateListener {

		void onUpdate(ContentUpdate update);
	}

	public final int type;
	private UpdateState state = UpdateState.IDLE;
	private Exception error;
	private UpdateListener listener;

	ContentUpdate(int type, UpdateListener listener) {
		this.type = type;
		this.listener = listener;
	}

	protected final void notifyListener() {
		// The listener is null once the update has been released.
		if (listener != null) {
			listener.onUpdate(this);
		}
	}

	/**
	 * Called before discarding (destroying) this content.
	 */
	protected void release() {
		// The reset state is announced one last time before the listener is detached.
		reset();
		notifyListener();
		listener = null;
	}

	/**
	 * Called when the update is "soft reset". The update needs to start
	 * freshly, but it is not destroyed entirely.
	 */
	protected void reset() {
		state = UpdateState.IDLE;
		error = null;
	}

	/**
	 * Signals that the update has failed. The update state will be set to
	 * {@link UpdateState#FAILURE FAILURE} and
	 * {@link UpdateListener#onUpdate(ContentUpdate) onUpdate} called on the
	 * contained listener.
	 * 
	 * @param error
	 *            an {@link Exception} describing the error that occurred while
	 *            performing the update.
	 */
	void fail(Exception error) {
		// Always notifies, even when the state is already FAILURE.
		state = UpdateState.FAILURE;
		this.error = error;
		notifyListener();
	}

	void setState(UpdateState state) {
		// Setting the current state again does not notify.
		if (this.state != state) {
			this.state = state;
			notifyListener();
		}
	}

	public UpdateState getState() {
		return state;
	}
}
