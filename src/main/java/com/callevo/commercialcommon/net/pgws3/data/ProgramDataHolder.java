package com.callevo.commercialcommon.net.pgws3.data;

import com.callevo.commercialcommon.lib.domain.Channel;

import java.util.HashMap;
import java.util.Map;

public class ProgramDataHolder {

	private Channel domainData;
	private Map cache = new HashMap();
	
	public ProgramDataHolder(Channel simpleChannelData) {
		
		domainData = simpleChannelData;
	}
	
	/**
	 * Uses the channel's long name as the id. Throws NullPointerException if the holder was built
	 * with a null channel.
	 */
	public String getDomainId() {
		return domainData.getLongName();
	}
}
