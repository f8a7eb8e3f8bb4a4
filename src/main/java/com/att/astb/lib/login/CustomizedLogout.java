package com.att.astb.lib.login;

import android.content.Context;

import com.att.astb.lib.util.SdkUtils;
import com.att.astb.lib.util.VariableKeeper;

import java.util.Map;

/**
 * Singleton. The first successful getCustomizedLogoutInstance call fixes
 * VariableKeeper.environment. Later calls with another environment get the same instance and
 * change nothing.
 */
public class CustomizedLogout {
    private static CustomizedLogout customizedLogout;

    /**
     * This method is used to logout user when userId is not known.
     * This takes 1 parameter: context of the parent activity.
     */
    public void initiateUserLogout(Context context) throws Exception {
        // The cast selects the Map overload, because a bare null would be ambiguous between the
        // String and Map versions.
        initiateUserLogout(context, (Map<String, String>) null);
    }


    /**
     * This method is used to logout user when userId is known.
     * This takes 2 parameters 1. context of the parent activity 2. userId
     */
    public void initiateUserLogout(Context context, String userId) throws Exception {
        initiateUserLogout(context, userId, null);

    }


    /**
     * This method is used to logout user when userId is known.
     * This takes 3 parameters 1. context of the parent activity 2. userId 3. additional parameters
     */
    public void initiateUserLogout(Context context, String userId, Map<String, String> parameters) throws Exception {

        if (context == null) {
            throw new Exception("the Context is null ,please give a proper value..");
        }
        // Rejects null, empty and whitespace-only ids. "".equals is null-safe, and trim runs only
        // after the null check.
        if ("".equals(userId) || userId == null || "".equals(userId.trim())) {
            throw new Exception("user id is null ,please give a proper value..");
        }

        SdkUtils.revokeTokensAndLogout(userId, parameters);
    }


    /**
     * This method is used to logout user when userId is not known.
     * This takes 2 parameters 1. context of the parent activity 2. additional parameters
     */
    public void initiateUserLogout(Context context, Map<String, String> parameters) throws Exception {

        if (context == null) {
            throw new Exception("the Context is null ,please give a proper value..");
        }
        // Logs out without a user id. Parameters may be null, as passed by the one-argument
        // overload.
        SdkUtils.logoutAllUsers(parameters);
    }

    private CustomizedLogout(Context context, String environment) {

        // Any value other than "CT" ends up as "prod". The context argument is not used.
        if ("".equals(environment) || environment == null) {
            VariableKeeper.environment = "prod";
        }
        if ("prod".equals(environment)) {
            VariableKeeper.environment = "prod";
        } else if ("CT".equals(environment)) {
            VariableKeeper.environment = "CT";
        } else {
            VariableKeeper.environment = "prod";
        }
    }

    public static CustomizedLogout getCustomizedLogoutInstance(Context context, String environment) {
        // Returns null for a null context or a null or empty environment, so callers must check
        // the result.
        if (context == null || "".equals(environment) || environment == null) {
            return null;
        }

        if (customizedLogout == null) {
            customizedLogout = new CustomizedLogout(context, environment);
        }

        return customizedLogout;
    }

}
