/*
 * Carries a list of celebrity records on top of the headers-aware response base, readable only
 * through a getter whose name differs from the field.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.Celebrity;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.List;

public class CelebrityResponse extends HeadersAwareResponse
{
    private List<Celebrity> celebrity;

    public List<Celebrity> getCelebrityData()
    {
        return celebrity;
    }
}
