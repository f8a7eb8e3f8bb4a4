/*
 * Carries the detail fields of an on-demand program on top of ProgramDetailData and moves them
 * across Android Parcels. writeToParcel appends this class's fields after the superclass's, and
 * readFromParcel reads them back in the same order, so the two methods must always be changed
 * together. The CREATOR rebuilds an instance through the private Parcel constructor. That
 * constructor first runs the default constructor, so a DataRestrictionPolicy is fetched from
 * DataRestrictionPolicyHolder before any field is read. The remaining members are plain getters
 * and setters over the parcelled fields.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;

public class VodProgramDetailData extends ProgramDetailData implements IEpisodeSeason {
    boolean disableFF;
    /**
     * Taken from DataRestrictionPolicyHolder once per instance in the default constructor. It is
     * final and is neither written to nor read from the Parcel, so an object rebuilt from a Parcel
     * gets whatever policy the holder returns at that moment.
     */
    private final DataRestrictionPolicy mPolicy;
    String tmsConnectorID;
    String majorChannelNumber;
    String primaryListViewImageUrl;
    String primaryGridViewImageURL;
    String programType;
    boolean seasonPremiere;
    boolean seasonFinale;
    String seriesName;
    String seasonID;
    boolean purchasable;
    String oppvPriceCode;
    boolean carouselPurchasable;
    String carouselOppvPriceCode;
    public static String MATURE_CATEGORY = "Mature";
    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<VodProgramDetailData> CREATOR = new Parcelable.Creator<VodProgramDetailData>() {
        @Override
        public VodProgramDetailData createFromParcel(Parcel parcel) {
            return new VodProgramDetailData(parcel);
        }

        @Override
        public VodProgramDetailData[] newArray(int size) {
            return new VodProgramDetailData[size];
        }
    };

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Superclass fields sit first in the Parcel, so they must be consumed before this class's.
        // The reads below mirror writeToParcel exactly, including seasonPremiere and seasonFinale
        // coming before programType and disableFF coming last. A change to one method without the
        // same change in the other makes every later field read from the wrong position.
        super.readFromParcel(parcel);
        tmsConnectorID = parcel.readString();
        majorChannelNumber = parcel.readString();
        primaryListViewImageUrl = parcel.readString();
        primaryGridViewImageURL = parcel.readString();
        // Booleans travel as single bytes, and only the value 1 reads back as true, matching the 1
        // or 0 that writeToParcel writes.
        seasonPremiere = parcel.readByte() == 1;
        seasonFinale = parcel.readByte() == 1;
        programType = parcel.readString();
        seriesName = parcel.readString();
        seasonID = parcel.readString();
        purchasable = parcel.readByte() == 1;
        oppvPriceCode = parcel.readString();
        carouselPurchasable = parcel.readByte() == 1;
        carouselOppvPriceCode = parcel.readString();
        disableFF = parcel.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the superclass fields first, then this class's fields in the order readFromParcel
        // expects. Strings may be null, since Parcel.writeString accepts null.
        super.writeToParcel(parcel, i);
        parcel.writeString(tmsConnectorID);
        parcel.writeString(majorChannelNumber);
        parcel.writeString(primaryListViewImageUrl);
        parcel.writeString(primaryGridViewImageURL);
        parcel.writeByte((byte) (seasonPremiere ? 1 : 0));
        parcel.writeByte((byte) (seasonFinale ? 1 : 0));
        parcel.writeString(programType);
        parcel.writeString(seriesName);
        parcel.writeString(seasonID);
        parcel.writeByte((byte) (purchasable ? 1 : 0));
        parcel.writeString(oppvPriceCode);
        parcel.writeByte((byte) (carouselPurchasable ? 1 : 0));
        parcel.writeString(carouselOppvPriceCode);
        parcel.writeByte((byte) (disableFF ? 1 : 0));
    }

    /**
     * Every string field becomes null and disableFF false. The other booleans keep Java's default
     * of false, so a new object reports not purchasable until a setter or readFromParcel changes
     * it.
     */
    public VodProgramDetailData() {
        tmsConnectorID = null;
        majorChannelNumber = null;
        primaryListViewImageUrl = null;
        primaryGridViewImageURL = null;
        programType = null;
        seriesName = null;
        seasonID = null;
        oppvPriceCode = null;
        carouselOppvPriceCode = null;
        disableFF = false;
        mPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();
    }

    /**
     * Used only by CREATOR: this() sets the defaults and the policy, then readFromParcel
     * overwrites the parcelled fields.
     */
    private VodProgramDetailData(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

    public String getCarouselOppvPriceCode() {
        return carouselOppvPriceCode;
    }

    @Override
    public String getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public String getOppvPriceCode() {
        return oppvPriceCode;
    }

    public String getPrimaryGridViewImageURL() {
        return primaryGridViewImageURL;
    }

    public String getPrimaryListViewImageUrl() {
        return primaryListViewImageUrl;
    }

    public String getProgramType() {
        return programType;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getTmsConnectorID() {
        return tmsConnectorID;
    }

    public boolean isCarouselPurchasable() {
        return carouselPurchasable;
    }

    @Override
    public boolean isDisableFF() {
        return disableFF;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isSeasonFinale() {
        return seasonFinale;
    }

    public boolean isSeasonPremiere() {
        return seasonPremiere;
    }

    public void setCarouselOppvPriceCode(String carouselOppvPriceCode) {
        this.carouselOppvPriceCode = carouselOppvPriceCode;
    }

    public void setCarouselPurchasable(boolean carouselPurchasable) {
        this.carouselPurchasable = carouselPurchasable;
    }

    @Override
    public void setDisableFF(boolean disableFF) {
        this.disableFF = disableFF;
    }

    @Override
    public void setMajorChannelNumber(String majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }

    public void setOppvPriceCode(String oppvPriceCode) {
        this.oppvPriceCode = oppvPriceCode;
    }

    public void setPrimaryGridViewImageURL(String primaryGridViewImageURL) {
        this.primaryGridViewImageURL = primaryGridViewImageURL;
    }

    public void setPrimaryListViewImageUrl(String primaryListViewImageUrl) {
        this.primaryListViewImageUrl = primaryListViewImageUrl;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setSeasonFinale(boolean seasonFinale) {
        this.seasonFinale = seasonFinale;
    }

    public void setSeasonID(String seasonID) {
        this.seasonID = seasonID;
    }

    public void setSeasonPremiere(boolean seasonPremiere) {
        this.seasonPremiere = seasonPremiere;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setTmsConnectorID(String tmsConnectorID) {
        this.tmsConnectorID = tmsConnectorID;
    }

}
