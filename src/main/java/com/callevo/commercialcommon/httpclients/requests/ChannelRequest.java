/*
 * Builds POST requests to the pgws channel endpoint, with form-encoded query parameters as the
 * body and headers signed from the credentials. A Builder picks the base host from the preference
 * manager; build() then joins the path, computes headers, merges parameters and encodes the body.
 * The static query methods produce RequestParams that callers pass to the Builder as default
 * parameters: channel lists, schedules, live streams, the current lineup, homepage providers and
 * geo-filtered schedules. Time and zip parameters are added only when non-empty.
 */
package com.callevo.commercialcommon.httpclients.requests;

import android.util.Pair;

import com.callevo.commercialcommon.genelib.domain.data.DateFormats;
import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.httpclients.clients.CacheData;
import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.net.WsSignature;
import com.callevo.commercialcommon.lib.util.StringUtils;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelRequest extends ApiRequest {
    /**
     * Pair entries that replace defaultParams when present; only the key and value strings of each
     * pair are copied.
     */
    private List pairs;
    private String fields;
    private Collection ottIds;
    /**
     * Parameters given to the Builder, used when pairs is null; build adds the fields and ott
     * entries to this same object.
     */
    private RequestParams defaultParams;

    static public class Builder {

        private ChannelRequest request = new ChannelRequest();

        public Builder(int ended, WSCredentials credentials, RequestParams requestParams) {
            // A zero ended value selects the pgws3 host with a trailing slash added; any other
            // value selects the stored environment URL as is.
            if (ended == 0) this.request.pBaseURL = GenieGoApplication.getInstance().getPreferenceManager().getPgws3Host() + "/";
            else this.request.pBaseURL = GenieGoApplication.getInstance().getPreferenceManager().getEnvironment();
            this.request.pCredentials = credentials;
            this.request.defaultParams = requestParams;
        }

        public ChannelRequest build() {
            // The path is joined with exactly one slash whether or not the base ends with one, so
            // "h/" and "h" both give "h/pgws/channel".
            boolean flag = request.pBaseURL.endsWith("/");

            if (flag)
                request.pURL = request.pBaseURL + "pgws/channel";
            else request.pURL = request.pBaseURL + "/pgws/channel";

            request.pMethod = HttpMethod.POST;

            // Headers are computed here from the credentials given to the constructor, independent
            // of the parameters merged below.
            request.mHeaders = request.getRequestHeaders(ApiRequest.CONTENT_TYPE_JSON);

            RequestParams params = new RequestParams();

            if (this.request.pairs != null) {
                for (Iterator iterator = this.request.pairs.iterator(); iterator.hasNext(); ) {
                    Pair pair = (Pair) iterator.next();
                    params.add2((String) pair.first, (String) pair.second);

                }
            } else if (this.request.defaultParams != null) {
                // The caller's object is used directly, not copied, so the fields and ott entries
                // added next change it too.
                params = this.request.defaultParams;
            }

            // Blank or whitespace-only fields are skipped, so no empty fields parameter is sent.
            if (this.request.fields != null && this.request.fields.trim().length() > 0)
                params.add2("fields", this.request.fields);
            if (this.request.ottIds != null && this.request.ottIds.size() > 0)
                params.add2("ott", OttGroup.toOttParam(this.request.ottIds));

            this.request.pParams = params;
            // With no parameters at all the body stays null; otherwise it is the UTF-8 form
            // encoding of pParams.
            if (params != null && params.size() > 0)
                this.request.pBody = new String(this.request.pParams.encodeBody("UTF-8"));

            return this.request;
        }

        /**
         * Same as the three-argument constructor, but also attaches cache data that clients read
         * through getCacheData.
         */
        public Builder(int ended, WSCredentials credentials, RequestParams requestParams, CacheData cache) {
            if (ended == 0) this.request.pBaseURL = GenieGoApplication.getInstance().getPreferenceManager().getPgws3Host() + "/";
            else this.request.pBaseURL = GenieGoApplication.getInstance().getPreferenceManager().getEnvironment();

            this.request.pCredentials = credentials;
            this.request.defaultParams = requestParams;
            this.request.pCache = cache;
        }

        public Builder setFields(String fields) {
            this.request.fields = fields;
            return this;
        }

        public Builder setOttIds(Collection ottIds) {
            this.request.ottIds = ottIds;
            return this;
        }
    }

    /**
     * Create RequestParams for an ICs channel request
     *
     * @param      channelids  an array of channel ids
     * @param      starttime   start of the channel interval
     * @param      endtime     end of the channel interval
     * @param      zip         the zip code to use for looking up channel list
     * @param      hideAdults  client is supposed to hide the adult channels(true/false)
     * @param      hideHD      client is supposed to hide the HD channels(true/false)
     * @param      hideSD      client is supposed to hide SD duplicates(true/false)
     * @param      authorized  a flag indicating if only authorized channels should be returned
     * @return     the request parameters that represent the channel request
     */
    public static RequestParams channelQuery(String[] channelids, String starttime, String endtime, String zip, boolean hideAdults, boolean hideHD, boolean hideSD, boolean authorized)
    {
        RequestParams rp = new RequestParams();

        StringBuilder ids = new StringBuilder("");
        // Ids are joined as a bracketed list: {"a","b"} gives "[a, b]" and {"a"} gives "[a]".
        for(int i = 0; i < channelids.length; i++) {
            if(i == 0) ids.append("[");
            ids.append(channelids[i]);
            if(i != channelids.length-1)
                ids.append(", ");
            else
                ids.append("]");
        }
        String idstr = ids.toString();

        // A single id is sent bare by stripping the brackets, so "[a]" becomes "a"; an empty array
        // leaves ids empty and sends an empty channelid.
        rp.add2("channelid", channelids.length  == 1 ?
                idstr.substring(1, ids.length()-1) : idstr);

        if(!StringUtils.isEmpty(starttime)) {
            rp.add2("channelstarttime", starttime);
        }

        if(!StringUtils.isEmpty(endtime)) {
            rp.add2("channelendtime", endtime);
        }

        if(!StringUtils.isEmpty(zip)) {
            rp.add2("zipcode", zip);
        }
        // Local channels and secondary feeds are always requested; the three hide flags and the
        // authorized flag are sent as "true" or "false".
        rp.add2("includelocalchannel", "true");
        rp.add2("includesecondaryfeed", "true");
        rp.add2("hideadult", String.valueOf(hideAdults));
        rp.add2("hidehd", String.valueOf(hideHD));
        rp.add2("hidesdduplicate", String.valueOf(hideSD));
        rp.add2("authorizedchannelsonly", String.valueOf(authorized));

        return rp;
    }

    /**
     * Create RequestParams for an ICs schedule request
     *
     * @param      channelid   the ICs channel id
     * @param      starttime   start of the channel interval
     * @param      endtime     end of the channel interval
     * @param      checkLocal  not used; local channels are always included
     * @return     the request parameters that represent the schedule request
     */
    public static RequestParams scheduleQuery(String channelid, String starttime, String endtime, boolean checkLocal ) {
        RequestParams rp = new RequestParams();

        rp.add2("channelid", channelid);

        if (!StringUtils.isEmpty(starttime)) {
            rp.add2("channelstarttime", starttime);
        }

        if (!StringUtils.isEmpty(endtime)) {
            rp.add2("channelendtime", endtime);
        }

        // The same start and end times bound both the channel interval and the schedule interval.
        if (!StringUtils.isEmpty(starttime)) {
            rp.add2("schedulestarttime", starttime);
        }

        if (!StringUtils.isEmpty(endtime)) {
            rp.add2("scheduleendtime", endtime);
        }

        rp.add2("includelocalchannel", "true");

        return rp;
    }

    public static RequestParams liveStreamQuery(String startTime, String endTime, boolean fastFollow, boolean checkLocal) {
        RequestParams rp = new RequestParams();

        if (!StringUtils.isEmpty(startTime))
            rp.add2("schedulestarttime", startTime);


        if (!StringUtils.isEmpty(endTime))
            rp.add2("scheduleendtime", endTime);


        // Only fast follow without the local check asks for live streaming; every other
        // combination asks for local channels instead.
        if (fastFollow && !checkLocal)

            rp.add2("livestreaming", "[I,B,O]");
        else
            rp.add2("includelocalchannel","true");

        // Secondary feeds are requested in both cases.
        rp.add2("includesecondaryfeed", "true");

        return rp;
    }

    public static RequestParams currentChannelQuery() {
        Calendar calendar = Calendar.getInstance();
        long nowInMillis = calendar.getTimeInMillis();

        // Moves the calendar twelve hours ahead, while nowInMillis keeps the original instant for
        // the start time.
        calendar.add(Calendar.HOUR_OF_DAY, 12);

        String nowTime = DateFormats.isoDateTime.format(nowInMillis);
        String twelveHourTimeFromNow = DateFormats.isoDateTime.format(calendar.getTimeInMillis());

        RequestParams rp = new RequestParams();

        if (!StringUtils.isEmpty(nowTime)) {
            rp.add2("channelstarttime", nowTime);
        }

        // Starting at channel number 1 with 9999 successive channels asks for the whole lineup
        // from now.
        rp.add2("channelnumber", "1");
        rp.add2("numberofsuccessivechannels", "9999");

        rp.add2("includelocalchannel", "true");

        return rp;
    }

    public static RequestParams homepageQuery() {
        RequestParams requestParams = new RequestParams();

        // Fixed query: every provider, homepage entries only, adult content hidden and a dark
        // background.
        requestParams.add2("providerid", "all");
        requestParams.add2("excludedtvhomepage", "true");
        requestParams.add2("withhomepageonly", "true");
        requestParams.add2("hideadult", "true");
        requestParams.add2("background", "dark");

        return requestParams;
    }

    /*
    * If the stored S3 URL contains "pi", the query also asks for blackout channels (includeblackoutchannels=geo)
    */
    public static RequestParams geoScheduleQuery(String startTime, String endTime, Double latitude, Double longitude) {
        RequestParams requestParams = new RequestParams();

        if (!StringUtils.isEmpty(startTime))
            requestParams.add2("schedulestarttime", startTime);


        if (!StringUtils.isEmpty(endTime))
            requestParams.add2("scheduleendtime", endTime);

        // Live streaming is always requested here, unlike liveStreamQuery, where it depends on the
        // flags.
        requestParams.add2("livestreaming", "[I,B,O]");

        String homeUrl = GenieGoApplication.getInstance().getPreferences().getString("S3_URL", "");
        // Matches "pi" anywhere in the stored value; an absent preference defaults to "", so no
        // blackout parameter is added.
        if (homeUrl.contains("pi")) {
            requestParams.add2("includeblackoutchannels", "geo");
        }

        requestParams.add2("includesecondaryfeed", "true");
        // Only local streaming channels are included, and results are customized by geo whether or
        // not a location is sent.
        requestParams.add2("includelocalchannel", "localstreamingonly");

        // Location is sent only when both values are present and neither is exactly zero; latitude
        // 34.5 and longitude -118.2 give "lat;34.5|long;-118.2".
        if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {
            requestParams.add2("geoloc", "lat;" + latitude.toString() + "|" + "long;" + longitude.toString());
        }
        requestParams.add2("customizeresults", "geo");

        return requestParams;
    }

    /**
     * Same headers as the base class: site id, site user id, URL-encoded eToken and signature
     * under the dtv names, plus gzip encoding; an exception leaves only the entries added before
     * it.
     */
    @Override
    protected Map getRequestHeaders(String type) {
        Map headers = new HashMap<String, String>();

        try {
            headers.put("Accept", type);
            headers.put("dtvsiteid", this.pCredentials.siteId);
            headers.put("dtvsiteuserid", this.pCredentials.siteUserId);
            headers.put("dtvetoken", URLEncoder.encode(this.pCredentials.eToken, "utf-8"));

            headers.put("dtvsignature", URLEncoder.encode(
                    WsSignature.generateSignature(this.pCredentials.secretKey,
                            Long.valueOf(this.pCredentials.timestamp)), "utf-8"));

            headers.put("Accept-Encoding", "gzip");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

}
