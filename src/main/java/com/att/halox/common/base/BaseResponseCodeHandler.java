package com.att.halox.common.base;

import com.mycomm.YesHttp.core.ResponseCodeHandler;

/**
 * Response code handler of the requests whose answer is a redirect: the result travels in the
 * Location header of the redirect.
 */
public abstract class BaseResponseCodeHandler implements ResponseCodeHandler {

    /**
     * Whether the status code is a redirect that carries a Location: 301, 302, 303 or 307.
     */
    public boolean allowedCode(String responseCode) {
        return "302".equals(responseCode) || "301".equals(responseCode)
                || "303".equals(responseCode) || "307".equals(responseCode);
    }
}
