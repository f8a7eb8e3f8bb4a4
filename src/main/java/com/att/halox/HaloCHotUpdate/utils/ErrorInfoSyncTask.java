/*
 * Queued task that fetches the remote error-message config and stores it locally. execute resolves
 * the config URL from EndpointsManager, builds an ErrorInfoRequest that reads clientId back from
 * this task when its body is built, and adds it to the shared HttpRequestQueue. A successful
 * response is parsed as a JSON object and handed to HttpResourceProvider.processRemoteJson, after
 * which the last-access time is recorded; request errors are only logged.
 */
package com.att.halox.HaloCHotUpdate.utils;

import android.content.Context;

import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ErrorInfoSyncTask implements Task {

    final Context context;
    /**
     * May be null when no client ID was saved in preferences, in which case the request goes out
     * with an empty JSON body.
     */
    final String clientId;

    ErrorInfoSyncTask(Context context, final String _clientId) {
        this.context = context;
        clientId = _clientId;
    }

    @Override
    public void execute() {
        String url_config = EndpointsManager.getRequestUrlForConfig(context);
        HttpResourceProvider.yeslog.debug("the url_config in HaloC.ConfigHotUpdate.Plugin:" + url_config);
        HttpResourceProvider.yeslog.debug("the clientID in HaloC.ConfigHotUpdate.Plugin:" + clientId);
        ErrorInfoRequest jsonObjRequest_config = new ErrorInfoRequest(
                this,
                url_config,
                new TextResponseListener() {

                    @Override
                    public void responseMe(String text) {
                        HttpResourceProvider.yeslog.debug("the responseMe:" + text);
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            HttpResourceProvider.processRemoteJson(jsonObject, context);
                            // processRemoteJson catches its own JSONException, so this timestamp
                            // is written whenever the text parses as an object, even if sections
                            // of it were missing; text that is not a JSON object skips both calls.
                            HttpResourceProvider.updateLastAcessTimeStamp(context);
                        } catch (JSONException e) {
                            HttpResourceProvider.yeslog.error("JSONException" + e.getMessage());
                        }
                    }
                },
                new RequestErrorListener() {

                    @Override
                    public void onRequestError(RequestError error) {
                        // No retry or fallback happens here, so the locally stored config stays as
                        // it was.
                        HttpResourceProvider.yeslog.error("the request ErrorListener.onErrorResponse in HaloC.ConfigHotUpdate.Plugin::" + error.getMessage());
                    }
                },
                HttpResourceProvider.yeslog,
                (short) 2);


        HttpRequestQueue.getInstance().add(jsonObjRequest_config);
    }

}
