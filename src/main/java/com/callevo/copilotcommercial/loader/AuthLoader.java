/*
 * Runs AuthService calls as Android loaders. Each factory builds a new AuthService for its baseUrl
 * and an anonymous AuthTask that captures the request arguments. loadInBackground runs task.call.
 * call wraps the AuthResult, or a caught AuthException, in a ChainedResult. Three of the four
 * factories also send the value from getDeviceId, which is computed inside execute on the loader
 * thread, not when the factory is called.
 */
package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.auth.AuthException;
import com.callevo.commercialcommon.lib.net.auth.AuthService;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AuthLoader extends ResultLoader {

    private final AuthTask task;

    public AuthLoader(Context context, AuthTask task) {
        super(context);
        this.task = task;
    }

    /**
     * Sends all eight arguments unchanged and attaches no device id.
     */
    public static AuthLoader newAccountLoader(Context context, String baseUrl,
            final String siteUserId, final String etoken,
            final String siteId, final String signature, final String initVector,
            final String[] reqParams) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                return auth.authenticateAccount(siteUserId, etoken, siteId,
                        signature, initVector, reqParams);
            }
        });
    }
    
    /**
     * Credentials and siteId are captured now. The device id is read only when the load runs.
     */
    public static AuthLoader newSetupKeyLoader(Context context, String baseUrl,
            final String userName, final String password, final String siteId) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                String idString = getDeviceId(context);
                return auth.requestSetupKey(userName, password, siteId, idString);
            }
        });
    }

    /**
     * Sends the same identifiers as the account loader, minus the signature fields, plus the
     * device id.
     */
    public static AuthLoader newLookupServiceLoader(Context context, String baseUrl,
            final String siteUserId, final String etoken, final String siteId) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                String idString = getDeviceId(context);
                return auth.lookupService(siteUserId, etoken,
                        siteId, idString);
            }
        });
    }
    
    /**
     * Appends the fixed suffix COMMERCIAL to the platform ANDROID_ID setting. If the lookup yields
     * null, string concatenation produces the text null followed by the suffix.
     */
    public static String getDeviceId(Context ctx) {
        Context context= ctx;
        final String androidId
            = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID) + "COMMERCIAL";
        return androidId;
    }

    public static AuthLoader newAuthnLoader(Context context, String baseUrl,
            final String secureToken, final String siteUserId,
            final String password, final String siteId,
            final ArrayList<String> reqParams) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                String idString = getDeviceId(context);
                // Argument order here is secureToken, password, siteUserId, unlike this method's own
                // parameter order; it must match authenticateUserToken.
                return auth.authenticateUserToken(secureToken, password,
                        siteUserId, siteId, idString, reqParams);
            }
        });
    }

    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }

    /**
     * Holds the AuthService used by execute. Only AuthException is turned into an error result.
     */
    private static abstract class AuthTask implements Callable<ChainedResult> {
        protected final AuthService auth;

        public AuthTask(AuthService auth) {
            this.auth = auth;
        }

        protected abstract Object execute() throws AuthException;

        @Override
        public ChainedResult call() {
            ChainedResult result;
            try {
                result = new ChainedResult(execute());
            } catch (AuthException e) {
                result = new ChainedResult(e);
            }
            return result;
        }
    }
}
