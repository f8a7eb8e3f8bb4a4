package com.att.halox.common.utils;

import com.mycomm.MyConveyor.core.f;

import java.util.Map;

/**
 * Holds the token and parameter map that EventLoggingRequest reads. The map is stored as given.
 */
class UniversalEventLoggingTask implements f {

    final String accessToken;
    final Map params;

    UniversalEventLoggingTask(String accessToken, Map map) {

        this.accessToken = accessToken;
        params = map;
    }

    @Override
    public void a() {
    }


}
