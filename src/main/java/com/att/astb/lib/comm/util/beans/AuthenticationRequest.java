package com.att.astb.lib.comm.util.beans;

/**
 * Optional client id and redirect URI for a third-party device authentication. Empty values keep
 * the configured ones.
 */
public class AuthenticationRequest {
    public String clientID;
    public String redirectURI;
}
