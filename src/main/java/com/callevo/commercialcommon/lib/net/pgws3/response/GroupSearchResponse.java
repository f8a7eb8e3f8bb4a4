/*
 * Holds a list of group search results under the field name response, plus a success flag that
 * only its setter touches.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.GroupSearchData;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.List;

public class GroupSearchResponse extends HeadersAwareResponse
{
    private List<GroupSearchData> response;

    private boolean success;

    /**
     * Nothing shown assigns this list, so it is null unless written from outside these methods.
     */
    public List<GroupSearchData> getResponse()
    {
        return response;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
