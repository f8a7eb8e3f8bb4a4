package com.callevo.copilotcommercial.loader;

import android.content.Context;

import com.callevo.commercialcommon.lib.net.auth.AuthException;
import com.callevo.commercialcommon.lib.net.auth.AuthService;
import com.callevo.commercialcommon.lib.net.auth.domain.AuthResult;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one AuthTask on the loader thread; each factory fixes the AuthService call and its
 * arguments.
 */
public class AuthLoader extends ResultLoader {

    private final AuthTask task;

    public AuthLoader(Context context, AuthTask task) {
        super(context);
        this.task = task;
    }

    public static AuthLoader newTokenLoader(Context context, String baseUrl,
            final String appKey, final String deviceId,
            final String phoneNumber, final String eidToken, final String msToken,
            final String[] roles) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                return auth.authenticateAccount(appKey, deviceId, phoneNumber,
                        eidToken, msToken, roles);
            }
        });
    }
    
    public static AuthLoader newLoginLoader(Context context, String baseUrl,
            final String remoteType, final String locationName, final String downloadUri) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                // Device id is read at load time on the background thread, not when the loader is
                // built.
                String idString = getDeviceId(context);
                return auth.requestSetupKey(remoteType, locationName, downloadUri, idString);
            }
        });
    }

    public static AuthLoader newSessionLoader(Context context, String baseUrl,
            final String swmAuthToken, final String stbAuthToken, final String jwtToken) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                String idString = getDeviceId(context);
                return auth.lookupService(swmAuthToken, stbAuthToken,
                        jwtToken, idString);
            }
        });
    }
    
    /**
     * Appends "COMMERCIAL" to ANDROID_ID; a null id becomes "nullCOMMERCIAL" through string
     * concatenation.
     */
    public static String getDeviceId(Context ctx) {
        Context context= ctx;
        final String androidId
            = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID) + "COMMERCIAL";
        return androidId;
    }

    public static AuthLoader newAuthnLoader(Context context, String baseUrl,
            final String swmAuthToken, final String stbAuthToken,
            final String jwtToken, final String guideServiceId,
            final ArrayList<String> list) {

        return new AuthLoader(context, new AuthTask(new AuthService(baseUrl)) {
            @Override
            protected AuthResult execute() {
                String idString = getDeviceId(context);
                // Argument order here is swm, jwt, stb, unlike this method's own parameter order;
                // it must match authenticateUserToken.
                return auth.authenticateUserToken(swmAuthToken, jwtToken,
                        stbAuthToken, guideServiceId, idString, list);
            }
        });
    }

    @Override
    public ChainedResult loadInBackground() {
        return task.call();
    }

    private static abstract class AuthTask implements Callable<ChainedResult> {
        protected final AuthService auth;

        public AuthTask(AuthService auth) {
            this.auth = auth;
        }

        protected abstract Object execute() throws AuthException;

        /**
         * Only AuthException becomes an error result; other exceptions escape the loader.
         */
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
