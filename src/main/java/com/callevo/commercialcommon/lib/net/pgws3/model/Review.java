/*
 * Groups review data from one optional FlixsterData object and two lists of CSM review entries,
 * and flattens them into Android Parcels. The public constructor starts with no FlixsterData and
 * two empty LinkedLists.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class Review implements Parcelable {
	FlixsterData flixsterData;
	List<CSMReviewData> csmData;
	List<CSM2ReviewData> csm2Data;
	
	public Review(){
		flixsterData = null;
		csmData      = new LinkedList<CSMReviewData>();
		csm2Data     = new LinkedList<CSM2ReviewData>();
	}
	
	private Review(final Parcel parcel) {
        // Reads the marker int writeToParcel put first: -1 means no FlixsterData follows, any
        // other value means a parcelable comes next.
        if (parcel.readInt() == -1) {
        	flixsterData      = null;
        } else {
        	flixsterData      = parcel.readParcelable(classLoader);
        }
		
		// Lists come back as ArrayList, using this class's loader to rebuild the review elements.
		csmData   = parcel.readArrayList(classLoader);
		csm2Data  = parcel.readArrayList(classLoader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A marker int precedes the optional object so the reader knows whether to call
        // readParcelable; without it, absence and data could not be told apart.
        if (flixsterData == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(flixsterData, 0);
        }
		
        dest.writeList(csmData);
        dest.writeList(csm2Data);
    }

    public static final Parcelable.Creator<Review> CREATOR = new  Parcelable.Creator<Review>() {
        public Review createFromParcel(final Parcel parcel) {
            return new Review(parcel);
        }
		
        public Review[] newArray(final int size) {
            return new Review[size];
        }
    };
    
    private static final ClassLoader classLoader = Review.class.getClassLoader();

	public FlixsterData getFlixsterData() {
		return flixsterData;
	}

	public void setFlixsterData(FlixsterData flixsterData) {
		this.flixsterData = flixsterData;
	}

	public List<CSMReviewData> getCSMData() {
		return csmData;
	}
	
	public List<CSM2ReviewData> getCSM2Data() {
		return csm2Data;
	}
	
}
