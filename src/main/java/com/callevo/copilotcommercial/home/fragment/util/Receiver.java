package com.callevo.copilotcommercial.home.fragment.util;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * A discovered receiver. Only the selection and the client list change after construction. clients
 * starts empty, never null.
 */
public class Receiver {
	private String name;
	private String model;
	private String id;
	private InetAddress ip;
	private boolean selected;
	private long lastSeen;
	private ArrayList clients;

	public Receiver(String name, String id, String model, InetAddress ip,
			long timestamp, boolean sel) {
		super();
		this.name = name;
		this.model = model;
		this.id = id;
		this.ip = ip;
		this.lastSeen = timestamp;
		this.selected = sel;
		this.clients = new ArrayList();
	}

	public void addClient(ClientInfo client) {
		clients.add(client);
	}

	/**
	 * Returns the field itself, so changes made by callers change this receiver's list.
	 */
	public ArrayList getClients() {
		return clients;
	}

	public String getName() {
		return name;
	}

	public InetAddress getIp() {
		return ip;
	}

	public String getId() {
		return id;
	}

	public long getLastSeen() {
		return lastSeen;
	}

	public String getModel() {
		return model;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
