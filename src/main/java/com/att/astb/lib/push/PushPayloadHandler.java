/*
 * Turns a push payload map into a PushDataBean and hands it to PushAuthenticator. processPayload
 * checks that the map is non-empty and then dispatches on the channel: PUSH builds the bean and
 * authenticates, SMS only logs, and any other channel fails the callback. The bean, language and
 * AuthnContext live in static fields, so all calls share them and each new PUSH payload replaces
 * the previous bean.
 */
package com.att.astb.lib.push;

import android.content.Context;

import com.att.astb.lib.authentication.PushAuthenticator;
import com.att.astb.lib.comm.util.beans.PushDataBean;
import com.att.astb.lib.comm.util.handler.AuthCallback;
import com.att.astb.lib.constants.SDKLIB_LANGUAGE;
import com.att.astb.lib.constants.NotificationChannel;
import com.att.astb.lib.login.AuthnContext;
import com.att.astb.lib.util.LogUtil;

import java.util.Map;

public class PushPayloadHandler {
    private static final String TAG = "HaloCPushAuth: ";
    /**
     * Language in effect until a payload sets another.
     */
    private static SDKLIB_LANGUAGE currentLanguage = SDKLIB_LANGUAGE.EN;
    private static AuthnContext authnContext = null;
    private static PushDataBean pushDataBean = null;

    public static void processPayload(Context context, Map<String,String> auth, AuthCallback authCallback, NotificationChannel pushType, Map<String, String> extras) {
        // A null or empty map goes to onFailed with null for the two remaining arguments.
        if (auth != null && auth.size() > 0) {
            if (pushType == NotificationChannel.PUSH) {
                LogUtil.LogMe(TAG + "Push data received from Notification Message");
                // Must run before authenticate, which receives the static bean that this call
                // replaces.
                retrievePushDataFromPushNotification(context, auth);
                PushAuthenticator.authenticate(context, pushDataBean,
                        authCallback, pushType, extras);
            } else if (pushType == NotificationChannel.SMS) {
                LogUtil.LogMe(TAG + "Push data received from SMS");
            } else {
                authCallback.onFailed("Push Type is not PUSH or SMS", null, null);
            }
        } else { authCallback.onFailed("Push data is null or empty", null, null); }
    }

    private static void retrievePushDataFromPushNotification(Context context, Map<String,String> auth) {
        // A new bean on every call means keys missing from this map stay null instead of keeping
        // values from an earlier payload.
        pushDataBean = new PushDataBean();
        try {
            pushDataBean.setAlert(auth.get("alert"));
            pushDataBean.setSound(auth.get("sound"));
            pushDataBean.setTitle(auth.get("title"));
            pushDataBean.setVerificationUriComplete(auth.get("verification_uri_complete"));
            pushDataBean.setDenyUri(auth.get("deny_uri"));
            pushDataBean.setAuthReqId((auth.get("auth_req_id")));
            pushDataBean.setFlowType(auth.get("flow_type"));
            pushDataBean.setContext(auth.get("context"));
            pushDataBean.setPushExp(auth.get("push_exp"));
            pushDataBean.setState(auth.get("state"));
            String lang = auth.get("lang");
            // "sp" and "es" in any case both map to "es", and every other value, including a
            // missing lang, maps to "en"; e.g. "SP" gives "es" and "fr" gives "en".
            if ("sp".equalsIgnoreCase(lang) || "es".equalsIgnoreCase(lang)) {
                pushDataBean.setLang("es");
            } else {
                pushDataBean.setLang("en");
            }
            pushDataBean.setClientId((auth.get("client_id")));
            pushDataBean.setClientRedirectUri((auth.get("client_redirect_uri")));
        } catch (Exception e){
        }
    }

    // set the language that received in the push message
    private static void saveUserLanguagePreferenceToSP(Context context) {
    // Maps the bean's language ("en" to EN, "es" to SP) onto currentLanguage; exceptions are
    // swallowed, which leaves currentLanguage at its previous value.
    try {
        authnContext = AuthnContext.getAuthnContext(context);
        if (pushDataBean.getLang().equalsIgnoreCase("en")) {
            currentLanguage = SDKLIB_LANGUAGE.EN;
        } else if (pushDataBean.getLang().equalsIgnoreCase("es")) {
            currentLanguage = SDKLIB_LANGUAGE.SP;
        }
    } catch (Exception e){
    }
        // Applies the language only when an AuthnContext is held; because the field is static, one
        // obtained on an earlier call is still used if this call's lookup threw.
        if ( currentLanguage != null && authnContext != null) {
            authnContext.setUpLanguage(currentLanguage);
        }
    }
}
