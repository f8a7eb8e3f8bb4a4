/*
 * Builds a POST request for the PGWS3 content service from a mix of identifiers: TMS program ids,
 * content ids, a channel with an air time, a material id and a TMS connector id. A Builder owns
 * one ContentServiceRequest. Its constructors and setters fill fields on that request, and build()
 * turns whatever is set into the URL, method, JSON headers and request params on the inherited
 * ApiRequest fields. Only non-empty values become params, and a list of more than one id is sent
 * as one bracketed, comma-joined string. The public selector strings are ready-made values for
 * setFieldSelector.
 */
package com.callevo.commercialcommon.lib.net.pgws3.request;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.strategy.request.ApiRequest;
import com.callevo.commercialcommon.lib.net.strategy.request.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Request builder class to create PGWS3 Content search request
 *
 */
public class ContentServiceRequest extends ApiRequest {

    /**
     * Ready-made values for setFieldSelector; build sends the chosen one unchanged as the fields
     * param. Each name before a colon is followed by a hex-digit code and, in braces, the same
     * form for its nested objects.
     */
    public static final String FIELD_SELECTOR_ALL = "content:FFFFF3FFDFFFFBFF9{contentImage:FFE,review:E{flixsterData:2D,csmData:FFFFFFFC,csm2Data:800041"+
                                                                    "},credit:FF8{celebrity:004{image:FFE}},trailer:FE,channel:FDB8AA{logo:FC,linear:F8377E8{authorization:FFF,schedules:F6F3FBC7F8{authorization:FFF,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},replayMaterials:FF,policyAttrInfo:FC"+
                                                                                            "}},nonLinear:C7AFA{material:9BFDF75{authorization:FFF,right:E,availabilityInfo:FE{policyAuthorization:FF{licensingInfo:C}},subAssets:C,carousel:0"+
                                                                                                "},groupInfo:0},vodProviderCategory:0,mdAdditionalChannelInfo:0"+
                                                                    "},similarShow:FFFE73FC1FFFF07F9,socialData:E,program:C39{category:E"+
                                                                    "},fac:FE,authorization:FFF}";

    public static final String FIELD_SELECTOR =    "content:E380000040000002";

    public static final String FIELD_SELECTOR_FF =    "content:000000008{channel:0008{linear:000001,nonLinear:0008{material:881086{subAssets:8}}},program:0}";

    public static final String FIELD_SELECTOR_WOD_ONLY =    "content:E380200094028002{channel:801F{linear:401038{schedules:D4E09{authorization:607}},nonLinear:02082{material:90E041{authorization:0DF,subAssets:0}}},similarShow:0}";

    public static final String FIELD_SELECTOR_PPV =  "content:F4041000800200001{channel:ED38{logo:FC,linear:783{authorization:FFF,schedules:10E0028{authorization:FFF,availabilityInfo:FE,replayMaterials:0,policyAttrInfo:0"+
                                                                                        "}},nonLinear:8408{material:97B0C2{authorization:FFF,right:C,availabilityInfo:FF{policyAuthorization:D7{licensingInfo:C}},subAssets:C"+
                                                                                            "},groupInfo:0}}}";

    public static final String FIELD_SELECTOR_MATERIAL_ID =    "content:00000000E{channel:0008{linear:000001{replayMaterials:8},nonLinear:0008{material:800002{subAssets:8}}},program:0}";

    public static final String FIELD_SELECTOR_PUBLISH_START_END =  "content:000000008{channel:0008{nonLinear:0008{material:8E0047{right:E,subAssets:C}}}}";

    public static final String FIELD_SELECTOR_PGWS_MAPPING = "content:F79DB007C40142EE1{contentImage:FFE,review:C{flixsterData:2D,csmData:5BF9C2FC"+
                                                                    "},credit:FE8{celebrity:004{image:018}"+
                                                                    "},trailer:24,channel:F51808{logo:9,linear:403238{authorization:FFF,schedules:D5E09BC1B{authorization:FFF,availabilityInfo:13{policyAuthorization:1{licensingInfo:8}"+
                                                                                            "},replayMaterials:5}},nonLinear:C388{material:9FE1E1{authorization:FFF,right:C,availabilityInfo:FB{policyAuthorization:0{licensingInfo:8}"+
                                                                                                "}}}}"+
                                                                    ",similarShow:C200000000000002,program:001,authorization:FFB}";

    /**
     * Appended directly to the base URL in build with no separator added, so the base URL is
     * expected to end with a slash.
     */
    private static final String PGWS3_CONTENT_SERVICE_ENDPOINT = "pgws/content";
    private static final String TAG = ContentServiceRequest.class.getSimpleName();
    /**
     * Request-type codes for the four-argument Builder constructor; each one picks which field
     * that constructor's data string fills.
     */
    public static final int TMS_PROGRAM_ID = 1;
    public static final int MATERIAL_ID = 2;
    public static final int CONTENT_ID = 0;
    public static final int TMS_CONNECTOR_ID = 3;
    /**
     * One formatter is shared by every builder. SimpleDateFormat keeps mutable state and is not
     * thread-safe, so each use locks on it. The pattern gives ISO-style local time with
     * milliseconds and a numeric offset such as +0000.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Always created by the base Builder constructor, so build sees an empty list, one id or many,
     * never null.
     */
    private List<String> tmsProgramId;
    /**
     * Scalar query values; build leaves out any that are null or empty.
     */
    private String channelId, airTime, contentId, materialId, tmsConnectorId, mFieldSelector;
    /**
     * Created only on the first setContentIds call, so it stays null unless that setter runs.
     */
    private List<String> contentIds;

    /**
     * Private so that instances come only from Builder.
     */
    private ContentServiceRequest() {
    }


    /**
     * Each Builder holds a single request object and returns that same instance from every build
     * call, with its params rebuilt each time.
     */
    public static class Builder {

        private ContentServiceRequest mRequest = new ContentServiceRequest();

        /**
         * Base constructor that every other constructor chains to. It sets the URL root and
         * credentials and creates the TMS program id list, which the other constructors and build
         * rely on being non-null.
         */
        public Builder(String baseURL, WSCredentials credentials) {
            mRequest.tmsProgramId = new LinkedList<String>();
            mRequest.pBaseURL = baseURL;
            mRequest.pCredentials = credentials;
        }


        /**
         * Stores one identifier chosen by reqType. For example, reqType 2 (MATERIAL_ID) with data
         * "M1" sets materialId, and build then sends materialid=M1. Any other reqType value leaves
         * data unused.
         */
        public Builder(String baseURL, WSCredentials credentials, String data, int reqType) {
            this(baseURL, credentials);
            switch (reqType){
            case TMS_PROGRAM_ID:
                mRequest.tmsProgramId.add(data);
                break;

            case MATERIAL_ID:
                mRequest.materialId = data;
                break;
            case CONTENT_ID:
                mRequest.contentId = data;
                break;
            case TMS_CONNECTOR_ID:
                mRequest.tmsConnectorId = data;
                break;
                default:
                    // don't know what is the data
            }

        }

        /**
         * Appends to any ids already set rather than replacing them, so two calls with [a] and
         * then [b] give [a,b]. A null list throws NullPointerException in the loop.
         */
        public Builder setContentIds(List<String> content_ids) {
            if (mRequest.contentIds == null) {
                mRequest.contentIds = new LinkedList<String>();
            }
            for (String contentId : content_ids) {
                mRequest.contentIds.add(contentId);
            }
            return this;
        }

        /**
         * Adds to the list the constructor created, which may already hold an id from the reqType
         * or full constructor; one id there plus two here sends three.
         */
        public Builder setTmsProgramIds(List<String> tmsProgramId) {

            if (mRequest.tmsProgramId == null) {
                mRequest.tmsProgramId = new LinkedList<String>();
            }

            for (String id : tmsProgramId) {
                mRequest.tmsProgramId.add(id);
            }

            return this;
        }

        /**
         * Channel lookup. The channel number is sent as its decimal string, and the start time as
         * formatted text; a null start time leaves airtime out of the params.
         */
        public Builder(String baseURL, WSCredentials credentials, int channelNumber, Date startTime) {
            this(baseURL, credentials);
            mRequest.channelId = String.valueOf(channelNumber);

            synchronized (simpleDateFormat) {
                mRequest.airTime = startTime != null ? simpleDateFormat.format(startTime) : null;
            }

        }

        /**
         * Sets every identifier at once. tmsProgramId is added to the list as given, even when
         * null, so build takes its single-id branch for that entry.
         */
        public Builder(String baseURL, WSCredentials credentials, String tmsProgramId, String channelId,
                Date airDate, String contentId, String materialId, String tmsconnectorid) {
            this(baseURL, credentials);
            mRequest.tmsProgramId.add(tmsProgramId);
            mRequest.channelId = channelId;
            synchronized (simpleDateFormat) {
                mRequest.airTime = airDate != null ? simpleDateFormat.format(airDate) : null;
            }
            mRequest.contentId = contentId;
            mRequest.materialId = materialId;
            mRequest.tmsConnectorId = tmsconnectorid;
        }

        /**
         * build drops blank or whitespace-only values and sends non-blank ones untrimmed.
         */
        public Builder setFieldSelector(String fields) {
            mRequest.mFieldSelector = fields;
            return this;
        }

        /**
         * Fills the inherited request fields and returns the request this Builder holds. The
         * params are built from scratch on each call.
         */
        public ContentServiceRequest build() {
            // URL
            mRequest.pURL = mRequest.pBaseURL + PGWS3_CONTENT_SERVICE_ENDPOINT;
            // Method
            mRequest.pMethod = HttpMethod.POST;
            // headers
            mRequest.mHeaders = mRequest.getRequestHeaders("application/json");
            // params
            RequestParams params = new RequestParams();
            // A single id is sent bare, while several are joined into text: ids a, b and c give
            // "[a,b,c]". An empty list adds no tmsprogramid param.
            if (mRequest.tmsProgramId != null && mRequest.tmsProgramId.size() == 1) {
                params.addParam("tmsprogramid", mRequest.tmsProgramId.get(0));
            } else if (mRequest.tmsProgramId != null && mRequest.tmsProgramId.size() > 1) {
                StringBuilder ids = new StringBuilder();
                ids.append("[");
                for (String id : mRequest.tmsProgramId) {
                    // A length above 1 means at least one id already follows the opening bracket,
                    // so a comma goes before the next one.
                    if (ids.length() > 1) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
                ids.append("]");
                params.addParam("tmsprogramid", ids.toString());
            }

            // TextUtils.isEmpty treats null and "" alike, so unset values never reach the params.
            if(!TextUtils.isEmpty(mRequest.channelId))
                params.addParam("channelid", mRequest.channelId);
            if(!TextUtils.isEmpty(mRequest.airTime))
                params.addParam("airtime", mRequest.airTime);
            if(!TextUtils.isEmpty(mRequest.contentId))
                params.addParam("contentid", mRequest.contentId);

            // Same one-or-bracketed-list rule as tmsprogramid, under the contentid key that the
            // single contentId above also uses.
            if (mRequest.contentIds != null && mRequest.contentIds.size() == 1) {
                params.addParam("contentid", mRequest.contentIds.get(0));
            } else if (mRequest.contentIds != null && mRequest.contentIds.size() > 1) {
                StringBuilder ids = new StringBuilder();
                ids.append("[");
                for (String id : mRequest.contentIds) {
                    if (ids.length() > 1) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
                ids.append("]");
                params.addParam("contentid", ids.toString());
            }
            if(!TextUtils.isEmpty(mRequest.materialId))
                params.addParam("materialid", mRequest.materialId);
            if(!TextUtils.isEmpty(mRequest.tmsConnectorId))
                params.addParam("tmsconnectorid", mRequest.tmsConnectorId);


            if (mRequest.mFieldSelector != null && mRequest.mFieldSelector.trim().length() >0) {
                params.addParam("fields", mRequest.mFieldSelector);
            }



            mRequest.pParams = params;
            return mRequest;
        }

    }

}
