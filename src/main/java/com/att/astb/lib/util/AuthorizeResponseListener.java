/*
 * Text-response listener for the authorize request. Any body delivered to it is reported to the
 * task's listener as a failure with code "-1", keeping the whole body. In this flow, onSuccess is
 * reached only through AuthorizeResponseCodeHandler.
 */
package com.att.astb.lib.util;

import com.att.halox.common.beans.AuthsvcError;
import com.mycomm.YesHttp.core.TextResponseListener;

class AuthorizeResponseListener extends TextResponseListener {

    final AuthorizeTask task;

    AuthorizeResponseListener(AuthorizeTask task) {
        this.task = task;
    }

    public void responseMe(String msg) {
        new StringBuilder().append("In authorizeZenKeyResponse,responseMe , msg ").append(msg);
        if (task.listener != null) {
            AuthsvcError authsvcError = new AuthsvcError(task.bean.getClient_id(), task.bean.getState(), "onErrorResponsex", msg, "-1");
            authsvcError.setFullFailedResponse(msg);
            task.listener.onFailed(authsvcError);
        }
    }
}
