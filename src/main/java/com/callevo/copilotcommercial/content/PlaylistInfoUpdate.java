/*
 * Playlist-info update whose reset also clears its item list and markers and notifies the
 * listener.
 */
package com.callevo.copilotcommercial.content;

import java.util.ArrayList;
import java.util.List;

public class PlaylistInfoUpdate extends ContentUpdate{
	private long timestamp = -1;
	private boolean firstRun = true;
	private List items = new ArrayList();
	
	
	PlaylistInfoUpdate(UpdateListener listener) {
		super(ContentUpdater.PLAYLIST_INFO_UPDATE,listener);
	}

	@Override
	protected void release(){
		super.release();
		items.clear();
	}
	
	/**
	 * Through release(), listeners are notified here and again by the base release.
	 */
	@Override
	protected void reset() {
		super.reset();
		items.clear();
		timestamp = -1;
		firstRun = true;
		notifyListener();
	}

}
