/*
 * Models a content item that can be sent across Android processes or saved in a Bundle through
 * Parcelable. It adds carousel, push, Flixster, timing and removal flags to the fields inherited
 * from ContentServiceData. writeToParcel flattens both the inherited and the own fields into one
 * fixed sequence. CREATOR rebuilds an object through the private Parcel constructor, which hands
 * off to readFromParcel, and that method must consume the same sequence in the same order. Three
 * constructors cover other sources: one copies a ContentServiceData tied to a single channel, one
 * takes every field, and one sets only the ContentData-specific fields.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContentData extends ContentServiceData {
    private boolean carousel;
    private boolean push;
    private FlixsterData flixsterData;
    private int duration;
    private String onNow;
    private String addedDate;
    private String farInAdvance;

    /**
     * Public and mutable, and neither writeToParcel nor readFromParcel touches it. An object
     * rebuilt from a Parcel therefore always has removeSelf == false, whatever the sender held.
     */
    public boolean removeSelf;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. If a field is added, moved or removed on one side only, every later read picks
     * up the wrong value or type. Booleans come back from ints, where any nonzero value is true.
     */
    protected void readFromParcel(Parcel in) {
        carousel = (in.readInt() != 0);
        // readTypedList and readStringList fill the list object already held in the field rather
        // than assigning a new one.
        in.readTypedList(channel, ChannelData.CREATOR);
        in.readTypedList(contentImage, ContentImageData.CREATOR);
        description = in.readString();
        in.readStringList(dimensions);
        firstRun = in.readInt() != 0;
        inTheaters = in.readInt() != 0;
        in.readStringList(linearFormat);
        mainCategory = in.readString();
        in.readStringList(nonLinearFormat);
        ppv = in.readInt() != 0;
        progType = in.readString();
        push = in.readInt() != 0;
        rating = in.readString();
        in.readStringList(subCategory);
        tinyUrl = in.readString();
        title = in.readString();
        tmsId = in.readString();
        seriesId = in.readInt();
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        releaseDate = in.readString();
        starRating = in.readString();
        originalAirDate = in.readString();
        episodeTitle = in.readString();
        runLength = in.readInt();
        in.readTypedList(program, ProgramData.CREATOR);
        // readValue gives null if the writer stored null. The class loader lets the Parcel resolve
        // the Parcelable class it finds recorded in the data.
        authorization = (AuthorizationData) in.readValue(AuthorizationData.class.getClassLoader());
        flixsterData = (FlixsterData) in.readValue(FlixsterData.class.getClassLoader());
        contentId = in.readString();
        addedDate = in.readString();
        onNow = in.readString();
        tmsConnectorId = in.readString();
        streaming = in.readInt() != 0;
        pgSource = in.readString();
        farInAdvance = in.readString();
        linear = in.readInt() != 0;
        nonLinear = in.readInt() != 0;
        gridViewImageUrl = in.readString();
        listViewImageUrl = in.readString();
        primaryImageUrl = in.readString();
        fac = (FacData) in.readValue(FacData.class.getClassLoader());
        review = (Review) in.readValue(Review.class.getClassLoader());
        seriesCount = in.readInt();
        // Last value in the sequence, matching the final writeInt in writeToParcel.
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt((carousel ? 1 : 0));
        dest.writeTypedList(channel);
        dest.writeTypedList(contentImage);
        dest.writeString(description);
        dest.writeStringList(dimensions);
        dest.writeInt((firstRun ? 1 : 0));
        dest.writeInt((inTheaters ? 1 : 0));
        dest.writeStringList(linearFormat);
        dest.writeString(mainCategory);
        dest.writeStringList(nonLinearFormat);
        dest.writeInt((ppv ? 1 : 0));
        dest.writeString(progType);
        dest.writeInt((push ? 1 : 0));
        dest.writeString(rating);
        dest.writeStringList(subCategory);
        dest.writeString(tinyUrl);
        dest.writeString(title);
        dest.writeString(tmsId);
        dest.writeInt(seriesId);
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeString(releaseDate);
        dest.writeString(starRating);
        dest.writeString(originalAirDate);
        dest.writeString(episodeTitle);
        dest.writeInt(runLength);
        dest.writeTypedList(program);
        dest.writeValue(authorization);
        dest.writeValue(flixsterData);
        dest.writeString(contentId);
        dest.writeString(addedDate);
        dest.writeString(onNow);
        dest.writeString(tmsConnectorId);
        dest.writeInt(streaming ? 1 : 0);
        dest.writeString(pgSource);
        dest.writeString(farInAdvance);
        dest.writeInt(linear ? 1 : 0);
        dest.writeInt(nonLinear ? 1 : 0);
        dest.writeString(gridViewImageUrl);
        dest.writeString(listViewImageUrl);
        dest.writeString(primaryImageUrl);
        dest.writeValue(fac);
        dest.writeValue(review);
        dest.writeInt(seriesCount);
        dest.writeInt(duration);
    } 

    /**
     * Builds a single-channel variant of a ContentServiceData. Shared descriptive fields come from
     * the source's getters, while fields that belong only to ContentData start at neutral values.
     * removeSelf is not assigned, so it stays false.
     */
    public ContentData(ContentServiceData contentServiceData, ChannelData channelData){
        this.carousel = false;
        // A new list is created and only the supplied channel is added. The result always holds
        // exactly one channel entry, even if that entry is null.
        this.channel = new ArrayList<>();
        this.channel.add(channelData);
        this.contentImage = contentServiceData.getContentImage();
        this.description = contentServiceData.getDescription();
        this.dimensions = contentServiceData.getDimensions();
        this.firstRun = contentServiceData.getFirstRun();
        this.inTheaters = contentServiceData.isInTheaters();
        this.linearFormat = contentServiceData.getLinearFormat();
        this.mainCategory = contentServiceData.getMainCategory();
        this.nonLinearFormat = contentServiceData.getNonLinearFormat();
        this.ppv = contentServiceData.isPPV();
        this.progType = contentServiceData.getProgType();
        this.push = false;
        this.rating = contentServiceData.getRating();
        this.subCategory = contentServiceData.getSubCategory();
        this.tinyUrl = contentServiceData.getTinyUrl();
        this.title = contentServiceData.getTitle();
        this.tmsId = contentServiceData.getTmsId();
        this.seriesId = contentServiceData.getSeriesId();
        this.seasonNumber = contentServiceData.getSeasonNumber();
        this.episodeNumber = contentServiceData.getEpisodeNumber();
        this.releaseDate = contentServiceData.getReleaseDate();
        this.starRating = contentServiceData.getStarRating();
        this.originalAirDate = contentServiceData.getOriginalAirDate();
        this.episodeTitle = contentServiceData.getEpisodeTitle();
        this.runLength = contentServiceData.getRunLength();
        // Programs and Flixster data are not taken from the source. Both stay null until set
        // elsewhere; flixsterData can be set with setFlixsterData.
        this.program = null;
        this.authorization = contentServiceData.getAuthorization();
        this.flixsterData = null;
        this.contentId = contentServiceData.getContentId();
        // addedDate starts as null, while onNow and farInAdvance start as empty strings. Callers
        // that read these getters see that difference.
        this.addedDate = null;
        this.onNow = "";
        this.tmsConnectorId = contentServiceData.getTmsConnectorId();
        this.streaming = contentServiceData.isStreaming();
        this.pgSource = contentServiceData.getPGSource();
        this.farInAdvance = "";
        this.linear = contentServiceData.isLinear();
        this.nonLinear = contentServiceData.isNonLinear();
        this.gridViewImageUrl = contentServiceData.getGridViewImageUrl();
        this.listViewImageUrl = contentServiceData.getListViewImageUrl();
        this.primaryImageUrl = contentServiceData.getPrimaryImageUrl();
        this.fac = contentServiceData.getFac();
        this.review = contentServiceData.getReview();
        this.seriesCount = contentServiceData.getSeriesCount();
        this.duration=0;
    }

    /**
     * Full constructor. Most arguments go to the superclass, and the trailing group fills the
     * ContentData-specific fields.
     */
    public ContentData(int id, List<String> broadcastLanguage, String contentFormat, String contentId,
            List<String> dimensions, String episodeTitle, String originalAirDate, String pgLoaderSource,
            String progType, List<String> languagesAvailable, String seriesId, String starRating, String title,
            String tmsConnectorId, String tmsId, List<String> linearFormat, boolean carousel,
            boolean inTheaters, boolean ppv, boolean streaming, boolean nonLinear,
            String primaryImageUrl, String listViewImageUrl, String gridViewImageUrl,
            String description, String rating, String mainCategory, String tinyUrl, int releaseDate,
            int runLength, boolean linear, int episodeNumber, int seriesCount, String addedDate,
            String contentFarInAdvance, List<SocialData> socialData, List<String> usxUrls,
            AuthorizationData authorizationData,
            Review review, List<Trailer> trailers, List<ChannelData> channels,
            List<ContentImageData> images, List<ProgramData> programs, List<Credit> credits,
            List<SimilarShowData> similars, FacData fac,
            boolean carouselSeries, boolean push, FlixsterData flixsterData, String addDate, String onNow, String farInAdvance,
            boolean removeSelf, int duration) {
        // episodeNumber is boxed with Integer.valueOf before it is passed up. carousel, addedDate
        // and contentFarInAdvance go to the superclass, but isCarousel, getAddedDate and
        // getFarInAdvance return carouselSeries, addDate and farInAdvance from the lines below.
        super(id, broadcastLanguage, contentFormat, contentId, dimensions, episodeTitle, originalAirDate,
                pgLoaderSource, progType, languagesAvailable, seriesId, starRating, title, tmsConnectorId,
                tmsId, linearFormat, carousel, inTheaters, ppv, streaming, nonLinear, primaryImageUrl,
                listViewImageUrl, gridViewImageUrl, description, rating, mainCategory, tinyUrl, releaseDate,
                runLength, linear, Integer.valueOf(episodeNumber), seriesCount, addedDate, contentFarInAdvance,
                socialData, usxUrls,
                authorizationData, review, trailers, channels, images, programs, credits, similars, fac);
        this.carousel = carouselSeries;
        this.push = push;
        this.flixsterData = flixsterData;
        this.addedDate = addDate;
        this.onNow = onNow;
        this.farInAdvance = farInAdvance;
        this.removeSelf = removeSelf;
        this.duration = duration;
    }
    /**
     * Sets only the ContentData-specific fields. All inherited state is left to the superclass's
     * no-argument constructor.
     */
    public ContentData(boolean carouselSeries, boolean push, FlixsterData flixsterData, String addDate, String onNow, String farInAdvance,
                       boolean removeSelf, int duration) {
        this.carousel = carouselSeries;
        this.push = push;
        this.flixsterData = flixsterData;
        this.addedDate = addDate;
        this.onNow = onNow;
        this.farInAdvance = farInAdvance;
        this.removeSelf = removeSelf;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract for unparceling. createFromParcel builds through the
     * private Parcel constructor, and newArray supplies typed arrays for Parcel's array reads.
     */
    public static final Parcelable.Creator<ContentData> CREATOR =
            new Parcelable.Creator<ContentData>() {
                @Override
                public ContentData createFromParcel(Parcel in) {
                    return new ContentData(in);
                }

                @Override
                public ContentData[] newArray(int size) {
                    return new ContentData[size];
                }
            };

    /**
     * Kept private so Parcel-based creation goes through CREATOR. All work is done in
     * readFromParcel.
     */
    private ContentData(Parcel in) {
        readFromParcel(in);
    }

    public String getAddedDate() {
        return addedDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getFarInAdvance() {
        return farInAdvance;
    }

    public FlixsterData getFlixsterData() {
        return flixsterData;
    }

    /**
     * getLinear, getNonLinear and isPpv are alternate names that return the inherited isLinear,
     * isNonLinear and isPPV values unchanged.
     */
    public boolean getLinear() {
        return isLinear();
    }

    public boolean getNonLinear() {
        return isNonLinear();
    }

    public String getOnNow() {
        return onNow;
    }

    public boolean isCarousel() {
        return carousel;
    }

    public boolean isPpv() {
        return isPPV();
    }

    public boolean isPush() {
        return push;
    }

    public boolean isRemoveSelf() {
        return removeSelf;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFarInAdvance(String farInAdvance) {
        this.farInAdvance = farInAdvance;
    }

    public void setFlixsterData(FlixsterData flixsterData) {
        this.flixsterData = flixsterData;
    }

    public void setOnNow(String onNow) {
        this.onNow = onNow;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setRemoveSelf(boolean removeSelf) {
        this.removeSelf = removeSelf;
    }
}
