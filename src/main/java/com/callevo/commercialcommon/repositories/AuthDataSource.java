/*
 * Declares the manifest and sponsorship requests, each answering through a ProgressListener.
 */
package com.callevo.commercialcommon.repositories;

public interface AuthDataSource {
    void getManifest(String deviceId, ProgressListener callback);

    void getSponsorship(String urlList, int type, ProgressListener callback);
}
