/*
 * Mutable holder for a channel service reply: channel entries, content entries and two flags, each
 * with a plain getter and setter. Until a setter runs, the lists are null and both flags are
 * false.
 */
package com.callevo.commercialcommon.lib.net.pgws3.response;

import com.callevo.commercialcommon.lib.net.pgws3.model.ChannelData;
import com.callevo.commercialcommon.lib.net.pgws3.model.ContentServiceData;
import com.callevo.commercialcommon.lib.net.strategy.response.HeadersAwareResponse;

import java.util.List;

public class ChannelServiceResponse extends HeadersAwareResponse
{
    private List<ChannelData> channel;
    private List<ContentServiceData> content;
    private boolean status;
    private boolean userNotInHomeMarket;

    public List<ChannelData> getChannel()
    {
        return channel;
    }

    public List<ContentServiceData> getContent()
    {
        return content;
    }

    public boolean isStatus()
    {
        return status;
    }

    public boolean isUserNotInHomeMarket()
    {
        return userNotInHomeMarket;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getChannel; the
     * same holds for setContent.
     */
    public void setChannel(List<ChannelData> channel)
    {
        this.channel = channel;
    }

    public void setContent(List<ContentServiceData> content)
    {
        this.content = content;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public void setUserNotInHomeMarket(boolean userNotInHomeMarket)
    {
        this.userNotInHomeMarket = userNotInHomeMarket;
    }
}
