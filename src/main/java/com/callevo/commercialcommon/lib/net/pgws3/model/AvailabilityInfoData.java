package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

/**
 * This class holds the availability information of a program.
 * 
 *
 */

public class AvailabilityInfoData implements Parcelable {

	private static final ClassLoader CL = AvailabilityInfoData.class.getClassLoader();

	public static final Creator<AvailabilityInfoData> CREATOR = new Creator<AvailabilityInfoData>() {

		@Override
		public AvailabilityInfoData createFromParcel(Parcel source) {
			return new AvailabilityInfoData(source);
		}

		@Override
		public AvailabilityInfoData[] newArray(int size) {
			return new AvailabilityInfoData[size];
		}
	};

	/**
	 * Available type
	 */
	String availType = "";
	/**
	 * PPV broadcast type
	 */
	String ppvType = "";
	/**
	 * Purchase price
	 */
	double price = 0;
	/**
	 * Event code of the program.
	 */
	String eventCode = "";
	/**
	 * Policy Authorization Data
	 */
	List<PolicyAuthorizationData> policyAuthorization = new LinkedList<PolicyAuthorizationData>();
	/**
	 * Product type
	 */
	String prodType = "";
	/**
	 * Set to true if the program can be purchased.
	 */
	boolean purchasable = false;
	/**
	 * Minimum rental period
	 */
	int rntlMin = 0;	

	/**
	 * Create an instance
	 */
	public AvailabilityInfoData() {
	}

	/**
	 * Instantiate an instance using the supplied {@link Parcel}.
	 * 
	 * @param p
	 *            The parcel to read data from.
	 */
	private AvailabilityInfoData(final Parcel p) {
		// Reads must follow writeToParcel's order exactly, or later strings, the double and the
		// ints are misread. readString returns null for a field written as null, so the
		// empty-string defaults hold only until a null is set and parceled.
		this.availType = p.readString();
		this.ppvType = p.readString();
		this.price = p.readDouble();
		this.eventCode = p.readString();
		// readArrayList replaces the default LinkedList with an ArrayList, and it returns null if
		// a null list was written. Element classes are resolved through CL.
		this.policyAuthorization = p.readArrayList(CL);
		this.prodType = p.readString();
		// A boolean travels as an int, 1 for true and 0 for false. Any other value reads as false.
		this.purchasable = p.readInt() == 1 ? true : false;
		this.rntlMin = p.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(this.availType);
		p.writeString(this.ppvType);
		p.writeDouble(this.price);
		p.writeString(this.eventCode);
		// writeList writes each element with writeValue, so every element must be of a type Parcel
		// can write.
		p.writeList(this.policyAuthorization);
		p.writeString(this.prodType);
		p.writeInt(this.purchasable ? 1 : 0);
		p.writeInt(this.rntlMin);
	}

	/**
	 * Available type
	 * 
	 * @return the type
	 */
	public String getAvailType() {
		return availType;
	}

	/**
	 * Event code of the program.
	 * 
	 * @return the event code
	 */
	public String getEventCode() {
		return eventCode;
	}

	/**
	 * Policy Authorization Data
	 * 
	 * @return policy authorization data
	 */
	public List<PolicyAuthorizationData> getPolicyAuthorization() {
		return policyAuthorization;
	}

	/**
	 * PPV broadcast type
	 * 
	 * @return PPV type
	 */
	public String getPpvType() {
		return ppvType;
	}

	/**
	 * Purchase price
	 * 
	 * @return price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * Product type
	 * 
	 * @return product type
	 */
	public String getProdType() {
		return prodType;
	}

	/**
	 * Set to true if the program can be purchased.
	 * 
	 * @return true if the program can be purchased
	 */
	public boolean isPurchasable() {
		return purchasable;
	}

	/**
	 * Minimum rental period
	 * 
	 * @return minimum rental period
	 */
	public int getRntlMin() {
		return rntlMin;
	}

	/**
	 * Available type
	 * 
	 * @param availType
	 *            the type to set
	 */
	public void setAvailType(String availType) {
		this.availType = availType;
	}

	/**
	 * Purchase price
	 * 
	 * @param price
	 *            the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Product type
	 * 
	 * @param prodType
	 *            the prodType to set
	 */
	public void setProdType(String prodType) {
		this.prodType = prodType;
	}
}
