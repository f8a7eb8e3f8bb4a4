/*
 * Holds one scheduled airing on a channel (program, channel, pricing and episode fields) and moves
 * it between Android components as a Parcelable. The typed fields go through writeToParcel and
 * readFromParcel in one fixed order. The schedule and channel attribute maps and the replay
 * materials list hold untyped values that helpers such as isReplay, isDisableFF and isSecondary
 * read by string key. Those maps and the list are not parcelled, so a copy rebuilt from a parcel
 * starts with empty ones and the key-based helpers fall back to their defaults.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.callevo.commercialcommon.lib.util.StringUtils;
import com.callevo.commercialcommon.lib.util.TimeZoneDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleChannelData implements Parcelable, IEpisodeSeason {

	/**
	 * These are keys for the attribute maps, whose values are untyped Objects, so readers convert
	 * them with String.valueOf or a String cast.
	 */
	public static final String LIVESTREAMING = "liveStreaming";
	public static final String SECLIVESTREAMING = "secLiveStreaming";
	public static final String DIAENABLE = "diaEnable";
	public static final String DIAENABLEMOBILE = "diaEnableMobile";
	public static final String SO = "so";
	public static final String REPLAY= "replay";
	public static final String DISABLEFF = "disableff";
	public static final String GRIDVIEWPRIMARYIMAGEURL= "gridViewPrimaryImageUrl";
	public static final String PRIMARYIMAGEURL= "primaryImageUrl";
	public static final String SOGRACE = "soGrace";
	public static final String MINORCHANNELNUMBER = "minorChannelNumber";

	/**
	 * May be null; writeToParcel then sends the current time instead, so an unparcelled copy never
	 * has a null air time.
	 */
	private Date airTime;
	private int duration;
	private String programId;
	private String programTitle;
	private boolean Orderable;
	private boolean hd;
	private String format;
	private String elementId;
	private String authCode;
	private String blackoutCode;
	private String parFlag;
	private String fed;
	private String price;
	private String ippvNo;
	private String productCode;
	private String productType;
	private String priceCode;
	private String expirationDate;
	private int channelId;
	private String shortName;
	private String majorChannelNumber;
	private int channelLogoId;
	private boolean adultFlag;
	private String channelType;
  	private boolean isPurchable;
	private String episodeSeason;
	private String episodeNumber;
	private String dimension;
	private String tinyUrl;

	private String episodeTitle = "";

    //attributes map
	private Map scheduleAttributes = new HashMap();
	/**
	 * Raw Map types: setChannelAttributes stores the caller's map by reference, and
	 * setSecondaryChannelId later writes into that same map.
	 */
	private Map channelAttributes = new HashMap();
	/**
	 * Each entry describes one replay material; isTypeStreamDisableFF reads its "type" and
	 * disableff keys and treats a null list like an empty one.
	 */
	private List<Map> replayMaterialsList = new ArrayList();
	private boolean bbStartOver;
	private boolean bbReplay;
	private String rentalMinutes;
	
	private String ppvtype;
	
	public boolean isBbStartOver() {
		return bbStartOver;
	}

	public void setBbStartOver(boolean bbStartOver) {
		this.bbStartOver = bbStartOver;
	}

	public boolean isBbReplay() {
		return bbReplay;
	}

	public void setBbReplay(boolean bbReplay) {
		this.bbReplay = bbReplay;
	}

	
	public String getRentalMinutes() {
		return rentalMinutes;
	}

	public void setRentalMinutes(String rentalMinutes) {
		this.rentalMinutes = rentalMinutes;
	}

	

	public Date getAirTime() {
		return airTime;
	}

	public void setAirTime(Date airTime) {
		this.airTime = airTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public boolean isOrderable() {
		return Orderable;
	}

	public void setOrderable(boolean orderable) {
		Orderable = orderable;
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getBlackoutCode() {
		return blackoutCode;
	}

	public void setBlackoutCode(String blackoutCode) {
		this.blackoutCode = blackoutCode;
	}

	public String getParFlag() {
		return parFlag;
	}

	public void setParFlag(String parFlag) {
		this.parFlag = parFlag;
	}

	public String getFed() {
		return fed;
	}

	public void setFed(String fed) {
		this.fed = fed;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIppvNo() {
		return ippvNo;
	}

	public void setIppvNo(String ippvNo) {
		this.ippvNo = ippvNo;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getPriceCode() {
		return priceCode;
	}

	public void setPriceCode(String priceCode) {
		this.priceCode = priceCode;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getMajorChannelNumber() {
		return majorChannelNumber;
	}

	public void setMajorChannelNumber(String majorChannelNumber) {
		this.majorChannelNumber = majorChannelNumber;
	}

	public int getChannelLogoId() {
		return channelLogoId;
	}

	public void setChannelLogoId(int channelLogoId) {
		this.channelLogoId = channelLogoId;
	}

	public boolean isAdultFlag() {
		return adultFlag;
	}

	public void setAdultFlag(boolean adultFlag) {
		this.adultFlag = adultFlag;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}


	public Map getScheduleAttributes() {
		return scheduleAttributes;
	}

	public void setScheduleAttributes(Map scheduleAttributes) {
		this.scheduleAttributes = scheduleAttributes;
	}

	public Map getChannelAttributes() {
		return channelAttributes;
	}

	public void setChannelAttributes(Map channelAttributes) {
		this.channelAttributes = channelAttributes;
	}

	public String getPpvtype() {
		return ppvtype;
	}

	public void setPpvtype(String ppvtype) {
		this.ppvtype = ppvtype;
	}

	public List<Map> getReplayMaterialsList() {
		return replayMaterialsList;
	}

	public void setReplayMaterialsList(List<Map> replayMaterialsList) {
		this.replayMaterialsList = replayMaterialsList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null air time is written as now, because writeLong needs a value, and booleans go out
		// as one byte each (1 or 0). readFromParcel must consume exactly this sequence of types,
		// so a field added here needs a matching read at the same position there.
		dest.writeLong(getAirTime()!= null?getAirTime().getTime():new Date().getTime());
		dest.writeInt(getDuration());
		dest.writeString(getProgramId());
		dest.writeString(getProgramTitle());
		dest.writeByte((byte) (isOrderable() ? 1 : 0));
		dest.writeString(getAuthCode());
		dest.writeString(getBlackoutCode());
		dest.writeByte((byte) (isHd() ? 1 : 0));
		dest.writeString(getFormat());
		dest.writeString(getElementId());
		dest.writeString(getEpisodeTitle());
		dest.writeString(getRentalMinutes());
		dest.writeString(getParFlag());
		dest.writeString(getFed());
		dest.writeString(getPrice());
		dest.writeString(getIppvNo());
		dest.writeString(getProductCode());
		dest.writeString(getProductType());
		dest.writeString(getPriceCode());
		dest.writeString(getExpirationDate());
		dest.writeInt(getChannelId());
		dest.writeString(getShortName());
		dest.writeString(getMajorChannelNumber());
		dest.writeInt(getChannelLogoId());
		dest.writeByte((byte) (isAdultFlag() ? 1 : 0));
		dest.writeString(getChannelType());
		dest.writeByte((byte) (isPurchable() ? 1 : 0));
		dest.writeString(getPpvtype());
		dest.writeString(getDimension());
		dest.writeString(getEpisodeSeason());
		dest.writeString(getEpisodeNumber());
		dest.writeString(getTinyUrl());
	}

	public static final Creator<ScheduleChannelData> CREATOR = new Creator<ScheduleChannelData>() {
		public ScheduleChannelData createFromParcel(Parcel in) {
			return new ScheduleChannelData(in);
		}

		public ScheduleChannelData[] newArray(int size) {
			return new ScheduleChannelData[size];
		}
	};

	private ScheduleChannelData(Parcel source) {
		readFromParcel(source);
	}

	public ScheduleChannelData() {
	}

	private void readFromParcel(Parcel in) {
		// Mirrors writeToParcel field for field, and a byte equal to 1 becomes true while anything
		// else becomes false. Fields never written (both bb flags, the attribute maps,
		// replayMaterialsList) keep their initial values.
		setAirTime(new Date(in.readLong()));
		setDuration(in.readInt());
		setProgramId(in.readString());
		setProgramTitle(in.readString());
		setOrderable(in.readByte() == 1);
		setAuthCode(in.readString());
		setBlackoutCode(in.readString());
		setHd(in.readByte() == 1);
		setFormat(in.readString());
		setElementId(in.readString());
		setEpisodeTitle(in.readString());
		setRentalMinutes(in.readString());
		setParFlag(in.readString());
		setFed(in.readString());
		setPrice(in.readString());
		setIppvNo(in.readString());
		setProductCode(in.readString());
		setProductType(in.readString());
		setPriceCode(in.readString());
		setExpirationDate(in.readString());
		setChannelId(in.readInt());
		setShortName(in.readString());
		setMajorChannelNumber(in.readString());
		setChannelLogoId(in.readInt());
		setAdultFlag(in.readByte() == 1);
		setChannelType(in.readString());
		setPurchable(in.readByte() == 1);
		setPpvtype(in.readString());
		setDimension(in.readString());
		setEpisodeSeason(in.readString());
		setEpisodeNumber(in.readString());
		setTinyUrl(in.readString());
	}

	public boolean isReplay(){
		// A missing key yields String.valueOf(null), the text "null", which parses to false. Only
		// text equal to "true" in any letter case gives true, so Boolean.TRUE and "TRUE" both
		// count.
		return Boolean.parseBoolean(String.valueOf(this.scheduleAttributes.get(REPLAY)));
	}
	public boolean isStartOver(){
		return Boolean.parseBoolean(String.valueOf(this.scheduleAttributes.get(SO)));
	}
	/**
	 * Unlike the boolean readers this has no default. A missing soGrace key becomes "null" and
	 * Integer.parseInt throws NumberFormatException, as it does for any non-integer value such as
	 * "5.0".
	 */
	public int getStartOverGrace(){
		return Integer.parseInt(String.valueOf(this.scheduleAttributes.get(SOGRACE)));
	}
    /**
     * An absent, null or empty value gives false; otherwise Boolean.valueOf makes "true" in any
     * case true and anything else false. The cast throws ClassCastException if a non-String is
     * stored.
     */
    public boolean isSecondary() {
        if (channelAttributes.containsKey("secondary")) {
            String secondary = (String) channelAttributes.get("secondary");
            if (secondary != null && !TextUtils.isEmpty(secondary)) {
                return Boolean.valueOf(secondary);
            }
        }
        return false;
    }

    /**
     * Kept in channelAttributes rather than a field, so it is lost when that map is replaced or
     * when the object is parcelled. Gives null when absent.
     */
    public String getSecondaryChannelId() {
        if (channelAttributes.containsKey("secondaryChannelId")) {
            return (String) channelAttributes.get("secondaryChannelId");
        }
        return null;
    }

    public void setSecondaryChannelId(String secondaryChannelId) {
        channelAttributes.put("secondaryChannelId", secondaryChannelId);
    }

    /**
     * Gives null when the key is absent and throws ClassCastException if the stored value is not a
     * String.
     */
    public String getMinorChannelNumber() {
        return (String) channelAttributes.get(MINORCHANNELNUMBER);
    }

	/**
	 * The pattern puts the marker first, e.g. "PM 3:05". The first two characters choose "p" or
	 * "a", and substring(3) drops the marker and its space, giving "3:05p". This depends on the
	 * marker being two characters followed by a space, and anything other than "PM" at the front
	 * counts as "a".
	 */
	public String getAirTimeTimeDisplay() {
		Date date = getAirTimeDate();
		if (date == null) {
			return "";
		}
		TimeZoneDateFormat sdf = new TimeZoneDateFormat("a h:mm");
		String time = sdf.format(date);

		// 3:00p 12:00a format
		String strAmPm = time.substring(0, 2).equals("PM") ? "p" : "a";
		time = time.substring(3); // remove am/pm text
		time += strAmPm;
		return time;
	}

	/**
	 * Month/day with no leading zeros, e.g. March 7 gives "3/7"; an empty string when there is no
	 * air time.
	 */
	public String getAirTimeDayDisplay() {
		Date date = getAirTimeDate();
		if (date == null) {
			return "";
		}
		TimeZoneDateFormat sdf = new TimeZoneDateFormat("M/d");
		return sdf.format(date);
	}

	public String getAirTimeWeekDayDisplay() {
		Date date = getAirTimeDate();
		if (date == null) {
			return "";
		}
		TimeZoneDateFormat sdf = new TimeZoneDateFormat("EEE M/d");
		return sdf.format(date);
	}

	public Date getAirTimeDate() {
		return getAirTime();
	}

	/**
	 * The literal is the receiver, so a null format gives false rather than throwing, and "1080p"
	 * also matches.
	 */
	public boolean is1080p() {
		return "1080P".equalsIgnoreCase(getFormat());
	}
	
	/**
	 * A disableff schedule attribute decides outright and is parsed as in isReplay. Otherwise, no
	 * replay materials means true; if there are some, the first material with a non-null disableff
	 * whose type is "stream" in any case decides, and false if none qualifies. Example:
	 * [{type:"download", disableff:"true"}, {type:"Stream", disableff:"false"}] skips the first
	 * entry and returns false.
	 */
	public boolean isTypeStreamDisableFF(){
		if(this.scheduleAttributes.containsKey(DISABLEFF)){
			return Boolean.parseBoolean(String.valueOf(this.scheduleAttributes.get(DISABLEFF)));
		}else{
			if(replayMaterialsList == null || replayMaterialsList.size()<=0)
				return true;
			// first replay material of type "stream" that carries a disableff value decides
			for(Map replayMaterial : replayMaterialsList){
				if(replayMaterial.containsKey(DISABLEFF) && replayMaterial.get(DISABLEFF) != null && replayMaterial.containsKey("type") && replayMaterial.get("type")!=null){
				    if(!StringUtils.isEmpty(""+replayMaterial.get("type")) && "stream".equalsIgnoreCase(""+replayMaterial.get("type"))) {
				        return Boolean.parseBoolean("" + replayMaterial.get(DISABLEFF));
                    }
				}
			}
		}
		return false;
	}

	/**
	 * Ignores replay materials, so an absent key gives true even when a stream material carries
	 * disableff false.
	 */
	public boolean isDisableFF(){
		return this.scheduleAttributes.containsKey(DISABLEFF)?
				Boolean.parseBoolean(String.valueOf(this.scheduleAttributes.get(DISABLEFF))):true;//default is set to true

	}

	public boolean isPurchable() {
		return isPurchable;
	}

	public void setPurchable(boolean isPurchable) {
		this.isPurchable = isPurchable;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}
    /**
     * Matches on channel id, air time, and case-insensitively on channel type, major channel
     * number and format, ignoring every other field. other must be non-null, and this object's air
     * time and those three strings must be non-null or it throws NullPointerException; nulls only
     * on the other side just give false.
     */
    public boolean isEqual(ScheduleChannelData other){
         if(this.getChannelId() != other.getChannelId())
            return false;
        else if (!this.getAirTime().equals(other.getAirTime()))
            return false;
        else if (!this.getChannelType().equalsIgnoreCase(other.getChannelType()))
            return false;
        else if (!this.getMajorChannelNumber().equalsIgnoreCase(other.getMajorChannelNumber()))
            return false;
        else if (!this.getFormat().equalsIgnoreCase(other.getFormat()))
            return false;
         else
            return true;

    }

	@Override
	public String getEpisodeSeason() {
		return episodeSeason;
	}
	@Override
	public void setEpisodeSeason(String episodeSeason){
		this.episodeSeason = episodeSeason;
	}
	@Override
	public String getEpisodeNumber() {
		return episodeNumber;
	}
	@Override
	public void setEpisodeNumber(String episodeNumber){
		this.episodeNumber = episodeNumber;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getTinyUrl() {
		return tinyUrl;
	}

	public void setTinyUrl(String tinyUrl) {
		this.tinyUrl = tinyUrl;
	}

	/**
	 * Gives null when the key is absent and throws ClassCastException if the stored value is not a
	 * String.
	 */
	public String getLiveStreaming(){
		return (String)this.scheduleAttributes.get(LIVESTREAMING);
	}
}
