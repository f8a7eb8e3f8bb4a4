package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable filmography title. It is written as upcoming flag, title, ids, content, and read back
 * in that same order.
 */
public class CelebrityFilmography  implements Parcelable {
	private static final ClassLoader classLoader = CelebrityFilmography.class.getClassLoader();

	boolean isTitleUpcoming; //This element will be 'true' if this title is upcoming, else 'false'
    String title; //This element will contain the title of this filmography title
    List<String> tmsId; //This will be a list of the TMS ids of this filmography title
    List<ContentServiceData> filmographyContent; //This will be a list of ContentServiceData objects for the corresponding filmography title, if applicable.

	public static final Creator<CelebrityFilmography> CREATOR = new Creator<CelebrityFilmography>()
	{
		public CelebrityFilmography createFromParcel(Parcel in)
		{
			return new CelebrityFilmography(in);
		}

		public CelebrityFilmography[] newArray(int size)
		{
			return new CelebrityFilmography[size];
		}
	};

	public boolean isTitleUpcoming()
	{
		return this.isTitleUpcoming;
	}
	
	public String getTitle()
	{
		return (this.title == null ? "" : this.title);
	}
	
	@Deprecated
	public String getTmsId()
	{
		// Returns only the first id, or "" when the list is null or empty. getTmsIds gives them
		// all.
		return (this.tmsId != null && this.tmsId.size() > 0 ? this.tmsId.get(0) : "");
	}
	
	public List<String> getTmsIds()
	{
		// A null list yields a new list that is not stored, so adding to it does not change this
		// object.
		if(this.tmsId == null)
			return new ArrayList<String>();
		return this.tmsId;
	}
	
	public List<ContentServiceData> getFilmographyContent()
	{
		if(this.filmographyContent == null)
			return new ArrayList<ContentServiceData>();
		return this.filmographyContent;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The boolean is sent as an int: 1 for true, 0 for false.
		dest.writeInt(this.isTitleUpcoming ? 1 : 0);
		dest.writeString(this.title);
		dest.writeList(this.tmsId);
		dest.writeList(this.filmographyContent);
	}
	
	public CelebrityFilmography()
	{
		this.isTitleUpcoming = false;
		this.title = "";
		this.tmsId = new ArrayList<String>();
		this.filmographyContent = new ArrayList<ContentServiceData>();
	}
	
	private CelebrityFilmography(Parcel in)
	{
		// Any value other than 1 reads back as false.
		this.isTitleUpcoming = in.readInt() == 1;
		this.title = in.readString();
		this.tmsId = in.readArrayList(classLoader);
		this.filmographyContent = in.readArrayList(classLoader);
	}
}
