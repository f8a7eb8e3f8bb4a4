/*
 * Holds the detail record for one program, including titles, episode data, ratings, format flags,
 * categories and credit lists, and moves it between Android components as a Parcelable.
 * writeToParcel and readFromParcel stream the fields in one fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, so those two methods must always be changed
 * together. Several getters work out their result instead of returning a field: isTenEightyP, isHd
 * and is3D inspect the format or dimension strings, and getNormalizedRating rescales starRating.
 * getProgramTitle passes the stored title through the data restriction policy captured when the
 * instance is created, with isBlockedTitle checking the category labels against it.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.DataRestrictionPolicyHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgramDetailData implements Parcelable{
    /**
     * Fields are package-private, so code in the same package can set them without setters. The
     * empty-string and "NA" defaults hold only for objects built with the public constructor; an
     * unparcelled instance takes whatever was written, and readString gives null wherever null was
     * written.
     */
    String authCode = "";
    String primaryImageUrl = "";
    boolean tenEightyP;
    String titleID = "";
    String materialID = "";
    String dimension;
    String publishEnd = "";
    String publishStart;
    float starRating;
    String tinyUrl = "";
    boolean payPerView;
    String programID = "";
    String programTitle = "";
    String episodeTitle = "";
    String episodeSeason;
    String episodeNumber;
    String originalAirDate = "";
    String description = "";
    String summaryMedium = "";
    String summaryShort = "";
    String tmsID = "";
    /**
     * Null by default; isBlockedTitle treats a null or empty list as not blocked.
     */
    List<Category> categories = null;
    String rating = "";
    String tvAdvisory;
    boolean subTitle;
    boolean repeat;
    boolean cc;
    boolean hd;
    String releaseYear = "";
    int durationTime;
    String format;
    boolean streamingAuth = false;
    boolean streaming = false;
    /**
     * Null on a freshly constructed object, but never null after unparcelling, because
     * readFromParcel always assigns new lists to categories, crew and casts.
     */
    ArrayList<CreditData> crew = null;
    ArrayList<CreditData> casts = null;
    ArrayList<SocialData> socials = null;
    int rottenTomatoesScore = 0;
    String rottenTomatoesImage = "NA";
    int flixterScore = 0;
    String flixterImage = "NA";
    String seriesID = null;
    String spriteImageURL = "";
    String vodProviderID;
    String mainCategory;

    private String releaseDate = "";

    String gridViewImageURL = "";
    public String getGridViewImageURL() {
		return gridViewImageURL;
	}

	public void setGridViewImageURL(String gridViewImageURL) {
		this.gridViewImageURL = gridViewImageURL;
	}

	public String getVodProviderID() {
		return vodProviderID;
	}

	public void setVodProviderID(String vodProviderID) {
		this.vodProviderID = vodProviderID;
	}

    public boolean isDisableFF() {
		return disableFF;
	}

	public void setDisableFF(boolean disableFF) {
		this.disableFF = disableFF;
	}

	/**
	 * Defaults to true on a fresh object and travels as the last byte in the parcel stream.
	 */
	boolean disableFF = true;

    private String majorChannelNumber = "";

	public String getMajorChannelNumber() {
        return majorChannelNumber;
    }

    public void setMajorChannelNumber(String majorChannelNumber) {
        this.majorChannelNumber = majorChannelNumber;
    }


    /**
     * Leaves every field at its declared default; mPolicy is still fetched from the holder during
     * construction.
     */
    public ProgramDetailData() {
    }

    /**
     * Used by CREATOR. Field initializers, including the mPolicy lookup, run before readFromParcel
     * overwrites the parcelled fields.
     */
    private ProgramDetailData(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Parcel stores no field names, so each read must match writeToParcel position for position;
     * adding, removing or reordering one read without the matching write shifts every later value
     * onto the wrong field. Booleans travel as bytes, and only the byte 1 maps to true.
     */
    protected void readFromParcel(Parcel parcel) {
        authCode = parcel.readString();
        primaryImageUrl = parcel.readString();
        tenEightyP = parcel.readByte() == 1;
        titleID = parcel.readString();
        materialID = parcel.readString();
        publishEnd = parcel.readString();
        publishStart = parcel.readString();
        starRating = parcel.readFloat();
        tinyUrl = parcel.readString();
        payPerView = parcel.readByte() == 1;
        programID = parcel.readString();
        programTitle = parcel.readString();
        episodeTitle = parcel.readString();
        episodeSeason = parcel.readString();
        episodeNumber = parcel.readString();
        originalAirDate = parcel.readString();
        description = parcel.readString();
        summaryMedium = parcel.readString();
        summaryShort = parcel.readString();
        tmsID = parcel.readString();
        rating = parcel.readString();
        tvAdvisory = parcel.readString();
        subTitle = parcel.readByte() == 1;
        repeat = parcel.readByte() == 1;
        cc = parcel.readByte() == 1;
        hd = parcel.readByte() == 1;
        releaseYear = parcel.readString();
        durationTime = parcel.readInt();
        format = parcel.readString();
        streamingAuth = parcel.readByte() == 1;
        streaming = parcel.readByte() == 1;
        rottenTomatoesScore = parcel.readInt();
        rottenTomatoesImage = parcel.readString();
        flixterScore = parcel.readInt();
        flixterImage = parcel.readString();
        mainCategory = parcel.readString();
        dimension = parcel.readString();
        seriesID = parcel.readString();
        spriteImageURL = parcel.readString();
        releaseDate = parcel.readString();
        // Each list is replaced by a new ArrayList that readList fills, using the element class's
        // loader so Category and CreditData entries can be unmarshalled; a null list written by
        // writeList comes back as an empty list.
        categories = new ArrayList<Category>();
        parcel.readList(categories, Category.class.getClassLoader());
        crew = new ArrayList<CreditData>();
        parcel.readList(crew, CreditData.class.getClassLoader());
        casts = new ArrayList<CreditData>();
        parcel.readList(casts, CreditData.class.getClassLoader());
        // Must stay the last read, matching the final writeByte in writeToParcel.
        disableFF = parcel.readByte() == 1;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(authCode);
        parcel.writeString(primaryImageUrl);
        parcel.writeByte((byte) (tenEightyP ? 1 : 0));
        parcel.writeString(titleID);
        parcel.writeString(materialID);
        parcel.writeString(publishEnd);
        parcel.writeString(publishStart);
        parcel.writeFloat(starRating);
        parcel.writeString(tinyUrl);
        parcel.writeByte((byte) (payPerView ? 1 : 0));
        parcel.writeString(programID);
        parcel.writeString(programTitle);
        parcel.writeString(episodeTitle);
        parcel.writeString(episodeSeason);
        parcel.writeString(episodeNumber);
        parcel.writeString(originalAirDate);
        parcel.writeString(description);
        parcel.writeString(summaryMedium);
        parcel.writeString(summaryShort);
        parcel.writeString(tmsID);
        parcel.writeString(rating);
        parcel.writeString(tvAdvisory);
        parcel.writeByte((byte) (subTitle ? 1 : 0));
        parcel.writeByte((byte) (repeat ? 1 : 0));
        parcel.writeByte((byte) (cc ? 1 : 0));
        parcel.writeByte((byte) (hd ? 1 : 0));
        parcel.writeString(releaseYear);
        parcel.writeInt(durationTime);
        parcel.writeString(format);
        parcel.writeByte((byte) (streamingAuth ? 1 : 0));
        parcel.writeByte((byte) (streaming ? 1 : 0));
        parcel.writeInt(rottenTomatoesScore);
        parcel.writeString(rottenTomatoesImage);
        parcel.writeInt(flixterScore);
        parcel.writeString(flixterImage);
        parcel.writeString(mainCategory);
        parcel.writeString(dimension);
        parcel.writeString(seriesID);
        parcel.writeString(spriteImageURL);
        parcel.writeString(releaseDate);        
        // writeList writes the element count and then each element, so every item must be a type
        // Parcel can write, such as a Parcelable.
        parcel.writeList(categories);
        parcel.writeList(crew);
        parcel.writeList(casts);
        // isDisableFF returns the field unchanged, so this byte always equals disableFF.
        parcel.writeByte((byte) (isDisableFF() ? 1 : 0));
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public boolean isTenEightyP() {
        // The result depends only on format: true only when format equals "1080p" ignoring case.
        // For example "1080P" gives true, while " 1080p" gives false because equalsIgnoreCase
        // compares the untrimmed string.
        return this.format != null && this.format.trim().length() > 0 && this.format.equalsIgnoreCase("1080p");
    }

    public void setTenEightyP(boolean tenEightyP) {
        this.tenEightyP = tenEightyP;
    }

    public String getTitleID() {
        return titleID;
    }

    public void setTitleID(String titleID) {
        this.titleID = titleID;
    }

    public String getMaterialID() {
        return materialID;
    }

    public void setMaterialID(String materialID) {
        this.materialID = materialID;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
    
    public String getPublishEnd() {
        return publishEnd;
    }

    public void setPublishEnd(String publishEnd) {
        this.publishEnd = publishEnd;
    }

    public String getPublishStart() {
        return publishStart;
    }

    public void setPublishStart(String publishStart) {
        this.publishStart = publishStart;
    }

    public float getStarRating() {
        return starRating;
    }

    public void setStarRating(float starRating) {
        this.starRating = starRating;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public boolean isPayPerView() {
        return payPerView;
    }

    public void setPayPerView(boolean payPerView) {
        this.payPerView = payPerView;
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getProgramTitle() {
    	// With a policy, the result is whatever the policy returns for the blocked flag and the
    	// raw title; with no policy, the raw title is returned as stored.
    	final DataRestrictionPolicy mPolicy = this.mPolicy;
		if (mPolicy != null) {
			return mPolicy.getProgramTitle(isBlockedTitle(), programTitle);
		} else {
			return programTitle;
		}
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }
    
    public String getEpisodeSeason() {
        return episodeSeason;
    }

    public void setEpisodeSeason(String episodeSeason) {
        this.episodeSeason = episodeSeason;
    }
    
    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getOriginalAirDate() {
        return originalAirDate;
    }

    public void setOriginalAirDate(String originalAirDate) {
        this.originalAirDate = originalAirDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummaryMedium() {
        return summaryMedium;
    }

    public void setSummaryMedium(String summaryMedium) {
        this.summaryMedium = summaryMedium;
    }

    public String getSummaryShort() {
        return summaryShort;
    }

    public void setSummaryShort(String summaryShort) {
        this.summaryShort = summaryShort;
    }

    public String getTmsID() {
        return tmsID;
    }

    public void setTmsID(String tmsID) {
        this.tmsID = tmsID;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTVAdvisory() {
        return tvAdvisory;
    }

    public void setTVAdvisory(String tvAdvisory) {
        this.tvAdvisory = tvAdvisory;
    }

    public boolean isSubTitle() {
        return subTitle;
    }

    public void setSubTitle(boolean subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isCc() {
        return cc;
    }

    public void setCc(boolean cc) {
        this.cc = cc;
    }

    public boolean isHd() {
        // A format of "HD" in any case forces true; otherwise the stored hd flag decides. For
        // example, format "hd" with hd false gives true, and format "SD" with hd true also gives
        // true.
        if (this.format != null && this.format.trim().length() > 0 && this.format.equalsIgnoreCase("HD")) {
            return true;
        } else {
            return hd;
        }
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    /**
     * Backed by the durationTime field, which is parcelled as an int.
     */
    public int getDuration() {
        return durationTime;
    }

    public void setDuration(int duration) {
        this.durationTime = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isStreamingAuth() {
        return streamingAuth;
    }

    public void setStreamingAuth(boolean streamingAuth) {
        this.streamingAuth = streamingAuth;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public ArrayList<CreditData> getCrew() {
        return crew;
    }

    public void setCrew(ArrayList<CreditData> crew) {
        this.crew = crew;
    }

    public ArrayList<CreditData> getCasts() {
        return casts;
    }

    public void setCasts(ArrayList<CreditData> casts) {
        this.casts = casts;
    }

    public ArrayList<SocialData> getSocialData() {
        return socials;
    }

    public void setSocials(ArrayList<SocialData> socials) {
        this.socials = socials;
    }

    public int getRottenTomatoesScore() {
        return rottenTomatoesScore;
    }

    public void setRottenTomatoesScore(int rottenTomatoesScore) {
        this.rottenTomatoesScore = rottenTomatoesScore;
    }

    public String getRottenTomatoesImage() {
        return rottenTomatoesImage;
    }

    public void setRottenTomatoesImage(String rottenTomatoesImage) {
        this.rottenTomatoesImage = rottenTomatoesImage;
    }

    public int getFlixterScore() {
        return flixterScore;
    }

    public void setFlixterScore(int flixterScore) {
        this.flixterScore = flixterScore;
    }

    public String getFlixterImage() {
        return flixterImage;
    }

    public void setFlixterImage(String flixterImage) {
        this.flixterImage = flixterImage;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }
    
    public float getNormalizedRating(int numerator) {
        // Treats starRating as out of 5 and scales it to a maximum of numerator. For example,
        // starRating 4.0 with numerator 10 gives 40 / 5 = 8.0. The int numerator is promoted to
        // float, so fractional results are kept.
        return starRating * numerator / 5.0F;
    }
    
    public String getSpriteImageURL() {
        return spriteImageURL;
    }

    public void setSpriteImageURL(String spriteImageURL) {
        this.spriteImageURL = spriteImageURL;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }
    /**
     * Passed to the policy as the first argument for every category label checked in
     * isBlockedTitle.
     */
    public static String MATURE_CATEGORY = "Mature";
    /**
     * Fetched once when the instance is built, including when it is rebuilt from a Parcel, and
     * never parcelled. A different object returned by the holder later does not reach this
     * instance.
     */
    final DataRestrictionPolicy mPolicy = DataRestrictionPolicyHolder.getDataRestrictionPolicy();
    /**
     * Returns false when there is no policy or no categories. Otherwise labels are checked in list
     * order until the policy reports one as blocked. For example, with labels ["Drama", "Mature"]
     * both are asked in turn.
     */
    public boolean isBlockedTitle() {
        boolean flag = false;
        if (mPolicy != null && categories != null && categories.size() > 0) {
            for (Category category : categories) {
                flag = mPolicy.isBlockedTitle(MATURE_CATEGORY, category.getLabel());
                // flag is reassigned on every pass, so without this break a later label reported
                // as not blocked would overwrite an earlier true.
                if (flag) break;
            }
        }
        return flag;
    }
    
    public boolean isAdult() {
		return adult;
	}

	public void setAdult(boolean adult) {
		this.adult = adult;
	}

	/**
	 * Not written to the parcel, so it reads false on any instance rebuilt from a Parcel.
	 */
	boolean adult=false;

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

	public boolean is3D() {
		// A null dimension gives false; "3D" or "3d" gives true, and any other value gives false.
		return (this.getDimension()!=null && this.getDimension().equalsIgnoreCase("3d"));
	}
	
    /**
     * Parcelable requires this field. createFromParcel goes through the private constructor, and
     * newArray lets the framework build typed arrays of this class.
     */
    public static final Creator<ProgramDetailData> CREATOR = new Creator<ProgramDetailData>() {
        @Override
        public ProgramDetailData createFromParcel(Parcel in) {
            return new ProgramDetailData(in);
        }

        @Override
        public ProgramDetailData[] newArray(int size) {
            return new ProgramDetailData[size];
        }
    };
}
