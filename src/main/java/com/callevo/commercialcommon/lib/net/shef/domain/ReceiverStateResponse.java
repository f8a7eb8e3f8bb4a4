/*
 * Immutable result of ReceiverStateParser; status is null when the reply had no status member,
 * while the parser always supplies flags.
 */
package com.callevo.commercialcommon.lib.net.shef.domain;

import com.callevo.commercialcommon.lib.net.shef.domain.data.ReceiverFlags;

public class ReceiverStateResponse {

	public final Status status;

	public final ReceiverFlags flags;

	public ReceiverStateResponse(Status status, ReceiverFlags flags) {
		this.status = status;
		this.flags = flags;
	}

}
