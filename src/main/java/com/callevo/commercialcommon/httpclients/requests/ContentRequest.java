/*
 * Builds a POST request for the "pgws/content" path under a caller-supplied base URL. A Builder
 * writes straight into one private ContentRequest. Its constructors seed one lookup key: a
 * content, program, material or connector id, or a channel plus air time. Its setters add program
 * ids, fields, the history flag and OTT providers. build() then sets the URL and JSON-accept
 * headers, form-encodes every non-empty value into the body and returns the request; inherited
 * fields such as pURL, pParams and pBody stay unset until it runs.
 */
package com.callevo.commercialcommon.httpclients.requests;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.net.WSCredentials;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ContentRequest extends ApiRequest {
    /**
     * Selects how build() assembles the body: DEFAULT encodes the individual lookup fields, while
     * LOCKER_ENTRIES sends the params map as given.
     */
    public enum ContentMode {
        DEFAULT(0), LOCKER_ENTRIES(1);

        int value;

        ContentMode(int value) {
            this.value = value;
        }
    }

    /**
     * Shared by every builder, so callers lock on it before formatting because SimpleDateFormat
     * keeps mutable state between calls; the "Z" letter writes the zone as a numeric offset such
     * as +0000.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private List programIds;
    private String channelId;
    private String airTime;
    private String contentId;
    private List contentIds;
    private String materialId;
    private String tmsConnectorId;
    private String fields;
    private boolean checkHistory;
    private RequestParams params;

    private ContentRequest() {
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one request, so build() returns that same instance every time
         * it is called, and setters called after build() change the object already returned.
         */
        private ContentRequest request = new ContentRequest();
        private ContentMode mode = ContentMode.DEFAULT;
        private Collection ottProviders;

        public Builder(String baseURL, WSCredentials credentials) {
            // programIds starts as an empty list so the single-id constructor and addProgramIds
            // can append to it straight away.
            request.programIds = new LinkedList();
            request.pBaseURL = baseURL;
            request.pCredentials = credentials;
            request.checkHistory = false;
        }

        public Builder(String baseURL, WSCredentials credentials,
                       String value, int type) {
            this(baseURL, credentials);

            // The type code picks which identifier the value fills: 0 content id, 1 a single
            // program id, 2 material id, 3 connector id; any other code leaves only the base URL
            // and credentials set.
            switch (type) {
                case 0:
                    request.contentId = value;
                    break;
                case 1:
                    request.programIds.add(value);
                    break;
                case 2:
                    request.materialId = value;
                    break;
                case 3:
                    request.tmsConnectorId = value;
                    break;
            }
        }

        public Builder(String baseURL, WSCredentials credentials,
                       int channelId, Date airTime) {
            this(baseURL, credentials);
            // The channel number is stored as text so build() can test it with TextUtils.isEmpty
            // like the other fields; a null air time leaves airtime out of the body.
            request.channelId = String.valueOf(channelId);
            synchronized (dateFormat) {
                request.airTime = (airTime != null) ? dateFormat.format(airTime) : null;
            }
        }

        public ContentRequest build() {
            // Checking for a trailing slash keeps exactly one separator, so both "base" and
            // "base/" end in "/pgws/content".
            if (request.pBaseURL.endsWith("/")) {
                request.pURL = request.pBaseURL + "pgws/content";
            } else {
                request.pURL = request.pBaseURL + "/pgws/content";
            }
            request.pMethod = HttpMethod.POST;
            request.mHeaders = request.getRequestHeaders("application/json");

            switch (mode) {
                case DEFAULT: {
                    RequestParams params = new RequestParams();
                    // One program id is sent bare, while several are joined into a bracketed list,
                    // e.g. ids a and b give "[a,b]"; an empty list adds nothing.
                    if (request.programIds != null && request.programIds.size() == 1) {
                        params.add2("tmsprogramid", (String) request.programIds.get(0));
                    } else if (request.programIds != null && request.programIds.size() > 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[");
                        StringBuilder isb = sb;
                        Iterator iterator = request.programIds.iterator();

                        while (iterator.hasNext()) {
                            String id = (String) iterator.next();
                            // The builder already holds "[" (length 1), so the comma is skipped
                            // only before the first id.
                            if (sb.length() > 1) {
                                isb.append(",");
                            }

                            isb.append(id);
                        }

                        isb.append("]");
                        params.add2("tmsprogramid", isb.toString());
                    }

                    if (!TextUtils.isEmpty(request.channelId)) {
                        params.add2("channelid", request.channelId);
                    }

                    if (!TextUtils.isEmpty(request.airTime)) {
                        params.add2("airtime", request.airTime);
                    }

                    // add2 appends rather than replaces, so a single contentId and the contentIds
                    // list can both put "contentid" values into the same body.
                    if (!TextUtils.isEmpty(request.contentId)) {
                        params.add2("contentid", request.contentId);
                    }

                    if (request.contentIds != null && request.contentIds.size() == 1) {
                        params.add2("contentid", (String) request.contentIds.get(0));
                    } else if (request.contentIds != null && request.contentIds.size() > 1) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("[");
                        StringBuilder isb = sb;
                        Iterator iterator = request.contentIds.iterator();

                        while (iterator.hasNext()) {
                            String id = (String) iterator.next();
                            if (sb.length() > 1) {
                                isb.append(",");
                            }

                            isb.append(id);
                        }

                        isb.append("]");
                        params.add2("contentid", isb.toString());
                    }

                    if (!TextUtils.isEmpty(request.materialId)) {
                        params.add2("materialid", request.materialId);
                    }

                    if (!TextUtils.isEmpty(request.tmsConnectorId)) {
                        params.add2("tmsconnectorid", request.tmsConnectorId);
                    }

                    if (ottProviders != null && ottProviders.size() > 0) {
                        // OttGroup.toOttParam gives the comma-joined include values of the groups,
                        // or only ALL's value when ALL is in the collection; the result is wrapped
                        // in brackets here.
                        params.add2("ott", "[" + OttGroup.toOttParam(ottProviders) + "]");
                    }

                    if (request.fields != null && request.fields.trim().length() > 0) {
                        params.add2("fields", request.fields);
                    }

                    // The flag is sent only when true, so the value written is always "true".
                    if (request.checkHistory) {
                        params.add2("checkhistory", request.checkHistory ? "true" : "false");
                    }

                    request.pParams = params;

                    // When every value was empty, the body stays unset and the POST carries no
                    // form data.
                    if (!request.pParams.isEmpty()) {
                        request.pBody = new String(request.pParams.encodeBody("utf-8"));
                    }
                    break;
                }
                case LOCKER_ENTRIES: {
                    // request.params goes out unchanged; when it is null or empty no body is
                    // produced.
                    if (request.params != null && request.params.size() > 0) {
                        request.pParams = request.params;
                        if (request.pParams != null && request.pParams.size() > 0) {
                            request.pBody = new String(request.pParams.encodeBody("UTF-8"));
                        }
                    }
                    break;
                }
            }

            // Every request built here carries this tag, whichever mode produced the body.
            request.pTag = "ContentServiceRequest";
            return request;
        }

        /**
         * Appends the ids in order after any id the constructor added; each element must be a
         * String or the cast throws ClassCastException, and a null list throws
         * NullPointerException at ids.iterator().
         */
        public Builder addProgramIds(List ids) {
            if (request.programIds == null) {
                request.programIds = new LinkedList();
            }

            Iterator iterator = ids.iterator();

            while (iterator.hasNext()) {
                String id = (String) iterator.next();
                request.programIds.add(id);
            }
            return this;
        }

        public Builder setCheckHistory(boolean check) {
            request.checkHistory = check;
            return this;
        }

        public Builder setFields(String fields) {
            request.fields = fields;
            return this;
        }

        /**
         * Held on the Builder rather than the request, so it is read only when build() runs in
         * DEFAULT mode.
         */
        public Builder setOttProviders(Collection ottGroups) {
            ottProviders = ottGroups;
            return this;
        }
    }
}
