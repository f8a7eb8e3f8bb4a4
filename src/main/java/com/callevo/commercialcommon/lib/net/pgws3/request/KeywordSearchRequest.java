/*
 * Builds a GET request to a keyword search endpoint for a search text and an optional zip code.
 * Instead of filling pParams as the POST builders do, build() adds name/value pairs to the
 * request's own list and encodes them into pURL through UrlParams.buildEncodedUrl. Fixed flags ask
 * for up to 20 JSON results and turn on several content, id and spellcheck options.
 */
package com.callevo.commercialcommon.lib.net.pgws3.request;

import com.callevo.commercialcommon.lib.net.UrlParams;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KeywordSearchRequest extends ApiRequest {
	private static final String EDM_KEYWORD_SEARCH_ENDPOINT = "SmartSearchWS/rest/search15";
	private static final String TAG = KeywordSearchRequest.class.getSimpleName();
	
	private String mSearchText, mZipCode;
	/**
	 * Holds the query pairs. It is filled only by build, and its pairs are encoded into the URL
	 * instead of being set as params.
	 */
	private List<NameValuePair> params = new LinkedList<NameValuePair>();

    public static class Builder {

    	private KeywordSearchRequest mRequest = new KeywordSearchRequest();
    	
        /**
         * Takes no credentials, and build sets no headers.
         */
        public Builder(String baseURL, String search_text, String zipCode) {
            mRequest.pBaseURL = baseURL;
            mRequest.mSearchText = search_text;
            mRequest.mZipCode = zipCode;
        }

        public KeywordSearchRequest build(){
            // URL
        	String url = mRequest.pBaseURL +  EDM_KEYWORD_SEARCH_ENDPOINT;
            // Method
            mRequest.pMethod = HttpMethod.GET;
            // params
            mRequest.params.add(new BasicNameValuePair("searchText", mRequest.mSearchText));
            // The result cap and response format are fixed, and the remaining true flags are sent
            // on every request.
            mRequest.params.add(new BasicNameValuePair("maxResults", "20"));
            mRequest.params.add(new BasicNameValuePair("output", "JSON"));
            mRequest.params.add(new BasicNameValuePair("pgmWithTMSid", "true"));
            mRequest.params.add(new BasicNameValuePair("personWithId", "true"));
            mRequest.params.add(new BasicNameValuePair("include4k", "true"));
            mRequest.params.add(new BasicNameValuePair("includeottcontent", "true"));
            mRequest.params.add(new BasicNameValuePair("includeottpreview", "true"));
            mRequest.params.add(new BasicNameValuePair("spellcheck", "true"));

			// A null or empty zip code leaves requestZipCode out entirely.
			if (mRequest.mZipCode != null && !mRequest.mZipCode.isEmpty()) {
				mRequest.params.add(new BasicNameValuePair("requestZipCode", mRequest.mZipCode));
			}

            // If encoding throws, the stack trace is printed and this call does not set pURL, yet
            // the request is still returned.
            try {
            	mRequest.pURL = UrlParams.buildEncodedUrl(url, mRequest.params);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return mRequest;
        }

    }

}
