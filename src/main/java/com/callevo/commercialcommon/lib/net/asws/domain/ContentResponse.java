/*
 * Wraps one array of Receiver entries, stored and returned by reference without copying, and null
 * until setContents is called.
 */
package com.callevo.commercialcommon.lib.net.asws.domain;

import com.callevo.commercialcommon.lib.net.asws.domain.data.Receiver;

public class ContentResponse
{
    private Receiver[] contents;
    
    public Receiver[] getContents()
    {
        return this.contents;
    }
    
    public void setContents(final Receiver[] contents)
    {
        this.contents = contents;
    }
}
