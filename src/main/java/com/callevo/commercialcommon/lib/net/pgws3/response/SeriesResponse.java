package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.SeriesData;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.List;

/**
 * Series service reply, filled by Gson from its "series" list.
 */
public class SeriesResponse extends HeadersAwareResponse
{
    private List<SeriesData> series;

    public List<SeriesData> getSeries()
    {
        return series;
    }
}
