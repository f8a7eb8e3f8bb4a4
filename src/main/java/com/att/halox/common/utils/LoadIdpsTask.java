/*
 * Fetches the list of identity providers for a client and hands it to an IDPsResponse. execute
 * builds a LoadIdpsRequest, whose body carries the client id, and adds it to the shared
 * HttpRequestQueue. The text listener then parses the reply, and the error listener covers
 * transport failures. When response is set, each path ends in onIDPsResponse with the parsed items
 * or onIDPsError with a list of MyError; when it is null, outcomes are only logged.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.FN_IDPsItem;
import com.att.halox.common.beans.IDPsResponse;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadIdpsTask implements Task {

    /**
     * Receives the result. It may be null, and every callback below checks it first.
     */
    final IDPsResponse response;
    /**
     * Sent as clientID in the request body by LoadIdpsRequest.getBody.
     */
    final String clientId;

    LoadIdpsTask(IDPsResponse idpresp, String client_id) {
        response = idpresp;
        clientId = client_id;
    }

    @Override
    public void execute() {

        // Passing this lets LoadIdpsRequest read clientId when the body is asked for, and report
        // body errors to the same response.
        LoadIdpsRequest request = new LoadIdpsRequest(this,
                EnvSelector.endPoint.Endpoint4loadFirstNet_IDPs(),
                new TextResponseListener() {

                    @Override
                    public void responseMe(String response_string) {
                        //handle the response
                        try {
                            HaloXCommonCore.yeslog.debug("the response in loadIDPs>>>:" + response_string);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response_string);
                            } catch (JSONException e) {

                                // A reply that is not a JSON object yields one error carrying the
                                // parser's message, and nothing further is read.
                                if (response != null) {
                                    MyError error = new MyError(null, e.getMessage(), null);
                                    List<MyError> list = new ArrayList<MyError>();
                                    list.add(error);
                                    response.onIDPsError(list);
                                }

                                return;
                            }
                            String errorMessageConfig = "errorMessageConfig";
                            // A reply carrying errorMessageConfig is treated as a failure even if
                            // it also carries fnIDPConfig, because this branch returns before the
                            // provider list is read.
                            if (json.has(errorMessageConfig)) {
                                JSONArray jSONArray = json.getJSONArray(errorMessageConfig);
                                if (jSONArray != null) {
                                    List<MyError> errs = new ArrayList<MyError>();
                                    HaloXCommonCore.yeslog.error("the IDPerrors is not null!");
                                    // Only items with both errorCode and errorMessage become
                                    // MyError entries. For example,
                                    // [{errorCode:E1},{errorCode:E2,errorMessage:m}] yields the
                                    // single error E2/m. If none qualify, onIDPsError still fires
                                    // with an empty list.
                                    for (int i = 0, size = jSONArray.length(); i < size; i++) {
                                        // getJSONObject throws for an element that is not an
                                        // object, which skips the rest and lands in the outer
                                        // catch as a single error.
                                        JSONObject errorItem = jSONArray.getJSONObject(i);
                                        HaloXCommonCore.yeslog.error(" the errorItem-->" + errorItem);
                                        if (errorItem != null) {
                                            String code = null, message = null;
                                            String keyErrorCode = "errorCode";
                                            if (errorItem.has(keyErrorCode)) {
                                                code = errorItem.getString(keyErrorCode);
                                            }
                                            String keyErrorMessage = "errorMessage";
                                            if (errorItem.has(keyErrorMessage)) {
                                                message = errorItem.getString(keyErrorMessage);
                                            }
                                            if (code != null && message != null) {
                                                MyError err = new MyError(code, message, null);
                                                errs.add(err);
                                            }
                                        }
                                    }

                                    if (response != null) {
                                        response.onIDPsError(errs);
                                    }

                                    return;
                                }
                            }
                            String fnIDPConfig = "fnIDPConfig";
                            // getJSONArray throws when the key is missing or not an array. A reply
                            // without fnIDPConfig therefore ends in the outer catch and is
                            // reported as an error rather than as an empty result.
                            JSONArray idpConfigs = json.getJSONArray(fnIDPConfig);
                            if (idpConfigs == null) {
                                HaloXCommonCore.yeslog.error("the IDPconfigs is null,return!");
                                //callback
                                if (response != null) {
                                    response.onIDPsResponse(null);
                                }
                                return;
                            }
                            List<FN_IDPsItem> idplist = new ArrayList<FN_IDPsItem>();
                            // Provider entries are kept in reply order.
                            for (int i = 0, size = idpConfigs.length(); i < size; i++) {
                                JSONObject idpConf = idpConfigs.getJSONObject(i);
                                HaloXCommonCore.yeslog.error(" the idpConf-->" + idpConf);
                                if (idpConf != null) {
                                    try {
                                        // A missing idpDisplayName or idpLoginUrl leaves that
                                        // field null, and the item is still added.
                                        String idpDisplayName = null, idpLoginURL = null;
                                        String keyIdpDisplayName = "idpDisplayName";
                                        if (idpConf.has(keyIdpDisplayName)) {
                                            idpDisplayName = idpConf.getString(keyIdpDisplayName);
                                        }
                                        String keyIdpLoginUrl = "idpLoginUrl";
                                        if (idpConf.has(keyIdpLoginUrl)) {
                                            idpLoginURL = idpConf.getString(keyIdpLoginUrl);
                                        }
                                        HaloXCommonCore.yeslog.debug("idpDisplayName>>:" + idpDisplayName + ","
                                                + "idpLoginURL:" + idpLoginURL + "<<<");
                                        Object idpobj = new FN_IDPsItem(idpDisplayName, idpLoginURL);
                                        idplist.add((FN_IDPsItem) idpobj);
                                    } catch (JSONException je) {
                                        HaloXCommonCore.yeslog.error("the JSONExceptionx in loadIDPs>>>:" + je.getMessage());
                                        //callback
                                        if (response != null) {
                                            MyError error = new MyError(null, je.getMessage());
                                            List<MyError> list = new ArrayList<MyError>();
                                            list.add(error);
                                            response.onIDPsError(list);
                                        }
                                        return;
                                    }
                                }
                            }

                            //callback
                            if (response != null) {
                                // An empty fnIDPConfig array delivers an empty list, not null.
                                response.onIDPsResponse(idplist);
                            }
                            return;
                        } catch (JSONException e) {
                            if (response != null) {
                                MyError error = new MyError(null, e.getMessage());
                                List<MyError> list = new ArrayList<MyError>();
                                list.add(error);
                                response.onIDPsError(list);
                            }
                        }
                    }
                },

                new RequestErrorListener() {

                    @Override
                    public void onRequestError(RequestError error) {
                        //handle the response
                        HaloXCommonCore.yeslog.error("the onErrorResponseA in loadIDPs>>>:" + error.getMessage());
                        //callback
                        if (response != null) {
                            // Transport failures arrive here instead of in responseMe. They are
                            // reported in the same one-item list form, with the library's message
                            // and no code.
                            MyError error_item = new MyError(null, error.getMessage());
                            List<MyError> list = new ArrayList<MyError>();
                            list.add(error_item);
                            response.onIDPsError(list);
                        }
                    }
                },

                HaloXCommonCore.yeslog, (short) 2);

        // execute returns after queueing, and the result arrives only through the listeners above.
        HttpRequestQueue.getInstance().add(request);

    }
}
