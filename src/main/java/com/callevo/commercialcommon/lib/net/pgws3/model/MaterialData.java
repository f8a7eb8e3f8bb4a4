/*
 * Holds the playback data for one material: per-device URLs, sub-assets, rights, availability
 * entries, policy flags and OTT identifiers. It moves between Android components as a Parcelable.
 * The no-arg constructor fills empty strings, empty lists, false and zero, and leaves
 * authorization null. The Parcel constructor rebuilds every field in exactly the order
 * writeToParcel emits them, so the two must always be edited together. hasOTT looks up a name in
 * the pipe-separated ottSource list, and getDeviceUrl(String) picks a URL out of the deviceUrl
 * list.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MaterialData implements Parcelable{
	/**
	 * The DEVICE_* values are device names that getDeviceUrl(String) matches case-insensitively,
	 * and OTT_SOURCE_HULU is a source name that hasOTT can check for.
	 */
	public static final String STREAM = "Stream";
	public static final String DEVICE_SERIES = "SERIES";
	public static final String DEVICE_IOS = "IOS";
	public static final String DEVICE_ANDROID = "ANDROID";
	public static final String OTT = "OTT";
	public static final String OTT_SOURCE_HULU = "HULU";

	public static final String BBV = "BBV";

	/*area material*/

    List<DeviceUrl> deviceUrl;
	String dimension;
    String spriteImageURL;
    float price;
    String materialId;
    AuthorizationData authorization;
    String tmsId;
    String contentId;
    int duration;

	//area Region
    List<SubAssets> subAssets;
	List<RightData> right;
    List<AvailabilityInfoData> availabilityInfo;

    //area policy
	String format;
    String vodProductType;
    boolean disableff;
    boolean adInsertable;
    boolean replay;
    boolean html5Enabled;

    boolean shadow;
    boolean ppv;

    /**
     * OTT: over the top
     * Pipe-separated list of OTT sources,
     * e.g. "HULU|abc|ACTS|xyz"
     */	
    String ottSource;
    
    String ottVideoId;
    String ottType;
    /**
     * Alternative Materials
     * To identify an alternate material for the selected material.
     */
    String altMaterials;

	/**
	 * Non-null defaults mean getters on a fresh object return empty strings and empty lists, not
	 * null. Only authorization starts null, and writeToParcel records that with a -1 marker.
	 */
	public MaterialData() {
		deviceUrl = new LinkedList<>();
		dimension = "";
		spriteImageURL = "";
		price = 0;
		materialId = "";
		authorization = null;
		tmsId = "";
		contentId = "";
		format = "";
		subAssets = new LinkedList<>();
		vodProductType = "";
		disableff = false;
		adInsertable = false;
		right = new LinkedList<>();
		replay = false;
		html5Enabled = false;
		shadow = false;
		ppv = false;
		duration = 0;
		availabilityInfo = new LinkedList<>();
		ottVideoId = "";
		ottType = "";
		ottSource = "";
		altMaterials = "";
	}

	public List<DeviceUrl> getDeviceUrl() {
		return deviceUrl;
	}

	/**
	 * Splits ottSource on a literal pipe and returns true at the first piece equal to ottsource,
	 * ignoring case. The regex escape is required, because an unescaped | would split between
	 * every character. Pieces are compared untrimmed: with ottSource "abc|hulu", hasOTT("HULU") is
	 * true, but with "abc| HULU" it is false. A null or blank argument, or a null ottSource, gives
	 * false.
	 */
	public boolean hasOTT(String ottsource){
		boolean b = false;
		if(ottsource!=null && ottsource.trim().length()>0 && ottSource!=null){
			List<String> ottArr = Arrays.asList(ottSource.split("\\|"));
			for(String s:ottArr){
				if(null!=s && s.trim().length()>0 && ottsource.equalsIgnoreCase(s)) {
					b = true;
					break;
				}
			}
		}
		
		return b;
	}
	
	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these writes is the parcel format. MaterialData(Parcel) reads the same
	 * sequence, so adding, removing or reordering a write without the matching read shifts every
	 * later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dimension);
		dest.writeString(spriteImageURL);
	    dest.writeFloat(price);
	    dest.writeString(materialId);

	    // Writes an int marker before the optional object, -1 for null or 0 followed by the
	    // parcelable, so the reader knows whether a readParcelable call is due.
	    if (null == authorization) {
	        dest.writeInt(-1);
	    } else {
	        dest.writeInt(0);
	        dest.writeParcelable(authorization, 0);
	    }

	    dest.writeString(tmsId);
	    dest.writeString(contentId);
	    dest.writeString(format);
	    
	    // writeList tags each element with its type, so the element objects must be types Parcel
	    // can write, such as Parcelables, or the write throws.
	    dest.writeList(subAssets);
	    
	    dest.writeString(vodProductType);
	    // Booleans travel as ints, 1 or 0, and the reader treats only 1 as true.
	    dest.writeInt((disableff ? 1 : 0));
	    dest.writeInt((adInsertable ? 1 : 0));
	    
	    dest.writeList(right);
	    
	    dest.writeInt((replay ?1 : 0));
	    dest.writeInt((html5Enabled ?1 : 0));
	    dest.writeInt((shadow ? 1 : 0));
	    dest.writeInt((ppv ? 1 : 0));
	    dest.writeList(deviceUrl);
	    dest.writeInt(duration);
	    dest.writeString(ottSource);
	    dest.writeList(availabilityInfo);
	    dest.writeString(ottVideoId);
	    dest.writeString(ottType);
	    dest.writeString(altMaterials);
	}
	
	/**
	 * Scans deviceUrl in order for an entry whose device equals the argument ignoring case, and
	 * returns the first such entry's non-blank URL. A matching entry with a null or blank URL sets
	 * the result to null but does not stop the scan, so a later matching entry with a URL still
	 * wins. No match, a null or empty argument, or an empty list returns null.
	 */
	public String getDeviceUrl(String device){
		String url = null;
		if(device!=null && device.length()>0){
			if(deviceUrl!=null && deviceUrl.size() > 0){
				for(DeviceUrl d:deviceUrl){
					if(d!=null && d.getDevice()!=null && d.getDevice().equalsIgnoreCase(device)){
						if(d.getUrl()!=null && d.getUrl().trim().length()>0){
							url = d.getUrl();
							break;
						}
						else
						{
							url = null;
						}
					}
				}	
			}
		}
		
		return url;
	}

	/**
	 * Rebuilds the object in writeToParcel's order, using the class's own loader to resolve list
	 * element classes. readArrayList yields ArrayList instances, or null where a null list was
	 * written, so these lists are not LinkedLists as in the no-arg constructor. The unchecked
	 * suppression covers assigning those raw lists to typed fields.
	 */
	@SuppressWarnings("unchecked")
	public MaterialData(Parcel in) {

		final ClassLoader classLoader = MaterialData.class.getClassLoader();

		dimension = in.readString();
		spriteImageURL = in.readString();
		price = in.readFloat();
		materialId = in.readString();
	    // Any value other than the -1 marker means an authorization object follows. On -1 the
	    // field keeps its Java default of null.
	    if (in.readInt() != -1) {
	    	authorization = in.readParcelable(classLoader);
	    }
	    tmsId = in.readString();
	    contentId = in.readString();
	    format = in.readString();
	    subAssets = in.readArrayList(classLoader);
	    vodProductType = in.readString();
	    disableff = in.readInt() == 1;
	    adInsertable = in.readInt() == 1;
	    right = in.readArrayList(classLoader);
	    replay = in.readInt() == 1;
	    html5Enabled = in.readInt() == 1;
	    shadow  = in.readInt() == 1;
	    ppv  = in.readInt() == 1;
	    deviceUrl = in.readArrayList(classLoader);
        duration = in.readInt();
	    ottSource = in.readString();
	    availabilityInfo =in.readArrayList(classLoader);
	    ottVideoId = in.readString();
	    ottType = in.readString();
        altMaterials = in.readString();
	}

	/**
	 * The Android runtime uses this creator to rebuild instances from a Parcel, and
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<MaterialData> CREATOR = new Parcelable.Creator<MaterialData>()
	{
	    @Override
        public MaterialData createFromParcel(Parcel dest) {
	        return new MaterialData(dest);
	    }

	    @Override
        public MaterialData[] newArray(int size)
	    {
	        return new MaterialData[size];
	    }
	};

	public String getAltMaterials() {
		return altMaterials;
	}

	public AuthorizationData getAuthorization() {
		return authorization;
	}

	public List<AvailabilityInfoData> getAvailabilityInfo() {
		return availabilityInfo;
	}

	public String getContentId() {
		return contentId;
	}

	public String getDimension() {
		return dimension;
	}

	public int getDuration() {
		return duration;
	}

	public String getFormat() {
		return format;
	}

	public String getMaterialId() {
		return materialId;
	}

	public String getOttSource() {
		return ottSource;
	}

	public String getOttType() {
		return ottType;
	}

	public String getOttVideoId() {
		return ottVideoId;
	}

	public float getPrice() {
		return price;
	}

	public List<RightData> getRight() {
		return right;
	}

	public String getSpriteImageURL() {
		return spriteImageURL;
	}

	public List<SubAssets> getSubAssets() {
		return subAssets;
	}

	public String getTmsId() {
		return tmsId;
	}

	public String getVodProductType() {
		return vodProductType;
	}

	public boolean isAdInsertable() {
		return adInsertable;
	}

	public boolean isDisableff() {
		return disableff;
	}

	public boolean isHtml5Enabled() {
		return html5Enabled;
	}

	public boolean isPpv() {
		return ppv;
	}

	public boolean isReplay() {
		return replay;
	}
    
	public boolean isShadow() {
		return shadow;
	}

	public void setAdInsertable(boolean adInsertable) {
		this.adInsertable = adInsertable;
	}

	public void setAltMaterials(String altMaterials) {
		this.altMaterials = altMaterials;
	}

	public void setAuthorization(AuthorizationData authorization) {
		this.authorization = authorization;
	}

	public void setAvailabilityInfo(List<AvailabilityInfoData> availabilityInfo) {
		this.availabilityInfo = availabilityInfo;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setDeviceUrl(List<DeviceUrl> deviceUrl) {
		this.deviceUrl = deviceUrl;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public void setDisableff(boolean disableff) {
		this.disableff = disableff;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHtml5Enabled(boolean html5Enabled) {
		this.html5Enabled = html5Enabled;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public void setOttSource(String ottSource) {
		this.ottSource = ottSource;
	}

	public void setOttType(String ottType) {
		this.ottType = ottType;
	}

	public void setOttVideoId(String ottVideoId) {
		this.ottVideoId = ottVideoId;
	}

	public void setPpv(boolean ppv) {
		this.ppv = ppv;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setReplay(boolean replay) {
		this.replay = replay;
	}

	public void setRight(List<RightData> right) {
		this.right = right;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public void setSpriteImageURL(String spriteImageURL) {
		this.spriteImageURL = spriteImageURL;
	}

	public void setSubAssets(List<SubAssets> subAssets) {
		this.subAssets = subAssets;
	}

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}

	public void setVodProductType(String vodProductType) {
		this.vodProductType = vodProductType;
	}

}
