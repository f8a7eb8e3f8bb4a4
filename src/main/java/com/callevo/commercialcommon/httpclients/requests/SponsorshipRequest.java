/*
 * Builds a POST to "pgauth/sponsorship" on a host read from app preferences, sending an encrypted
 * URL string plus form fields chosen by a type code. build() sets the URL and headers, passes the
 * URL string through the inherited encrypt, and form-encodes the params. getRequestHeaders reloads
 * credentials from preferences and signs with them.
 */
package com.callevo.commercialcommon.httpclients.requests;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.net.WsSignature;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SponsorshipRequest extends ApiRequest {
    /**
     * Read once at class initialisation, so GenieGoApplication must exist before this class is
     * first used.
     */
    public static final String serviceUrl = GenieGoApplication.getInstance()
            .getPreferenceManager().getPgAuthSdHost();

    @Override
    protected Map getRequestHeaders(String accept) {
        Map headers = new HashMap();
        // Replaces any credentials on the request with those stored in preferences every time
        // headers are built.
        pCredentials = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();

        try {
            headers.put("Accept", accept);
            headers.put("sid", pCredentials.siteId);
            headers.put("suid", pCredentials.siteUserId);
            headers.put("et", URLEncoder.encode(pCredentials.eToken, "utf-8"));

            String signature = WsSignature.generateSignature(pCredentials.signatureKey, pCredentials.signatureSeed);
            headers.put("sig", URLEncoder.encode(signature, "utf-8"));
            headers.put("Accept-Encoding", "gzip");
        } catch (Exception e) {
            // On any failure the stack trace is printed and the headers gathered so far are
            // returned, so the request may go out with only some auth headers.
            e.printStackTrace();
        }

        return headers;
    }

    public static class Builder {
        private SponsorshipRequest request;
        private String urls, encryptedUrls;
        private int type;

        public Builder(String urls, int type) {
            request = new SponsorshipRequest();
            this.urls = urls;
            this.type = type;
        }

        public SponsorshipRequest build() {
            request.pBaseURL = SponsorshipRequest.serviceUrl;

            if (request.pBaseURL.endsWith("/")) {
                request.pURL = request.pBaseURL + "pgauth/sponsorship";
            } else {
                request.pURL = request.pBaseURL + "/pgauth/sponsorship";
            }

            request.pMethod = HttpMethod.POST;
            request.mHeaders = request.getRequestHeaders("application/json");
            encryptedUrls = request.encrypt(urls);

            RequestParams params = new RequestParams();

            // Type 10 sends the urls with type "vodads", and 11 adds protocol TCP with type
            // "geniego"; any other code leaves the params empty, so no body is set.
            if (type == 10) {
                params.add2("urls", encryptedUrls);
                params.add2("type", "vodads");
            } else if (type == 11) {
                params.add2("protocol", "TCP");
                params.add2("urls", encryptedUrls);
                params.add2("type", "geniego");
            }

            request.pParams = params;

            if (request.pParams.size() > 0) {
                request.pBody = new String(request.pParams.encodeBody("UTF-8"));
                String body = request.pBody;
            }

            request.mRetryCount = 0;

            return request;
        }
    }
}
