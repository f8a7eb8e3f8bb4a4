package com.callevo.commercialcommon.net.adconsent.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/***
 * Header for the JSON payload
 */
public final class Header {

    /**
     * id, time and ver go out under their own field names, while deviceId and accountId are
     * renamed.
     */
    private final String id;
    private final Date time;
    @SerializedName("deviceid")
    private final String deviceId;
    @SerializedName("accountid")
    private final String accountId;
    private final int ver;

    /***
     * Id of the ad consent content.
     */
    public static final String ADCONTENT_ID = "/bag/device/adconsent";

    /***
     * Default Header version value.
     */
    public static final int VERSION = 1;

    /***
     * Builder for {@link Header}, created with the device and account identifiers.
     */
    public static class Builder {

        /**
         * id and time stay null unless set. ver stays 0 unless setVer is called, because VERSION
         * is never applied by default.
         */
        private String id;
        private Date time;
        private int ver;
        private String deviceId;
        private String accountId;

        /**
         * Device and account identifiers are the only values required up front.
         */
        public Builder(String deviceId, String accountId) {
            this.deviceId = deviceId;
            this.accountId = accountId;
        }

        /**
         * Allows to set the Id of type String.
         * @param id Sets the Id.
         * @return This Builder.
         */
        public Header.Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Allows to set the Date of type Date (from java.util).
         * @param date Sets the date.
         * @return This Builder.
         */
        public Header.Builder setDate(Date date) {
            this.time = date;
            return this;
        }

        /**
         * Allows to set the Version (number) value of type int.
         * @param ver Sets the value of version.
         * @return This Builder.
         */
        public Header.Builder setVer(int ver) {
            this.ver = ver;
            return this;
        }

        /**
         * Builds the Header object.
         * @return Object of type Header.
         */
        public Header build() {
            return new Header(this);
        }
    }

    /***
     * Copies the values held by the builder.
     * @param builder Builder to hold the values before constructing the Header object.
     */
    private Header(Builder builder) {
        // The Date reference is shared with the builder, not copied.
        this.ver = builder.ver;
        this.id = builder.id;
        this.time = builder.time;

        this.deviceId = builder.deviceId;
        this.accountId = builder.accountId;
    }
}
