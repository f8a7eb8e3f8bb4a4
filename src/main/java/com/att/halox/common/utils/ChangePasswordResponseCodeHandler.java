package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.core.FNChangePasswordListener;
import com.mycomm.YesHttp.core.ResponseCodeHandler;

import java.net.URLConnection;

class ChangePasswordResponseCodeHandler implements ResponseCodeHandler {

    final ChangePasswordHttpRequest request;

    ChangePasswordResponseCodeHandler(ChangePasswordHttpRequest request) {
        this.request = request;
    }

    @Override
    public void onResponseCode(URLConnection httpConnection, int responseCode) {
        HaloXCommonCore.yeslog.debug("the http status code of ChangePasswordFirstNet :"+responseCode);
        // Only status 201 triggers onSuccess from this handler. Any other code produces no
        // callback here.
        if(responseCode == 201){
            if(request.task.listener != null)
                request.task.listener.onSuccess();
        }else{
            final FNChangePasswordListener sva = request.task.listener;
        }
    }

}
