/*
 * Builds full request URLs for several backend services: a domain is chosen from
 * HaloXCommonCore.xEnv, an app string resource named halox_<name>_domain can replace it through
 * domainSetting, and an endpoint path is appended. Most paths are read from the
 * ENDPOINT_PATHS_PREFS preferences, which parsePathsFromConfigJSON fills from a client-config
 * response; an empty or absent stored path falls back to a built-in constant. URLs built after
 * that method runs therefore use the server-supplied paths, and URLs built before it use the
 * defaults. The service-info URL always uses its constant path, and the snap URL has no path
 * appended. In each method, an environment its if-chain does not list keeps the domain from the
 * method's first assignment.
 */
package com.att.halox.HaloCHotUpdate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.XEnv;

import org.json.JSONObject;

/**
 * Provides endpoints to access different services based on the current environment
 */
public class EndpointsManager {

    private static final String CHCLM_DOMAIN_PREPROD = "";
    private static final String CHCLM_DOMAIN_PROD = "https://clm.example";

    private static final String CHCLM_DOMAIN_CT = "";

    private static final String OIDC_DOMAIN_PREPROD = "";
    private static final String OIDC_DOMAIN_PROD = "https://oidc.example";
    private static final String OIDC_DOMAIN_CT = "";

    private static final String SSAF_DOMAIN_PREPROD = "";
    private static final String SSAF_DOMAIN_PROD = "https://portal.example";
    private static final String SSAF_DOMAIN_CT = "";

    private static final String SNAP_DOMAIN_PROD = "https://snap.example";
    private static final String SNAP_DOMAIN_CT = "";

    private static final String CHZKI_DOMAIN_PROD = "https://zki.example";
    private static final String CHZKI_DOMAIN_CT = "";

    private static final String CHCLM_DOMAIN_DEV = "";
    private static final String CHCLM_DOMAIN_IT = "";
    private static final String CHCLM_DOMAIN_ST = "";

    private static final String OIDC_DOMAIN_DEV = "";
    private static final String OIDC_DOMAIN_IT = "";
    private static final String OIDC_DOMAIN_ST = "";

    private static final String SSAF_DOMAIN_IT = "";

    /**
     * Default paths, each used when the matching stored path is empty; SERVICE_INFO_PATH has no
     * stored counterpart and is always appended.
     */
    private static final String AUTHORIZE_PATH = "/mga/sps/authsvc";
    private static final String CONFIG_PATH = "/hclm/v1/GetClientConfig";
    private static final String REVOKE_PATH = "/mga/sps/oauth/oauth20/revoke";
    private static final String ZENKEY_PATH = "/hzki/v1/link";
    private static final String SSO_PATH = "/IAMAPI/V1/getAuthorizedUsers";
    private static final String SERVICE_INFO_PATH = "/IAMAPI/V1/UserServiceInfo";
    private static final String TOKEN_PATH = "/mga/sps/oauth/oauth20/token";
    private static final String SSAF_PATH = "/ssaf/ssafc/v1/controllerdata";

    /**
     * Name of the preferences file that holds the server-supplied paths.
     */
    private static final String ENDPOINT_PATHS_PREFS = "ENDPOINT_PATHS_PREFS";
    /**
     * Keys come in pairs: the name ending in _path is the preference key, and the bare name is the
     * key read from the config JSON. For example, the JSON field token is saved under token_path.
     */
    private static final String authorize_path = "authorize_path";
    private static final String authorize = "authorize";
    private static final String revoke_path = "revoke_path";
    private static final String revoke = "revoke";
    private static final String hzki_linking_path = "hzki_linking_path";
    private static final String hzki_linking = "hzki_linking";
    private static final String get_authorized_users_path = "get_authorized_users_path";
    private static final String get_authorized_users = "get_authorized_users";
    private static final String get_client_config_path = "get_client_config_path";
    private static final String get_client_config = "get_client_config";
    private static final String token_path = "token_path";
    private static final String token = "token";
    private static final String ssaf_controller_data_path = "ssaf_controller_data_path";
    private static final String ssaf_controller_data = "ssaf_controller_data";
	public static final String end_point = "end_point";


    /**
     * PREPROD is not in this chain, so PREPROD, like any other unlisted value, keeps the PROD
     * domain from the first assignment.
     */
    public static String getRequestUrlForConfig(Context appContext) {
        String domain = CHCLM_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PROD)) {
            domain = CHCLM_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = CHCLM_DOMAIN_CT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.IT)) {
            domain = CHCLM_DOMAIN_IT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.ST)) {
            domain = CHCLM_DOMAIN_ST;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.DEV)) {
            domain = CHCLM_DOMAIN_DEV;
        }
        // A previous config response can relocate the config endpoint itself. After a response
        // with get_client_config set to /x/v2/cfg, this method returns the chosen domain +
        // /x/v2/cfg.
        String configPath = getConfigPath(appContext);
        if(TextUtils.isEmpty(configPath))
            configPath = CONFIG_PATH;
        return domainSetting(appContext, "clm", domain) + configPath;
    }

    /**
     * Only CT gets the CT domain; PROD, PREPROD, IT, ST and DEV all get the PROD domain.
     */
    public static String getRequestUrlForZenKey(Context appContext) {
        String domain = "";
        if (!HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = CHZKI_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = CHZKI_DOMAIN_CT;
        }
	String hzkiLinkingPath = getHzkiLinkingPath(appContext);
        if(TextUtils.isEmpty(hzkiLinkingPath))
            hzkiLinkingPath = ZENKEY_PATH;

        return domainSetting(appContext, "zki", domain) + hzkiLinkingPath;
    }

    /**
     * Unlike the config URL, PREPROD is listed here; the path is always SERVICE_INFO_PATH,
     * whatever the preferences hold.
     */
    public static String getRequestUrlForServiceInfo(Context appContext) {
        String domain = CHCLM_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PROD)) {
            domain = CHCLM_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.PREPROD)) {
            domain = CHCLM_DOMAIN_PREPROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = CHCLM_DOMAIN_CT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.IT)) {
            domain = CHCLM_DOMAIN_IT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.ST)) {
            domain = CHCLM_DOMAIN_ST;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.DEV)) {
            domain = CHCLM_DOMAIN_DEV;
        }
        return domainSetting(appContext, "clm", domain) + SERVICE_INFO_PATH;
    }

    /**
     * ST and DEV are not listed here, so they keep the PROD domain.
     */
    public static String getRequestUrlForSSO(Context appContext) {
        String domain = CHCLM_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PROD)) {
            domain = CHCLM_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.PREPROD)) {
            domain = CHCLM_DOMAIN_PREPROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = CHCLM_DOMAIN_CT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.IT)) {
            domain = CHCLM_DOMAIN_IT;
        }
		String authorizedUsersPath = getAuthorizedUsersPath(appContext);
        if(TextUtils.isEmpty(authorizedUsersPath))
            authorizedUsersPath = SSO_PATH;
        return domainSetting(appContext, "clm", domain) + authorizedUsersPath;
    }

    /**
     * Returns a bare domain with no path. Every environment other than CT resolves to the PROD
     * snap domain: PROD and PREPROD explicitly, all others through the first assignment.
     */
    public static String getRequestUrlForSnap(Context appContext) {
        String domain = SNAP_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PROD) ||
                HaloXCommonCore.xEnv.equals(XEnv.PREPROD)) {
            domain = SNAP_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = SNAP_DOMAIN_CT;
        }
        return domainSetting(appContext, "snap", domain);
    }

    /**
     * Uses the stored authorize path, or AUTHORIZE_PATH when none is stored, on the OIDC domain,
     * which halox_oidc_domain can replace.
     */
    public static String getRequestUrlForAuthorize(Context appContext) {
        String authorizePath = getAuthorizePath(appContext);

        if(TextUtils.isEmpty(authorizePath))
            authorizePath = AUTHORIZE_PATH;

        return getOidcDomain(appContext) + authorizePath;
    }

    /**
     * Uses the same OIDC domain as authorize and token, with the stored revoke path or
     * REVOKE_PATH.
     */
    public static String getRequestUrlForLogout(Context appContext) {
        String revokePath = getRevokePath(appContext);

        if(TextUtils.isEmpty(revokePath))
            revokePath = REVOKE_PATH;

        return getOidcDomain(appContext) + revokePath;

    }

    /**
     * Returns only the built-in domain and skips the resource lookup; an environment value outside
     * the six listed keeps the PROD domain.
     */
    public static String getOidcDomain() {
        String domain = OIDC_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PREPROD)) {
            domain = OIDC_DOMAIN_PREPROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.PROD)) {
            domain = OIDC_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = OIDC_DOMAIN_CT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.IT)) {
            domain = OIDC_DOMAIN_IT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.ST)) {
            domain = OIDC_DOMAIN_ST;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.DEV)) {
            domain = OIDC_DOMAIN_DEV;
        }
        return domain;
    }

    /**
     * The OIDC domain of the current environment, or the one set as halox_oidc_domain.
     */
    public static String getOidcDomain(Context appContext) {
        return domainSetting(appContext, "oidc", getOidcDomain());
    }

    /**
     * A domain set in the app's resources as halox_&lt;name&gt;_domain (e.g. halox_oidc_domain)
     * replaces the built-in domain of every environment, so that a build or a test run points the
     * requests at its own host. Without it the built-in domain is kept.
     */
    private static String domainSetting(Context appContext, String name, String builtInDomain) {
        // getIdentifier returns 0 when the app package has no string resource with that name. For
        // example, the name clm looks for halox_clm_domain. The lookup by name runs on every call.
        int id = appContext.getResources().getIdentifier("halox_" + name + "_domain", "string",
                appContext.getPackageName());
        if (id == 0) {
            return builtInDomain;
        }
        String domain = appContext.getString(id);
        // A resource that exists but is empty also falls back. An override must hold everything
        // before the path, because callers concatenate the path directly without adding a
        // separator.
        return TextUtils.isEmpty(domain) ? builtInDomain : domain;
    }

    /**
     * Uses the stored token path, or TOKEN_PATH when none is stored, on the OIDC domain.
     */
    public static String getRequestUrlForToken(Context appContext) {
        String tokenPath = getTokenPath(appContext);

        if(TextUtils.isEmpty(tokenPath))
            tokenPath = TOKEN_PATH;

        return getOidcDomain(appContext) + tokenPath;
    }

    /**
     * optString returns an empty string for a missing key, so a key absent from the response
     * overwrites its stored path with an empty string; the URL builders then fall back to their
     * defaults.
     */
    public static void parsePathsFromConfigJSON(JSONObject getConfigResponse
            , Context appContext){
        // A null response leaves every stored path unchanged.
        if(getConfigResponse!=null) {
            try {
                String tokenPath = getConfigResponse.optString(token);
                String authorizePath = getConfigResponse.optString(authorize);
                String revokePath = getConfigResponse.optString(revoke);
                String hzkiLinkingPath = getConfigResponse.optString(hzki_linking);
                String authorizedUsersPath = getConfigResponse.optString(get_authorized_users);
                String clientConfigPath = getConfigResponse.optString(get_client_config);
                String ssafControllerDataPath = getConfigResponse.optString(ssaf_controller_data);

                // All seven values are written through one editor. apply updates the in-memory
                // preferences at once and writes to disk in the background, so getters called
                // later in the same process see the new paths.
                SharedPreferences.Editor editor = appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE)
                        .edit();

                editor.putString(token_path, tokenPath);
                editor.putString(authorize_path, authorizePath);
                editor.putString(revoke_path, revokePath);
                editor.putString(hzki_linking_path, hzkiLinkingPath);
                editor.putString(get_authorized_users_path, authorizedUsersPath);
                editor.putString(get_client_config_path, clientConfigPath);
                editor.putString(ssaf_controller_data_path, ssafControllerDataPath);

                editor.apply();
            }catch (Exception e){
            }
        }
    }

    /**
     * Each path getter returns an empty string when its key was never stored, and the URL builders
     * treat that as a signal to use the default.
     */
    public static String getTokenPath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(token_path, "");
    }

    public static String getAuthorizePath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(authorize_path, "");
    }

    public static String getRevokePath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(revoke_path, "");
    }
    public static String getHzkiLinkingPath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(hzki_linking_path, "");
    }
    public static String getAuthorizedUsersPath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(get_authorized_users_path, "");
    }
    public static String getConfigPath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(get_client_config_path, "");
    }

    /**
     * ST and DEV are not listed here, so they keep the PROD SSAF domain; the path comes from
     * ssaf_controller_data_path, or SSAF_PATH when that is empty.
     */
    public static String getRequestUrlForSSAFControllerData(Context appContext) {
        String domain = SSAF_DOMAIN_PROD;
        if (HaloXCommonCore.xEnv.equals(XEnv.PROD)) {
            domain = SSAF_DOMAIN_PROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.PREPROD)) {
            domain = SSAF_DOMAIN_PREPROD;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.CT)) {
            domain = SSAF_DOMAIN_CT;
        } else if (HaloXCommonCore.xEnv.equals(XEnv.IT)) {
            domain = SSAF_DOMAIN_IT;
        }

        String ssafControllerDataPath = getSSAFControllerDataPath(appContext);

        if(TextUtils.isEmpty(ssafControllerDataPath))
            ssafControllerDataPath = SSAF_PATH;

        return domainSetting(appContext, "ssaf", domain) + ssafControllerDataPath;
    }

    /**
     * Read by getRequestUrlForSSAFControllerData, and written by parsePathsFromConfigJSON from the
     * ssaf_controller_data field.
     */
    public static String getSSAFControllerDataPath(Context appContext){
        SharedPreferences preferences =
                appContext.getSharedPreferences(ENDPOINT_PATHS_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(ssaf_controller_data_path, "");
    }

}
