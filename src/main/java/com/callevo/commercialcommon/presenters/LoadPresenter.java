/*
 * Presenter variant with one load call taking a context, fields, credentials, a city and a maximum
 * result count.
 */
package com.callevo.commercialcommon.presenters;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.WSCredentials;

public interface LoadPresenter extends Presenter {

    void load(Context context, String fields, WSCredentials credentials, String city, int maxResults);

}
