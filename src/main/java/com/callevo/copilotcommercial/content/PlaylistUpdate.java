/*
 * Playlist update; it adds nothing to the base state handling.
 */
package com.callevo.copilotcommercial.content;

public class PlaylistUpdate extends ContentUpdate {

	PlaylistUpdate(UpdateListener listener) {
		super(ContentUpdater.PLAYLIST_UPDATE,listener);
	}
}
