// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the authorization screen.
package com.xci.zenkey.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs an authorization request. No ZenKey app is on this device to discover the carrier, so it
 * answers at once with {@link AuthorizationError#DISCOVERY_STATE}.
 */
public class AuthorizationRequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(AuthorizationResponse.EXTRA_ERROR,
                AuthorizationError.DISCOVERY_STATE.name()));
        finish();
    }
}
