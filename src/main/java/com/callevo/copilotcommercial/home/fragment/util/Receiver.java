/*
 * Describes one receiver device found on the network and the client devices attached to it.
 * Identity fields are fixed at construction; only the selected flag changes afterwards. Clients
 * accumulate through addClient into a list the constructor creates empty. The popup adapter reads
 * the flag for its radio button and the client count for its arrow.
 */
package com.callevo.copilotcommercial.home.fragment.util;

import java.net.InetAddress;
import java.util.ArrayList;

public class Receiver {
	private String deviceId;
	private String locationName;
	private String model;
	private InetAddress ip;
	private boolean selected;
	private long rowId;
	private ArrayList clients;

	public Receiver(String deviceId, String model, String locationName, InetAddress ip,
			long rowId, boolean selected) {
		super();
		this.deviceId = deviceId;
		this.locationName = locationName;
		this.model = model;
		this.ip = ip;
		this.rowId = rowId;
		this.selected = selected;
		this.clients = new ArrayList();
	}

	public void addClient(ClientInfo client) {
		clients.add(client);
	}

	/**
	 * Returns the list itself, not a copy, so clients added later show up in earlier callers'
	 * references.
	 */
	public ArrayList getClients() {
		return clients;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public InetAddress getIp() {
		return ip;
	}

	public String getModel() {
		return model;
	}

	public long getRowId() {
		return rowId;
	}

	public String getLocationName() {
		return locationName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
