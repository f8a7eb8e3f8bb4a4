/*
 * Represents a premium on-demand channel as a title plus a map of every XML attribute of its
 * element; the id, provider id and type getters read fixed keys from that map.
 */
package com.callevo.commercialcommon.lib.net.asws.domain.data;

import java.util.HashMap;
import java.util.Map;

public class VodPremiumChannel {
    public static String PROVIDER_ID_KEY = "providerId";
    public static String CHANNEL_ID_KEY = "channelId";

    private String title;
    private Map attributes;

    public VodPremiumChannel()
    {
        attributes = new HashMap();
    }

    public String getChannelId() {
        // Returns null when the key is absent.
        return (String)attributes.get(CHANNEL_ID_KEY);
    }

    public Map getAttributes() {
        // Returns the live map itself, which the parser fills directly.
        return attributes;
    }
    public String getChannelType() {
        return (String)attributes.get("channelType");
    }

    public String getProviderId() {
        return (String)attributes.get(PROVIDER_ID_KEY);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
