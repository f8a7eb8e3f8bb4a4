/*
 * Holds one program's descriptive attributes and carries them across Android Parcels. The public
 * constructor starts each string empty, each flag false, buyOffset at zero and both lists as empty
 * LinkedLists. The private parcel constructor, reached only through CREATOR, reads the twelve
 * fields back in exactly the order writeToParcel writes them, so a new field must go at the same
 * position in both.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class ProgramData implements Parcelable {
	public ProgramData() {
		programTitle   = "";
		programId      = "";
		videoFormat    = "";
		adultProgram   = false;
		sap            = false;
		ac3            = false;
		adt            = false;
		buyOffset      = 0;
		dimension      = "";
		designatedEpisodeId = "";
		itSubCategories = new LinkedList<String>();
		category        = new LinkedList<Category>();
	}
	
	private ProgramData(final Parcel parcel) {
		programTitle   = parcel.readString();
		programId      = parcel.readString();
		videoFormat    = parcel.readString();
		// Flags travel as ints: writeToParcel sends 1 for true and 0 for false, and only 1 reads
		// back as true, so an adult program written as 1 returns adultProgram true.
		adultProgram   = parcel.readInt()==1;
		sap            = parcel.readInt()==1;
		ac3            = parcel.readInt()==1;
		adt            = parcel.readInt()==1;
		buyOffset      = parcel.readInt();
		dimension      = parcel.readString();
		designatedEpisodeId = parcel.readString();
		// Both lists come back as ArrayList rather than the LinkedList the public constructor
		// makes; the class loader lets Category elements be rebuilt, and these two reads must stay
		// last, matching the two writeList calls.
		itSubCategories  = parcel.readArrayList(classLoader);
		category         = parcel.readArrayList(classLoader);
    }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(programTitle);
        dest.writeString(programId);
        dest.writeString(videoFormat);
        // Each flag takes one full int in the parcel, matched one for one by a readInt in the
        // parcel constructor.
        dest.writeInt(adultProgram ? 1: 0);
        dest.writeInt(sap ? 1: 0);
        dest.writeInt(ac3 ? 1: 0);
        dest.writeInt(adt ? 1: 0);
        dest.writeInt(buyOffset);
        dest.writeString(dimension);
        dest.writeString(designatedEpisodeId);
        dest.writeList(itSubCategories);
        dest.writeList(category);
    }	
	
	public static final Parcelable.Creator<ProgramData> CREATOR = new  Parcelable.Creator<ProgramData>() {
        public ProgramData createFromParcel(final Parcel parcel) {
            return new ProgramData(parcel);
        }
		
        public ProgramData[] newArray(final int size) {
            return new ProgramData[size];
        }
    };
    
    /**
     * Shared by both readArrayList calls so list elements resolve against the loader that loaded
     * this class.
     */
    private static final ClassLoader classLoader = ProgramData.class.getClassLoader();
	
    String programTitle;
    String programId;
	String videoFormat;
    boolean adultProgram;
	boolean sap;
	boolean ac3;
	boolean adt;
	int buyOffset;
	String dimension;
	String designatedEpisodeId;
	List<String> itSubCategories;
	List<Category> category;
	
	public void setProgramTitle(final String programTitle) {
		this.programTitle = programTitle;
	}

	/**
	 * Setter and getter use the spelling ProgramID for the programId field.
	 */
	public void setProgramID(final String programId) {
		this.programId = programId;
	}
	
	public void setVideoFormat(final String videoFormat) {
		this.videoFormat = videoFormat;
	}
	
	public void setAdultProgram(final boolean adultProgram) {
		this.adultProgram = adultProgram;
	}
	
	public boolean getSap() {
		return sap;
	}
	public boolean getAc3() {
		return ac3;
	}
	public boolean getAdt() {
		return adt;
	}
	public int getBuyOffset() {
		return buyOffset;
	}
	public String getDimension() {
		return dimension;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public String getProgramID() {
		return programId;
	}
	public String getVideoFormat() {
		return videoFormat;
	}
	public boolean isAdultProgram() {
		return adultProgram;
	}
	public String getDesignatedEpisodeId() {
		return designatedEpisodeId;
	}
	
	public List<String> getItSubCategories() {
		return itSubCategories;
	}

	public List<Category> getCategory() {
		return category;
	}

}
