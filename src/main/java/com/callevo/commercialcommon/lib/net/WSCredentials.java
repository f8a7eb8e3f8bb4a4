package com.callevo.commercialcommon.lib.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.callevo.commercialcommon.lib.util.StringUtils;

/**
 * Session credentials that sign the web-service requests: the site and user ids, the session
 * token, the signature key and the offset between server and device time. Callers read the same
 * value under several names (token/eToken; key/secretKey/signatureKey/encryptionKey;
 * timestamp/timeDelta/signatureTime/signatureSecret/signatureSeed), so each alias holds it. It
 * travels in bundles under "WSCREDENTIALS".
 */
public class WSCredentials implements Parcelable {

	public final String siteId;
	public final String siteUserId;
	public final String eToken;
	public final String token;
	public final String signatureKey;
	public final String key;
	public final String secretKey;
	public final String encryptionKey;
	/** Server time minus device time, in milliseconds. */
	public final long timestamp;
	public final long timeDelta;
	public final Long signatureTime;
	public final Long signatureSecret;
	public final Long signatureSeed;
	/** The server time the sign-in reported, as given. */
	public final String authServerTime;
	/** The user the credentials belong to: the site user id. */
	public final String userId;
	public final String sessionId;
	public final String subscriberId;
	/** Hash of the site user id, null without one; it changes when the user changes. */
	public final String hash;

	public WSCredentials(String siteId, String token, String encryptionKey, long timeDelta, String siteUserId) {
		this(token, encryptionKey, siteId, timeDelta, siteUserId, null);
	}

	public WSCredentials(String eToken, String signatureKey, String siteId, long serverTimeOffset, String siteUserId,
			String authServerTime) {
		this.siteId = siteId;
		this.siteUserId = siteUserId;
		this.eToken = eToken;
		this.token = eToken;
		this.signatureKey = signatureKey;
		this.key = signatureKey;
		this.secretKey = signatureKey;
		this.encryptionKey = signatureKey;
		this.timestamp = serverTimeOffset;
		this.timeDelta = serverTimeOffset;
		this.signatureTime = serverTimeOffset;
		this.signatureSecret = serverTimeOffset;
		this.signatureSeed = serverTimeOffset;
		this.authServerTime = authServerTime;
		this.userId = siteUserId;
		this.sessionId = siteId;
		this.subscriberId = siteUserId;
		this.hash = siteUserId != null ? StringUtils.hash(siteUserId) : null;
	}

	/**
	 * True when the token and the signature key are both there.
	 */
	public boolean isValid() {
		return !StringUtils.isEmpty(eToken) && !StringUtils.isEmpty(signatureKey);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in CREATOR.
		dest.writeString(eToken);
		dest.writeString(signatureKey);
		dest.writeString(siteId);
		dest.writeLong(timestamp);
		dest.writeString(siteUserId);
		dest.writeString(authServerTime);
	}

	public static final Parcelable.Creator<WSCredentials> CREATOR = new Parcelable.Creator<WSCredentials>() {
		@Override
		public WSCredentials createFromParcel(Parcel source) {
			return new WSCredentials(source.readString(), source.readString(), source.readString(), source.readLong(),
					source.readString(), source.readString());
		}

		@Override
		public WSCredentials[] newArray(int size) {
			return new WSCredentials[size];
		}
	};
}
