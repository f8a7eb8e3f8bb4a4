/*
 * Models a static manifest as a tree. A response holds an id, a validity time, a version and an
 * array of Applications. Each Applications holds an array of UrlList entries, a rate, an action
 * and an application id, and each UrlList holds one http string. All fields are public and final
 * and are set only by the constructors, but the arrays are stored as passed, so their elements can
 * still be changed by whoever holds them.
 */
package com.callevo.commercialcommon.lib.domain.models;

public final class StaticManifestResponse {
    public final String id;
    public final String validity_Time;
    public final String version;
    public final Applications[] applications;

    public StaticManifestResponse(String id, String validity_Time, String version, Applications[] applications) {
        this.id = id;
        this.validity_Time = validity_Time;
        this.version = version;
        this.applications = applications;
    }

    public static final class Applications {
        public final UrlList[] url_List;
        public final String max_Rate;
        public final String mf_Action;
        public final String application_Id;

        public Applications(UrlList[] url_List, String max_Rate, String mf_Action, String application_Id) {
            this.url_List = url_List;
            this.max_Rate = max_Rate;
            this.mf_Action = mf_Action;
            this.application_Id = application_Id;
        }

        public static final class UrlList {
            public final String http;

            public UrlList(String http) {
                this.http = http;
            }
        }
    }
}
