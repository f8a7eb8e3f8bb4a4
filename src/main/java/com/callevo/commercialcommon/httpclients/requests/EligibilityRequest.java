/*
 * Builds POST requests to the pgauth eligibility endpoint. The JSON body is a list of named
 * actions chosen by an action type, and the headers are signed with credentials read from the
 * preference manager. The Builder holds the action type and session id; build() sets the URL,
 * method, headers and content type, then serializes one of three action lists with Gson. The base
 * host is read once into a static field when the class is first loaded, so later preference
 * changes do not reach it.
 */
package com.callevo.commercialcommon.httpclients.requests;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.models.EligibilityRequestBodyModel;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class EligibilityRequest extends ApiRequest {
    /**
     * Initialized during class loading, so the application instance and its preference manager
     * must already exist when this class is first used.
     */
    private static final String baseUrl = GenieGoApplication.getInstance().getPreferenceManager().getPgAuthSdHost();

    static public class Builder {
        private EligibilityRequestBodyModel body;
        Gson gson = new Gson();
        private EligibilityRequest request = new EligibilityRequest();
        private int actionType;
        private String sessionId;

        public Builder(int actionType, String sessionID){
            this.actionType = actionType;
            this.sessionId = sessionID;
        }

        //Create an Eligibility Action Model with an Action with no pairs
        private EligibilityRequestBodyModel singleActionModel(String actionName){
            // A single action with no name-value pairs, which becomes the only element of the
            // actions array.
            EligibilityRequestBodyModel.Actions[] actions = {
                    new EligibilityRequestBodyModel.Actions(actionName, null)
            };

            return new EligibilityRequestBodyModel(actions);
        }

        //Create an Eligibility Action Model with an Action & a pair
        private EligibilityRequestBodyModel actionWithPairModel(String actionName, String name, String value){
            EligibilityRequestBodyModel.Actions[] actions = {
                new EligibilityRequestBodyModel.Actions(actionName,
                        new EligibilityRequestBodyModel.Actions.NvPair[]{
                            new EligibilityRequestBodyModel.Actions.NvPair(name, value)
                        }
                )
            };

            return new EligibilityRequestBodyModel(actions);
        }

        //Create an Eligibility Action Model with an 'msp' action followed by an Action & a pair
        private EligibilityRequestBodyModel mspActionModel(String actionName, String name, String value){
            // Two actions in order: "msp" without pairs, then the named action carrying one pair.
            EligibilityRequestBodyModel.Actions[] actions = {
                    new EligibilityRequestBodyModel.Actions("msp", null),
                    new EligibilityRequestBodyModel.Actions(actionName,
                            new EligibilityRequestBodyModel.Actions.NvPair[]{
                                    new EligibilityRequestBodyModel.Actions.NvPair(name, value)
                            }
                    )
            };

            return new EligibilityRequestBodyModel(actions);
        }

        public EligibilityRequest build() {
            request.pBaseURL = baseUrl;
            // The path is joined with one slash either way, so "h/" and "h" both give
            // "h/pgauth/eligibility".
            boolean endsWith = request.pBaseURL.endsWith("/");

            if (endsWith)
                request.pURL = request.pBaseURL + "pgauth/eligibility";
            else request.pURL = request.pBaseURL + "/pgauth/eligibility";

            request.pMethod = ApiRequest.HttpMethod.POST;
            // getRequestHeaders loads credentials from the preference manager itself, so the
            // Builder takes no credentials.
            request.mHeaders = request.getRequestHeaders(ApiRequest.CONTENT_TYPE_JSON);

            request.pContentType = ApiRequest.CONTENT_TYPE_JSON;

            // Type 5 sends just "msp"; type 7 sends "nonce" with the stored service; type 8 sends
            // "msp" and then "geniego" with the session id. Any other type leaves the body null.
            switch(this.actionType){
                case 5:
                    body = singleActionModel("msp");
                    // gson is always a Gson here, so the instrumented toJson is the branch that
                    // runs.
                    request.pBody = !(gson instanceof Gson) ? gson.toJson(body) : GsonInstrumentation.toJson(gson, body);
                    break;
                case 7:
                    body = actionWithPairModel("nonce", "service", GenieGoApplication.getInstance().getPreferenceManager().getSdService());
                    request.pBody = !(gson instanceof Gson) ? gson.toJson(body) : GsonInstrumentation.toJson(gson, body);
                    break;
                case 8:
                    body = mspActionModel("geniego", "sessionId", this.sessionId);
                    request.pBody = !(gson instanceof Gson) ? gson.toJson(body) : GsonInstrumentation.toJson(gson, body);
                    break;
                default:
                    break;
            }

            // Retry count of zero, read by clients through getRetryCount.
            request.mRetryCount = 0;

            return request;
        }
    }

    @Override
    protected Map getRequestHeaders(String type) {
        Map headers = new HashMap<String, String>();
        // Credentials are re-read from preferences on every call and overwrite pCredentials, so a
        // later encrypt call uses these as well.
        WSCredentials tmp = GenieGoApplication.getInstance().getPreferenceManager().getCredentials();
        this.pCredentials = tmp;

        try {
            headers.put("Accept", type);
            // The short header names sid, suid, et and sig carry the same values the base class
            // sends under its dtv names; a failure partway leaves only the entries already added.
            headers.put("sid", this.pCredentials.siteId);
            headers.put("suid", this.pCredentials.siteUserId);
            headers.put("et", URLEncoder.encode(this.pCredentials.eToken, "utf-8"));

            headers.put("sig", URLEncoder.encode(
                    WsSignature.generateSignature(this.pCredentials.secretKey,
                            Long.valueOf(this.pCredentials.timestamp)), "utf-8"));

            headers.put("Accept-Encoding", "gzip");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

}
