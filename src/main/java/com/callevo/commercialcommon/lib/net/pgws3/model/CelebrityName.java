package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable name entry. A celebrity holds a list of these, and primary marks the main one.
 */
public class CelebrityName implements Parcelable {
    int persionId;//This element will contain the person id for this celebrity.
    String firstName; //This element will contain the first name of this celebrity.
    String lastName; //This element will contain the last name of this celebrity.
    String middleName; //This element will contain the middle name of this celebrity.
    int nameId; //This element will contain the name id.
    boolean primary; //This element will be 'true' if this is the primary name for this celebrity, else 'false'

	public static final Creator<CelebrityName> CREATOR = new Creator<CelebrityName>()
	{
		public CelebrityName createFromParcel(Parcel in)
		{
			return new CelebrityName(in);
		}

		public CelebrityName[] newArray(int size)
		{
			return new CelebrityName[size];
		}
	};

    
    public int getPersionId()
    {
    	return persionId;
    }

    public String getFirstName()
    {
    	// Null names come back as "", so callers never get null from these getters.
    	return (this.firstName == null ? "" : firstName);
    }
    
    public String getLastName()
    {
    	return (this.lastName == null ? "" : lastName);
    }
	
    public String getMiddleName()
    {
    	return (this.middleName == null ? "" : middleName);
    }

    public int getNameId()
    {
    	return nameId;
    }

    public boolean isPrimary()
    {
    	return primary;
    }
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order is persionId, firstName, lastName, middleName, nameId, primary. The
		// Parcel constructor must read in the same order.
		dest.writeInt(this.persionId);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.middleName);
		dest.writeInt(this.nameId);
		// primary goes out as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(this.primary ? 1 : 0);
	}
	
	public CelebrityName()
	{
		this.persionId = 0;
		this.firstName = "";
		this.lastName = "";
		this.middleName = "";
		this.nameId = 0;
		this.primary = false;
	}
	
	private CelebrityName(Parcel in)
	{
		this.persionId = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.middleName = in.readString();
		this.nameId = in.readInt();
		this.primary = in.readInt() == 1;
	}
}
