/*
 * Holds one channel's catalogue data, with its logos, linear schedules, non-linear material and
 * VOD categories, plus helpers that derive values from those nested lists. getFirstAirTime scans
 * both the linear schedules and the non-linear rights for the earliest parseable timestamp.
 * getLogoId and getLogoIndex read the first non-null logo, and getName picks a non-blank display
 * name. The class is Parcelable, so writeToParcel and the private Parcel constructor must read and
 * write the fields in exactly the same order. compareTo sorts channels by the provider name of
 * their first non-linear entry.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChannelData implements Comparable<ChannelData>, Parcelable {

	private boolean isNational;
	private boolean isUserMarket;
	private String  pgSource;
	private boolean hdChlFlag;
	private String  secondaryChannelId;
	private String  secondaryLiveStreaming;
	private int     id;
	private String  description;
	private String  shortName;
	private String  longName;
	private int     minorChannelNumber;
	private int     majorChannelNumber;
	private List<String> tvUri;
	private Integer marketId;
	private String  channelType;
	private List<LogoData> logo;
	private boolean adult;
	private PolicyAttrInfo policyAttrInfo;
	private int 	_bitMask;
	private List<LinearData> linear;
	private List<NonLinearData> nonLinear;
	private List<VodProviderCategory> vodProviderCategory;
	
	/**
	 * Video formats paired with the text they are matched against when a format string is parsed.
	 */
	public enum Format {
		_SD ("SD"),
		_HD ("HD"),
		_1080p ("1080p"),
		_4k ("4k");
		
		private String text;
	
		Format(String text) {
			this.text = text;
		}
	
		/**
		 * Matches ignoring case, so "hd" and "HD" both give _HD; a null or unmatched string gives
		 * null rather than throwing.
		 */
		public static Format fromString(String text) {
			if (text != null) {
				for (Format format : Format.values()) {
					if (text.equalsIgnoreCase(format.text)) {
						return format;
					}
				}
			}
			return null;
		}
	
		public String getText() {
			return this.text;
		}
	}
	
	/**
	 * Returns the earliest instant among every schedule start time and every non-linear right's
	 * publish start, or null if none is present and parseable. A candidate replaces the current
	 * minimum only when it is strictly earlier, so ties keep the one found first. Linear entries
	 * are scanned before non-linear ones, but since only the minimum survives, the order does not
	 * change the result.
	 */
	public Date getFirstAirTime(){
		Date firstAirTime = null;
		List<LinearData> linearDataList = getLinear();
		if(linearDataList != null && linearDataList.size() > 0){
			for (LinearData linearData : linearDataList) {
				if(linearData != null){
					List<ScheduleData> scheduleDataList =  linearData.getSchedules();
					if(scheduleDataList != null && scheduleDataList.size() > 0){
						for (ScheduleData scheduleData : scheduleDataList) {
							String dateString = scheduleData.getStartTime();
							// Blank or whitespace-only strings are skipped before parsing, so they
							// never reach the ParseException path.
							if(dateString != null && dateString.trim().length() > 0){
								try {
									// A new formatter is built for each value, and the pattern
									// requires a 'T' separator and a trailing zone offset.
									Date airTime = new SimpleDateFormat(
											"yyyy-MM-dd'T'HH:mm:ssZ").parse(dateString);
									if(firstAirTime != null){
										if(airTime != null && firstAirTime.after(airTime)){
											firstAirTime = airTime;
										}
									}else{
										firstAirTime = airTime;
									}
								} catch (ParseException e) {
									// Unparseable start times are skipped.
								}
							}
						}
					}
				}
			}
		}
		// The second pass folds into the same firstAirTime, so the result is the minimum across
		// both sources.
		List<NonLinearData> nonLinearData=getNonLinear();
		if(nonLinearData != null && nonLinearData.size() > 0){
			for(NonLinearData nonLinear : nonLinearData){
				if(nonLinear != null){
					List<MaterialData> materialDataList=nonLinear.getMaterial();
					if(materialDataList != null && materialDataList.size() > 0){
						for(MaterialData materialData : materialDataList){
							if(materialData != null){
								List<RightData> rightDataList=materialData.getRight();
								if(rightDataList != null && rightDataList.size() > 0){
									for(RightData rightData : rightDataList){
										if(rightData != null){
											String dateString=rightData.getPublishStart();
											// Same blank check and pattern as the linear pass,
											// applied to the right's publish start.
											if(dateString != null && dateString.trim().length() > 0){
												try {
													Date airTime = new SimpleDateFormat(
															"yyyy-MM-dd'T'HH:mm:ssZ").parse(dateString);
													if(firstAirTime != null){
														if(airTime != null && firstAirTime.after(airTime)){
															firstAirTime = airTime;
														}
													}else{
														firstAirTime = airTime;
													}
												} catch (ParseException e) {
													// Unparseable publish starts are skipped.
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return firstAirTime;
	}
	
	/**
	 * Returns the id of the first non-null logo entry, skipping null elements; gives null when the
	 * list is null, empty or all null.
	 */
	public Integer getLogoId(){
		Integer logoId = null;
		List<LogoData> logoDataList = getLogo();
		if(logoDataList != null && logoDataList.size() > 0){
			for (LogoData logoData : logoDataList) {
				if(logoData != null){
					logoId = logoData.getId();
					break;
				}
			}
		}
		return logoId;
	}
	
	/**
	 * Uses the same selection as getLogoId, so both read the same logo entry; returns that entry's
	 * logo index.
	 */
	public Integer getLogoIndex(){
		Integer logoIndex = null;
		List<LogoData> logoDataList = getLogo();
		if(logoDataList != null && logoDataList.size() > 0){
			for (LogoData logoData : logoDataList) {
				if(logoData != null){
					logoIndex = logoData.getLogoIndex();
					break;
				}
			}
		}
		return logoIndex;
	}

	/**
	 * Channel longname and shortname can be null or empty, so the preferred name
	 * falls back to the other one, or to an empty string if neither is set.
	 */
	public String getName(boolean preferLongName) {
		String longName = getLongName();
		String shortName = getShortName();
		String name = "";

		if (longName != null && longName.trim().length() > 0
				&& (preferLongName || (!preferLongName && (shortName == null || shortName.trim().length() == 0)))) {
			name = longName;
		} else if (shortName != null && shortName.trim().length() > 0
				&& (!preferLongName || (preferLongName && (longName == null || longName.trim().length() == 0)))) {
			name = shortName;
		}

		return name;
	}

	/**
	 * Primitives are boxed by writeValue. The order here is the wire format: the private Parcel
	 * constructor reads values back positionally in this sequence, so adding or reordering a field
	 * means changing both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isNational);
        dest.writeValue(isUserMarket);
        dest.writeValue(pgSource);
        dest.writeValue(hdChlFlag);
        dest.writeValue(secondaryChannelId);
        dest.writeValue(secondaryLiveStreaming);
        dest.writeValue(id);
        dest.writeValue(description);
        dest.writeValue(shortName);
        dest.writeValue(longName);
        dest.writeValue(minorChannelNumber);
        dest.writeValue(majorChannelNumber);
        dest.writeValue(tvUri);
        dest.writeValue(marketId);
        dest.writeValue(channelType);
        dest.writeValue(logo);
        dest.writeValue(adult);
        dest.writeValue(policyAttrInfo);
        dest.writeValue(_bitMask);
        dest.writeValue(linear);
        dest.writeValue(nonLinear);
        dest.writeValue(vodProviderCategory);
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	public static final Parcelable.Creator<ChannelData> CREATOR = new Parcelable.Creator<ChannelData>() {

		@Override
		public ChannelData createFromParcel(Parcel in) {
			return new ChannelData(in);
		}

		@Override
		public ChannelData[] newArray(int size) {
			return new ChannelData[size];
		}
	};

	/**
	 * Passed to readValue so that nested Parcelable objects and list elements can be resolved to
	 * this module's classes.
	 */
	private static final ClassLoader classLoader = ChannelData.class.getClassLoader();
	
	/**
	 * Each cast must match the type written at the same position in writeToParcel. Casting to
	 * boolean or int unboxes the value read back.
	 */
	private ChannelData(Parcel in) {
		this((boolean) in.readValue(classLoader), (boolean) in.readValue(classLoader),
				(String) in.readValue(classLoader), (boolean) in.readValue(classLoader), (String) in.readValue(classLoader),
				(String) in.readValue(classLoader), (int) in.readValue(classLoader), (String) in.readValue(classLoader),
				(String) in.readValue(classLoader), (String) in.readValue(classLoader), (int) in.readValue(classLoader),
				(int) in.readValue(classLoader), (List) in.readValue(classLoader), (Integer) in.readValue(classLoader),
				(String) in.readValue(classLoader), (List) in.readValue(classLoader), (boolean) in.readValue(classLoader),
				(PolicyAttrInfo) in.readValue(classLoader), (int) in.readValue(classLoader), (List) in.readValue(classLoader),
				(List) in.readValue(classLoader), (List) in.readValue(classLoader));
	}
	
	/**
	 * Assigns every field directly; the lists and policy object are stored as passed.
	 */
	public ChannelData(boolean isNational, boolean isUserMarket, String pgSource, boolean hdChlFlag, String secondaryChannelId, String secondaryLiveStreaming,
			int id, String description, String shortName, String longName, int minorChannelNumber, int majorChannelNumber,
			List<String> tvUri, Integer marketId, String channelType, List<LogoData> logo, boolean adult, PolicyAttrInfo policyAttrInfo,
			int _bitMask, List<LinearData> linear, List<NonLinearData> nonLinear, List<VodProviderCategory> vodProviderCategory) {
		super();
		this.isNational = isNational;
		this.isUserMarket = isUserMarket;
		this.pgSource = pgSource;
		this.hdChlFlag = hdChlFlag;
		this.secondaryChannelId = secondaryChannelId;
		this.secondaryLiveStreaming = secondaryLiveStreaming;
		this.id = id;
		this.description = description;
		this.shortName = shortName;
		this.longName = longName;
		this.minorChannelNumber = minorChannelNumber;
		this.majorChannelNumber = majorChannelNumber;
		this.tvUri = tvUri;
		this.marketId = marketId;
		this.channelType = channelType;
		this.logo = logo;
		this.adult = adult;
		this.policyAttrInfo = policyAttrInfo;
		this._bitMask = _bitMask;
		this.linear = linear;
		this.nonLinear = nonLinear;
		this.vodProviderCategory = vodProviderCategory;
	}

	public ChannelData() {
	}

	public String getChannelType() {
		return channelType;
	}
	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}
	public List<LinearData> getLinear() {
		return linear;
	}
	public List<LogoData> getLogo() {
		return logo;
	}
	public String getLongName() {
		return longName;
	}
	public int getMajorChannelNumber() {
		return majorChannelNumber;
	}
	public Integer getMarketId() {
		return marketId;
	}
	public int getMinorChannelNumber() {
		return minorChannelNumber;
	}
	public List<NonLinearData> getNonLinear() {
		return nonLinear;
	}
	public String getPgSource() {
		return pgSource;
	}
	public PolicyAttrInfo getPolicyAttrInfo() {
		return policyAttrInfo;
	}
	public String getSecondaryChannelId() {
		return secondaryChannelId;
	}
	public String getSecondaryLiveStreaming() {
		return secondaryLiveStreaming;
	}
	public String getShortName() {
		return shortName;
	}
	public List<String> getTvUri() {
		return tvUri;
	}
	/**
	 * Returns the same field as getVodProviderCategory; both getters see the same list.
	 */
	public List<VodProviderCategory> getVodProviderCategories() {
		return vodProviderCategory;
	}

	public List<VodProviderCategory> getVodProviderCategory() {
		return vodProviderCategory;
	}

	public int get_bitMask() {
		return _bitMask;
	}
	public boolean isAdult() {
		return adult;
	}
	public boolean isHdChlFlag() {
		return hdChlFlag;
	}
	public boolean isNational() {
		return isNational;
	}
	public boolean isUserMarket() {
		return isUserMarket;
	}
	public void setAdult(boolean adult) {
		this.adult = adult;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public void  setHdChlFlag(boolean hdChlFlag) {
		this.hdChlFlag = hdChlFlag;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setIsNational(boolean isNational) {
		this.isNational = isNational;
	}
	public void setLinear(List<LinearData> linear) {
		this.linear = linear;
	}
	public void setLogo(List<LogoData> logo) {
		this.logo = logo;
	}
	public void setLongName(String longName) {
		this.longName = longName;
	}
	public void setMajorChannelNumber(int majorChannelNumber) {
		this.majorChannelNumber = majorChannelNumber;
	}
	public void setMarketId(Integer marketId) {
		this.marketId = marketId;
	}
	public void setMinorChannelNumber(int minorChannelNumber) {
		this.minorChannelNumber = minorChannelNumber;
	}
	public void setNonLinear(List<NonLinearData> nonLinear) {
		this.nonLinear = nonLinear;
	}
	public void setPgSource(String pgSource) {
		this.pgSource = pgSource;
	}
	public void setPolicyAttrInfo(PolicyAttrInfo policyAttrInfo) {
		this.policyAttrInfo = policyAttrInfo;
	}
	public void setSecondaryChannelId(String secondaryChannelId) {
		this.secondaryChannelId = secondaryChannelId;
	}
	public void setSecondaryLiveStreaming(String secondaryLiveStreaming) {
		this.secondaryLiveStreaming = secondaryLiveStreaming;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public void setTvUri(List<String> tvUri) {
		this.tvUri = tvUri;
	}
	public void setUserMarket(boolean isUserMarket) {
		this.isUserMarket = isUserMarket;
	}

	public void setVodProviderCategories(List<VodProviderCategory> vodProviderCategory) {
		this.vodProviderCategory = vodProviderCategory;
	}

	public void set_bitMask(int _bitMask) {
		this._bitMask = _bitMask;
	}

	@Override
	public int compareTo( ChannelData o)
	{
		if(o!=null &&  o.getNonLinear()!=null && !o.getNonLinear().isEmpty() && o.getNonLinear().get(0)!=null
				&& getNonLinear()!=null && !getNonLinear().isEmpty() && getNonLinear().get(0)!=null) {

			NonLinearData data =  o.getNonLinear().get(0);
			String providerName = data.getProviderName();
			String currentProviderName = getNonLinear().get(0).getProviderName();
			if (providerName == null || currentProviderName == null) {
				return 0;
			}
			int result=  currentProviderName.compareTo(providerName);
			return result;
		}else {
			return 0;
		}
	}

}
