package com.att.halox.HaloCHotUpdate.utils;

import android.content.Context;

/**
 * Looks up the rows of the remote config tables.
 */
public interface ConfigLoader {

    RemoteJsonGroupConfig LoadGroupFriendlyNameFromGroup(String Group, Context context);

    RemoteJsonServiceConfig LoadServiceFriendlyNameFromService(String Service, Context context);

    RemoteJsonErrorConfig LoadValueFromNumber(String number, Context context);
}
