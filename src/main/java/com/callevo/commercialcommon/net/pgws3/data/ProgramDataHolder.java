package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.lib.domain.Channel;

import java.util.HashMap;
import java.util.Map;

public class ProgramDataHolder {

	private Channel channel;
	private Map cache = new HashMap();
	
	public ProgramDataHolder(Channel channel) {
		
		this.channel = channel;
	}
	
	/**
	 * Returns the channel's long name. Throws NullPointerException if the holder was built
	 * with a null channel.
	 */
	public String getLongName() {
		return channel.getLongName();
	}
}
