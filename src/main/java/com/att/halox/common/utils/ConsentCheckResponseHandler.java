/*
 * Reads the status and Location header of a consent check response and reports the outcome to the
 * task's listener. For 200 or 302 it first sends the code itself as a success. Then, for codes
 * that allowedCode accepts, it requires a Location that starts with the request URL's redirect_uri
 * parameter, strips an optional "#" after it, and parses the rest as query parameters. Those
 * parameters are mapped first onto an AuthsvcError, and a set error or description means failure;
 * otherwise they fill an AuthsvcResponse that receives the request's saved headers. Failures reach
 * onFailed as the toString of an AuthsvcError.
 */
package com.att.halox.common.utils;

import android.net.Uri;

import com.att.halox.common.base.BaseResponseCodeHandler;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.ConsentCheckResponse;
import com.hadoopz.MyDroidLib.util.json.DroidJsonHandler;
import com.mycomm.itool.StringUtils;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

class ConsentCheckResponseHandler extends BaseResponseCodeHandler {

    /**
     * Gives the handler access to the request's endUrl, its task's listener and responseParams.
     */
    final ConsentCheckRequest request;

    ConsentCheckResponseHandler(ConsentCheckRequest request) {
        this.request = request;
    }


    @Override
    public void onResponseCode(URLConnection cnxn, int responseCode) {
        // Parses the request URL once. Its client_id, state and redirect_uri query parameters feed
        // every error object and the Location check below. For example, an endUrl ending in
        // ?client_id=c&state=s&redirect_uri=r yields c, s and r.
        Uri oUri = Uri.parse(request.endUrl);

        HaloXCommonCore.yeslog.debug(">>> consent response: " + responseCode);
        // A 302 triggers this success callback and, if allowedCode also accepts it, continues to
        // the Location parsing below, so one response can reach the listener more than once.
        if (responseCode == HttpURLConnection.HTTP_OK||responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            HaloXCommonCore.yeslog.debug(">>> consent response: " + responseCode);


            if (request.task.listener != null) {
                List<String> strings = new ArrayList<String>();
                strings.add(String.valueOf(responseCode));
                Map<String, List<String>> mapResponses = new HashMap<String, List<String>>();
                mapResponses.put("responseCode", strings);
                request.task.listener.onSuccess(new ConsentCheckResponse("responseCode",
                                String.valueOf(responseCode)));
            }
        }

        // Codes that allowedCode rejects stop here, before the Location header is read. A 2xx
        // body and an error status reach the listener through the request's own listeners.
        if (allowedCode(responseCode + "") == false) {
            // Because && binds tighter than ||, this reads as code < 200 or 300 <= code < 400. For
            // example, a rejected 304 fails here and a rejected 404 does not.
            if (request.task.listener != null && (responseCode < 200 || responseCode >= 300 && responseCode < 400)) {
                AuthsvcError authsvcError = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error",
                        "backend is responding with responseCode:" + responseCode,
                        responseCode + "");
                HaloXCommonCore.yeslog.debug(">>> error backend error checkConsentApp: " + authsvcError.toString());
                request.task.listener.onFailed(authsvcError.toString());
            }
            return;
        }
        String locationstr = cnxn.getHeaderField("Location");
        // endUrl must carry a redirect_uri query parameter, because startsWith(null) throws
        // NullPointerException.
        if (locationstr == null || !locationstr.startsWith(oUri.getQueryParameter("redirect_uri"))) {
            HaloXCommonCore.yeslog.debug(">>> the " + responseCode + " location is null or not start with Redirect_uri ");
            if (request.task.listener != null) {
                AuthsvcError authsvcError = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error", " location is null or not start with Redirect_uri ", responseCode + "");
                HaloXCommonCore.yeslog.debug(">>> error checkConsentApp: " + authsvcError.toString());
                request.task.listener.onFailed(authsvcError.toString());
            }
            return;
        }
        // the redirect parameters may come as a fragment after "#"
        if (locationstr.startsWith(oUri.getQueryParameter("redirect_uri") + "#")) {
            // replace removes every occurrence of the prefix, not only the leading one. For
            // example, with redirect_uri r, the Location r#code=x&state=s becomes code=x&state=s.
            // Without the "#", the whole Location goes to parseQuery unchanged.
            locationstr = locationstr.replace(oUri.getQueryParameter("redirect_uri") + "#", "");
        }
        // Only a null result counts as no parameters. An empty map passes this check and goes on.
        Map map = StringUtils.parseQuery(locationstr);
        if (map == null) {
            HaloXCommonCore.yeslog.debug("empty parameters in Redirect_uri..");

            if (request.task.listener != null) {
                AuthsvcError authsvcError = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error", "empty parameters in Redirect_uri.."
                        , responseCode + "");
                HaloXCommonCore.yeslog.debug(">>> error backend error checkConsentApp: " + authsvcError.toString());
                request.task.listener.onFailed(authsvcError.toString());
            }
            return;
        }
        HaloXCommonCore.yeslog.debug("the size of parameters in Redirect_uri:" + map.size());
        // This loop only logs and leaves map unchanged.
        Iterator iterator = map.keySet().iterator();
        for (; iterator.hasNext(); ) {
            String key = (String) iterator.next();
            HaloXCommonCore.yeslog.debug(key + "--->" + (String) map.get(key));

        }
        // The parameters are read as an error first, so an error redirect is reported as a failure
        // before any response object is built.
        AuthsvcError authsvcError = new AuthsvcError();
        try {
            // ReadMap fills the object's fields from map entries. Each of its three checked
            // exceptions ends the call with onFailed.
            DroidJsonHandler.ReadMap(authsvcError, map, HaloXCommonCore.logProvider);
            HaloXCommonCore.yeslog.debug(">>>> authsvcError:" + authsvcError);
        } catch (JSONException e) {
            HaloXCommonCore.yeslog.debug(">>>> HttpProvider.class.getName().JSONException:" + e.getMessage());
            if (request.task.listener != null) {
                AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error", e.getMessage(), responseCode + "");
                request.task.listener.onFailed(authsvcError1.toString());
            }
            return;
        } catch (IllegalArgumentException e) {
            HaloXCommonCore.yeslog.debug(">>>> HttpProvider.class.getName().IllegalArgumentException:" + e.getMessage());
            if (request.task.listener != null) {
                AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error", e.getMessage(), responseCode + "");
                request.task.listener.onFailed(authsvcError1.toString());
            }
            return;
        } catch (IllegalAccessException e) {
            HaloXCommonCore.yeslog.debug(">>>> HttpProvider.clx ass.getName().IllegalAccessException:" + e.getMessage());
            if (request.task.listener != null) {
                AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                        oUri.getQueryParameter("state"),
                        "backend error", e.getMessage(), responseCode + "");
                request.task.listener.onFailed(authsvcError1.toString());
            }
            return;

        }

        // If either field was set from the parameters, the outcome is a failure carrying the
        // parsed error, not the request-URL values.
        if (authsvcError.getError() != null || authsvcError.getError_description() != null) {
            if (request.task.listener != null) {
                request.task.listener.onFailed(authsvcError.toString());
            }
        } else {
            AuthsvcResponse authsvcResponse = new AuthsvcResponse();
            try {
                // The same parameter map fills the response object.
                DroidJsonHandler.ReadMap(authsvcResponse, map, HaloXCommonCore.logProvider);
                HaloXCommonCore.yeslog.debug("authsvcResponse:" + authsvcResponse);
            } catch (JSONException e) {
                HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName() + ".JSONException:" + e.getMessage());
                if (request.task.listener != null) {
                    AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                            oUri.getQueryParameter("state"),
                            "backend error", e.getMessage(), responseCode + "");
                    request.task.listener.onFailed(authsvcError1.toString());
                }
                return;
            } catch (IllegalArgumentException e) {
                HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName() + ".IllegalArgumentException:" + e.getMessage());
                if (request.task.listener != null) {
                    AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                            oUri.getQueryParameter("state"),
                            "backend error", e.getMessage(), responseCode + "");
                    request.task.listener.onFailed(authsvcError1.toString());
                }
                return;
            } catch (IllegalAccessException e) {
                HaloXCommonCore.yeslog.debug(AuthApiClient.class.getName() + ".IllegalAccessException:" + e.getMessage());
                if (request.task.listener != null) {
                    AuthsvcError authsvcError1 = new AuthsvcError(oUri.getQueryParameter("client_id"),
                            oUri.getQueryParameter("state"),
                            "backend error", e.getMessage(), responseCode + "");
                    request.task.listener.onFailed(authsvcError1.toString());
                }
                return;
            }
            // The headers come from the request's onResponseHeaders(), so they are present here only
            // if it ran before this handler.
            authsvcResponse.setHttpResponseHeader(request.responseParams);
        }
    }
}
