/*
 * Error listener that AuthorizeTask.execute passes to AuthorizeRequest. It reads the task's
 * listener and bean only when an error arrives, and it does nothing when that listener is null.
 */
package com.att.astb.lib.util;

import com.att.halox.common.beans.AuthsvcError;
import com.mycomm.YesHttp.core.RequestError;
import com.mycomm.YesHttp.core.RequestErrorListener;

/**
 * Maps a transport error to an AuthsvcError with code -1, echoing the bean's client id and state.
 */
class AuthorizeErrorListener implements RequestErrorListener {

    final AuthorizeTask task;

    AuthorizeErrorListener(AuthorizeTask task) {
        this.task = task;
    }

    public void onRequestError(RequestError volleyError) {
        new StringBuilder().append("the requestGet ErrorListener.onErrorResponse:").append(volleyError.getMessage());
        if (task.listener != null) {
            AuthsvcError authsvcError = new AuthsvcError(task.bean.getClient_id(), task.bean.getState(), "onErrorResponsex", volleyError.getMessage(), "-1");
            task.listener.onFailed(authsvcError);
        }
    }
}
