/*
 * Builds a POST request to the group search endpoint for a named group. The Builder takes a base
 * URL, credentials and a group name, plus an optional field selector. build() then sets the URL,
 * method, JSON headers and params: the group name, a fixed result window of 0 to 20, an ott
 * exclusion list and, if non-blank, the fields selector. The public selector strings and group
 * names are ready-made argument values, and the class is marked deprecated.
 */
package com.callevo.commercialcommon.lib.net.pgws3.request;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;
import com.callevo.commercialcommon.lib.net.strategy.request.RequestParams;

@Deprecated
public class GroupSearchRequest extends ApiRequest {
	/**
	 * Selector strings for setFieldSelector, sent verbatim as the fields param. Some begin with a
	 * group entry before content; the others name content alone.
	 */
	public static final String FIELD_SELECTOR_GENERAL = "group:0,content:F3DCB3448102426E1{contentImage:0,review:8{flixsterData:2D{criticReview:0}},channel:B5182{logo:98,linear:C03{authorization:FFF,schedules:4},nonLinear:0008{material:90004{authorization:FFF}}},socialData:0,program:C29{category:8},authorization:FFF,mdContent:00008{review:8{flixsterData:28},betterCategories:0,program:0,fac:0}"
															+"}";

	public static final String FIELD_SELECTOR_GENERAL_CONTENT = "group:0,content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:800041"+
														    "},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDB8AA{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7F8{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}"+
														                            "},replayMaterials:FF,policyAttrInfo:FC"+
														                            "}},nonLinear:C7AFA{material:9FFDF75{authorization:FFF,right:E,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},subAssets:C,carousel:0"+
														                                                "},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0"+
														                            "},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E"+
														                            "},fac:FE,authorization:FFF}";

	public static final String FIELD_SELECTOR_TV_SHOWS = "content:F3DCB3048102426E{review:8,channel:3018{linear:001{schedules:4},nonLinear:0}}";

	public static final String FIELD_SELECTOR_TV_SHOWS_CONTENT = "content:F7DCB3048102426E{review:8,channel:BC18{linear:DFF038{schedules:C}"+
															        ",nonLinear:06086{material:9D0046{authorization:FFF,availabilityInfo:FF{policyAuthorization:DF{licensingInfo:C}},subAssets:C},groupInfo:0}}}";

	public static final String FIELD_SELECTOR_TITLE_ONLY = "group:0,content:0";

	
	
	public static final String FIELD_SELECTOR_WOD_INTENT = "group:0,content:F3DC33049102426E{contentImage:0,channel:B5182{logo:98,linear:001{schedules:C48080C{authorization:603"+
	                                                                        "}},nonLinear:0208{material:90C142{authorization:0FB,subAssets:8,carousel:0}}},program:C29{category:8}}";
	
	
	/**
	 * Joined to the base URL without a separator in build.
	 */
	private static final String PGWS3_GROUP_SEARCH_ENDPOINT = "guidesearchrest/groupsearch";
	
	private static final String TAG = GroupSearchRequest.class.getSimpleName();
	/**
	 * Fixed result window sent as text on every request. No setter changes it, so each request
	 * asks for positions 0 to 20.
	 */
	private static final int RESULT_SET_START = 0;
	private static final int RESULT_SET_END = 20;

	/**
	 * build always sends this key with EXCLUDE_OTT_PARAMETER_VALUE, a comma-separated list passed
	 * as one string.
	 */
	public static final String OTT_PARAMETER_KEY = "ott";
	public static final String EXCLUDE_OTT_PARAMETER_VALUE = "ehc,ehc-html5,ehp";
	


	/**
	 * Group names for the Builder constructor's groupname argument, used exactly as given.
	 */
	public static final String GROUPSEARCH_HOMESCREEN_TVSHOWS_ON_TV = "Ent_Home_Moblle_On_TV_My_Channels_A";
    public static final String GROUPSEARCH_HOMESCREEN_MOVIES_ON_TV = "Ent_Home_Mobile_On_TV_My_Channels_B";
    public static final String GROUPSEARCH_HOMESCREEN_OTHERS_ON_TV = "Ent_Home_Mobile_On_TV_My_Channels_C";
    public static final String GROUPSEARCH_HOMESCREEN_TVSHOWS_ON_DEVICE = "Ent_Home_Mobile_On_Device_My_Channels_A";    
    public static final String GROUPSEARCH_HOMESCREEN_MOVIES_ON_DEVICE = "Ent_Home_And_Ph_On_Device_My_Channels_B";
    public static final String GROUPSEARCH_HOMESCREEN_OTHERS_ON_DEVICE = "Ent_Home_Mobile_On_Device_My_Channels_C";
    /**
     * Group search kind codes 0 to 5. On-device kinds take 0 to 2 and on-TV kinds take 3 to 5,
     * with others at 3, TV shows at 4 and movies at 5.
     */
    public static final int ON_DEVICES_TV_SHOW_GROUP_SEARCH = 0;
    public static final int ON_DEVICES_MOVIES_GROUP_SEARCH = 1;
    public static final int ON_DEVICES_OTHER_GROUP_SEARCH = 2;    
    public static final int ON_TV_TV_SHOW_GROUP_SEARCH = 4;
    public static final int ON_TV_MOVIES_GROUP_SEARCH = 5;
    public static final int ON_TV_OTHER_GROUP_SEARCH = 3;

	
	private String mGroupName, mFieldSelector;

	private GroupSearchRequest(){
	}


    public static class Builder {

    	private GroupSearchRequest mRequest = new GroupSearchRequest();

        /**
         * The group name is positional, and build adds it without the blank check the selector
         * gets.
         */
        public Builder(String baseURL, WSCredentials credentials, String groupname) {
            mRequest.pBaseURL = baseURL;
            mRequest.pCredentials = credentials;
            mRequest.mGroupName = groupname;
        }
        
        public Builder setFieldSelector(String fields){
        	mRequest.mFieldSelector = fields;
        	return this;
        }

        /**
         * Unlike the content builder, every param except fields is always present.
         */
        public GroupSearchRequest build(){
            // URL
            mRequest.pURL = mRequest.pBaseURL + PGWS3_GROUP_SEARCH_ENDPOINT;
            // Method
            mRequest.pMethod = HttpMethod.POST;
            // headers
            mRequest.mHeaders = mRequest.getRequestHeaders("application/json");
            // params
            RequestParams params = new RequestParams();
            params.addParam("groupname", mRequest.mGroupName);
            params.addParam("resultsetstart", String.valueOf(RESULT_SET_START));
            params.addParam("resultsetend", String.valueOf(RESULT_SET_END));
			params.addParam(OTT_PARAMETER_KEY, EXCLUDE_OTT_PARAMETER_VALUE);
            // Whitespace-only selectors count as absent; others are sent untrimmed.
            if (mRequest.mFieldSelector != null && mRequest.mFieldSelector.trim().length() >0) {
                params.addParam("fields", mRequest.mFieldSelector);
            }
            mRequest.pParams = params;
            return mRequest;
        }

    }

}
