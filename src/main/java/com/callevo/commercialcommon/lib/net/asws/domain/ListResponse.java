/*
 * Pairs a StatusInfo with a raw, untyped List of items; both fields are public and start null, and
 * the accessors only read or replace them.
 */
package com.callevo.commercialcommon.lib.net.asws.domain;

import java.util.List;

public class ListResponse
{
    public StatusInfo status;
    public List items;

    public List getItems()
    {
        return this.items;
    }

    public StatusInfo getStatus()
    {
        return this.status;
    }

    public void setItems(final List items)
    {
        this.items = items;
    }

    public void setStatus(final StatusInfo status)
    {
        this.status = status;
    }
}
