/*
 * Builds the logout POST for two kinds of task, chosen by which constructor is used. A LogoutTask
 * request sends a bearer Authorization header plus the task's extra headers, and no form fields. A
 * LogoutTask2 request sends a form content type, copies the task's params into the headers, and
 * adds the token fields from its request bean as form parameters. Each constructor sets one task
 * field and nulls the other, and both overrides branch on which is set.
 */
package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.RequestErrorListener;
import com.mycomm.YesHttp.core.RequestLog;
import com.mycomm.YesHttp.core.ResponseListener;

import java.util.Map;
import java.util.Set;

/**
 * Logout POST. Built from a LogoutTask it carries that task's token as the bearer; built from a
 * LogoutTask2 it revokes the token of the task's bean, sent as form fields.
 */
class LogoutRequest extends com.mycomm.YesHttp.core.HttpRequest {

    /**
     * Set only by the LogoutTask constructor and null for LogoutTask2 requests.
     */
    final LogoutTask task;
    /**
     * Set only by the LogoutTask2 constructor. A non-null value selects the form path in both
     * overrides.
     */
    final LogoutTask2 logoutTask;

    LogoutRequest(LogoutTask tsk, com.mycomm.YesHttp.core.HttpMethod method, String url, ResponseListener successListener, RequestErrorListener errorListener, RequestLog.Logger logger, short retry_option) {
        super(method, url, successListener, errorListener, logger, retry_option);
        task = tsk;
        logoutTask = null;
    }

    /**
     * @param max_retry
     * @param eLog
     * @param mErrorListener
     * @param mListener
     * @param requestUrl
     * @param mMethod
     */
    LogoutRequest(LogoutTask2 logoutTask, com.mycomm.YesHttp.core.HttpMethod mMethod, String requestUrl,
            ResponseListener mListener, RequestErrorListener mErrorListener, RequestLog.Logger eLog, short max_retry) {
        super(mMethod, requestUrl, mListener, mErrorListener, eLog, max_retry);
        this.logoutTask = logoutTask;
        task = null;
    }

    @Override
    public void addHeaders(Map headers) {
        // The form path returns early, so it never adds an Authorization header of its own.
        if (logoutTask != null) {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            if (logoutTask.params != null && !logoutTask.params.isEmpty()) {
                Set keys = logoutTask.params.keySet();
                if (keys != null && !keys.isEmpty()) {
                    for (Object key : keys) {
                        // Entries of params go into the request headers, not the form fields. Each
                        // key and value is cast to String, so any other type throws
                        // ClassCastException.
                        headers.put((String) key,
                                (String) logoutTask.params.get(key));
                    }
                }
            }
            return;
        }
        // The bearer path requires task to be non-null, which holds when the first constructor was
        // given a task.
        headers.put("Authorization", "Bearer " + task.token);

        if (task.headers != null && !task.headers.isEmpty()) {

            Set<String> keys = task.headers.keySet();
            if (keys != null && !keys.isEmpty()) {

                // These are added after Authorization, so an Authorization entry in task.headers
                // replaces the bearer header.
                for (String key : keys) {
                    headers.put(key, (String) task.headers.get(key));
                }
            }
        }
    }

    /**
     * @see com.mycomm.YesHttp.core.HttpRequest#addParams(java.util.Map)
     */
    @Override
    public void addParams(Map params) {
        // Bearer-path requests send no form parameters.
        if (logoutTask == null) {
            return;
        }
        // Each field is added only when StringUtils.isEmpty is false for its value. The access token
        // goes out under the name token.
        if (!com.mycomm.itool.StringUtils
                .isEmpty(logoutTask.requestBean
                        .getToken_type_hint()))
            params.put("token_type_hint",
                            logoutTask.requestBean
                                    .getToken_type_hint());
        if (!com.mycomm.itool.StringUtils
                .isEmpty(logoutTask.requestBean
                        .getAccess_token()))
            params.put("token",
                            logoutTask.requestBean
                                    .getAccess_token());
        if (!com.mycomm.itool.StringUtils
                .isEmpty(logoutTask.requestBean
                        .getClient_id()))
            params.put("client_id",
                            logoutTask.requestBean
                                    .getClient_id());
        if (!com.mycomm.itool.StringUtils
                .isEmpty(logoutTask.requestBean
                        .getClient_secret()))
            params.put("client_secret",
                            logoutTask.requestBean
                                    .getClient_secret());

    }
}
