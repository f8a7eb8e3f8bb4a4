/*
 * Defines how updates are looked up by type and how callbacks subscribe to them, with each update
 * type given as a distinct bit flag.
 */
package com.callevo.copilotcommercial.content;

public interface ContentUpdater {

	public interface UpdateCallback {

		int getAcceptedContentUpdateTypes();

		void onUpdateStateChanged(ContentUpdate update);
	}

	/**
	 * Callbacks combine these flags, e.g. mask 3 accepts receiver and playlist updates.
	 */
	static final int RECEIVER_UPDATE = 1;
	static final int PLAYLIST_UPDATE = 1 << 1;
	static final int PLAYLIST_INFO_UPDATE = 1 << 2;

	int[] updateTypes = new int[] {
		RECEIVER_UPDATE, PLAYLIST_UPDATE, PLAYLIST_INFO_UPDATE
	};

	ContentUpdate getUpdate(int type);

	void registerCallback(UpdateCallback callback);

	void unregisterCallback(UpdateCallback callback);
}
