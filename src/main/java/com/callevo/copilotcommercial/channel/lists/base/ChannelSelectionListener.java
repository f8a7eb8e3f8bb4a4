package com.callevo.copilotcommercial.channel.lists.base;

/**
 * Implement this interface to respond to selected channel changes.
 */
public interface ChannelSelectionListener {
	/**
	 * Tells a listener whether a channel id entered or left the selection.
	 */
	public enum ChannelSelectionAction {
		ADD_TO_SELECTED,
		REMOVE_FROM_SELECTED
	}
	
	/**
	 * Called when a channel is added to or removed from the selection.
	 * @param action The action which was performed.
	 * @param channelId The channel id concerned.
	 */
	public void onSelectionChange(ChannelSelectionAction action,  Integer channelId);

}
