/*
 * Holds one remote booking status on the headers-aware response base, readable only through its
 * getter.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.RemoteBookingStatus;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

public class RemoteBookingResponse extends HeadersAwareResponse
{
    private RemoteBookingStatus remoteBookingStatus;

    public RemoteBookingStatus getRemoteBookingStatus()
    {
        return remoteBookingStatus;
    }
}
