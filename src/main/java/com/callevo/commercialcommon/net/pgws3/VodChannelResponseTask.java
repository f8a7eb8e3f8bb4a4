package com.callevo.commercialcommon.net.pgws3;

import android.text.TextUtils;

import com.callevo.commercialcommon.genielib.application.GenieGoApplication;
import com.callevo.commercialcommon.lib.domain.Channel;

import java.util.Map;

/**
 * Puts the VOD provider channels of the homepage response into the application's maps: each
 * channel by id, and its provider id mapped to the channel id in the channel id map. The provider
 * and authorization sets are then filled, and the channel sets rebuilt as RefreshTask does.
 */
class VodChannelResponseTask extends ChannelResponseTask {

    VodChannelResponseTask(ChannelScheduleLoader loader, ChannelScheduleLoader.ErrorCallback callback) {
        super(loader, callback);
    }

    /**
     * Only channels that carry a VOD provider id are taken; entries maps the provider id to the
     * channel id.
     */
    @Override
    void put(Channel channel, Map entries) {
        if (!TextUtils.isEmpty(channel.getVodProviderId())) {
            GenieGoApplication.getChannelsById().put(channel.getId(), channel);
            entries.put(channel.getVodProviderId(), channel.getId());
        }
    }

    @Override
    void putAll(Map entries) {
        GenieGoApplication.setChannelIdMap(entries);
        GenieGoApplication.populateChannelSets();
        GenieGoApplication.getInstance().updateAuthorizedChannels();
    }
}
