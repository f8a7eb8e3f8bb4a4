/*
 * Holds channel data in the same shape as the Parcelable channel model, without the Parcel
 * support. It adds in-home and out-of-home availability, which are stored as raw strings and
 * exposed through boolean getters. The ordering is the same: channels sort by the provider name of
 * their first non-linear entry.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import java.util.List;

public class ChannelServiceData implements Comparable<ChannelServiceData> {

	private boolean adult;
	private String  channelType;
	private String  description;
	private boolean hdChlFlag;
	private String  secondaryChannelId;
	private String  secondaryLiveStreaming;
	private int     id;
	/**
	 * Raw flag text; only isInHome interprets it.
	 */
	private String  inHome;
	private List<LinearData> linear;
	private List<LogoData> logo;
	private String  longName;
	private int     minorChannelNumber;
	private int     majorChannelNumber;
	private List<String> tvUri;
	private Integer marketId;
	private PolicyAttrInfo policyAttrInfo;
	private int 	_bitMask;
	private List<NonLinearData> nonLinear;
	/**
	 * Raw flag text; only isOutOfHome interprets it.
	 */
	private String outHome;
	private String shortName;

	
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
	public int get_bitMask() {
		return _bitMask;
	}
	public boolean isAdult() {
		return adult;
	}
	public boolean isHdChlFlag() {
		return hdChlFlag;
	}
	/**
	 * True only for "Y" in either case: "y" gives true, while "N", "yes" or null give false.
	 */
	public boolean isInHome() {
		return inHome != null && inHome.equalsIgnoreCase("Y");
	}
	/**
	 * Uses the same rule as isInHome: only "Y" or "y" counts as true.
	 */
	public boolean isOutOfHome() {
		return outHome != null && outHome.equalsIgnoreCase("Y");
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
	public void setHdChlFlag(boolean hdChlFlag) {
		this.hdChlFlag = hdChlFlag;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Stores the text unchanged; validation happens only when isInHome reads it.
	 */
	public void setInHome(String inHome) {
		this.inHome = inHome;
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
	public void setOutHome(String outHome) {
		this.outHome = outHome;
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
	public void set_bitMask(int _bitMask) {
		this._bitMask = _bitMask;
	}

	@Override
	public int compareTo( ChannelServiceData o)
	{
		if(o!=null &&  o.getNonLinear()!=null && !o.getNonLinear().isEmpty() && o.getNonLinear().get(0)!=null
				&& getNonLinear()!=null && !getNonLinear().isEmpty() && getNonLinear().get(0)!=null) {

			NonLinearData data =  o.getNonLinear().get(0);
			String providerName = data.getProviderName();
			String currentProviderName = getNonLinear().get(0).getProviderName();
			if (currentProviderName == null || providerName == null) {
				return 0;
			}
			int result=  currentProviderName.compareTo(providerName);
			return result;
		}else {
			return 0;
		}
	}
}
