package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable award entry. Every field goes through writeValue, which tags each value with its
 * type, so reads must follow the same order.
 */
public class CelebrityAward implements Parcelable {      
    String won; //This element will tell whether this award was won by this celebrity
    short year; //This element will contain the year when this award was given to this celebrity
    String name; //This element will contain the name of this award
    String category; //This element will contain the award category under which this award was given
    String title; //This element will contain the title of the award film for which this award was given
    List<String> tmsConnectorId; //This will be a list of the TMS connector ids for this award
    
	private static final ClassLoader classLoader = ContentServiceData.class.getClassLoader();

	public static final Creator<CelebrityAward> CREATOR = new Creator<CelebrityAward>()
	{
		public CelebrityAward createFromParcel(Parcel in)
		{
			return new CelebrityAward(in);
		}

		public CelebrityAward[] newArray(int size)
		{
			return new CelebrityAward[size];
		}
	};
    
    public String getWon()
    {
    	return (this.won == null ? "" : this.won);
    }

    public short getYear()
    {
    	return year;
    }

    public String getName()
    {
    	return (this.name == null ? "" : this.name);
    }
	
    public String getCategory()
    {
    	return (this.category == null ? "" : this.category);
    }
	
    public String getTitle()
    {
    	return (this.title == null ? "" : this.title);
    }
	
    public List<String> getTmsConnectorId()
    {
    	if(this.tmsConnectorId == null)
    		return new ArrayList<String>();
    	return this.tmsConnectorId;
    }
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.won);
		
		// The short is widened to an Integer so it travels as an int. A year of 1998 goes out as
		// Integer 1998 and comes back as short 1998.
		short year = this.year;
		dest.writeValue(Integer.valueOf(year));
		
		dest.writeValue(this.name);
		dest.writeValue(this.category);
		dest.writeValue(this.title);
		// A null list is written as null and read back as null. getTmsConnectorId then hands out a
		// fresh empty list.
		dest.writeValue(this.tmsConnectorId);
	}
	
	public CelebrityAward()
	{
		this.won = "";
		this.year = 0;
		this.name = "";
		this.category = "";
		this.title = "";
		this.tmsConnectorId = new ArrayList<String>();
	}
	
	private CelebrityAward(Parcel in)
	{
		this.won = (String)in.readValue(classLoader);
		// the year is written as an Integer
		this.year = ((Number)in.readValue(classLoader)).shortValue();
		this.name = (String)in.readValue(classLoader);
		this.category = (String)in.readValue(classLoader);
		this.title = (String)in.readValue(classLoader);
		// Unchecked cast: the element type is not verified when the list is read.
		this.tmsConnectorId = (List<String>)in.readValue(classLoader);
	}
}
