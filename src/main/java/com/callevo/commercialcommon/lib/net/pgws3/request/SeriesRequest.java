/*
 * Builds a POST request to the series endpoint for one series id. The Builder takes a base URL,
 * credentials and the id, plus an optional field selector and ott value. build() sets the URL,
 * method, JSON headers and params: seriesid, a fixed includepurchaseoffer value, the ott value
 * unless null or empty, and the fields selector unless blank. FIELD_SELECTOR is a ready-made
 * nested selector, and the class is marked deprecated.
 */
package com.callevo.commercialcommon.lib.net.pgws3.request;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;
import com.callevo.commercialcommon.lib.net.strategy.request.RequestParams;

@Deprecated
public class SeriesRequest extends ApiRequest {
	
	/**
	 * Joined to the base URL exactly as written in build.
	 */
	private static final String PGWS3_SERIES_ENDPOINT = "/pgws/series";
	
	/**
	 * Ready-made value for setFieldSelector, sent verbatim as the fields param; it nests content
	 * and seasons entries under series.
	 */
	public static final String FIELD_SELECTOR =     "series:8F{content:FF8CB324840EC0F28{contentImage:F7,review:2{csmData:08,csm2Data:002{slider:FC,contentGrids:E}"+
															     "},channel:FC5F29{logo:0,linear:583238{authorization:0,schedules:D4E091C01{authorization:FFF,availabilityInfo:01{policyAuthorization:1{licensingInfo:0}"+
															                                    "},replayMaterials:8}},nonLinear:06092{material:9CE9573{authorization:FFF,subAssets:8,deviceUrl:C}"+
															                    "},vodProviderCategory:4{subcategories:0},mdAdditionalChannelInfo:0"+
															        "},similarShow:000000008{channel:0},authorization:0"+
															    "},seasons:9E{content:FF8CB304940EC0F28{contentImage:D,review:2{csmData:08,csm2Data:002{slider:FC}"+
															                       "},channel:FC5F29{linear:583238{authorization:0,schedules:C4E091C{authorization:FFF"+
															                       "}},nonLinear:0609A{material:9F9573{authorization:FFF,availabilityInfo:FE,subAssets:8,deviceUrl:C}"+
															                               ",groupInfo:C},vodProviderCategory:C{subcategories:8}"+
															                       "},similarShow:0,betterCategories:0,socialData:0,program:C01{category:0}"+
															                   ",authorization:0},description:4}"+
															    ",showcardDescription:4,seriesImage:FFE}";

	public static final String FIELD_SELECTOR_FOR_RECORD =     "";

	/**
	 * mOtt starts as "ihp", so the ott param is sent unless setOtt passes null or an empty string.
	 */
	private String mSeriesId, mFieldSelector, mOtt = "ihp";

	private SeriesRequest(){
		
	}
	
    public static class Builder {

    	private SeriesRequest mRequest = new SeriesRequest();

        public Builder(String baseURL, WSCredentials credentials, String seriesId) {
            mRequest.pBaseURL = baseURL;
            mRequest.pCredentials = credentials;
            mRequest.mSeriesId = seriesId;
        }
        
        public Builder setFieldSelector(String fields){
        	mRequest.mFieldSelector = fields;
        	return this;
        }
        
        /**
         * Replaces the default ott value. Null or empty removes the ott param, while whitespace is
         * sent as given, because build checks only the length.
         */
        public Builder setOtt(String ott){
        	mRequest.mOtt = ott;
        	return this;
        }

        public SeriesRequest build(){
            // URL
            mRequest.pURL = mRequest.pBaseURL + PGWS3_SERIES_ENDPOINT;
            // Method
            mRequest.pMethod = HttpMethod.POST;
            // headers
            mRequest.mHeaders = mRequest.getRequestHeaders("application/json");
            // params
            RequestParams params = new RequestParams();
            params.addParam("seriesid", mRequest.mSeriesId);

            // Sent on every request with a fixed value; no setter changes it.
            params.addParam("includepurchaseoffer", "EST");
            if ( mRequest.mOtt != null && mRequest.mOtt.length() > 0) {
                params.addParam("ott", mRequest.mOtt);
            }
            // Unlike ott, the selector is checked after trimming, so a whitespace-only selector is
            // dropped.
            if (mRequest.mFieldSelector != null && mRequest.mFieldSelector.trim().length() >0) {
                params.addParam("fields", mRequest.mFieldSelector);
            }
            mRequest.pParams = params;
            return mRequest;
        }

    }

}
