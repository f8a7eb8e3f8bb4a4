package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * POJO class for holding one social-network link of a program (host, its id and the url).
 */
public class SocialData {

    private String host;
    private String url;
    private String hostId;

    public void setHost(String host) {
        this.host = host;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
}
