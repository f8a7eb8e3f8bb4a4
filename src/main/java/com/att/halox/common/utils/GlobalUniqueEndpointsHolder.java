package com.att.halox.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints that plugins marked @EndPointOverWriter replace, by name (the part of the
 * EnvSelector getter after Endpoint4, e.g. "loadUserInfor"). One holder serves the whole process.
 */
public class GlobalUniqueEndpointsHolder {

    private static final GlobalUniqueEndpointsHolder endpointHolder = new GlobalUniqueEndpointsHolder();

    private final Map<String, String> endpoints = new HashMap<String, String>();

    private GlobalUniqueEndpointsHolder() {
    }

    public static GlobalUniqueEndpointsHolder getEndpointHolder() {
        return endpointHolder;
    }

    public synchronized void putEndpoint(String name, String url) {
        endpoints.put(name, url);
    }

    /**
     * The replacing URL, or null when none was given.
     */
    public synchronized String getEndpoint(String name) {
        return endpoints.get(name);
    }
}
