/*
 * Checks that WSCredentials survive a Bundle round trip through a Parcel and that isValid tells
 * complete credentials from incomplete ones. The bundle is written to a Parcel, rewound, and read
 * back with the credentials' class loader. The assertions therefore read a freshly unparcelled
 * object rather than the instance that was put in.
 */
package com.callevo.commercialcommon.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Credentials travel in bundles under "WSCREDENTIALS" and are valid only with a token and a key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WSCredentialsTest {

    @Test
    public void travelsInBundleAndValidates() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("WSCREDENTIALS", new WSCredentials("ET1", "a2V5", "4", 1500L, "demo", "2024-01-01T00:00:00.000Z"));
        Parcel parcel = Parcel.obtain();
        // writeToParcel leaves the data position at the end of what it wrote, so the next line has
        // to rewind it before readBundle can read the bundle back.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The bundle needs the WSCredentials class loader to rebuild the parcelable entry when
        // getParcelable reads it.
        Bundle read = parcel.readBundle(WSCredentials.class.getClassLoader());

        WSCredentials credentials = read.getParcelable("WSCREDENTIALS");
        assertEquals("ET1", credentials.token);
        assertEquals("a2V5", credentials.encryptionKey);
        assertEquals(1500L, credentials.timeDelta);
        assertEquals("demo", credentials.siteUserId);
        assertTrue(credentials.isValid());
        // Here the second constructor argument is null, and in the first construction that
        // position holds the encryption key, so isValid must return false.
        assertFalse(new WSCredentials("4", null, "a2V5", 0, "demo").isValid());
    }
}
