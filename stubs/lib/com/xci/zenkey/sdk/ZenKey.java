// Stand-in for the ZenKey sign-in SDK (com.xci.zenkey.sdk, not served here): the entry point.
package com.xci.zenkey.sdk;

import android.content.Intent;
import android.net.Uri;

import com.xci.zenkey.sdk.param.ACR;
import com.xci.zenkey.sdk.param.Scopes;

/**
 * Entry point: builds the Intent that starts an authorization for a result; the result's data goes
 * to {@link AuthorizationResponse#fromIntent(Intent)}.
 */
public final class ZenKey {

    /**
     * Action of {@link AuthorizationRequestActivity}.
     */
    public static final String ACTION_AUTHORIZE = "com.xci.zenkey.sdk.AUTHORIZE";

    private static final IdentityProvider PROVIDER = new IdentityProvider();

    private ZenKey() {
    }

    public static IdentityProvider identityProvider() {
        return PROVIDER;
    }

    /**
     * Makes authorization requests.
     */
    public static final class IdentityProvider {

        private IdentityProvider() {
        }

        public AuthorizeIntentBuilder authorizeIntent() {
            return new AuthorizeIntentBuilder();
        }
    }

    /**
     * Builds the Intent of one authorization request.
     */
    public static final class AuthorizeIntentBuilder {

        private final Intent intent = new Intent(ACTION_AUTHORIZE);

        private AuthorizeIntentBuilder() {
        }

        /**
         * The scopes asked for; no ZenKey app is there to read them.
         */
        public AuthorizeIntentBuilder withScopes(Scopes... scopes) {
            return this;
        }

        /**
         * The authentication levels asked for; no ZenKey app is there to read them.
         */
        public AuthorizeIntentBuilder withAcrValues(ACR... values) {
            return this;
        }

        public AuthorizeIntentBuilder withRedirectUri(Uri redirectUri) {
            intent.putExtra(AuthorizationResponse.EXTRA_REDIRECT_URI, String.valueOf(redirectUri));
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
