package com.att.astb.lib.util;

import com.att.astb.lib.comm.util.beans.ZenkeyAuthBean;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.mycomm.MyConveyor.core.Task;
import com.mycomm.YesHttp.core.HttpRequestQueue;

/**
 * Carries everything one authorize call needs. The URL is built in execute() from the bean as it is at
 * that moment, so changes made to the bean before execute() runs are included.
 */
final class AuthorizeTask implements Task {

    final String url;
    final ZenkeyAuthBean bean;
    final AuthsvcRequestListener listener;
    final boolean isIntAuth;
    final String userId;
    final String trId;
    final String opType;
    final String stateToken;

    AuthorizeTask(String url, ZenkeyAuthBean zenkeyAuthBean, AuthsvcRequestListener requestListener, boolean isIntAuth, final String userId, final String trId, final String opType, final String stateToken) {
        this.url = url;
        this.bean = zenkeyAuthBean;
        this.listener = requestListener;
        this.isIntAuth = isIntAuth;
        this.userId = userId;
        this.trId = trId;
        this.opType = opType;
        this.stateToken = stateToken;
    }

    public void execute() {
        HttpRequestQueue.getInstance().add(new AuthorizeRequest(this, AuthRequests.buildAuthorizeUrl(url, bean), new AuthorizeResponseListener(this), new AuthorizeErrorListener(this), HaloXCommonCore.yeslog, (short) 2));
    }
}
