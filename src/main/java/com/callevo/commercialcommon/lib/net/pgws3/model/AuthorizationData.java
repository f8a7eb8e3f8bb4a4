/*
 * Carries a program's authorization state (a blackout code, an authorization code and ten boolean
 * flags) and passes it between Android components as a Parcelable. writeToParcel emits thirteen
 * values in a fixed order. CREATOR rebuilds the object through the private Parcel constructor,
 * which reads those values back by position into the package-private all-values constructor. The
 * two code strings are meant to hold the constants declared here, but nothing checks them.
 */
package com.callevo.commercialcommon.lib.net.pgws3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Authorization data object.
 *
 */
public class AuthorizationData implements Parcelable {

	/**
	 * Android looks up this field by name when rebuilding the object from a parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<AuthorizationData> CREATOR =
		new Parcelable.Creator<AuthorizationData>() {
            @Override
			public AuthorizationData createFromParcel(Parcel source) {
				return new AuthorizationData(source);
			}
			
            @Override
			public AuthorizationData[] newArray(int size) {
				return new AuthorizationData[size];
			}
		};

	/**
	 * Class loader handed to each readValue call in the Parcel constructor, where the results are
	 * cast only to String and Boolean.
	 */
	private static final ClassLoader CL = AuthorizationData.class.getClassLoader();

	/**
	 * Blackout code "NA"
	 */
	public static final String BLACKOUT_CODE_NA = "NA";

	/**
	 * Blackout code "NBO"
	 */
	public static final String BLACKOUT_CODE_NBO = "NBO";

	/**
	 * Blackout code "BO"
	 */
	public static final String BLACKOUT_CODE_BO = "BO";

	
	/**
	 * Authorization code "NS"
	 */
	public static final String AUTH_CODE_NS = "NS";

	/**
	 * Authorization code "PS"
	 */
	public static final String AUTH_CODE_PS = "PS";

	/**
	 * Authorization code "S"
	 */
	public static final String AUTH_CODE_S = "S";

	/**
	 * Authorization code "FS"
	 */
	public static final String AUTH_CODE_FS = "FS";

	/**
	 * Authorization code "NA"
	 */
	public static final String AUTH_CODE_NA = "NA";
	
	/**
	 * Authorization code "PPV_AUTH"
	 */
	public static final String AUTH_CODE_PPV_AUTH = "PPV_AUTH";

	/**
	 * Both codes start null under the no-argument constructor. BLACKOUT_CODE_NA and AUTH_CODE_NA
	 * are the same string "NA", so a bare "NA" only has meaning together with the field it came
	 * from.
	 */
	private String blackoutCode;
	private String authCode;
	
	private boolean nonLinearAuth;
	private boolean nonLinearPpvAuth;
	private boolean nonLinearSubAuth;
	
	private boolean streamingAuth;
	private boolean streamingPpvAuth;
	private boolean streamingSubAuth;
	
	private boolean linearAuth;
	private boolean linearPpvAuth;
	private boolean linearSubAuth;	
	
	private boolean ottAuth;
	
	/**
	 * Constructor with all values, in the order they are written to a parcel.
	 * The ottPpvAuth value is not stored.
	 */
	AuthorizationData(final String blackoutCode, final String authCode,
					  final boolean nonLinearAuth, final boolean nonLinearPpvAuth,final boolean ottPpvAuth,final boolean ottAuth,
					  final boolean streamingSubAuth,final boolean nonLinearSubAuth, final boolean streamingAuth,
					  final boolean streamingPpvAuth,final boolean linearAuth, final boolean linearPpvAuth,boolean linearSubAuth) {
		
		this.blackoutCode = blackoutCode;
		this.authCode = authCode;
		this.nonLinearAuth = nonLinearAuth;
		this.nonLinearPpvAuth = nonLinearPpvAuth;
		// ottAuth comes from the sixth argument. The fifth, ottPpvAuth, is read from the parcel
		// only to keep the later values in position.
		this.ottAuth = ottAuth;
		this.streamingSubAuth = streamingSubAuth;
		this.nonLinearSubAuth = nonLinearSubAuth;
		
		this.streamingAuth = streamingAuth;
		this.streamingPpvAuth = streamingPpvAuth;
		this.linearAuth = linearAuth;
		this.linearPpvAuth = linearPpvAuth;
		this.linearSubAuth = linearSubAuth;		
		}

	public AuthorizationData() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are positional: the Parcel constructor reads them back in this exact order with
		// no names to match, so this list and the constructor's parameter order must change
		// together. writeValue tags each value with its type, which lets a null code string
		// round-trip as null.
		dest.writeValue(this.blackoutCode);
		dest.writeValue(this.authCode);
		dest.writeValue(this.nonLinearAuth);
		dest.writeValue(this.nonLinearPpvAuth);
		// This first copy fills the ottPpvAuth slot that the constructor discards, and the second
		// copy is the one that restores ottAuth. Dropping either write would shift every later
		// flag by one position.
		dest.writeValue(this.ottAuth);
		dest.writeValue(this.ottAuth);
		dest.writeValue(this.streamingSubAuth);
		dest.writeValue(this.nonLinearSubAuth);
		dest.writeValue(this.streamingAuth);
		dest.writeValue(this.streamingPpvAuth);
		dest.writeValue(this.linearAuth);
		dest.writeValue(this.linearPpvAuth);
		dest.writeValue(this.linearSubAuth);
	}

	private AuthorizationData(Parcel source) {		
		// Java evaluates these arguments left to right, so the thirteen reads follow write order.
		// For example, the fifth read returns the first ottAuth copy and becomes ottPpvAuth, and
		// the sixth becomes ottAuth. Each Boolean is unboxed into a primitive parameter;
		// writeToParcel only writes boxed primitives in those slots.
		this((String)source.readValue(CL),
				(String)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL),
				(Boolean)source.readValue(CL));		
	}

	/**
	 * Gets the blackout code, valid values are BLACKOUT_CODE_*
	 * constants documented above.
	 */
	public String getBlackoutCode() {
		return this.blackoutCode;
	}

	/**
	 * Gets the authorization code, which is one of the AUTH_CODE_*
	 * constants documented above.
	 */
	public String getAuthCode() {
		return this.authCode;
	}
	
	/**
	 * Indicates non-linear authorization.
	 */
	public boolean getNonLinearAuth() {
		// Returns the same field as isNonLinearAuth, so the two accessors are interchangeable, as
		// are getNonLinearPpvAuth and isNonLinearPpvAuth.
		return this.nonLinearAuth;
	}
	
	/**	
	 * Indicates non-linear pay per view authorization.
	 */
	public boolean getNonLinearPpvAuth() {
		return this.nonLinearPpvAuth;
	}
	
	/**
	 * Indicates OTT authorization.
	 * true - Authorized, false - Not Authorized.
	 */
	public boolean getOTTAuth() {
		return this.ottAuth;
	}

	public void setBlackoutCode(String blackoutCode) {
		this.blackoutCode = blackoutCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	
	public void setNonLinearAuth(boolean nonLinearAuth) {
		this.nonLinearAuth = nonLinearAuth;
	}
	
	public void setNonLinearPpvAuth(boolean nonLinearPpvAuth) {
		this.nonLinearPpvAuth = nonLinearPpvAuth;
	}
	
	public void setOttAuth(boolean ottAuth) {
		this.ottAuth = ottAuth;
	}

	public boolean isStreamingAuth() {
		return streamingAuth;
	}

	public void setStreamingAuth(boolean streamingAuth) {
		this.streamingAuth = streamingAuth;
	}

	public boolean isStreamingPpvAuth() {
		return streamingPpvAuth;
	}

	public void setStreamingPpvAuth(boolean streamingPpvAuth) {
		this.streamingPpvAuth = streamingPpvAuth;
	}

	public boolean isStreamingSubAuth() {
		return streamingSubAuth;
	}

	public void setStreamingSubAuth(boolean streamingSubAuth) {
		this.streamingSubAuth = streamingSubAuth;
	}
	
	public boolean isNonLinearSubAuth() {
		return nonLinearSubAuth;
	}

	public void setNonLinearSubAuth(boolean nonLinearSubAuth) {
		this.nonLinearSubAuth = nonLinearSubAuth;
	}
	
	public boolean isLinearAuth() {
		return linearAuth;
	}
	
	public void setLinearAuth(boolean linearAuth) {
		this.linearAuth = linearAuth;
	}
	
	public boolean isLinearPpvAuth() {
		return linearPpvAuth;
	}
	
	public void setLinearPpvAuth(boolean linearPpvAuth) {
		this.linearPpvAuth = linearPpvAuth;
	}
	
	public boolean isLinearSubAuth() {
		return linearSubAuth;
	}
	
	public void setLinearSubAuth(boolean linearSubAuth) {
		this.linearSubAuth = linearSubAuth;
	}

	public boolean isNonLinearAuth() {
		return nonLinearAuth;
	}
	
	public boolean isNonLinearPpvAuth() {
		return nonLinearPpvAuth;
	}
	
	/**
	 * Same field as getOTTAuth.
	 */
	public boolean isOttAuth() {
		return ottAuth;
	}
}
