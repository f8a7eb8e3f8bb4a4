/*
 * Queued task that asks the server for service information on behalf of a ServiceInfoListener.
 * execute resolves the service-info URL from EndpointsManager, builds a ServicesRequest that later
 * reads clientId and refreshToken back from this task to form its body, and adds it to the shared
 * HttpRequestQueue. The raw response text goes unparsed to listener.onResponse, and a request
 * error is logged and reported through listener.onFailure.
 */
package com.att.halox.HaloCHotUpdate.utils;

import android.content.Context;

import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.TextResponseListener;

final class ServicesFetchTask implements Task {

    final Context context;
    final String clientId;
    /**
     * Joined with clientId as clientId:refreshToken in the request's token list.
     */
    final String refreshToken;
    final ServiceInfoListener listener;

    ServicesFetchTask(Context context, final String _clientId, final ServiceInfoListener _listener, final String _refreshToken) {
        this.context = context;
        clientId = _clientId;
        listener = _listener;
        refreshToken = _refreshToken;
    }

    @Override
    public void execute() {
        String url_services = EndpointsManager.getRequestUrlForServiceInfo(context);
        HttpResourceProvider.yeslog.debug("the clientID in HaloC.ConfigHotUpdate.Plugin:" + clientId);
        ServicesRequest jsonObjRequest_services = new ServicesRequest(
                this,
                url_services,
                new TextResponseListener() {

                    @Override
                    public void responseMe(String text) {
                        HttpResourceProvider.yeslog.debug("the responseMe:" + text);
                        // The text is passed on exactly as received; parsing is left to the
                        // listener.
                        listener.onResponse(text);
                    }
                },
                new RequestErrorListener() {

                    @Override
                    public void onRequestError(RequestError error) {
                        HttpResourceProvider.yeslog.error("the request ErrorListener.onErrorResponse in HaloC.ConfigHotUpdate.Plugin::" + error.getMessage());
                        // onFailure carries no detail; the error message reaches only the log.
                        listener.onFailure();
                    }
                },
                HttpResourceProvider.yeslog,
                (short) 2);


        HttpRequestQueue.getInstance().add(jsonObjRequest_services);
    }

}
