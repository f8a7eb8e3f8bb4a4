/*
 * Wraps either a named group of receivers or a single receiver so both can be listed and selected
 * alike; isGroup records which constructor built it.
 */
package com.callevo.copilotcommercial.receiver.util;

import com.callevo.copilotcommercial.fragment.ReceiverItem;

import java.util.ArrayList;
import java.util.List;

public class ReceiverGroup {
	String name;
	List<ReceiverItem> receivers = null;
	boolean isGroup;
	boolean selected;

	/**
	 * Returns a new list of the receivers that are available and not busy; it is empty when the
	 * receiver list is null or empty.
	 */
	public List<ReceiverItem> getAvailableReceivers() {
		List<ReceiverItem> availableReceivers = new ArrayList<ReceiverItem>();
		if (receivers != null && receivers.size() > 0) {
			for (ReceiverItem r : receivers) {
				if (r.isAvailable() && !r.isBusy()) {
					availableReceivers.add(r);
				}
			}
		}
		return availableReceivers;
	}

	public ReceiverGroup(String name, List<ReceiverItem> receivers) {
		this.name = name;
		this.receivers = receivers;
		isGroup = true;
		selected = false;
	}

	/**
	 * Names the wrapper after the receiver and holds that receiver as the list's only element.
	 */
	public ReceiverGroup(ReceiverItem receiver) {
		name = receiver.getName();
		receivers = new ArrayList<ReceiverItem>(1);
		receivers.add(receiver);
		isGroup = false;
		selected = false;
	}

	public List<ReceiverItem> getReceivers() {
		return receivers;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggleSelected() {
		this.selected = !selected;
	}
}
