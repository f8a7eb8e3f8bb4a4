package com.att.halox.common.utils;

import java.lang.reflect.Field;

/**
 * Copies the endpoints an @EndPointOverWriter plugin object declares into the holder.
 */
public class EndPointObject2BeanCopy {

    /**
     * Each non-empty String field of obj becomes the endpoint of the same name; other fields are
     * skipped.
     */
    public static void Object2BeanCopy(Object obj, GlobalUniqueEndpointsHolder holder) throws IllegalAccessException {
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.getType() != String.class) {
                continue;
            }
            field.setAccessible(true);
            String url = (String) field.get(obj);
            if (!com.mycomm.itool.StringUtils.isEmpty(url)) {
                LogUtils.d(EndPointObject2BeanCopy.class.getSimpleName(), "endpoint replaced: " + field.getName());
                holder.putEndpoint(field.getName(), url);
            }
        }
    }
}
