package com.callevo.copilotcommercial.home.fragment.util;

import java.net.InetAddress;

/**
 * Value holder for one client device found on the network. Only the selected flag can change after
 * construction; the other fields are fixed by the constructor.
 */
public class ClientInfo {
	private String clientName;
	private String clientType;
	private String address;
	private String locationName;
	private InetAddress ip;
	private long rowId;
	private Receiver receiver;
	private boolean selected;

	public ClientInfo(String name, String type, String locationName, InetAddress ip,
			String address, long rowId, boolean selected, Receiver receiver) {
		super();
		clientName = name;
		clientType = type;
		this.locationName = locationName;
		this.address = address;
		this.ip = ip;
		this.rowId = rowId;
		this.selected = selected;
		this.receiver = receiver;
	}

	public String getAddress() {
		return address;
	}

	public String getLocationName() {
		return locationName;
	}

	public InetAddress getIp() {
		return ip;
	}

	public long getRowId() {
		return rowId;
	}

	public Receiver getReceiver() {
		return receiver;
	}

	/**
	 * Returns the flag passed to the constructor, or the one last set through setSelected.
	 */
	public boolean isSelected() {
		return this.selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
