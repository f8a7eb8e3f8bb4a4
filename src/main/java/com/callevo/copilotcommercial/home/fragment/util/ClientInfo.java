package com.callevo.copilotcommercial.home.fragment.util;

import java.net.InetAddress;

/**
 * Value holder for one client device found on the network. Only the client flag can change after
 * construction; the other fields are fixed by the constructor.
 */
public class ClientInfo {
	private String clientId;
	private String clientName;
	private String address;
	private String model;
	private InetAddress ip;
	private long timestamp;
	private Receiver receiver;
	private boolean client;

	public ClientInfo(String id, String name, String model, InetAddress ip,
			String address, long timestamp, boolean client, Receiver receiver) {
		super();
		clientId = id;
		clientName = name;
		this.model = model;
		this.address = address;
		this.ip = ip;
		this.timestamp = timestamp;
		this.client = client;
		this.receiver = receiver;
	}

	public String getAddress() {
		return address;
	}

	public String getModel() {
		return model;
	}

	public InetAddress getIp() {
		return ip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	/**
	 * Returns the flag passed to the constructor, or the one last set through setClient.
	 */
	public boolean getClient() {
		return this.client;
	}
	
	public void setClient(boolean client) {
		this.client = client;
	}

}
