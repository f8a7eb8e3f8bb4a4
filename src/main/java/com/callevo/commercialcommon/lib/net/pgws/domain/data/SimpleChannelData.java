/*
 * Holds one channel's attributes, mostly in a string-keyed map where typed setters box values and
 * getters cast or parse them back. Four separate per-key maps track guide, quick-tune, quick-tune
 * icon and favorites flags, and each reads as false for a key never set. A one-letter
 * liveStreaming code is turned into an enum, and the out-of-home checks combine that enum with the
 * secondary flag. Replacing the map with setMap drops every attribute written earlier through the
 * setters.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

import android.text.TextUtils;

import com.callevo.commercialcommon.lib.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleChannelData {



	/**
	 * Each tracker is independent, so setting a key in one has no effect on the others. Absence
	 * and an explicit false look the same through the getters.
	 */
	private Map<String, Boolean> channelGuideChannelTracker = new HashMap<String, Boolean>();

	private Map<String, Boolean> quickTuneChannelTracker = new HashMap<String, Boolean>();
	private Map<String, Boolean> quickTuneIconChannelTracker = new HashMap<String, Boolean>();
	private Map<String, Boolean> favChannelChannelTracker = new HashMap<String, Boolean>();
	private boolean guideFavoritesFlag;

	/**
	 * Kept only for get and set, and nothing in this class reads its entries.
	 */
	@SuppressWarnings("rawtypes")
	private Map channelAttributes = new HashMap();



	/**
	 * Null until setChannelKeys runs, and returned exactly as stored.
	 */
	private List<String> channelKeys;
	/**
	 * Public backing store for scalar attributes, and its values must be Comparable. String
	 * getters cast, so a non-String stored under a key such as "longName" throws
	 * ClassCastException.
	 */
	public HashMap<String, Comparable<?>> map = new HashMap<String, Comparable<?>>();


	/**
	 * HashMap allows a null key, so null reads as false unless a flag was stored for it.
	 */
	public boolean getChannelFavoritesFlag(String key) {
		if(favChannelChannelTracker.get(key)!=null){
			return favChannelChannelTracker.get(key);
		}
		else
			return false;
	}

	public boolean getChannelGuideFlag(String key) {
		Boolean ret =  channelGuideChannelTracker.get(key);
		return (ret != null) ? ret : false;
	}



	public LiveStreamingType getLiveStreaming(){

		// The cast throws ClassCastException if a non-String value sits under "liveStreaming".
		String lsType =  (String) map.get("liveStreaming");
		if(lsType!=null){
			// Codes compare case-insensitively, so "b" also gives BOTH. Any other text, including
			// an empty string, gives NOT_STREAMABLE, and GENIEGO_LIVE_STREAMBLE is never returned
			// here.
			if(lsType.equalsIgnoreCase("I"))//live but in-home only
				return LiveStreamingType.IN_HOME;
			else if(lsType.equalsIgnoreCase("B"))//live and in-and-out-of-home
				return LiveStreamingType.BOTH;
			else if(lsType.equalsIgnoreCase("O")){//live and out-of-home-only
				return LiveStreamingType.OUT_OF_HOME;
			}
			else 
				return LiveStreamingType.NOT_STREAMABLE;
		}else{
			return LiveStreamingType.NOT_STREAMABLE;
		}

	}




	public boolean getQuickTuneIconFlag(String key) {
		if(quickTuneIconChannelTracker.get(key)!=null){
			return quickTuneIconChannelTracker.get(key);
		}
		else
			return false;
	}

	public SecLiveStreamingType getSecLiveStreaming(){

		// An absent key gives NOT_STREAMABLE. A key present with a null value still goes to
		// DateUtils.parseStreamingType.
		if(map.containsKey("secLiveStreaming")){
			String secLSType = (String)map.get("secLiveStreaming");
			return DateUtils.parseStreamingType(secLSType);
		}
		return SecLiveStreamingType.NOT_STREAMABLE;


	}



	public String getSecondaryChannelId() {
		if(map.containsKey("secondaryChannelId")){
			String secChlId = (String)map.get("secondaryChannelId");
			return secChlId;
		}
		return null;

	}

	/**
	 * Compares the key with seven fixed strings and never reads instance state.
	 */
	public boolean isEspnChannel(String key) {

		if (key == null) {
			return false;
		} else if ("1964".equals(key) || "1965".equals(key) || "2355".equals(key) || "8235".equals(key)
				|| "8083".equals(key) || "3669".equals(key) || "456".equals(key)) {
			return true;
		} else
			return false;

	}




	/**
	 * A secondary channel counts for both B and O, but a primary channel counts only for B.
	 * Example: liveStreaming "O" with secondary true returns true, while the same code with
	 * secondary false returns false.
	 */
	public boolean isOutHome(){ 
		if(isSecondary())
		{
			if((getLiveStreaming() == LiveStreamingType.BOTH ) ||  (getLiveStreaming() ==  LiveStreamingType.OUT_OF_HOME))
			{
				return true;
			}
			else
				return false;
		}
		else if((getLiveStreaming() == LiveStreamingType.BOTH))//else for Primary
		{
			return true;

		}
		else{
			return false;
		}
	}


	public boolean isQuickTuneListFlag(String key) {
		if(quickTuneChannelTracker.get(key)!=null){
			return quickTuneChannelTracker.get(key);
		}
		else
			return false;
	}


	public boolean isSecondary(){
		boolean ret =false;
		if(map.containsKey("secondary")){
			// setSecondary stores a Boolean, parsed data may store a String
			Object value = map.get("secondary");
			String secondary = (value != null) ? value.toString() : null;
			// Boolean.valueOf is true only for "true" in any case, so "yes" or "1" read as false.
			if(!TextUtils.isEmpty(secondary)){
				ret = Boolean.valueOf(secondary);
			}
		}

		return ret;
	}


	/**
	 * A secondary channel is judged by its own liveStreaming code (O or B). A primary channel is
	 * judged only by secLiveStreaming being OUT_OF_HOME, so a secondary code of BOTH returns
	 * false.
	 */
	public boolean isSecondaryLiveStreamingAvailable(){
		if(isSecondary())
		{
			if((getLiveStreaming() == LiveStreamingType.OUT_OF_HOME) || (getLiveStreaming() == LiveStreamingType.BOTH)){
				return true;
			}
			else{
				return false;
			}

		}
		else
		{
			if((getSecLiveStreaming() == SecLiveStreamingType.OUT_OF_HOME)){
				return true;
			}
			else{
				return false;
			}
		}
	}



	public String getAuthCode(){
		if(map.containsKey("authCode")){
			return  (String)map.get("authCode");
		}
		return null;



	}
	public Map getChannelAttributes(){
		return channelAttributes;
	}
	public List<String> getChannelKeys(){
		return channelKeys;
	}

	public String getChannelType(){
		if(map.containsKey("channelType")){
			return (String)map.get("channelType");
		}
		return null;



	}


	/**
	 * Passes the raw stored value, whatever its type, to DateUtils.parseInteger. setChannleId
	 * stores an Integer under the same "channelID" key.
	 */
	public int getChannleId(){

		return DateUtils.parseInteger( map.get("channelID"));

	}
	public boolean getGuideFavoritesFlag(){
		return guideFavoritesFlag;
	}

	public int getLogoId(){

		return DateUtils.parseInteger( map.get("logoID"));
	}

	public String getLongName(){
		if(map.containsKey("longName")){
			return (String)map.get("longName");
		}
		return null;

	}
	public int getMajorChannelNo(){

		return  DateUtils.parseInteger( map.get("majorChannelNumber"));

	}
	/**
	 * Returns the live map, so edits through it change what every getter reports.
	 */
	public HashMap<String, Comparable<?>> getMap() {
		return map;
	}
	public String getNetworkAff(){
		if(map.containsKey("networkAffiliation")){
			return (String)map.get("networkAffiliation");
		}
		return null;

	}
	public String getShortName(){
		if(map.containsKey("shortName")){
			return (String)map.get("shortName");
		}
		return null;

	}
	public String getVodProviderId() {
		if(map.containsKey("vodProviderId")){
			return (String)map.get("vodProviderId");
		}
		return null;

	}
	public boolean hasMirror(){


		// Flag getters parse the raw value through DateUtils.parseBoolean, while the matching
		// setters store a Boolean.
		return DateUtils.parseBoolean(map.get("hasMirror"));

	}

	public boolean isAdultFlag(){   

		return  DateUtils.parseBoolean(map.get("adultChlFlag"));


	}

	public boolean isEngChannelFlag(){

		return DateUtils.parseBoolean(map.get("engChlFlag"));

	}
	public boolean isHdFlag(){

		return DateUtils.parseBoolean(map.get("hdChlFlag"));

	}

	public boolean isInAndOutOfHome(){
		return (getLiveStreaming() == LiveStreamingType.BOTH );
	}

	public boolean isInHome(){
		return getLiveStreaming() == LiveStreamingType.IN_HOME;
	}

	public boolean isLiveStreamingAvailable(){
		return getLiveStreaming()!=LiveStreamingType.NOT_STREAMABLE;
	}

	public void setAdultFlag(boolean adultFlag){
		map.put("adultChlFlag", adultFlag);
	}
	public void setAuthCode(String authCode){
		map.put("authCode", authCode);
	}
	/**
	 * Stores the reference given, with no copy.
	 */
	public void setChannelAttributes(Map channelAttributes){
		this.channelAttributes = channelAttributes;
	}

	public void setChannelFavoritesFlag(String key, boolean channelFavoritesFlag){
		favChannelChannelTracker.put(key, channelFavoritesFlag);
	}

	public void setChannelGuideFlag(String key, boolean channelGuideFlag){

		channelGuideChannelTracker.put(key, channelGuideFlag);
	}



	public void setChannelKeys(List<String> channelKeys){
		this.channelKeys = channelKeys;
	}


	public void setChannelType(String channelType){
		map.put("channelType", channelType);

	}
	public void setChannleId(int channleId){
		map.put("channelID", channleId);

	}

	public void setEngChannelFlag(boolean engChannelFlag){
		map.put("engChlFlag", engChannelFlag);

	}

	public void setGuideFavoritesFlag(boolean guideFavoritesFlag) {
		this.guideFavoritesFlag = guideFavoritesFlag;

	}

	public void setHasMirror(boolean hasMirror){
		map.put("hasMirror", hasMirror);

	}

	public void setHdFlag(boolean hdFlag){
		map.put("hdChlFlag", hdFlag);

	}
	public void setLogoId(int logoId){
		map.put("logoID", logoId);

	}
	public void setLongName(String longName){
		map.put("longName", longName);

	}

	public void setMajorChannelNo(int majorChannelNo){
		map.put("majorChannelNumber", majorChannelNo);


	}
	/**
	 * Drops every attribute written before by the setters. Getters find values in the new map only
	 * under the same key names, such as "channelID" or "secondary".
	 */
	public void setMap(HashMap<String, Comparable<?>> _map) {
		map = _map;
	}
	public void setNetworkAff(String networkAff){
		map.put("networkAffiliation", networkAff);

	}
	public void setQuickTuneIconFlag(String key, boolean quickTuneIconFlag){
		quickTuneIconChannelTracker.put(key, quickTuneIconFlag);
	}

	public void setQuickTuneListFlag(String key, boolean quickTuneListFlag){
		quickTuneChannelTracker.put(key, quickTuneListFlag);
	}
	public void setSecondary(boolean secondary){
		map.put("secondary", secondary);
	}
	public void setSecondaryChannelId(String secondaryChannelId){
		map.put("secondaryChannelId", secondaryChannelId);
	}
	public void setShortName(String shortName){
		map.put("shortName", shortName);
	}
	public void setVodProviderId(String vodProviderId){
		map.put("vodProviderId", vodProviderId);

	}

	/**
	 * getLiveStreaming yields only IN_HOME, BOTH, OUT_OF_HOME or NOT_STREAMABLE.
	 */
	public enum LiveStreamingType{
		IN_HOME,BOTH,NOT_STREAMABLE,OUT_OF_HOME,GENIEGO_LIVE_STREAMBLE;
	}

	public enum SecLiveStreamingType{

		IN_HOME,OUT_OF_HOME,BOTH,NOT_STREAMABLE;
	}

}
