/*
 * Pairs a channel with one content item; both fields start null and change only through the two
 * setters or reflective mapping.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

public class ResultsData {
	
	private ChannelData channel;
	private ContentData content;
	
	public ChannelData getChannel() {
		return channel;
	}
	public ContentData getContent() {
		return content;
	}
	public void setChannel(ChannelData channel) {
		this.channel = channel;
	}
	public void setContent(ContentData content) {
		this.content = content;
	}
	
}
