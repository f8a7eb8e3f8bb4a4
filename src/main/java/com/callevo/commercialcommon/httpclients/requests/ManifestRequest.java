/*
 * Builds a GET request for the static manifest by appending a URL-encoded sponsor and nonce as a
 * query string to "tve/v1/manifest", under a host read from app preferences. Headers ask only for
 * JSON and gzip and carry no credentials.
 */
package com.callevo.commercialcommon.httpclients.requests;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ManifestRequest extends ApiRequest {
    /**
     * Read once when the class initialises, so GenieGoApplication must exist by then and later
     * preference changes are not picked up.
     */
    public static final String manifestBaseUrl = GenieGoApplication.getInstance().getPreferenceManager().getStaticManifestHost();

    private String sponsor;
    private String nonce;

    @Override
    protected Map getRequestHeaders(String accept) {
        Map headers = new HashMap();

        try {
            headers.put("Accept", accept);
            headers.put("Accept-Encoding", "gzip");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    public static class Builder {
        private ManifestRequest request;

        public Builder(String sponsor, String nonce) {
            request = new ManifestRequest();
            request.sponsor = sponsor;
            request.nonce = nonce;
        }

        public ManifestRequest build() {
            // The base URL is taken from the static field at build time, replacing anything set
            // earlier.
            request.pBaseURL = ManifestRequest.manifestBaseUrl;
            if (request.pBaseURL.endsWith("/")) {
                request.pURL = request.pBaseURL + "tve/v1/manifest";
            } else {
                request.pURL = request.pBaseURL + "/tve/v1/manifest";
            }

            request.pMethod = HttpMethod.GET;
            request.mHeaders = request.getRequestHeaders("application/json");

            RequestParams params = new RequestParams();
            params.add2("sponsor", encodeValue(request.sponsor));
            params.add2("nonce", encodeValue(request.nonce));

            request.pParams = params;

            if (request.pParams.size() > 0) {
                // Sponsor and nonce are URL-encoded before being added to the params. The URL
                // ends like "/tve/v1/manifest/?sponsor=x&nonce=y", with key order following
                // HashMap iteration.
                request.pBody = request.pParams.toQueryString();
                request.pURL +=  "/?" + request.pBody;
            }

            request.mRetryCount = 0;

            return request;
        }

        /**
         * A null value stays null, and if UTF-8 were rejected the raw value would be returned
         * instead of failing.
         */
        private static String encodeValue(String value) {
            if (value == null) {
                return null;
            }
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }
    }
}
