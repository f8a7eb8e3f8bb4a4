package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Parcelable celebrity record. String getters turn null into "". List getters turn null into a new
 * empty list that is not stored, so items added to it are lost.
 */
public class Celebrity implements Parcelable {
	private static final ClassLoader classLoader = Celebrity.class.getClassLoader();
	/**
	 * Shared by both date getters. It parses year-month-day text in the device's default time
	 * zone.
	 */
	private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static final Creator<Celebrity> CREATOR = new Creator<Celebrity>()
	{
		public Celebrity createFromParcel(Parcel in)
		{
			return new Celebrity(in);
		}

		public Celebrity[] newArray(int size)
		{
			return new Celebrity[size];
		}
	};
	
	int personId;//This element will contain the person id for this celebrity.
    String firstName; //This element will contain the first name of this celebrity.
    String lastName; //This element will contain the last name of this celebrity.
    String type; //This element will contain the entity type of this celebrity.
    String gender; //This element will contain the gender of this celebrity.
    String birthDate; //This element will contain the birth date of this celebrity.
    /**
     * Parsed cache of birthDate. It is not parceled, so after unparceling it is rebuilt from the
     * string on first use.
     */
    Date mBirthDate;
    String birthPlace; //This element will contain the birth place of this celebrity.
    String deathDate; //This element will contain the death date if applicable.
    Date mDeathDate;
    String mProfession;
    List<ContentImageData> image; //This will be a list of ContentImageData objects.
    List<CelebrityName> name; //This will be a list of CelebrityName objects
    List<CelebrityAward> award; //This will be a list of CelebrityAward objects
    List<CelebrityFilmography> filmography; //This will be a list of CelebrityFilmography objects
    List<ContentServiceData> upcomingShows; //This will be a list of ContentServiceData objects for upcoming appearances, if applicable.
	public int getPersonId()
	{
		return personId;
	}
	
	public String getFirstName()
	{
		return (this.firstName == null ? "" : this.firstName);
	}

	public String getLastName()
	{
		return (this.lastName == null ? "" : this.lastName);
	}

	public String getEntityType()
	{
		return (this.type == null ? "" : this.type);
	}

	public String getGender()
	{
		return (this.gender == null ? "" : this.gender);
	}
	
	
	public String getBirthPlace()
	{
		return (this.birthPlace == null ? "" : this.birthPlace);
	}
	
	public Date getBirthDate() {
        // Once a date is cached, later changes to the default time zone do not affect the returned
        // value.
        if(mBirthDate != null) return mBirthDate;
        try {
			synchronized (mSimpleDateFormat) {
				mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
				mBirthDate = mSimpleDateFormat.parse(birthDate);
			}
			return mBirthDate;
        }
        catch (Exception ex) {
            // Null or unparsable text gives null. Nothing is cached in that case, so the parse
            // runs again on every call.
            return null;
        }
    }
	
	public Date getDeathDate()
	{
        // The cache and retry rules are the same as for getBirthDate.
        if(mDeathDate != null) return mDeathDate;
        try {
			synchronized (mSimpleDateFormat) {
				mSimpleDateFormat.setTimeZone(TimeZone.getDefault());
				mDeathDate = mSimpleDateFormat.parse(deathDate);
			}
            return mDeathDate;
        }
        catch (Exception ex) {
            return null;
        }
    }
	public String getmProfession() {
		return mProfession;
	}

	/**
	 * Unlike the other list getters, this returns the field as is. It can be null after
	 * unparceling a null list.
	 */
	public List<ContentImageData> getImages()
	{
		return this.image;
	}
	
	public List<CelebrityName> getCelebrityNames()
	{
		if(this.name == null)
			return new LinkedList<CelebrityName>();
		return this.name;
	}
	
	public List<CelebrityAward> getCelebrityAwards()
	{
		if(this.award == null)
			return new LinkedList<CelebrityAward>();
		return this.award;
	}

	public List<CelebrityFilmography> getCelebrityFilmographies()
	{
		if(this.filmography == null)
			return new LinkedList<CelebrityFilmography>();
		return this.filmography;
	}
	
	public List<ContentServiceData> getCelebrityUpcomingShows()
	{
		if(this.upcomingShows == null)
			return new LinkedList<ContentServiceData>();
		return this.upcomingShows;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The order here must match the Parcel constructor field for field. The two cached Date
		// fields are not written.
		dest.writeInt(this.personId);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.type);
		dest.writeString(this.gender);
		dest.writeString(this.birthDate);
		dest.writeString(this.birthPlace);
		dest.writeString(this.deathDate);
		dest.writeString(this.mProfession);
		dest.writeList(this.image);
		dest.writeList(this.name);
		dest.writeList(this.award);
		dest.writeList(this.filmography);
		dest.writeList(this.upcomingShows);
	}
	
	public Celebrity()
	{
		this.personId = 0;
		this.firstName = "";
		this.lastName = "";
		this.type = "";
		this.gender = "";
		this.birthDate = "";
		this.mBirthDate = null;
		this.birthPlace = "";
		this.deathDate = "";
		this.mProfession = "";
		this.mDeathDate = null;
		this.image = new LinkedList<ContentImageData>();
		this.name = new LinkedList<CelebrityName>();
		this.award = new LinkedList<CelebrityAward>();
		this.filmography = new LinkedList<CelebrityFilmography>();
		this.upcomingShows = new LinkedList<ContentServiceData>();
	}
	
	private Celebrity(Parcel in)
	{
		this.personId = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.type = in.readString();
		this.gender = in.readString();
		this.birthDate = in.readString();
		this.birthPlace = in.readString();
		this.deathDate = in.readString();
		this.mProfession = in.readString();
		// readArrayList builds ArrayLists, so after a round trip these lists are no longer
		// LinkedLists.
		this.image = in.readArrayList(classLoader);
		this.name = in.readArrayList(classLoader);
		this.award = in.readArrayList(classLoader);
		this.filmography = in.readArrayList(classLoader);
		this.upcomingShows = in.readArrayList(classLoader);
	}
}
