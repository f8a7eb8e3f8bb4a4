/*
 * Form-encoded POST that submits consent for the app, sending the task's session cookie and the
 * verifier and code-challenge values from its bean. Redirects are not followed, so
 * onResponseHeaders sees the reply's own headers. It records the first value of each header and
 * then passes the whole header map to the task's listener.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.mycomm.YesHttp.core.HttpMethod;
import com.mycomm.YesHttp.core.HttpRequest;
import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;
import com.mycomm.itool.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConsentPermissionRequest extends HttpRequest {
    final ConsentPermissionTask task;
    /**
     * Sent as the Cookie header exactly as given, and it may be null.
     */
    final String cookie;
    final Map responseParams = new HashMap();

    ConsentPermissionRequest(ConsentPermissionTask task, HttpMethod method, String uri, ResponseListener listener, RequestErrorListener errorListener,
                                   RequestLog.Logger logger, short protocol, String cookie) {
        super(method, uri, listener, errorListener, logger, protocol );
        this.task = task;
        this.cookie = cookie;
    }

    @Override
    public void addHeaders( Map map ) {
        map.put( "Content-Type", "application/x-www-form-urlencoded" );
        map.put("Accept", "application/json");
        map.put("Cookie", cookie);

        // The log hides the cookie value and shows only whether it is null.
        HaloXCommonCore.yeslog.debug(">>> checkConsentAppRespose new Cookie: " + (cookie == null ? "null" : "[hidden]"));
    }


    @Override
    public void addParams( Map map ) {
        // Each optional field is sent only when non-empty, while trust_level and scope are sent
        // every time with fixed values.
        if (!StringUtils.isEmpty(task.bean.getConsent_verifier()))
            map.put ("consent_form_verifier",  task.bean.getConsent_verifier());
        if (!StringUtils.isEmpty(task.bean.getCode_challenge()))
            map.put ("code_challenge",  task.bean.getCode_challenge());
        if (!StringUtils.isEmpty(task.bean.getCode_challenge_method()))
            map.put ("code_challenge_method",  task.bean.getCode_challenge_method());
        map.put ("trust_level",  "permit");
        map.put ("scope",  "openid+profile+email");
    }


    @Override
    public void onResponseHeaders( Map map ) {

        if( map == null || map.isEmpty() ) {

            return;
        }
        Set keySet = map.keySet();
        if( keySet == null || keySet.isEmpty() )
        {
            return;
        }
        for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            HaloXCommonCore.yeslog.debug(">>> Response Consent allow Map Value " + key + "--->" + map.get(key));
            responseParams.put(key, (new StringBuilder("")).append((String) ((List) map.get(key)).get(0)).toString());
        }
        // Runs after every header has been logged and copied. It passes the raw map of value
        // lists, not the first-value copy held in responseParams.
        task.listener.onSuccess(map);

    }

    @Override
    public boolean shouldFollowRedirects() {
        // Returning false tells the HTTP layer not to follow a redirect, so a redirect reply's
        // headers, such as Location, reach onResponseHeaders.
        return false;
    }
}
