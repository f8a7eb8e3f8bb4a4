/*
 * Holds a channel's call sign, name and number, plus a public raw attribute map that the
 * constructor creates empty.
 */
package com.callevo.commercialcommon.lib.net.asws.domain.data;

import java.util.HashMap;

public class Channel {
	String callSign;
	String channelName;
	String channelNumber;

    public Channel(){
        attributes = new HashMap();
    }

	public String getChannelNumber() {
		// A "majorChannelNumber" attribute, when present, wins over the value set by
		// setChannelNumber.
		if (attributes != null && attributes.containsKey("majorChannelNumber"))
        {
            return (String) attributes.get("majorChannelNumber");

        }
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

    public HashMap attributes;
	
}
