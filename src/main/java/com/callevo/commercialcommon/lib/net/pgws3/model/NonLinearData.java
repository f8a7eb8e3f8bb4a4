/*
 * Describes a provider entry: a list of MaterialData plus provider identity, availability flags, a
 * bit mask and a pipe-separated OTT source list. It travels between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep one field order, and the
 * nested materials are written with writeList and rebuilt through MaterialData's own Creator.
 * compareTo orders entries by provider name, so sorting a list of them orders it by name.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NonLinearData implements Comparable<NonLinearData>, Parcelable {
	/**
	 * This loader is shared by readArrayList calls so the parcelled material elements resolve to
	 * MaterialData.
	 */
	private static final ClassLoader classLoader = NonLinearData.class.getClassLoader();
	List<MaterialData> material;
	boolean streaming;
	boolean auth;
	String vodProviderId;
	boolean premium;
	int _bitMask;
	public static final String OTTSOURCES_HULU = "HULU";
	String providerId;
	String providerName;
	boolean isActive;
	String providerDesc;
	boolean exclusiveOttProvider;
	String ottSources;

	/**
	 * Matches the same way as MaterialData.hasOTT, but against ottSources. A piece matches only if
	 * it equals the argument ignoring case, untrimmed, and a null or blank argument gives false.
	 */
	public boolean hasOTT(String ottsource){
		boolean b = false;
		if(ottsource!=null && ottsource.trim().length()>0 && ottSources!=null){
			List<String> ottArr = Arrays.asList(ottSources.split("\\|"));
			for(String s:ottArr){
				if(null!=s && s.trim().length()>0 && ottsource.equalsIgnoreCase(s)) {
					b = true;
					break;
				}
			}
		}
		
		return b;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the parcel format read back by NonLinearData(Parcel). The material list
		// goes first, and each MaterialData inside it is written by its own writeToParcel.
		dest.writeList(material);
		dest.writeInt((streaming ? 1 : 0));
		dest.writeInt((auth ? 1 : 0));
		dest.writeString(vodProviderId);
		dest.writeInt((premium ? 1 : 0));
		dest.writeInt(_bitMask);
		dest.writeString(providerId);
		dest.writeString(providerName);
		dest.writeInt((isActive ? 1 : 0));
		dest.writeString(providerDesc);
		dest.writeInt((exclusiveOttProvider ? 1 : 0));
		dest.writeString(ottSources);
	}

	/**
	 * Defaults are empty strings, an empty list, false and zero, so a freshly built instance has
	 * no null String field for compareTo or hasOTT to trip on.
	 */
	public NonLinearData() {
		material = new LinkedList<>();
		streaming = false;
		auth = false;
		vodProviderId = "";
		premium = false;
		_bitMask = 0;
		providerId = "";
		providerName = "";
		isActive = false;
		providerDesc = "";
		exclusiveOttProvider = false;
		ottSources = "";
	}

	@Override
	public int compareTo(NonLinearData other) {
		int ret = 0;
		if (other != null) {
			final String sProviderName = other.getProviderName();
			final String proName = getProviderName();
			ret = proName.compareTo(sProviderName);

		}
		return ret;
	}

	/**
	 * Reads fields in writeToParcel's sequence. The constructor is private, so outside code
	 * obtains parcelled instances through CREATOR.
	 */
	@SuppressWarnings("unchecked")
	private NonLinearData(Parcel in) {

		material = in.readArrayList(classLoader);
		streaming = in.readInt() == 1;
		auth = in.readInt() == 1;
		vodProviderId = in.readString();
		premium = in.readInt() == 1;
		_bitMask = in.readInt();
		providerId = in.readString();
		providerName = in.readString();
		isActive = in.readInt() == 1;
		providerDesc = in.readString();
		exclusiveOttProvider = in.readInt() == 1;
		ottSources = in.readString();
	}

	public static final Parcelable.Creator<NonLinearData> CREATOR = new Parcelable.Creator<NonLinearData>() {
		@Override
		public NonLinearData createFromParcel(Parcel dest) {
			return new NonLinearData(dest);
		}

		@Override
		public NonLinearData[] newArray(int size) {
			return new NonLinearData[size];
		}
	};

	public List<MaterialData> getMaterial() {
		return material;
	}

	public String getOttSources() {
		return ottSources;
	}

	public String getProviderDesc() {
		return providerDesc;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getVodProviderId() {
		return vodProviderId;
	}

	public int get_bitMask() {
		return _bitMask;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isAuth() {
		return auth;
	}

	public boolean isExclusiveOttProvider() {
		return exclusiveOttProvider;
	}

	public boolean isPremium() {
		return premium;
	}

	public boolean isStreaming() {
		return streaming;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setExclusiveOttProvider(boolean exclusiveOttProvider) {
		this.exclusiveOttProvider = exclusiveOttProvider;
	}

	public void setMaterial(List<MaterialData> material) {
		this.material = material;
	}

	public void setOttSources(String ottSources) {
		this.ottSources = ottSources;
	}

	public void setProviderDesc(String providerDesc) {
		this.providerDesc = providerDesc;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public void setVodProviderId(String vodProviderId) {
		this.vodProviderId = vodProviderId;
	}

	public void set_bitMask(int bitMask) {
		_bitMask = bitMask;
	}
}
