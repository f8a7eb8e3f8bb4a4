/*
 * Holds one similar-show entry and passes it between Android components as a Parcelable. The
 * public constructor sets every string to an empty string and both numbers to 0, so the getters of
 * a fresh instance never return null. writeToParcel flattens the thirteen fields in a fixed order.
 * CREATOR hands the Parcel to the private constructor, which reads the fields back in that same
 * order.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class to represent a similar show.
 */

public class SimilarShowData implements Parcelable {
    private String tmsConnectorId;
    private String tmsId;
    private String title;
    private String gridViewImageUrl;
    private String listViewImageUrl;
    private String primaryImageUrl;
    private int episodeNumber;
    private int seasonNumber;
    private String description;
    private String seriesDescription;
    private String seriesId;
    private String mainCategory;
    private String progType;

    /**
     * The setters can still store null later; these defaults cover only fields that were never
     * set.
     */
    public SimilarShowData() {
        super();
        this.tmsConnectorId = "";
        tmsId = "";
        title = "";
        gridViewImageUrl = "";
        listViewImageUrl = "";
        primaryImageUrl = "";
        episodeNumber = 0;
        seasonNumber = 0;
        description = "";
        seriesDescription = "";
        seriesId = "";
        mainCategory = "";
        progType = "";
    }

    /**
     * getTmsConnectorID, getTmsConnectorId and the two matching setters below all read or write
     * the same tmsConnectorId field. Either spelling therefore sees changes made through the
     * other.
     */
    public String getTmsConnectorID() {
        return tmsConnectorId;
    }
    public String getTmsConnectorId() {
        return tmsConnectorId;
    }

    public void setTmsConnectorID(String tmsConnectorId) {
        this.tmsConnectorId = tmsConnectorId;
    }

    public void setTmsConnectorId(String tmsConnectorId) {
        this.tmsConnectorId = tmsConnectorId;
    }

    public String getTmsId() {
        return tmsId;
    }

    public void setTmsId(String tmsId) {
        this.tmsId = tmsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGridViewImageUrl() {
        return gridViewImageUrl;
    }

    public void setGridViewImageUrl(String gridViewImageUrl) {
        this.gridViewImageUrl = gridViewImageUrl;
    }

    public String getListViewImageUrl() {
        return listViewImageUrl;
    }

    public void setListViewImageUrl(String listViewImageUrl) {
        this.listViewImageUrl = listViewImageUrl;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public void setSeriesDescription(String seriesDescription) {
        this.seriesDescription = seriesDescription;
    }

    /**
     * seriesId has this getter but no setter. A new instance reports an empty string, and only the
     * Parcel constructor assigns it a different value.
     */
    public String getSeriesid() {
        return seriesId;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public String getProgType() {
        return progType;
    }

    public void setProgType(String progType) {
        this.progType = progType;
    }

    /**
     * Reports no special contents, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, then episodeNumber and seasonNumber as ints, then five more strings. The
     * private constructor must mirror this order exactly, because a Parcel is read by position.
     * writeString accepts null, so a field set to null comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tmsConnectorId);
        dest.writeString(this.tmsId);
        dest.writeString(this.title);
        dest.writeString(this.gridViewImageUrl);
        dest.writeString(this.listViewImageUrl);
        dest.writeString(this.primaryImageUrl);
        dest.writeInt(this.episodeNumber);
        dest.writeInt(this.seasonNumber);
        dest.writeString(this.description);
        dest.writeString(this.seriesDescription);
        dest.writeString(this.seriesId);
        dest.writeString(this.mainCategory);
        dest.writeString(this.progType);
    }

    /**
     * Does not call the public constructor, so each field holds only what is read here. For
     * example, a title set to null before writing comes back as null rather than empty. Swapping
     * two readString lines would silently exchange those two fields.
     */
    private SimilarShowData(Parcel in) {
        this.tmsConnectorId = in.readString();
        this.tmsId = in.readString();
        this.title = in.readString();
        this.gridViewImageUrl = in.readString();
        this.listViewImageUrl = in.readString();
        this.primaryImageUrl = in.readString();
        this.episodeNumber = in.readInt();
        this.seasonNumber = in.readInt();
        this.description = in.readString();
        this.seriesDescription = in.readString();
        this.seriesId = in.readString();
        this.mainCategory = in.readString();
        this.progType = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild a SimilarShowData. newArray returns an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<SimilarShowData> CREATOR = new Parcelable.Creator<SimilarShowData>() {
        @Override
        public SimilarShowData createFromParcel(Parcel source) {
            return new SimilarShowData(source);
        }

        @Override
        public SimilarShowData[] newArray(int size) {
            return new SimilarShowData[size];
        }
    };
}
