/*
 * Builds a POST request to the rule search endpoint for a named rule, in the same way as the group
 * search builder but with a rulename param and a result window of 0 to 40. build() sets the URL,
 * method, JSON headers, the rule name, the window bounds, an ott exclusion list and, if non-blank,
 * the fields selector.
 */
package com.callevo.commercialcommon.lib.net.pgws3.request;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;
import com.callevo.commercialcommon.lib.net.strategy.request.RequestParams;

public class RuleSearchRequest extends ApiRequest {


	/**
	 * A ready-made selector and rule name for callers to pass to setFieldSelector and the
	 * constructor.
	 */
	public static final String FIELD_SELECTOR_RULE_SEARCH = "group:0,content:8";
	public static final String RULESEARCH_VOICE = "Movies_PPV_New_CrossPlatform";
	public static final String OTT_PARAMETER_KEY = "ott";
	public static final String EXCLUDE_OTT_PARAMETER_VALUE = "ehc,ehc-html5,ehp";
	private static final String PGWS3_RULE_SEARCH_ENDPOINT = "guidesearchrest/rulesearch";

	private static final String TAG = RuleSearchRequest.class.getSimpleName();
	private static final int RESULT_SET_START = 0;
	/**
	 * Fixed window: each request asks for positions 0 to 40, and no setter changes it.
	 */
	private static final int RESULT_SET_END = 40;
	
	private String mRuleName, mFieldSelector;

	private RuleSearchRequest(){
	}


    public static class Builder {

    	private RuleSearchRequest mRequest = new RuleSearchRequest();

        public Builder(String baseURL, WSCredentials credentials, String ruleName) {
            mRequest.pBaseURL = baseURL;
            mRequest.pCredentials = credentials;
            mRequest.mRuleName = ruleName;
        }
        
        public Builder setFieldSelector(String fields){
        	mRequest.mFieldSelector = fields;
        	return this;
        }

        /**
         * Rebuilds the params on each call from the fields of this Builder's single request and
         * returns that same instance.
         */
        public RuleSearchRequest build(){
            // URL
            mRequest.pURL = mRequest.pBaseURL + PGWS3_RULE_SEARCH_ENDPOINT;
            // Method
            mRequest.pMethod = HttpMethod.POST;
            // headers
            mRequest.mHeaders = mRequest.getRequestHeaders("application/json");
            // params
            RequestParams params = new RequestParams();
            params.addParam("rulename", mRequest.mRuleName);
            params.addParam("resultsetstart", String.valueOf(RESULT_SET_START));
            params.addParam("resultsetend", String.valueOf(RESULT_SET_END));
            params.addParam(OTT_PARAMETER_KEY, EXCLUDE_OTT_PARAMETER_VALUE);
            // Whitespace-only selectors are omitted; others are sent unchanged.
            if (mRequest.mFieldSelector != null && mRequest.mFieldSelector.trim().length() >0) {
                params.addParam("fields", mRequest.mFieldSelector);
            }
            mRequest.pParams = params;
            return mRequest;
        }

    }

}
