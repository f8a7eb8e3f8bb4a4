/*
 * Tells whether a program instance is on a local channel whose id is in the application's fallback
 * channel map but not in its map of channels by id.
 */
package com.callevo.commercialcommon.lib.domain.usecases.watchnow.sourcecategory;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.models.ProgramInstance;

import java.util.HashMap;
import java.util.Map;

public abstract class LocalChannelCheck {

    public static boolean isLocalAndNotExcluded(ProgramInstance instance) {
        // The instance must be non-null, because it is dereferenced before any other check.
        if (!instance.isLocal()) {
            return false;
        }

        Map<?, ?> fallbackChannels = GenieGoApplication.getFallbackChannels();
        Map<?, ?> channelsById = GenieGoApplication.getChannelsById();

        // A missing map counts as empty, so with no fallback map the result is always false.
        if (null == fallbackChannels) {
            fallbackChannels = new HashMap<>();
        }

        if (null == channelsById) {
            channelsById = new HashMap<>();
        }

        return fallbackChannels.containsKey(instance.getChannelId()) &&
                !channelsById.containsKey(instance.getChannelId());
    }
}
