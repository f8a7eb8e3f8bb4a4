/*
 * Immutable receiver permission flags; ReceiverStateParser sets each one true only when both its
 * user and vo members are true.
 */
package com.callevo.commercialcommon.lib.net.shef.domain.data;

public final class ReceiverFlags {

	public final boolean externalAccess;
	
	public final boolean currentProgram;
	
	public final boolean recordings;

	public ReceiverFlags(boolean externalAccess, boolean currentProgram, boolean recordings){
		this.externalAccess = externalAccess;
		this.currentProgram = currentProgram;
		this.recordings = recordings;
	}
}
