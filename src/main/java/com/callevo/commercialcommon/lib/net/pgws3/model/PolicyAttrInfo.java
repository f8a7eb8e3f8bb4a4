/*
 * Carries streaming policy attributes (three flags, a recheck interval, a flow type and a
 * third-party id) and moves them across Android components as a Parcelable. writeToParcel writes
 * each field as a type-tagged value. The private Parcel constructor reads the values back in the
 * same order, unboxes them and hands them to the all-fields constructor. The public no-arg
 * constructor leaves the flags false, the interval 0 and the strings null for the setters to fill.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyAttrInfo implements Parcelable{
	private static final ClassLoader classLoader = PolicyAttrInfo.class.getClassLoader();
	private boolean disableGGStreaming;
	private int reCheckInterval;
	private boolean streamingDynamicBO;
	private String streamingFlowType;
	private boolean streamingGeoLocation;
	private String streamingThirdPartyId;
		
	public boolean isDisableGGStreaming() {
		return disableGGStreaming;
	}

	public int getReCheckInterval() {
		return reCheckInterval;
	}

	public boolean isStreamingDynamicBO() {
		return streamingDynamicBO;
	}

	public String getStreamingFlowType() {
		return streamingFlowType;
	}

	public boolean isStreamingGeoLocation() {
		return streamingGeoLocation;
	}

	public String getStreamingThirdPartyId() {
		return streamingThirdPartyId;
	}

	public void setDisableGGStreaming(boolean disableGGStreaming) {
		this.disableGGStreaming = disableGGStreaming;
	}

	public void setReCheckInterval(int reCheckInterval) {
		this.reCheckInterval = reCheckInterval;
	}

	public void setStreamingDynamicBO(boolean streamingDynamicBO) {
		this.streamingDynamicBO = streamingDynamicBO;
	}

	public void setStreamingFlowType(String streamingFlowType) {
		this.streamingFlowType = streamingFlowType;
	}

	public void setStreamingGeoLocation(boolean streamingGeoLocation) {
		this.streamingGeoLocation = streamingGeoLocation;
	}

	public void setStreamingThirdPartyId(String streamingThirdPartyId) {
		this.streamingThirdPartyId = streamingThirdPartyId;
	}

	public PolicyAttrInfo() {
		
	}
    /**
     * Java evaluates these arguments left to right, which makes the six readValue calls consume
     * the values in the order writeToParcel wrote them. The casts and positions must match those
     * writes, or a ClassCastException or swapped values result.
     */
    private PolicyAttrInfo(Parcel in) {
    	this(((Boolean) in.readValue(classLoader)).booleanValue(),
                ((Integer) in.readValue(classLoader)).intValue(),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((String) in.readValue(classLoader)),
                ((Boolean) in.readValue(classLoader)).booleanValue(),
                ((String) in.readValue(classLoader))
                );
    }
    
    /**
     * Assigns all six fields. Within this class it is called only by the Parcel constructor.
     */
    private PolicyAttrInfo(boolean disableGGStreaming,int reCheckInterval,boolean streamingDynamicBO,String streamingFlowType,boolean streamingGeoLocation,String streamingThirdPartyId) {
    	this.disableGGStreaming = disableGGStreaming;
    	this.reCheckInterval = reCheckInterval;
    	this.streamingDynamicBO = streamingDynamicBO;
    	this.streamingFlowType = streamingFlowType;
    	this.streamingGeoLocation = streamingGeoLocation;
    	this.streamingThirdPartyId = streamingThirdPartyId;
		
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue boxes each primitive and prefixes a type tag, which is why readValue can
		// return a Boolean, Integer or String. A null string is written as a null value and read
		// back as null.
		dest.writeValue(this.disableGGStreaming);
        dest.writeValue(this.reCheckInterval);
        dest.writeValue(this.streamingDynamicBO);
        dest.writeValue(this.streamingFlowType);
        dest.writeValue(this.streamingGeoLocation);
        dest.writeValue(this.streamingThirdPartyId);
	}
	
	 public static final Parcelable.Creator<PolicyAttrInfo> CREATOR = new Parcelable.Creator<PolicyAttrInfo>() {
	        @Override
          public PolicyAttrInfo createFromParcel(Parcel source) {
	            return new PolicyAttrInfo(source);
	        }

	        @Override
          public PolicyAttrInfo[] newArray(int size) {
	            return new PolicyAttrInfo[size];
	        }
	    };
	
}
