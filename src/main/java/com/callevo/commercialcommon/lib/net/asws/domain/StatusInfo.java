/*
 * Keeps status values in a raw HashMap under string keys: setStatus and setStatusText write the
 * "status" and "statusText" entries, and getStatus casts the "status" entry back to String.
 */
package com.callevo.commercialcommon.lib.net.asws.domain;

import java.io.Serializable;
import java.util.HashMap;

public class StatusInfo implements Serializable
{
    public HashMap fields;
    
    public StatusInfo() {
        fields = new HashMap();
    }
    
    public String getStatus() {
        return (String)fields.get("status");
    }
    
    public void setStatus(final String s) {
        fields.put("status", s);
    }
    
    public void setStatusText(final String s) {
        fields.put("statusText", s);
    }
}
