/*
 * Pairs a ProgramInstance with a source type, which tells where the program can be watched, and a
 * price type, which tells its access state; both use the int constants declared here. The int
 * constructor sets only the source type, leaving the program null and the price type 0, which
 * equals PRICETYPE_PURCHASED. The ProgramInstance constructor sets the program and puts both types
 * at their NONE value. clone builds a new wrapper around the same ProgramInstance and copies both
 * types, and isLiveStreaming treats five of the source types as live.
 */
package com.callevo.commercialcommon.lib.domain.models;

public class WatchableInstance {

    public static final int SOURCE_NONE = -1;
    public static final int SOURCE_PRIMARYLIVESTREAMING = 0;
    public static final int SOURCE_GENIEGOLOCALDOWNLOAD = 1;
    public static final int SOURCE_RECORDABLE = 2;
    public static final int SOURCE_LIVETV = 3;
    public static final int SOURCE_RECORDEDPROGRAM = 4;
    public static final int SOURCE_SECONDARYLIVESTREAMING = 5;
    public static final int SOURCE_STREAM_VOD = 6;
    public static final int SOURCE_THIRDPARTYLIVESTREAMING = 7;
    public static final int SOURCE_GENIEGOSTREAMING_RECORDEDPROGRAM = 8;
    public static final int SOURCE_GENIEGOLIVESTREAMING = 9;
    public static final int SOURCE_GEOLOCATIONLIVESTREAMING = 10;
    public static final int SOURCE_HULU = 11;
    public static final int SOURCE_DNGLOCALDOWNLOAD = 12;

    public static final int PRICETYPE_NONE = -1;
    public static final int PRICETYPE_PURCHASED = 0;
    public static final int PRICETYPE_FREE = 1;
    public static final int PRICETYPE_NOTAUTHORIZED = 2;

    /**
     * No range check applies: setSourceType accepts any int, and a value outside -1 to 12 simply
     * matches none of the constants.
     */
    int mSourceType;

    int mPriceType;

    ProgramInstance mProgramInstance;

    public WatchableInstance(int sourceType) {
        this.mSourceType = sourceType;
    }

    public WatchableInstance(ProgramInstance instance) {
        this.mProgramInstance = instance;
        mPriceType = PRICETYPE_NONE;
        mSourceType = SOURCE_NONE;
    }

    @Override
    public WatchableInstance clone() {
        WatchableInstance watchableInstance = new WatchableInstance(this.mProgramInstance);
        watchableInstance.setPriceType(this.mPriceType);
        watchableInstance.setSourceType(this.mSourceType);
        return watchableInstance;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public ProgramInstance getProgramInstance() {
        return mProgramInstance;
    }

    public int getSourceType() {
        return mSourceType;
    }

    /**
     * Example: SOURCE_GENIEGOLIVESTREAMING (9) gives true, while SOURCE_LIVETV (3) and
     * SOURCE_GENIEGOSTREAMING_RECORDEDPROGRAM (8) give false.
     */
    public boolean isLiveStreaming() {
        return mSourceType == SOURCE_PRIMARYLIVESTREAMING ||
                mSourceType == SOURCE_SECONDARYLIVESTREAMING ||
                mSourceType == SOURCE_THIRDPARTYLIVESTREAMING ||
                mSourceType == SOURCE_GENIEGOLIVESTREAMING ||
                mSourceType == SOURCE_GEOLOCATIONLIVESTREAMING;
    }

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }
}
