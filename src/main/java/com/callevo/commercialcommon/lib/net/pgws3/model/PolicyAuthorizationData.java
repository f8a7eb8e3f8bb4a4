/*
 * Holds an authorization outcome: the authorized flag, an action type, licensing info entries,
 * device lock details, an unauthorized reason and a policy id. It is parcelled field by field in a
 * fixed order. The no-arg constructor sets false, empty strings and an empty list for the first
 * seven fields, while unauthorizedReason and policyId keep Java's default null until their setters
 * run.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class PolicyAuthorizationData implements Parcelable{	
	private static final ClassLoader classLoader = PolicyAuthorizationData.class.getClassLoader();
	boolean authorized;
	String actionType;
	List<LicensingInfoData> licensingInfo;
	boolean locked;
	String lockedOnDevice;
	String lockedReason;
	String lockerId;  
	String unauthorizedReason;
	String policyId;
	public String getUnauthorizedReason() {
		return unauthorizedReason;
	}

	public void setUnauthorizedReason(String unauthorizedReason) {
		this.unauthorizedReason = unauthorizedReason;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getPolicyId() {
		return policyId;
	}

	
	public boolean isAuthorized() {
		return authorized;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The private Parcel constructor reads back this exact order: booleans as 1/0 ints,
	 * licensingInfo through writeList, and strings, which may be null, through writeString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt((authorized ? 1 : 0));
		dest.writeString(actionType);
		dest.writeList(licensingInfo);
		dest.writeInt((locked ? 1:0));
		dest.writeString(lockedOnDevice);
		dest.writeString (lockedReason);
		dest.writeString(lockerId);
		dest.writeString(unauthorizedReason);
		dest.writeString(policyId);
	}
	
	public PolicyAuthorizationData() {
		authorized = false;
		actionType = "";
		licensingInfo = new LinkedList<>();
		locked = false;
		lockedOnDevice = "";
		lockedReason = "";
		lockerId = "";
	}
    
	/**
	 * Reads in writeToParcel's order, treating only 1 as true for the flags. readArrayList returns
	 * an ArrayList whose elements are resolved with this class's loader, or null if a null list
	 * was written.
	 */
	@SuppressWarnings("unchecked")
	private PolicyAuthorizationData(Parcel in) {
		
		authorized = in.readInt() == 1;
		actionType = in.readString();
		licensingInfo = in.readArrayList(classLoader);
		locked = in.readInt() == 1;
		lockedOnDevice = in.readString();
		lockedReason = in.readString();
		lockerId = in.readString();
		unauthorizedReason = in.readString();
		policyId = in.readString();
    }

	public static final Parcelable.Creator<PolicyAuthorizationData> CREATOR = new Parcelable.Creator<PolicyAuthorizationData>()
	{
	    @Override
        public PolicyAuthorizationData createFromParcel(Parcel dest) {
	        return new PolicyAuthorizationData(dest);
	    }

	    @Override
        public PolicyAuthorizationData[] newArray(int size)
	    {
	        return new PolicyAuthorizationData[size];
	    }
	};

	public String getActionType() {
		return actionType;
	}

	public List<LicensingInfoData> getLicensingInfo() {
		return licensingInfo;
	}

	public String getLockedOnDevice() {
		return lockedOnDevice;
	}

	public String getLockedReason() {
		return lockedReason;
	}

	public String getLockerId() {
		return lockerId;
	}

	public boolean isLocked() {
		return locked;
	}

	
}
