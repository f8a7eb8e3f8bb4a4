/*
 * Decides the outcome of an authorize request from the HTTP response code and the Location header,
 * then calls the task's listener at most once. A code that allowedCode rejects fails at once.
 * Otherwise the Location must start with the bean's redirect URI; any "redirect_uri#" prefix is
 * cut off and the remaining parameters are parsed into a map. That map first fills an
 * AuthsvcError; only if both error fields stay null is it read into an AuthsvcResponse, which gets
 * the captured headers and goes to onSuccess. Any mapping exception ends in a "backend error"
 * failure carrying the response code.
 */
package com.att.astb.lib.util;

import com.att.halox.common.base.BaseResponseCodeHandler;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.hadoopz.MyDroidLib.util.json.DroidJsonHandler;

import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class AuthorizeResponseCodeHandler extends BaseResponseCodeHandler {

    /**
     * Gives access to the task, bean, listener and captured headers of the request being handled.
     */
    final AuthorizeRequest request;

    AuthorizeResponseCodeHandler(AuthorizeRequest request) {
        this.request = request;
    }

    // Reads the result from the parameters of the Location redirect.
    public void onResponseCode(URLConnection httpURLConnection, int responseCode) {
        new StringBuilder().append("In authorizeZenKeyResponse responseCode: ").append(responseCode);
        AuthsvcError authsvcError;
        // The code is checked as a string, so 302 is checked as "302"; which codes pass is decided
        // by BaseResponseCodeHandler. A rejected code fails with that string as the error code, or
        // ends silently when no listener is set.
        if (!this.allowedCode(responseCode + "")) {
            if (request.task.listener == null) {
                return;
            }
            authsvcError = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", "backend is responding with responseCode:" + responseCode, responseCode + "");
            request.task.listener.onFailed(authsvcError);
            return;
        }
        String locationStr = httpURLConnection.getHeaderField("Location");
        new StringBuilder().append("In authorizeZenKeyResponse the location on http 302 is :").append(locationStr);
        // The bean's redirect URI must be non-null here whenever a Location is present, since
        // startsWith(null) throws.
        if (locationStr != null && locationStr.startsWith(request.task.bean.getRedirect_uri())) {
            // With redirect URI R, a Location of "R#code=c&state=s" becomes "code=c&state=s"; a
            // Location without "#" right after R is passed on unchanged.
            if (locationStr.startsWith(request.task.bean.getRedirect_uri() + "#")) {
                locationStr = locationStr.replace(request.task.bean.getRedirect_uri() + "#", "");
            }
            Map parameterMap = com.mycomm.itool.StringUtils.parseQuery(locationStr);
            if (parameterMap != null) {
                new StringBuilder().append("In authorizeZenKeyResponse the size of parameters in Redirect_uri:").append(parameterMap.size());
                for (String key : (Set<String>) parameterMap.keySet()) {
                    new StringBuilder().append("In authorizeZenKeyResponse: ").append(key).append("--->").append((String) parameterMap.get(key));
                }
                // The error bean is filled first and decides the outcome; it keeps the stripped
                // Location text either way.
                AuthsvcError authsvcError2 = new AuthsvcError();
                authsvcError2.setFullFailedResponse(locationStr);
                try {
                    // JSONException, IllegalArgumentException and IllegalAccessException from the
                    // mapping each end in a "backend error" failure with the exception message and
                    // the response code, and each stops further processing.
                    DroidJsonHandler.ReadMap(authsvcError2, parameterMap, HaloXCommonCore.logProvider);
                    new StringBuilder().append("In authorizeZenKeyResponse authsvcError:").append(authsvcError2);
                } catch (JSONException e) {
                    new StringBuilder().append("In authorizeZenKeyResponse .JSONException:").append(e.getMessage());
                    if (request.task.listener != null) {
                        AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                        request.task.listener.onFailed(authsvcError3);
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    new StringBuilder().append("In authorizeZenKeyResponse .IllegalArgumentException:").append(e.getMessage());
                    if (request.task.listener != null) {
                        AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                        request.task.listener.onFailed(authsvcError3);
                    }
                    return;
                } catch (IllegalAccessException e) {
                    new StringBuilder().append("In authorizeZenKeyResponse .IllegalAccessException:").append(e.getMessage());
                    if (request.task.listener != null) {
                        AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                        request.task.listener.onFailed(authsvcError3);
                    }
                    return;
                }
                // The result is a success only when the parameters set neither error nor
                // error_description; if either is present, the filled error bean itself goes to
                // onFailed.
                if (authsvcError2.getError() == null && authsvcError2.getError_description() == null) {
                    AuthsvcResponse authsvcResponse = new AuthsvcResponse();
                    authsvcResponse.setFullSuccessResponse(locationStr);
                    try {
                        // The same map is read a second time, now into the success bean; its
                        // exceptions are handled as for the error bean.
                        DroidJsonHandler.ReadMap(authsvcResponse, parameterMap, HaloXCommonCore.logProvider);
                        new StringBuilder().append("In authorizeZenKeyResponse authsvcResponse:").append(authsvcResponse);
                    } catch (JSONException e) {
                        new StringBuilder().append("In authorizeZenKeyResponse authsvcResponse .JSONException:").append(e.getMessage());
                        if (request.task.listener != null) {
                            AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                            request.task.listener.onFailed(authsvcError3);
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        new StringBuilder().append("In authorizeZenKeyResponse authsvcResponse .IllegalArgumentException:").append(e.getMessage());
                        if (request.task.listener != null) {
                            AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                            request.task.listener.onFailed(authsvcError3);
                        }
                        return;
                    } catch (IllegalAccessException e) {
                        new StringBuilder().append("In authorizeZenKeyResponse authsvcResponse .IllegalAccessException:").append(e.getMessage());
                        if (request.task.listener != null) {
                            AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", e.getMessage(), responseCode + "");
                            request.task.listener.onFailed(authsvcError3);
                        }
                        return;
                    }
                    // The headers captured by AuthorizeRequest.onResponseHeaders are attached to the success
                    // result.
                    authsvcResponse.setHttpResponseHeader(request.responseHeaders);
                    if (request.task.listener != null) {
                        request.task.listener.onSuccess(authsvcResponse);
                    }
                } else if (request.task.listener != null) {
                    request.task.listener.onFailed(authsvcError2);
                }
            } else if (request.task.listener != null) {
                // parseQuery returned null, so there are no parameters to read.
                AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", "empty parameters in Redirect_uri..", responseCode + "");
                request.task.listener.onFailed(authsvcError3);
            }
        } else {
            // Reached when Location is missing or does not start with the redirect URI, even for
            // an allowed code.
            new StringBuilder().append("In authorizeZenKeyResponse the ").append(responseCode).append(" location is null or not start with Redirect_uri ");
            if (request.task.listener != null) {
                AuthsvcError authsvcError3 = new AuthsvcError(request.task.bean.getClient_id(), request.task.bean.getState(), "backend error", " location is null or not start with Redirect_uri ", responseCode + "");
                request.task.listener.onFailed(authsvcError3);
            }
        }
    }
}
