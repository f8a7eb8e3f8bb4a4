package com.att.halox.common.utils;

import com.mycomm.YesHttp.core.h;
import com.mycomm.YesHttp.core.j;
import com.mycomm.YesHttp.core.k;

import java.util.Map;
import java.util.Set;

class LogoutRequest extends com.mycomm.YesHttp.core.m {

    final LogoutTask task;


    LogoutRequest(LogoutTask tsk, com.mycomm.YesHttp.core.e method, String url, k successListener, j errorListener, h.b logger, short retry_option) {
        super(method, url, successListener, errorListener, logger, retry_option);
        task = tsk;
    }

    /**
     * Authorization is set first, so an entry with the same name in task.headers overwrites it.
     */
    @Override
    public void e(Map headers) {
        headers.put("Authorization", "Bearer " + task.token);

        if (task.headers != null && !task.headers.isEmpty()) {

            Set<String> keys = task.headers.keySet();
            if (keys != null && !keys.isEmpty()) {

                for (String key : keys) {
                    // Keys and values are cast to String, so a non-String entry throws
                    // ClassCastException.
                    headers.put(key, (String) task.headers.get(key));
                }
            }
        }
    }
}
