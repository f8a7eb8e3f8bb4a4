package com.callevo.commercialcommon.net.adconsent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload for the JSON object
 */
public final class Payload {
    /**
     * Serialized under the name "keys".
     */
    Keys keys;

    public Payload(Keys keys) {
        this.keys = keys;
    }

    /***
     * Constants for the Origination string.
     */
    public static final String ORIGINATOR_DEFAULT = "TVEE";

    /***
     * Constants to reflect the Opt In value of the Ad Consent: explicit, implied or deny.
     */
    public static final String OPT_IN_EXPLICIT = "I";
    public static final String OPT_IN_IMPLIED = "A";
    public static final String OPT_IN_DENY = "D";

    /***
     * <b>Public class to construct the key object of the JSON file.</b>
     */
    public static final class Keys {

        /**
         * These slash-path names are the exact JSON keys, so they must match what the server
         * expects.
         */
        @SerializedName("/device/adconsent/adconsentoriginator")
        String adConsentOriginator;
        @SerializedName("/device/adconsent/adconsentoptinvalue")
        String adConsentOptInValue;
        @SerializedName("/device/adconsent/adconsenteulavalue")
        boolean adConsentEulaValue;

        /*** Copies the values held by the builder. */
        public Keys(Builder builder) {
            this.adConsentEulaValue = builder.adConsentEulaValue;
            this.adConsentOptInValue = builder.adConsentOptInValue;
            this.adConsentOriginator = builder.adConsentOriginator;
        }

        /***
         * Builder class for Keys object.
         */
        public static class Builder {
            private String adConsentOriginator;
            private boolean adConsentEulaValue;
            private String adConsentOptInValue;

            public Keys.Builder setAdConsentOriginator(String originator) {
                this.adConsentOriginator = originator;
                return this;
            }

            /**
             * Fills adConsentOptInValue despite the method name.
             */
            public Keys.Builder setAdContentOptInValue(String optInValue) {
                this.adConsentOptInValue = optInValue;
                return this;
            }

            public Keys.Builder setContentEulaValue(boolean eulaValue) {
                this.adConsentEulaValue = eulaValue;
                return this;
            }

            public Keys build() {
                return new Keys(this);
            }
        }
    }
}
