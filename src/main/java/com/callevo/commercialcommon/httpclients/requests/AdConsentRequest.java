/*
 * Builds a PUT request that sends an ad consent bag as JSON. It is authenticated by a
 * semicolon-separated token header made from the session and subscriber ids, a signature and the
 * credentials' eToken. The Builder fills one request object, and build() completes the URL, method
 * and headers. Session and subscriber ids must therefore be set before build, because headers are
 * computed only then. One static date formatter, shared by all instances, stamps each header set
 * with its creation time.
 */
package com.callevo.commercialcommon.httpclients.requests;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdConsentRequest extends ApiRequest {
    /**
     * SimpleDateFormat keeps mutable state, so every use of this shared instance is wrapped in a
     * synchronized block.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    protected String sessionId;
    protected String subscriberId;
    protected WSCredentials credentials;

    static public class Builder {

        private AdConsentRequest request = new AdConsentRequest();

        public Builder(WSCredentials credentials) {
            this.request.credentials = credentials;
        }

        public AdConsentRequest build() {
            // With no URL set, the fixed default address is used; a supplied URL is treated as a
            // base and gets "/ums" appended, so "h" becomes "h/ums".
            if (request.pURL == null) {
                request.pURL = "https://ums.api.example/ums";
            } else {
                request.pURL = request.pURL + "/ums";
            }
            request.pMethod = HttpMethod.PUT;
            request.mHeaders = request.getRequestHeaders(ApiRequest.CONTENT_TYPE_JSON);

            return request;
        }

        public Builder setUrl(String url) {
            request.pURL = url;
            return this;
        }

        public Builder setBody(String body) {
            request.pBody = body;
            return this;
        }

        public Builder setContentType(String contentType) {
            request.pContentType = contentType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            request.sessionId = sessionId;
            return this;
        }

        public Builder setSubscriberId(String subscriberId) {
            request.subscriberId = subscriberId;
            return this;
        }
    }

    private String buildAuthToken(String sessionId, String subscriberId, String signature, String etoken) {
        String SID = sessionId;
        String SUID = subscriberId;
        String AUTHPARAM = "RENEWED_ETOKEN_FLAG_REQ";
        String SIG = signature;
        String ETOKEN = etoken;
        // Example: ids "s1" and "u1", signature "g" and eToken "e" give
        // "SID=s1;SUID=u1;AUTH_PARAMS=RENEWED_ETOKEN_FLAG_REQ;SIG=g;ETOKEN=e;"; a null argument
        // appears as the text "null".
        String authToken = "SID=" + SID + ";SUID=" + SUID + ";AUTH_PARAMS=" + AUTHPARAM +
                ";SIG=" + SIG + ";ETOKEN=" + ETOKEN + ";";
        return authToken;
    }

    @Override
    protected Map getRequestHeaders(String type) {
        Map headers = new HashMap<String, String>();
        Date now = Calendar.getInstance().getTime();
        // The signature is computed outside the try, so a failure here, such as null credentials,
        // propagates out of build instead of yielding partial headers.
        String signature = WsSignature.generateSignature(credentials.secretKey, credentials.timestamp);
        try {
            headers.put("Accept", CONTENT_TYPE_JSON);
            headers.put("X-AUTH-TOKEN", buildAuthToken(sessionId, subscriberId, signature, credentials.eToken));
            headers.put("X-BAGTYPE", "/bag/device/adconsent");
            synchronized (dateFormat) {
                headers.put("X-bagCreatedTS", dateFormat.format(now));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

}
