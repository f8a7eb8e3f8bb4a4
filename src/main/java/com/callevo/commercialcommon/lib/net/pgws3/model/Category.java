package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable category holder. Fields are written and read in the order label, relevance, inGuide,
 * so both sides must change together.
 */
public class Category implements Parcelable {
    String label; //This element will contain the category label
    int relevance;//This element will contain the category relevance for this program
    Boolean inGuide;//This element will contain the category inguide for this program.
	public static final Creator<Category> CREATOR = new Creator<Category>() {
		public Category createFromParcel(Parcel in)
		{
			return new Category(in);
		}

		public Category[] newArray(int size)
		{
			return new Category[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeInt(relevance);
		// The flag travels as an int: 1 for true, 0 for false.
		dest.writeInt(this.inGuide ? 1 : 0);
		
	}
	public Category() {
		this.label = "";
		this.relevance = 0;
		this.inGuide = false;
		
	}
	private Category(Parcel in) {
		this.label = in.readString();
		this.relevance = in.readInt();
		// Any value other than 1 reads back as false.
		this.inGuide = in.readInt() == 1;
		
	}

	public Boolean getInGuide() {
		return this.inGuide;
	}
	public String getLabel() {
		return this.label;
	}
	public int getRelevance() {
		return this.relevance;
	}

	public void setInGuide(Boolean inGuide) {
		this.inGuide = inGuide;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}
}
