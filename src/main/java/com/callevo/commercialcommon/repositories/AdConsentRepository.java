/*
 * Contract for sending a device's ad-consent value and content EULA acceptance to a given url,
 * with the outcome reported to a RepositoryCallback.
 */
package com.callevo.commercialcommon.repositories;

import com.callevo.commercialcommon.lib.net.WSCredentials;

import java.util.Date;

public interface AdConsentRepository {
	void updateAdConsent(String url, Date authDate, WSCredentials credentials,
	                     String deviceId, String deviceType,
	                     boolean isContentEulaAccepted, String consentValue,
	                     RepositoryCallback callback);
}
