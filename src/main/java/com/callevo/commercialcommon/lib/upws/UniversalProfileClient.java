/*
 * Calls the Universal Profile service for the account, profile, device profile and viewing history
 * through the base-class helpers. Read methods feed the response body to the domain parsers and
 * return null when anything throws, which includes a null response, since dereferencing it is
 * caught. Write methods send a Gson-serialized body, or fixed XML for delete-all, and return true
 * only on status 204. Other statuses, null responses and caught exceptions give false.
 */
package com.callevo.commercialcommon.lib.upws;

import com.callevo.commercialcommon.lib.net.WSCredentials;
import com.callevo.commercialcommon.lib.upws.domain.Account;
import com.callevo.commercialcommon.lib.upws.domain.DeviceProfile;
import com.callevo.commercialcommon.lib.upws.domain.Profile;
import com.callevo.commercialcommon.lib.upws.domain.ViewingHistory;
import com.callevo.commercialcommon.lib.upws.domain.ViewingHistory.ViewingHistoryReader;
import com.callevo.commercialcommon.lib.upws.gsons.DeleteViewingHistoryGSON;
import com.callevo.commercialcommon.lib.upws.gsons.UpdateDeviceProfileGSON;
import com.callevo.commercialcommon.lib.upws.gsons.UpdateViewingHistoryGSON;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/**
 * Universal Profile WS client
 */
public class UniversalProfileClient extends UniversalProfileBaseClient {

    /**
     * Example: {"page":"2","size":"10"} gives "?page=2&size=10&", and the trailing "&" is then
     * cut. For an empty map the lone "?" is cut instead, leaving the bare path. Keys are appended
     * unencoded, a null value becomes the text "null", and the pair order follows the map's
     * iteration order.
     */
    private void appendQueryParams(StringBuilder url, Map<String, String> queryParams) {
        url.append("?");
        Set<String> keys = queryParams.keySet();
        for(String key : keys ) {
            url.append(key).append("=").append(encodeQueryValue(String.valueOf(queryParams.get(key)))).append("&");
        }
        url.replace(url.length() - 1, url.length(), ""); // remove last character from string buffer
    }

    /**
     * UTF-8 is always supported on the platform, so the checked exception is wrapped in an
     * unchecked one instead of being declared.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null argument returns false without sending a request, while an empty array still posts an
     * empty list. Each id is wrapped with a content type of 0 and the whole set is posted, not
     * deleted, to the viewing-history path.
     */
    public boolean deleteViewingHistory(String... mediaIds) {
        if(mediaIds == null) {
            return false;
        }
        boolean result = false;
        try {
            UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo[] infos = new UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo[mediaIds.length];
            for(int i=0; i<mediaIds.length; i++) {
                infos[i] = new UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo(mediaIds[i], 0);
            }
            DeleteViewingHistoryGSON body = new DeleteViewingHistoryGSON(infos);
            Gson gson = new Gson();
            HttpResponse response = postJson("/uprofile/profile/playlist/viewinghistory", GsonInstrumentation.toJson(gson, body));
            if (response != null) {
                StatusLine statusLine = response.getStatusLine();
                if(statusLine != null && statusLine.getStatusCode() == 204) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // a failed request is reported as false
        }
        return result;
    }

    public boolean deleteAllViewingHistory() {
        boolean result = false;
        // Clearing everything uses a fixed XML body sent as text/xml, while the Accept header
        // still asks for JSON.
        final String xmlPayload = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ns:deleteViewingHistReqPayload xmlns:ns=\"urn:UniversalProfile:ProfileServices\"><ns:deleteAll>true</ns:deleteAll></ns:deleteViewingHistReqPayload>";
        try {
            final HttpResponse response = post("/uprofile/profile/playlist/viewinghistory", "application/json", "text/xml", xmlPayload);
            if (response != null) {
                StatusLine statusLine = response.getStatusLine();
                if(statusLine != null && statusLine.getStatusCode() == 204) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // a failed request is reported as false
        }
        return result;
    }

    /**
     * Calling with no arguments passes an empty array rather than null, so the parser reads no
     * fields and returns an Account holding only default values.
     */
    public Account getAccount(String... fields) {
        Account account = null;
        try {
            account = Account.AccountParser.parse(get("/uprofile/account").getEntity().getContent(),fields);
        } catch (Exception e) {
            // a failed request yields null
        }
        return account;
    }

    /**
     * The field selector is inserted into the query string unencoded, and the response is then
     * parsed against every name in FIELD_NAMES.
     */
    public Account getAccountByField(String fields) {
        InputStream in;
        Account account = null;
        try {
            in = get("/uprofile/account?fieldselector=" + fields).getEntity().getContent();
            account = Account.AccountParser.parse(in, Account.FIELD_NAMES);
        } catch (Exception e) {
            // a failed request yields null
        }
        return account;
    }

    /**
     * As with getAccount, an empty field list selects nothing, and a null response or entity ends
     * in the caught exception and a null result.
     */
    public DeviceProfile getDeviceProfile(String... fields) {
        InputStream in;
        DeviceProfile deviceProfile = null;
        try {
            in = get("/uprofile/profile/device/profile").getEntity().getContent();
            deviceProfile = DeviceProfile.DeviceProfileParser.parse(in, fields);
        } catch (Exception e) {
            // a failed request yields null
        }
        return deviceProfile;
    }


    public Profile getProfile(String... fields) {
        InputStream in;
        Profile profile = null;
        try {
            in = get("/uprofile/profile").getEntity().getContent();
            profile = Profile.ProfileParser.parse(in, fields);
        } catch (Exception e) {
            // a failed request yields null
        }

        return profile;
    }

    /**
     * There are three outcomes: a parsed history, an empty history when the response is null, or
     * null when reading or parsing throws. A null map sends the path with no query string.
     */
    public ViewingHistory getViewingHistory(Map<String, String> queryMap) {
        StringBuilder url = new StringBuilder("/uprofile/profile/playlist/viewinghistory");
        if(queryMap != null) {
            appendQueryParams(url, queryMap);
        }
        ViewingHistory viewHistory;
        try {
            HttpResponse response = get(url.toString());
            if (response != null) {
                viewHistory = ViewingHistoryReader.parse(response.getEntity().getContent());
                viewHistory.setPageNumber(response.getStatusLine().getStatusCode());
            } else {
                viewHistory = new ViewingHistory();
            }
        } catch (Exception e) {
            viewHistory = null;
        }

        return viewHistory;
    }

    /**
     * Adds or modifies a viewing history entry.
     */
    public boolean updateViewingHistory(String itemId, long contentType) {
       // The result is true only when the PUT returns 204. Unlike the other write methods, this
       // one has no try block, so an exception from serialization reaches the caller.
       boolean result;
        final UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo info =
                new UpdateViewingHistoryGSON.UpdateViewingHistoryGSONInfo(itemId, contentType);
        UpdateViewingHistoryGSON body = new UpdateViewingHistoryGSON(info);

        Gson gson = new Gson();
        final HttpResponse response = putJson("/uprofile/profile/playlist/viewinghistory", GsonInstrumentation.toJson(gson, body));
        result = response != null && response.getStatusLine() != null &&
                (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT);

       if(!result && response!=null) {
           new StringBuilder().append("updateOrAddUniversalProfileViewingHistory response.getStatusLine() ").append(response.getStatusLine());
       }

        return result;
    }

    /**
     * The shared flag is the only value sent; the call succeeds only on status 204.
     */
    public boolean updateDeviceProfile(boolean isShared) {
        boolean result = false;
        try {
            UpdateDeviceProfileGSON body = new UpdateDeviceProfileGSON(isShared);
            Gson gson = new Gson();
            HttpResponse response = putJson("/uprofile/profile/device/profile", GsonInstrumentation.toJson(gson, body));
            if (response != null && response.getStatusLine() != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                result = true;
            }
        } catch (Exception e) { /* a failed request is reported as false */ }
        return result;
    }

    public UniversalProfileClient(String baseUrl, WSCredentials wsCredentials) {
        super(baseUrl, wsCredentials);
    }

    /**
     * Fetches the history with no query parameters.
     */
    public ViewingHistory getDefaultViewingHistory() {
        return getViewingHistory(null);
    }
}
